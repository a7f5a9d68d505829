package app.main.common.event;

/**
 * Posted when the user's session ends: forced by the server (showTips, the default, tells the user
 * why) or by the user's own logout.
 */
public class ForceLogoutEvent {

    public final boolean showTips;

    public ForceLogoutEvent() {
        this(true);
    }

    public ForceLogoutEvent(boolean showTips) {
        this.showTips = showTips;
    }
}
