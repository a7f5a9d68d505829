package com.galrarel.customer.signin.entity;

/**
 * A task: its title, its reward in yuan, its status (STATUS_*), the businessType that claims its
 * reward, and what doing it takes (ACTION_*).
 */
public class HMTaskDetailBean {

    public static final int STATUS_TODO = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_CLAIMED = 2;
    public static final String ACTION_JOB = "job";
    public static final String ACTION_AD = "ad";

    public String businessType;
    public String title;
    public double money;
    public int status;
    public String action;
}
