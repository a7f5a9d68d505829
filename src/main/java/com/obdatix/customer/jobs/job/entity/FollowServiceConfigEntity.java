package com.obdatix.customer.jobs.job.entity;

/**
 * The follow-service button of the sign-up success page: the link it opens and its picture.
 */
public class FollowServiceConfigEntity {

    private String link;
    private String guideButton;

    public String getLink() {
        return link;
    }

    public String getGuideButton() {
        return guideButton;
    }
}
