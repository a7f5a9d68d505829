package com.obdatix.customer.jobs.job.entity;

/**
 * A company's internships. Named only as a type by its contract so far.
 */
public class PracticeEntity {
}
