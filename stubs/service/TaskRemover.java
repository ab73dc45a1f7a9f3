package service;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the Play in-app review library's clean-up: a finished request leaves the pending set. */
public final class TaskRemover implements OnCompleteListener {
    public final ServiceConnector connector;
    public final TaskCompletionSource source;

    public TaskRemover(ServiceConnector connector, TaskCompletionSource source) {
        this.connector = connector;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (connector.lock) {
            connector.pendingTasks.remove(source);
        }
    }
}
