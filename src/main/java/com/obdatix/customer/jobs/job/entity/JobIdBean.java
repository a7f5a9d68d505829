package com.obdatix.customer.jobs.job.entity;

/**
 * A job of a sign-up and the user's application for it.
 */
public class JobIdBean {

    private long partJobId;
    private long partJobApplyId;

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }
}
