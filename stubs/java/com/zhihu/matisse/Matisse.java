/*
 * Stand-in for Matisse (com.zhihu.matisse), not the library: written from this app's call sites.
 * A pick goes through the system's picker; the answer is read back as Uris, or as file paths (a
 * content Uri is copied into the app's cache so that it has one).
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows no picker of its own: results are read from the system picker's intent (its ClipData or
 * getData), not from the extras the library's picker activity sets.
 */
public final class Matisse {

    private static Context appContext;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity activity() {
        return activity.get();
    }

    Fragment fragment() {
        return fragment.get();
    }

    static void rememberContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The picked items: the several of a multiple pick, else the one. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The picked items as file paths; one that cannot be read is left out. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                paths.add(uri.getPath());
                continue;
            }
            try {
                // A content Uri gives the path of a fresh copy under the cache's matisse folder,
                // not the path of the original media file as in the library; the copy fails, and
                // the item is left out, when rememberContext was never called in this process.
                paths.add(copyToCache(uri).getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Log.w("Matisse", "cannot read " + uri, e);
            }
        }
        return paths;
    }

    private static File copyToCache(Uri uri) throws IOException {
        if (appContext == null) {
            throw new IOException("no picker was opened in this process");
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        File dir = new File(appContext.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode())
                + (extension == null ? "" : "." + extension));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
