package com.fenlazo.widget;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out for opening and closing the menu: fast at first, slowing to a stop.
 */
public class MenuScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return exponent(t - 1, 5) + 1;
    }

    /**
     * value raised to the given whole power, e.g. exponent(-0.5f, 5) is -0.03125.
     */
    public static float exponent(float value, int power) {
        float result = 1;
        for (int i = 0; i < power; i++) {
            result *= value;
        }
        return result;
    }
}
