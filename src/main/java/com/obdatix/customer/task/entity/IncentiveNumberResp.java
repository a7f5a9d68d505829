package com.obdatix.customer.task.entity;

/**
 * How many finished tasks still have a reward to claim.
 */
public class IncentiveNumberResp {

    public int number;
}
