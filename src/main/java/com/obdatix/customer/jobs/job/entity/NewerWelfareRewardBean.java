package com.obdatix.customer.jobs.job.entity;

/**
 * The reward credited for a finished task.
 */
public class NewerWelfareRewardBean {

    public String money;
}
