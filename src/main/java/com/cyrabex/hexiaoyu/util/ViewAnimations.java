/*
 * Static helpers that start animations on views. Some are view animations (scale, translate,
 * rotate) that change only how a view is drawn, and some are property animators (ObjectAnimator,
 * AnimatorSet, ValueAnimator) that change the view's real properties. There are also helpers for
 * frame drawables and Lottie views. No helper keeps state or returns its animation, so view
 * animations can be stopped with clearAnimation on the view, but the property animators cannot be
 * cancelled through these helpers.
 */
package com.cyrabex.hexiaoyu.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class ViewAnimations {

    public static void pulse(View view) {
        // Clearing first replaces any running view animation. The view then grows to 110% around
        // its centre over 400 ms and back, repeating until cleared.
        view.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scaleAnimation);
    }

    public static void fadeIn(View view, Animator.AnimatorListener listener) {
        // Animates the view's real alpha from 0 to 1 over 500 ms, so the view stays fully opaque
        // after the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static void zoomIn(View view, int animatorTime) {
        view.clearAnimation();
        // Starts at three times normal size and shrinks to normal around the centre over
        // animatorTime ms.
        ScaleAnimation scaleAnimator = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimator.setDuration(animatorTime);
        scaleAnimator.setRepeatCount(0);
        view.startAnimation(scaleAnimator);
    }

    public static void slideOutLeft(View view, Animation.AnimationListener listener, long duration) {
        view.clearAnimation();
        // Moves the drawn view left by its own width. As a view animation without fillAfter, it
        // snaps back to its place when it ends unless the listener hides or moves it.
        TranslateAnimation animator = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        view.startAnimation(animator);
        if (listener != null) {
            animator.setAnimationListener(listener);
        }
    }

    public static void slideOutRight(View view, Animation.AnimationListener listener, long duration) {
        view.clearAnimation();
        // Mirror of slideOutLeft, moving right by the view's own width.
        TranslateAnimation animator = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        view.startAnimation(animator);
        if (listener != null) {
            animator.setAnimationListener(listener);
        }
    }

    public static void shake(View view) {
        view.clearAnimation();
        // Rocks between -3° and +3° around the centre; 100 ms passes with 5 reversing repeats make
        // six passes, about 600 ms.
        Animation shakeAnimator = new RotateAnimation(-3.0f, 3.0f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimator.setDuration(100);
        shakeAnimator.setRepeatMode(RotateAnimation.REVERSE);
        shakeAnimator.setRepeatCount(5);
        view.startAnimation(shakeAnimator);
    }

    public static void spinCounterClockwise(View view, int duration, int count) {
        // count is the number of repeats, so count 2 gives three full turns;
        // ValueAnimator.INFINITE (-1) spins until the animator is cancelled.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, -360.0f);
        rotationAnimator.setDuration(duration);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(count);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    public static void spinClockwise(View view, int duration, int count) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(count);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    public static void startFrameAnimation(AnimationDrawable animationDrawable) {
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public static void stopFrameAnimation(AnimationDrawable animationDrawable) {
        if (animationDrawable.isRunning()) {
            // Selecting frame 0 before stopping leaves the drawable showing its first frame rather
            // than the one it reached.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    public static void playLottieAndHide(final LottieAnimationView animView) {
        animView.setVisibility(View.VISIBLE);
        animView.playAnimation();
        // The listener removes itself on end or cancel, so repeated calls do not pile up
        // listeners. Only a normal end hides the view; a cancel leaves it visible.
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animView.removeAnimatorListener(this);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public static void moveToView(View startView, View endView, Animator.AnimatorListener listener,
                                  long duration, boolean repeat) {
        // Centres are taken in screen coordinates, and the translation animators start from 0, so
        // the move lands exactly only if startView has no earlier translation. Example: centres at
        // (100, 200) and (400, 500) give translations of 300 and 300, and a 50 px wide end view
        // over a 100 px start view gives scale 0.5 on both axes, with heights ignored.
        int startPoint[] = new int[2];
        int endPoint[] = new int[2];

        startView.getLocationOnScreen(startPoint);
        endView.getLocationOnScreen(endPoint);

        startPoint[0] += startView.getWidth() / 2;
        startPoint[1] += startView.getHeight() / 2;

        endPoint[0] += endView.getWidth() / 2;
        endPoint[1] += endView.getHeight() / 2;

        float scale = 1f * endView.getWidth() / startView.getWidth();

        Log.i("translateView", "translateViewToViewAlpha_Obj: " + scale);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(startView, "translationX", 0,
                endPoint[0] - startPoint[0]);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(startView, "translationY", 0,
                endPoint[1] - startPoint[1]);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(startView, "scaleX", 1, scale);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(startView, "scaleY", 1, scale);

        // With repeat, every child restarts forever, so the set never ends and the listener never
        // gets an end callback.
        if (repeat) {
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        }

        AnimatorSet set = new AnimatorSet();
        // The set's duration overrides each child's own, and the linear interpolator applies to
        // all four children.
        set.setDuration(duration);
        set.play(animatorX).with(animatorY).with(animatorScaleX).with(animatorScaleY);
        set.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void scaleAnimate(View startView, Animator.AnimatorListener listener,
                                    long duration, boolean repeat, float... values) {

        // The same keyframe values drive X and Y, so for example 1f, 1.2f, 1f scales the view
        // uniformly up and back.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(startView, "scaleX", values);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(startView, "scaleY", values);

        if (repeat) {
            animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.play(animatorScaleX).with(animatorScaleY);
        set.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void animateNumber(int start, int end, int duration,
                                     final ViewAnimations.OnFinishListener listener,
                                     final TextView textView) {
        if (textView == null) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString());
                // Completion is detected inside the update listener on the frame whose fraction
                // reaches 1, after end has been shown.
                if (animation.getAnimatedFraction() >= 1) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
        animator.start();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Empty defaults for three callbacks; onAnimationEnd stays abstract, so a subclass has to
     * implement only that one.
     */
    public static abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
