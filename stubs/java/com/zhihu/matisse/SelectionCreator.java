/*
 * Stand-in for Matisse (com.zhihu.matisse), not the library: collects a pick request and hands it to
 * the system's picker (ACTION_GET_CONTENT with the chosen mime types). Settings that only shape the
 * library's own gallery screen (theme, thumbnail scale, orientation, counting badges, the original
 * switch, the camera tile) are taken and kept, but the system picker draws its own screen.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    boolean showSingleMediaType, capture, countable, originalEnable;
    CaptureStrategy captureStrategy;
    int orientation, themeId;
    float thumbnailScale;
    ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean value) {
        showSingleMediaType = value;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator countable(boolean value) {
        countable = value;
        return this;
    }

    /** More than one allows a multiple selection in the system picker. */
    public SelectionCreator maxSelectable(int max) {
        if (max < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        maxSelectable = max;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        originalEnable = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int value) {
        orientation = value;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int id) {
        themeId = id;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** Opens the system picker; its answer comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        String family = null;
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
            String prefix = type.toString().substring(0, type.toString().indexOf('/'));
            family = family == null || family.equals(prefix) ? prefix : "*";
        }
        intent.setType(family == null ? "*/*" : family + "/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Activity activity = matisse.activity();
        if (activity == null) {
            return;
        }
        Matisse.rememberContext(activity);
        Fragment fragment = matisse.fragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
