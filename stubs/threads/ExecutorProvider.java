package threads;

import util.TaskExecutor;

/** Stand-in for CameraX's executor source. */
public final class ExecutorProvider {
    private static final TaskExecutor EXECUTOR = new TaskExecutor();

    private ExecutorProvider() {
    }

    public static TaskExecutor getExecutor() {
        return EXECUTOR;
    }
}
