package base;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.activity.result.ActivityResultRegistry;
import androidx.savedstate.SavedStateRegistry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for AndroidX AppCompat's activity base, under the names the screens call. It hands on
 * to the real androidx.activity ComponentActivity.
 */
public class CompatActivity extends ComponentActivity {

    /** Shared by every activity, so result keys never repeat within the process. */
    public static final AtomicInteger nextRequestCode = new AtomicInteger();

    public final StateController savedStateController = new StateController(getSavedStateRegistry());
    public final ActivityResultRegistry resultRegistry = getActivityResultRegistry();

    public final void addContextListener(OnContextAvailableListener listener) {
        addOnContextAvailableListener(listener);
    }

    public final OnBackPressedDispatcher getBackDispatcher() {
        return getOnBackPressedDispatcher();
    }

    /** The saved state of the activity, as the screens reach it. */
    public static final class StateController {
        public final Registry registry;

        StateController(SavedStateRegistry savedStateRegistry) {
            registry = new Registry(savedStateRegistry);
        }
    }

    public static final class Registry {
        public final SavedStateRegistry savedStateRegistry;

        Registry(SavedStateRegistry savedStateRegistry) {
            this.savedStateRegistry = savedStateRegistry;
        }

        public void registerProvider(String key, SavedStateRegistry.SavedStateProvider provider) {
            savedStateRegistry.registerSavedStateProvider(key, provider);
        }

        public Bundle consume(String key) {
            return savedStateRegistry.consumeRestoredStateForKey(key);
        }
    }
}
