package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** The screens' back callback: case 1 closes the screen. */
public final class l0_2 extends OnBackPressedCallback {
    public final int variant;
    public final Activity activity;

    public l0_2(int variant, Activity activity, boolean enabled) {
        super(enabled);
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (variant == 1) activity.finish();
    }
}
