package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob banner size, in dp. */
public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A full-width banner, 50 to 90 dp high as the width allows. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }
}
