/*
 * Handles the system back action for a screen: created with an enabled flag, it finishes the given
 * activity only when its variant is 1, and any other variant does nothing.
 */
package base;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** The screens' back callback: case 1 closes the screen. */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int variant;
    public final Activity activity;

    public BackPressedCallback(int variant, Activity activity, boolean enabled) {
        super(enabled);
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (variant == 1) activity.finish();
    }
}
