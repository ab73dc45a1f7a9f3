package androidx.camera.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import async.AdapterFuture;

import core.CameraChooser;
import core.ContextConfig;
import core.PreviewUseCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for CameraX's process camera provider (a camera device is not rebuilt here): it keeps
 * the camera list and the use cases bound to a lifecycle, and streams no frames.
 */
public final class ProcessCameraProvider {
    /** The one provider of the process. */
    public static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    /** Guards the creation of the initialisation future. */
    public final Object lock = new Object();
    /** The initialisation future, created once. */
    public AdapterFuture initFuture;
    /** The camera configuration, set when initialisation completes. */
    public ContextConfig config;

    public final List<PreviewUseCase> boundUseCases = new ArrayList<>();

    public void bindToLifecycle(LifecycleOwner owner, CameraChooser chooser, PreviewUseCase... useCases) {
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        boundUseCases.clear();
    }
}
