/*
 * Holds the logged-in user's id, token, name and mobile. Only the name has a setter; the other
 * fields are read-only.
 */
package com.obdatix.mobile.platform.api.entity;

/**
 * The logged-in user as the account API gives it.
 */
public class UserMode {

    private long userId;
    private String token;
    private String name;
    private String mobile;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }
}
