package com.galrarel.customer.signin.entity;

/**
 * A job recommended to the user on the task home.
 */
public class RecommendViewWorkEntity {

    public long partJobId;
    public String title;
    public String salary;
    public String addressDetail;
}
