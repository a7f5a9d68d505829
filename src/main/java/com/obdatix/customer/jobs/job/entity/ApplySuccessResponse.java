package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.ArrayList;

/**
 * The job offered when the user leaves the sign-up success page: id 0 when there is none.
 */
public class ApplySuccessResponse {

    private long id;
    private String title;
    private String subTitle;
    private String salary;
    private ArrayList<LabelStyle> labels;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSalary() {
        return salary;
    }

    public ArrayList<LabelStyle> getLabels() {
        return labels;
    }
}
