/*
 * Wraps a CompletableFuture, and listeners run on the given executor after completion.
 */
package async;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's listenable future: a result that listeners wait on. */
public class AdapterFuture {
    public final CompletableFuture<Object> result;

    public AdapterFuture(CompletableFuture<Object> result) {
        this.result = result;
    }

    public void addListener(Runnable listener, Executor executor) {
        result.whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    public Object get() throws InterruptedException, ExecutionException {
        return result.get();
    }
}
