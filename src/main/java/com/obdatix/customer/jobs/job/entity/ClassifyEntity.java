package com.obdatix.customer.jobs.job.entity;

/**
 * A job category, as the second-level category list shows it. Named only as a type by its contract so far.
 */
public class ClassifyEntity {
}
