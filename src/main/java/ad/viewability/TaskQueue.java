package ad.viewability;

import android.os.AsyncTask;

import java.util.ArrayDeque;

/**
 * Runs the submitted tasks one at a time, in order. A task, when done, clears currentTask and
 * calls runNext.
 */
public class TaskQueue {
    public final ArrayDeque<ProcessingTask> tasks = new ArrayDeque<>();
    public ProcessingTask currentTask = null;

    public void submit(ProcessingTask task) {
        task.listener = this;
        tasks.add(task);
        if (currentTask == null) {
            runNext();
        }
    }

    public void runNext() {
        currentTask = tasks.poll();
        if (currentTask != null) {
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
