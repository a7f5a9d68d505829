package com.obdatix.customer.jobs.job.entity;

/**
 * A browse-for-a-reward task: how long the job must be read, and the reward.
 */
public class BrowserResp {

    private long browserSeconds;
    private String money;

    public long getBrowserSeconds() {
        return browserSeconds;
    }

    public String getMoney() {
        return money;
    }
}
