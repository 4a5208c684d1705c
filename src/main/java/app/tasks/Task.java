/*
 * Holds a result that arrives once, with listener callbacks. The first of complete, fail or cancel
 * wins and records its outcome under the task's lock; later calls are ignored. Listeners added
 * before that wait in a list, and each is dispatched through its own executor when the task
 * finishes. Listeners added afterwards go to their executor at once. Each listener checks the
 * stored outcome, so only the matching kind of callback fires.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A result that comes later: completed once with a result, a failure or a cancel. Listeners run
 * on their executor when it completes, or at once if it already has.
 */
public class Task {

    /**
     * Holds wrappers that hand each listener to its executor; the list is emptied when the task
     * finishes.
     */
    public final List<Runnable> listeners = new ArrayList<>();
    public boolean complete = false;
    public boolean canceled = false;
    public Object result = null;
    public Exception failure = null;

    /**
     * A failed task throws TaskException with the failure as cause, a cancelled one
     * CancellationException.
     */
    public synchronized Object getResult() {
        // Cancellation is checked first. An unfinished task has none of the three set, so it
        // returns null here.
        if (canceled) {
            throw new CancellationException("Task was cancelled");
        }
        if (failure != null) {
            throw new TaskException(failure);
        }
        return result;
    }

    public Task addOnSuccessListener(Executor executor, TaskContext listener) {
        return addListener(executor, () -> {
            if (!canceled && failure == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task addOnFailureListener(Executor executor, TaskContext listener) {
        return addListener(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    public Task addOnCanceledListener(Executor executor, TaskContext listener) {
        return addListener(executor, () -> {
            if (canceled) {
                listener.onCanceled();
            }
        });
    }

    public void complete(Object result) {
        finish(result, null, false);
    }

    public void fail(Exception failure) {
        finish(null, failure, false);
    }

    public void cancel() {
        finish(null, null, true);
    }

    private Task addListener(Executor executor, Runnable listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(() -> executor.execute(listener));
                return this;
            }
        }
        // This dispatch happens outside the lock, so listener code never runs while holding this
        // task's monitor.
        executor.execute(listener);
        return this;
    }

    private void finish(Object result, Exception failure, boolean canceled) {
        List<Runnable> waiting;
        synchronized (this) {
            // A task completes once; later calls change nothing.
            if (complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.failure = failure;
            this.canceled = canceled;
            // The list is copied and cleared under the lock. The copy runs after the lock is
            // released, so a listener added meanwhile sees complete and runs directly.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : waiting) {
            listener.run();
        }
    }
}
