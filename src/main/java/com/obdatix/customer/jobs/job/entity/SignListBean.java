package com.obdatix.customer.jobs.job.entity;

/**
 * A page of the user's sign-ups. Named only as a type by its contract so far.
 */
public class SignListBean {
}
