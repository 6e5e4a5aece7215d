package com.cyrabex.hexiaoyu;

import android.view.animation.Animation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setting: a view animation that repeats forever plays once, since the host's main looper
 * runs every frame at once and would never come to rest.
 */
@Implements(Animation.class)
public class ShadowAnimationOnce {

    @RealObject
    private Animation realAnimation;

    @Implementation
    protected void setRepeatCount(int repeatCount) {
        ReflectionHelpers.setField(realAnimation, "mRepeatCount", repeatCount < 0 ? 0 : repeatCount);
    }
}
