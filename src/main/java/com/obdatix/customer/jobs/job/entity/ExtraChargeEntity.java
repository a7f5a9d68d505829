package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A complaint that an employer charged the user: what was asked for, whether it came with an
 * interview (and where) and whether the user paid (and how much).
 */
public class ExtraChargeEntity implements Serializable {

    public String partJobApplyId;
    public String type;
    public String companyContact;
    public String complaint;
    public String demandPay;
    public boolean isInterview;
    public String interviewAddress;
    public boolean isPay;
    public String actualPay;
}
