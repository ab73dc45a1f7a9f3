package callbacks;

import android.content.Context;

import androidx.camera.lifecycle.ProcessCameraProvider;

/** Stand-in for CameraX's step that answers the provider once the camera is initialised. */
public final class ProviderFunction {
    /** @param variant the function variant the callers pass; 11 answers the provider. */
    public ProviderFunction(Context context, int variant) {
    }

    public Object apply(Object initialised) {
        return ProcessCameraProvider.INSTANCE;
    }
}
