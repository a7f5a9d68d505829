package com.obdatix.customer.jobs.job.entity;

/**
 * A company's jobs, one page of them. Named only as a type by its contract so far.
 */
public class CompanyWorkListEntity {
}
