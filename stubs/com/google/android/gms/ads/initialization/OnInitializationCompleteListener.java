package com.google.android.gms.ads.initialization;

/** Stand-in for the AdMob initialisation listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
