package adapter;

import async.AdapterFuture;

import callbacks.FutureResolver;

import java.util.concurrent.CompletableFuture;

/** Stand-in for AndroidX's callback-to-future adapter: a future that the resolver completes. */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static AdapterFuture getFuture(FutureResolver resolver) {
        CompletableFuture<Object> completer = new CompletableFuture<>();
        resolver.attachCompleter(completer);
        return new AdapterFuture(completer);
    }
}
