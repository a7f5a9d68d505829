package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The application that a quick sign-up stored.
 */
public class QuickSignBean implements Serializable {

    public long partJobApplyId;
}
