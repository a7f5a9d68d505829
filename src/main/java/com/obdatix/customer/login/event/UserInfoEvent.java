package com.obdatix.customer.login.event;

/**
 * Posted when the logged-in user's information has changed.
 */
public class UserInfoEvent {

    public final boolean changed;

    public UserInfoEvent(boolean changed) {
        this.changed = changed;
    }
}
