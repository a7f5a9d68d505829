package com.obdatix.customer.task.entity;

/**
 * A pay-raise ticket: its key, what it raises, its status (STATUS_*) and the last day it is valid.
 */
public class TicketDetailBean {

    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_EXPIRED = 2;

    public long ticketId;
    public String ticketKey;
    public String title;
    public String raise;
    public int status;
    public String endDate;
}
