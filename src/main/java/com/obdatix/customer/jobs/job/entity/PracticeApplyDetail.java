package com.obdatix.customer.jobs.job.entity;

/**
 * An internship application. Named only as a type by its contract so far.
 */
public class PracticeApplyDetail {
}
