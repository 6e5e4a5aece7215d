/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), not the library: the layer of one guide page. It
 * dims the window except the highlighted areas and holds the page's layout. A tap on a highlighted
 * area goes to that highlight's click listener; any other tap moves the guide on.
 */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    /**
     * The dim colour is fixed in this stub, while the library lets each guide page set its own
     * background colour.
     */
    private static final int DIM = 0xB3000000;

    private final GuidePage page;
    private final Controller controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(DIM);
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
        }
        for (int id : page.getClickToDismissIds()) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.next();
                    }
                });
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path holes = new Path();
        for (HighLight highLight : page.getHighLights()) {
            highLight.addTo(holes, this);
        }
        holes.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(holes, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.getHighLights()) {
                if (highLight.bounds(this).contains(event.getX(), event.getY())
                        && highLight.getOptions() != null && highLight.getOptions().getOnClickListener() != null) {
                    highLight.getOptions().getOnClickListener().onClick(this);
                    return true;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        controller.next();
        return true;
    }
}
