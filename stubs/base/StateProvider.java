package base;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

/** Stand-in for AppCompat's saved-state provider: saves the activity's AppCompat state (none here). */
public final class StateProvider implements SavedStateRegistry.SavedStateProvider {
    public final CompatActivity activity;

    public StateProvider(CompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
