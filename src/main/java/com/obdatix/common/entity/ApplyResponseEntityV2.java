/*
 * Serializable holder for an apply response: job and account ids, title and prompt texts, company
 * details, contact data, a distance, and a set of int-valued fields. Each field is public and also
 * has a plain getter and setter, and no method checks or converts values. `@Keep` stops code
 * shrinking from removing or renaming the class, so its field names stay as written.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ApplyResponseEntityV2 implements Serializable {
    /**
     * Unset int fields read as 0, booleans as false and strings as null. No constants for `mode`
     * or `secondStatus` are defined in this class.
     */
    public int mode;
    public int secondStatus;
    public int bossAccountId;
    public int partJobId;
    /**
     * Getters hand back these strings as stored, null included, so callers must handle a missing
     * title, prompt or tips.
     */
    public String title;
    public String prompt;
    public String prompt2;
    public String tips;
    public String companyName;
    public int companyAccountId;
    public String companyLogo;
    public String wechatLink;
    public String jobWeChatIcon;
    public boolean whiteCompany;
    public boolean feeApply;
    public int partJobApplyId;
    public int contactWay;
    /**
     * `contactNo` is text, so leading zeros and separators survive, and `contactWay` is a separate
     * int kept alongside it.
     */
    public String contactNo;
    /**
     * `distance` is a preformatted string; any arithmetic on it needs parsing first.
     */
    public String distance;


    /**
     * These values are held as ints, not booleans, and this class gives them no meaning beyond the
     * number; all start at 0.
     */
    public int needLiveExper;
    public int finishZmXy;
    public int c1;
    public int c2;
    public int c3;
    public int hasAnchorExperience;
    public int needPicture;

    /**
     * Getters return the public fields unchanged; reading the field directly gives the same
     * result.
     */
    public int getBossAccountId() {
        return bossAccountId;
    }

    public int getC1() {
        return c1;
    }

    public int getC2() {
        return c2;
    }

    public int getC3() {
        return c3;
    }

    public boolean isFeeApply() {
        return feeApply;
    }

    public int getCompanyAccountId() {
        return companyAccountId;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public int getContactWay() {
        return contactWay;
    }

    public String getDistance() {
        return distance;
    }

    public int getFinishZmXy() {
        return finishZmXy;
    }

    public int getHasAnchorExperience() {
        return hasAnchorExperience;
    }

    public String getJobWeChatIcon() {
        return jobWeChatIcon;
    }

    public int getMode() {
        return mode;
    }

    public int getNeedLiveExper() {
        return needLiveExper;
    }

    public int getNeedPicture() {
        return needPicture;
    }

    public int getPartJobApplyId() {
        return partJobApplyId;
    }

    public int getPartJobId() {
        return partJobId;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getPrompt2() {
        return prompt2;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getWechatLink() {
        return wechatLink;
    }

    public boolean isWhiteCompany() {
        return whiteCompany;
    }

    /**
     * Setters assign without validation, so any int or string, null included, is accepted.
     */
    public void setBossAccountId(int bossAccountId) {
        this.bossAccountId = bossAccountId;
    }

    public void setC1(int c1) {
        this.c1 = c1;
    }

    public void setC2(int c2) {
        this.c2 = c2;
    }

    public void setC3(int c3) {
        this.c3 = c3;
    }

    public void setCompanyAccountId(int companyAccountId) {
        this.companyAccountId = companyAccountId;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setContactWay(int contactWay) {
        this.contactWay = contactWay;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFeeApply(boolean feeApply) {
        this.feeApply = feeApply;
    }

    public void setFinishZmXy(int finishZmXy) {
        this.finishZmXy = finishZmXy;
    }

    public void setHasAnchorExperience(int hasAnchorExperience) {
        this.hasAnchorExperience = hasAnchorExperience;
    }

    public void setJobWeChatIcon(String jobWeChatIcon) {
        this.jobWeChatIcon = jobWeChatIcon;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNeedLiveExper(int needLiveExper) {
        this.needLiveExper = needLiveExper;
    }

    public void setNeedPicture(int needPicture) {
        this.needPicture = needPicture;
    }

    public void setPartJobApplyId(int partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }

    public void setPartJobId(int partJobId) {
        this.partJobId = partJobId;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPrompt2(String prompt2) {
        this.prompt2 = prompt2;
    }

    public void setSecondStatus(int secondStatus) {
        this.secondStatus = secondStatus;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWechatLink(String wechatLink) {
        this.wechatLink = wechatLink;
    }

    public void setWhiteCompany(boolean whiteCompany) {
        this.whiteCompany = whiteCompany;
    }
}
