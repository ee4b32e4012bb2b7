package ad.viewability;

import org.json.JSONObject;

/**
 * The tracker's publishing state: the hierarchy last sent and the queue of tasks.
 */
public class StateDispatcher implements ProcessingTask.StateProvider {
    public JSONObject lastState;
    public TaskQueue taskQueue;

    public StateDispatcher(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }
}
