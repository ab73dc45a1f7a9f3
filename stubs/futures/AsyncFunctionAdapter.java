package futures;

import callbacks.ProviderFunction;

/** Stand-in for CameraX's adapter that lets a plain function transform a future. */
public final class AsyncFunctionAdapter {
    public final ProviderFunction function;

    public AsyncFunctionAdapter(ProviderFunction function) {
        this.function = function;
    }

    public Object apply(Object input) {
        return function.apply(input);
    }
}
