/*
 * Runs when the ads SDK reports that initialisation is complete: it builds a default ad request
 * and loads it into the activity's banner view.
 */
package listeners;

import com.LorvoTia.FakeCamera.ActivityMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Loads the banner once the ads SDK is initialised. */
public final class AdsInitListener implements OnInitializationCompleteListener {
    public final ActivityMain activity;

    public AdsInitListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
