/*
 * One job offered for a joint sign-up: its id and title.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class MultiFamousJobEntity implements Serializable {

    public long partJobId;
    public String title;
}
