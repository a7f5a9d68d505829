package com.obdatix.customer.jobs.homepage.bean;

/**
 * The tags of a part-time job list. Named only as a type by its contract so far.
 */
public class JianzhiTagEntity {
}
