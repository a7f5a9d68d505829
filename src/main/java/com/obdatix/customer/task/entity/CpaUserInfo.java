package com.obdatix.customer.task.entity;

/**
 * The user's id at the app-trial service.
 */
public class CpaUserInfo {

    public String cuid;
}
