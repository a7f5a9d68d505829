package com.galrarel.customer.signin.entity;

import java.util.List;

/**
 * The user's newcomer welfare: the day of it and its length, the seconds left of the day, its
 * tasks, and the money claimed so far, in yuan.
 */
public class NewerWelfareDetailBean {

    public int day;
    public int totalDay;
    public long countDown;
    public List<HMTaskDetailBean> tasks;
    public double money;
}
