package lib.app.common.trace.event;

import com.obdatix.common.dataengine.bean.TraceData;

/**
 * Makes the event that a tagged view reports from its statistics data.
 */
public class TraceEventHelper {

    public static final TraceEventHelper INSTANCE = new TraceEventHelper();

    /**
     * The data is the event itself.
     */
    public TraceData getEventEntity(TraceData data) {
        return data;
    }
}
