package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The user's application for a job, as its detail page shows it: the job, the application's
 * status (30: the user picks one of the job's choice items) and its complaint status (0 none,
 * 1 submitted, 2 refused).
 */
public class SignDetailBean implements Serializable {

    public long partJobApplyId;
    public long partJobId;
    public String title;
    public String companyName;
    public int status;
    public String statusName;
    public int complainStatus;

    public int getStatus() {
        return status;
    }

    public long getPartJobId() {
        return partJobId;
    }
}
