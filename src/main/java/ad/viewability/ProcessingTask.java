package ad.viewability;

import android.os.AsyncTask;

/**
 * A background step of publishing: holder keeps the state shared between tasks, listener is the
 * TaskQueue that runs it.
 */
public abstract class ProcessingTask extends AsyncTask<Object, Void, Object> {
    public StateProvider holder;
    public Object listener;

    public ProcessingTask(StateProvider holder) {
        this.holder = holder;
    }

    /**
     * Lets the queue that runs this task start its next one: listener must be the TaskQueue, and
     * clearing currentTask before runNext lets the next queued task start.
     */
    public void runNextTask() {
        if (listener != null) {
            TaskQueue queue = (TaskQueue) listener;
            queue.currentTask = null;
            queue.runNext();
        }
    }

    /**
     * What tasks share between runs.
     */
    public interface StateProvider {
    }
}
