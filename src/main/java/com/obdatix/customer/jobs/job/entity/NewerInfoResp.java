package com.obdatix.customer.jobs.job.entity;

/**
 * Named only by WorkDetailContract, which nothing implements: a type with no members read.
 */
public class NewerInfoResp {
}
