package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Whether the user is new here (no sign-up yet), and the money a newcomer gets for a first
 * sign-up.
 */
public class NewComer implements Serializable {

    private boolean newComer;
    private String signMoney;

    public boolean isNewComer() {
        return newComer;
    }

    public String getSignMoney() {
        return signMoney;
    }
}
