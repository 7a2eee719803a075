/*
 * Stand-in for com.daasuu.ei.EasingInterpolator (EasingInterpolator library, not served): quintic ease-in
 * t^5 and ease-out 1 - (1 - t)^5.
 */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float t) {
        return ease == Ease.QUINT_IN ? (float) Math.pow(t, 5) : (float) (1 - Math.pow(1 - t, 5));
    }
}
