package service;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import review.ReviewFailure;

/**
 * Stand-in for the Play in-app review service calls: variant 0 connects and runs the request,
 * variant 2 is the request, which fails as no review service answers.
 */
public final class ServiceTask implements Runnable {
    public final TaskCompletionSource source;
    public final Object request;
    public final int variant;

    public ServiceTask(Object owner, TaskCompletionSource source, Object request, int variant) {
        this.source = source;
        this.request = request;
        this.variant = variant;
    }

    @Override
    public void run() {
        if (variant == 0) {
            ((Runnable) request).run();
        } else {
            source.trySetException(new ReviewFailure(new Status(-1, "No review service answered")));
        }
    }
}
