package base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/** Stand-in for AppCompat's context listener: takes back the state that StateProvider saved. */
public final class ContextListener implements OnContextAvailableListener {
    public final CompatActivity activity;

    public ContextListener(CompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.savedStateController.registry.consume("androidx:appcompat");
    }
}
