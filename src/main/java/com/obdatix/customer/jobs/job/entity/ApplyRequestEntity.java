package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The extra answers of a sign-up form; the pages hand on none yet.
 */
public class ApplyRequestEntity implements Serializable {
}
