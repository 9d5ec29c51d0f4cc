/*
 * Quintic ease-out, (t-1)^5+1: 0 maps to 0, 1 to 1, and 0.5 to 0.96875.
 */
package com.galmetra.android.video.player;

import android.view.animation.Interpolator;

class SmoothInterpolator
    implements Interpolator
{

    public float getInterpolation(float t)
    {
        t -= 1.0F;
        return t * t * t * t * t + 1.0F;
    }
}
