/*
 * Keeps every stroke as a Path in a list: a touch down starts and adds a path, moves extend it
 * with curves, and up or cancel ends it. onDraw and getBitmapPath draw the same list with one
 * shared paint, so undo and clear change the screen and the saved image alike. After each down,
 * undo and clear, the have-draw listener hears whether any stroke remains.
 */
package com.cyrabex.hexiaoyu.ui.view.write;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing board: each touch stroke becomes a path; strokes can be undone one by one or cleared.
 * getBitmapPath renders the strokes on white and saves them as a PNG file.
 */
public class PaletteView extends View {

    public enum Mode {
        DRAW
    }

    public interface IsHaveDrawListener {
        void onHaveDrawChanged(boolean isHaveDraw);
    }

    /**
     * Strokes in drawing order; the last one is the one undo removes and the one still growing
     * during a touch.
     */
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private float lastX, lastY;
    private Mode mode = Mode.DRAW;
    private ScrollView scrollView;
    private IsHaveDrawListener isHaveDrawListener;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke width is 12 dp in pixels, used both on screen and in the saved image.
        paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The scroll view is kept from taking the touch while a stroke is drawn. */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setIsHaveDrawListener(IsHaveDrawListener listener) {
        this.isHaveDrawListener = listener;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
            // The listener fires only when a stroke was removed; undo on an empty board is silent.
            notifyHaveDraw();
        }
    }

    public void clear() {
        paths.clear();
        invalidate();
        // Unlike undo, clear notifies even when the board is already empty.
        notifyHaveDraw();
    }

    /** Saves the drawing as a PNG in the app's external files (cache dir when there is none); null on failure. */
    public String getBitmapPath() {
        // At least 1x1, because Bitmap.createBitmap rejects zero sizes, which a view not yet laid
        // out would give.
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background means the PNG has no transparent areas.
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        File dir = getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        // The timestamp gives each save its own file.
        File file = new File(dir, "palette_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled after the save, whether or not it succeeded.
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != Mode.DRAW) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollView != null) {
                    // Stops the scroll view from taking over the gesture while a stroke is drawn.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // Added at once, so the stroke shows and counts for the listener from the first
                // touch.
                paths.add(currentPath);
                lastX = x;
                lastY = y;
                notifyHaveDraw();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Curves to the midpoint, using the last point as the control point, which
                    // smooths the line. For example, with the last point at (0,0) and the new one
                    // at (10,20), the curve runs with control (0,0) to (5,10).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // Finishes the stroke at the lift point, beyond the last midpoint.
                    currentPath.lineTo(x, y);
                    currentPath = null;
                }
                if (scrollView != null) {
                    // Hands touch interception back to the scroll view.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        invalidate();
        // Returning true consumes the whole gesture, so the move and up events keep arriving.
        return true;
    }

    private void notifyHaveDraw() {
        if (isHaveDrawListener != null) {
            isHaveDrawListener.onHaveDrawChanged(!paths.isEmpty());
        }
    }
}
