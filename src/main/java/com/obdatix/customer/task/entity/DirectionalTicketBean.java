package com.obdatix.customer.task.entity;

/**
 * A ticket that the platform aimed at the user, handed to them as it is shown.
 */
public class DirectionalTicketBean {

    public long ticketId;
    public String title;
    public String raise;
}
