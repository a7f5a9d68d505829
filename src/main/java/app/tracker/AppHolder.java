package app.tracker;

import com.support.track.auto.point.click.ViewClickTracker;

/**
 * The tracker's session: the page the user is on and, when the app was opened from an event
 * (such as a push), that event's start position, whose id a sign-up carries.
 */
public class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    private final Builder builder = new Builder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public static long getCurrentPageId() {
        return ViewClickTracker.pageId;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {

        private StartPosition startPosition;

        /** Null while the app was not opened from an event. */
        public StartPosition getStartPosition() {
            return startPosition;
        }
    }

    public static class StartPosition {

        private String eventId;

        public String getEventId() {
            return eventId;
        }
    }
}
