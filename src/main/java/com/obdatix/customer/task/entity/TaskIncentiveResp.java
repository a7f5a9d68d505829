package com.obdatix.customer.task.entity;

/**
 * The reward of a task, just claimed: the task's title and the money, in yuan.
 */
public class TaskIncentiveResp {

    public String title;
    public double money;
}
