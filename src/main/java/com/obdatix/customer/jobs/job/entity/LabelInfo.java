package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A job label offered in a feed: its name, icon and colour, and where a tap on it leads.
 */
public class LabelInfo implements Serializable {

    private long labelId;
    private String labelName;
    private String icon;
    private String backgroundColor;
    private String jumpKey;
    private String param;

    public long getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public String getParam() {
        return param;
    }
}
