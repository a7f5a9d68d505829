package com.obdatix.customer.jobs.job.entity;

/**
 * One of the user's sign-ups in their list. Named only as a type by its contract so far.
 */
public class SignBean {
}
