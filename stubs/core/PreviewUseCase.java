package core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import config.PreviewSettings;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's preview use case: its settings and the view that shows it. */
public final class PreviewUseCase {
    /** The main thread, where the surface is served. */
    public static final Executor DEFAULT_OPTION = new Handler(Looper.getMainLooper())::post;

    public final PreviewSettings settings;
    public Executor option;
    public View surfaceProvider;

    public PreviewUseCase(PreviewSettings settings) {
        this.settings = settings;
    }

    public void setSurfaceProvider(View surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }
}
