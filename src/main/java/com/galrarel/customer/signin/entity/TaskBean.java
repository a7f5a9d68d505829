package com.galrarel.customer.signin.entity;

/**
 * An app trial offered to the user, with its reward in yuan.
 */
public class TaskBean {

    public long trialId;
    public String adname;
    public double money;
}
