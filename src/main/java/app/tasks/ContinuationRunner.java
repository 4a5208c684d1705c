/*
 * Applies the source context's continuation function to the finished task's result. Any thrown
 * exception or a null return settles the source's completion as a failure or a cancellation.
 * Otherwise the source is registered, through the shared executor, as success, failure and cancel
 * listener on the returned task.
 */
package app.tasks;

import java.util.concurrent.CancellationException;

/**
 * A runnable which completes the source task (waiting on a continuation task).
 */
public final class ContinuationRunner implements Runnable {

    public final TaskContext source;
    public final Task task;

    public ContinuationRunner(TaskContext source, Task task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public final void run() {
        // fetch our continuation task from the source task
        Task continuation;
        try {
            continuation = source.continuation.apply(task.getResult());
        } catch (TaskException e) {
            // Only one level of TaskException wrapping is removed, and only when its cause is an
            // Exception. Any other cause, such as an Error, leaves the wrapper as the failure.
            if (e.getCause() instanceof Exception) {
                source.completion.fail((Exception) e.getCause());
            } else {
                source.completion.fail(e);
            }
            return;
        } catch (CancellationException e) {
            source.completion.cancel();
            return;
        } catch (Exception e) {
            source.completion.fail(e);
            return;
        }

        // make sure our continuation is non-null
        if (continuation == null) {
            source.completion.fail(new NullPointerException("Continuation returned null"));
            return;
        }

        // The same source object is passed for all three outcomes, so it is notified whether the
        // continuation succeeds, fails or is cancelled.
        continuation.addOnSuccessListener(TaskThreads.EXECUTOR, source);
        continuation.addOnFailureListener(TaskThreads.EXECUTOR, source);
        continuation.addOnCanceledListener(TaskThreads.EXECUTOR, source);
    }
}
