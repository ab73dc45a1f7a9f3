package futures;

import async.AdapterFuture;

import java.util.concurrent.CompletableFuture;

/** Stand-in for CameraX's transformed future. */
public final class TransformFuture extends AdapterFuture {
    /**
     * Only rewraps the given future.
     */
    public TransformFuture(CompletableFuture<Object> result) {
        super(result);
    }
}
