package futures;

import async.AdapterFuture;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's future helpers. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future of the function's answer to the input's result, run on the executor. */
    public static TransformFuture transform(AdapterFuture input, AsyncFunctionAdapter function, Executor executor) {
        return new TransformFuture(input.result.thenApplyAsync(function::apply, executor));
    }
}
