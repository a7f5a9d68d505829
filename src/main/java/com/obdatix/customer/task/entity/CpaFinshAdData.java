package com.obdatix.customer.task.entity;

/**
 * An app trial that the user has finished and whose reward was paid.
 */
public class CpaFinshAdData {

    public String adname;
}
