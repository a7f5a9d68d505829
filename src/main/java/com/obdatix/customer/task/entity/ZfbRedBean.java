package com.obdatix.customer.task.entity;

/**
 * The user's red packet: its amount, the code that claims it, and whether its task is done.
 */
public class ZfbRedBean {

    public long redId;
    public String money;
    public String code;
    public boolean finished;
}
