/*
 * Gathers a job's detail fields, most of them read-only through getters, with nested Serializable
 * types for the template, sex rule, distance, custom sign-up and price. partJobApplyId, activityId
 * and buttonStatus also have setters, so code holding the object can update them after it is
 * built, such as a new buttonStatus after a sign-up. Many fields are also public, and their
 * getters return the same field, so a direct write is what the getter then returns.
 */
package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.io.Serializable;
import java.util.List;

/**
 * A job with all that its detail page and the sign-up need. buttonStatus is the state of the
 * sign-up button for the user: "2" once signed up, else the job's own state ("0" open, "3" ended,
 * "4" paused; "1" has the user choose a store first).
 */
public class WorkDetailEntity implements Serializable {

    public long partJobId;
    /**
     * 0 while unset, since a long field starts at zero; setPartJobApplyId replaces it.
     */
    private long partJobApplyId;
    private long activityId;
    /**
     * A String, so compare it by equals with "0" to "4"; it is null when no value was given.
     */
    public String buttonStatus;
    /**
     * Kept apart from hasFavorite; nothing in this class keeps the two in step.
     */
    private int partJobFavoriteId;
    private int diploma;
    private int entryCount;
    public int contactWay;
    public int jobLineType;
    public int classId;
    private int applyCountdown;
    private int entryCountDown;
    private int jobCount;
    private boolean buyingPatterns;
    private boolean hasFavorite;
    private boolean needHeight;
    private boolean needHealth;
    private boolean education;
    private boolean appPlay;
    public int needLiveExper;
    private String title;
    private String salary;
    private String jobDesc;
    private String jobTime;
    private String jobDateDesc;
    private String addressDetail;
    private String addressBuilding;
    private String heightRequire;
    private String shareUrl;
    private String shareImgBefore;
    private String shareImgAfter;
    private String shareDesc;
    private String shareToast;
    private String miniAppShare;
    private String partJobLogo;
    private String contactNo;
    private String announcedTime;
    public CompanyEntity company;
    public Template template;
    /**
     * Unlike template it has no public form, so only getSexRequire reads it.
     */
    private SexRequire sexRequire;
    /**
     * Holds a wrapper, so the text is getDistance().getDistance(); either level may be null.
     */
    private Distance distance;
    /**
     * Null when absent, so check it before reading applyButtonText.
     */
    public CustomizeApplyProcess customizeApplyProcess;
    /**
     * getUsers hands out this list itself, not a copy, so changes by a caller change this object.
     */
    private List<SignUserEntity> users;
    /**
     * Public; null when no labels were given.
     */
    public List<LabelStyle> labels;
    /**
     * Public and null when absent; rushStatus and feeRushPrice are read from it.
     */
    public DetailFeeEntity jobFeeVO;
    /**
     * Holds this class's PayInfo subtype, which adds no fields, so payJob, price, eventPrice and
     * endTime read as on a job card; WorkEntity.ExtInfo is a separate type and cannot be assigned
     * here.
     */
    public ExtInfo extInfo;
    /**
     * Both ages are 0 when no value was given.
     */
    public int minAge;
    public int maxAge;
    /**
     * Read through eduTrainEntity(), the only accessor here without a get prefix.
     */
    private EduTrainEntity eduTrainEntity;

    public static class Template implements Serializable {
        /**
         * 0 when absent; subTitle is null in that case.
         */
        public int templateId;
        public String subTitle;

        public int getTemplateId() {
            return templateId;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }

    /**
     * key "0" is either sex, "1" men, "2" women.
     */
    public static class SexRequire implements Serializable {
        /**
         * Compare by equals; a null key matches none of the three values.
         */
        public String key;

        public String getKey() {
            return key;
        }
    }

    public static class Distance implements Serializable {
        public String distance;

        public String getDistance() {
            return distance;
        }
    }

    /**
     * A job whose sign-up ends in a chat with the employer; applyButtonText names the button.
     */
    public static class CustomizeApplyProcess implements Serializable {
        public String applyButtonText;
    }

    public static class ExtInfo implements Serializable {
        public PayInfo payInfo;
    }

    /**
     * The price of a paid job, as a job card has it.
     */
    public static class PayInfo extends WorkEntity.PayInfo {
    }

    public long getPartJobId() {
        return partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    /**
     * Stores any String as given; nothing here checks it against the known states.
     */
    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public int getDiploma() {
        return diploma;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getContactWay() {
        return contactWay;
    }

    public int getJobLineType() {
        return jobLineType;
    }

    public int getClassId() {
        return classId;
    }

    public int getApplyCountdown() {
        return applyCountdown;
    }

    public int getEntryCountDown() {
        return entryCountDown;
    }

    public int getJobCount() {
        return jobCount;
    }

    public boolean isBuyingPatterns() {
        return buyingPatterns;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public boolean isEducation() {
        return education;
    }

    public boolean isAppPlay() {
        return appPlay;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getJobTime() {
        return jobTime;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImgBefore() {
        return shareImgBefore;
    }

    public String getShareImgAfter() {
        return shareImgAfter;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareToast() {
        return shareToast;
    }

    public String getMiniAppShare() {
        return miniAppShare;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    public Template getTemplate() {
        return template;
    }

    public SexRequire getSexRequire() {
        return sexRequire;
    }

    public Distance getDistance() {
        return distance;
    }

    public CustomizeApplyProcess getCustomizeApplyProcess() {
        return customizeApplyProcess;
    }

    public List<SignUserEntity> getUsers() {
        return users;
    }

    public EduTrainEntity eduTrainEntity() {
        return eduTrainEntity;
    }
}
