package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.io.Serializable;
import java.util.List;

/**
 * A job as the lists show it. status is empty while the user has not signed up for it.
 */
public class WorkEntity implements Serializable {

    private long partJobId;
    private String title;
    private String secondTitle;
    private String salary;
    private boolean personal;
    public String companyName;
    private String brandName;
    private String companyLogo;
    /**
     * 1 is a job done online, with no place.
     */
    public int jobLineType;
    private String distance;
    private String addressDetail;
    public LabelList labelList;
    public List<ImageType> jobPicture;
    public int viewCount;
    public int praiseCount;
    private int entryCount;
    public ExtInfo extInfo;
    public String algorithmStrategyId;
    public String qtsRemark;
    private String status;

    public static class LabelList implements Serializable {
        public List<LabelStyle> descLabels;
    }

    public static class ImageType implements Serializable {
        public String picture;
    }

    public static class ExtInfo implements Serializable {
        public PayInfo payInfo;
    }

    /**
     * The price of a paid job (a course): eventPrice is the offer while payJob is set.
     */
    public static class PayInfo implements Serializable {
        public boolean payJob;
        public String price;
        public String eventPrice;
        public long endTime;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getSalary() {
        return salary;
    }

    public boolean isPersonal() {
        return personal;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
