package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The complaint of an application: its status (0 none, 1 submitted, 2 refused), the server's
 * words for it and what the user complained of.
 */
public class ComplainInfoResp implements Serializable {

    public int status;
    public String statusName;
    public String complaint;
}
