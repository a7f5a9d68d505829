package com.obdatix.customer.task.entity;

/**
 * Whether the user may still receive the newcomer tickets.
 */
public class OrienteerInfoVO {

    public Boolean newUser;
}
