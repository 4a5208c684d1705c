/*
 * Passes one task's outcome on to a completion task: each callback forwards success, failure or
 * cancellation unchanged to completion. The continuation is only stored here; the callbacks use
 * completion alone.
 */
package app.tasks;

import app.transform.Transformer;

/**
 * A continuation and the task it completes. As a listener on the continuation's task, it passes
 * that task's success, failure or cancellation on to completion.
 */
public class TaskContext {

    public final Transformer<Object, Task> continuation;
    public final Task completion;

    public TaskContext(Transformer<Object, Task> continuation, Task completion) {
        this.continuation = continuation;
        this.completion = completion;
    }

    public void onSuccess(Object result) {
        completion.complete(result);
    }

    public void onFailure(Exception e) {
        completion.fail(e);
    }

    public void onCanceled() {
        completion.cancel();
    }
}
