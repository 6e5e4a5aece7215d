/*
 * Starts three view animations: an endless pulse, a one-time slide to the left, and a short shake.
 * The pulse and the shake first clear any running animation. The slide reports its end to the
 * caller's listener.
 */
package com.cyrabex.hexiaoyu.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class XiaoYuAnimationUtils {

    //缩放效果
    public static void setScaleAnimation(View ivRecordIcon) {
        ivRecordIcon.clearAnimation();
        // The view scales from 1x to 1.1x around its own center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);//设置动画持续时间
        // With reverse mode and infinite repeats, the view grows and shrinks every 400 ms until
        // its animation is cleared.
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        ivRecordIcon.startAnimation(scaleAnimation);
    }

    //向左平移
    public static void translate2Left(View view,Animation.AnimationListener listener){
        // Moves the view left by its own full width, with no vertical movement.
        TranslateAnimation translateAni = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,-1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,0.0f);
        translateAni.setDuration(500);
        translateAni.setRepeatCount(0);
        view.startAnimation(translateAni);
        translateAni.setAnimationListener(listener);
    }

    //左右摇摆
    public static void setShakeAnimation(View ivRecordShake) {
        ivRecordShake.clearAnimation();
        // The view tilts between -3 and 3 degrees around its center.
        RotateAnimation rotateAnimation = new RotateAnimation(-3, 3, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);//设置动画持续时间
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        // One run plus five reversed repeats gives six swings of 100 ms each, about 600 ms in all.
        rotateAnimation.setRepeatCount(5);
        ivRecordShake.startAnimation(rotateAnimation);
    }
}
