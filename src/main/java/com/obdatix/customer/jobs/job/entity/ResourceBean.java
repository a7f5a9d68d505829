package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A resource placed among the jobs of a feed (the newcomer welfare, the daily gift bag): its image
 * and where a tap on it leads.
 */
public class ResourceBean extends JumpEntity {
}
