package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner view (an ad service is not rebuilt here): a loaded request shows a
 * plain placeholder banner of the set size instead of a served ad.
 */
public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Test ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(banner, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
    }

    /** Nothing to restart: the placeholder does not refresh. */
    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
