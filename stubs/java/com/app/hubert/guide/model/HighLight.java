/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), not the library: one view to leave uncovered by
 * the guide layer, in the given shape, grown by padding (a negative padding shrinks it).
 */
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;
    final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The uncovered area in the coordinates of the given layer (which must share a window). */
    public RectF bounds(View layer) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        layer.getLocationInWindow(origin);
        float left = at[0] - origin[0], top = at[1] - origin[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    public void addTo(Path path, View layer) {
        RectF r = bounds(layer);
        switch (shape) {
            case CIRCLE:
                path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, Path.Direction.CW);
                break;
            case OVAL:
                path.addOval(r, Path.Direction.CW);
                break;
            case ROUND_RECTANGLE:
                path.addRoundRect(r, round, round, Path.Direction.CW);
                break;
            default:
                path.addRect(r, Path.Direction.CW);
                break;
        }
    }
}
