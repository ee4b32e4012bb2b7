package ad.viewability;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes json, taken at timestamp, to the ad sessions whose ids it holds.
 */
public abstract class PublishTask extends ProcessingTask {
    public final HashSet<String> ids;
    public final JSONObject json;
    public final double timestamp;

    public PublishTask(ProcessingTask.StateProvider holder, HashSet<String> ids, JSONObject json, double timestamp) {
        super(holder);
        this.ids = ids;
        this.json = json;
        this.timestamp = timestamp;
    }

    public abstract void sendResult(String json);
}
