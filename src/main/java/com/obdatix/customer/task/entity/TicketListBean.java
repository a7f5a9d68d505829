package com.obdatix.customer.task.entity;

import java.util.List;

/**
 * A page of the user's tickets, and how many there are in all.
 */
public class TicketListBean {

    public List<TicketDetailBean> results;
    public int totalCount;
}
