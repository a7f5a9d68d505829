package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkListEntity;

import java.io.Serializable;

/**
 * The jobs of the home's limited-offer row: the paid courses that the city offers.
 */
public class WorkTagDetailJob implements Serializable {

    private WorkListEntity jobList;

    public WorkListEntity getJobList() {
        return jobList;
    }
}
