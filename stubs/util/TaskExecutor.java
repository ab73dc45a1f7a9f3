package util;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's direct executor: runs each task at once on the calling thread. */
public final class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
