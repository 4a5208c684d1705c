/*
 * Direct executor: listeners given it run on the completing thread.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskThreads {
    /**
     * Runs each command at once on the calling thread.
     */
    public static final Executor EXECUTOR = Runnable::run;
}
