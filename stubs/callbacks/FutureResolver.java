package callbacks;

import androidx.camera.lifecycle.ProcessCameraProvider;

import core.ContextConfig;

import java.util.concurrent.CompletableFuture;

/** Stand-in for CameraX's initialisation: hands the camera configuration to the provider. */
public final class FutureResolver {
    public final ProcessCameraProvider provider;
    public final ContextConfig config;

    /** @param variant the resolver variant the callers pass; 5 initialises the provider. */
    public FutureResolver(int variant, ProcessCameraProvider provider, ContextConfig config) {
        this.provider = provider;
        this.config = config;
    }

    public void attachCompleter(CompletableFuture<Object> completer) {
        provider.config = config;
        completer.complete(config);
    }
}
