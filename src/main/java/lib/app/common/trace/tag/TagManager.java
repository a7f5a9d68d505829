package lib.app.common.trace.tag;

import android.view.View;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.trace.report.TraceManager;

/**
 * Tags a view with the statistics event of what it shows.
 */
public class TagManager {

    public static final TagManager INSTANCE = new TagManager();

    /**
     * The view (at the place that key names) keeps the event as its tag; with exposure, the event
     * is reported as seen.
     */
    public void makeTag(View view, String key, TraceData event, boolean exposure) {
        view.setTag(event);
        if (exposure) {
            TraceManager.TraceReporter.traceExposureEvent(event);
        }
    }
}
