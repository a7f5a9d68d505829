package com.obdatix.customer.jobs.job.entity;

/**
 * A page of the users who won a sign-up. Named only as a type by its contract so far.
 */
public class SignWinnersEntity {
}
