package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the AdMob SDK entry (no ad service here): initialisation completes at once. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    /** The listener hears of it on the main thread, as from the real SDK. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
}
