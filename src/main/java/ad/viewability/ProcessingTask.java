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
     * What tasks share between runs.
     */
    public interface StateProvider {
    }
}
