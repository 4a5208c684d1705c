/*
 * Unchecked wrapper, so callers of getResult need not declare the task's failure.
 */
package app.tasks;

/**
 * Thrown by Task.getResult for a failed task; the failure is its cause.
 */
@SuppressWarnings("serial")
public final class TaskException extends RuntimeException {

    public TaskException(Throwable cause) {
        super(cause);
    }
}
