package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * What the user confirms before signing up for a job of a template: the server gives one per
 * template that asks for it.
 */
public class ConfirmPopInfo implements Serializable {

    public String title;
    public String content;
}
