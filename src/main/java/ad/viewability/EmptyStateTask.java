package ad.viewability;

/**
 * Task queued when no ad session is visible: it publishes nothing and forgets the hierarchy last
 * sent, so a session that becomes visible again gets it even if it has not changed.
 */
public final class EmptyStateTask extends ProcessingTask {
    public EmptyStateTask(ProcessingTask.StateProvider holder) {
        super(holder);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        ((StateDispatcher) holder).lastState = null;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        runNextTask();
    }
}
