/*
 * Holds the answer to a sign-up: the success page's texts and counts, and a list of PartJobList
 * entries, each with its job, its sign-up id and a way to reach the employer. isClick is the only
 * flag that the client itself changes. Both classes are Serializable, so the answer can be passed
 * whole in an Intent or Bundle. Most fields are private behind getters and setters, while a few
 * are public.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a sign-up: one entry a job signed up for (the first is the main one), with the
 * texts of the success page. feeApply: the place has to be paid for.
 */
public class ApplyResponseEntity implements Serializable {

    private String tips;
    private String jobWeChatIcon;
    private String prompt;
    /**
     * Has a setter but no getter in this class.
     */
    private long mainPartJobId;
    public boolean feeApply;
    /**
     * Null until it is set or parsed, so check it before reading its first entry.
     */
    private List<PartJobList> partJobList;
    /**
     * queueCount and successCount have getters and no setters, so they stay 0 unless something
     * such as a JSON parser writes the fields directly.
     */
    private int queueCount;
    private int successCount;

    public static class PartJobList implements Serializable {
        private long partJobId;
        /**
         * Public, yet it also has a getter and a setter; the two ways reach the same field.
         */
        public long partJobApplyId;
        private String contactNo;
        private int contactWay;
        private boolean whiteCompany;
        /**
         * Has a getter and no setter, so it stays null unless it is filled from parsed data.
         */
        private String wechatLink;
        /**
         * Set once the user has used the contact of this entry.
         */
        public boolean isClick;

        public long getPartJobId() {
            return partJobId;
        }

        public void setPartJobId(long partJobId) {
            this.partJobId = partJobId;
        }

        public long getPartJobApplyId() {
            return partJobApplyId;
        }

        public void setPartJobApplyId(long partJobApplyId) {
            this.partJobApplyId = partJobApplyId;
        }

        public String getContactNo() {
            return contactNo;
        }

        public void setContactNo(String contactNo) {
            this.contactNo = contactNo;
        }

        public int getContactWay() {
            return contactWay;
        }

        public void setContactWay(int contactWay) {
            this.contactWay = contactWay;
        }

        public boolean isWhiteCompany() {
            return whiteCompany;
        }

        public void setWhiteCompany(boolean whiteCompany) {
            this.whiteCompany = whiteCompany;
        }

        public String getWechatLink() {
            return wechatLink;
        }
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getJobWeChatIcon() {
        return jobWeChatIcon;
    }

    public void setJobWeChatIcon(String jobWeChatIcon) {
        this.jobWeChatIcon = jobWeChatIcon;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setMainPartJobId(long mainPartJobId) {
        this.mainPartJobId = mainPartJobId;
    }

    public List<PartJobList> getPartJobList() {
        return partJobList;
    }

    public void setPartJobList(List<PartJobList> partJobList) {
        this.partJobList = partJobList;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getSuccessCount() {
        return successCount;
    }
}
