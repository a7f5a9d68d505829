/*
 * Serializable company profile: ids, address and contact details, ratings, certification flags,
 * share texts, photos and a page of job entries. Most fields have plain accessors. Only
 * `getOrganizationId`, `getCompanyStarBgDetail` and `getLogo` change what they return: the first
 * two map null to "", and `getLogo` replaces `AppState.OUTDATED_LOGO` with `AppState.DEFAULT_LOGO`
 * and writes that back to the field. `toString` reads the fields directly and covers only part of
 * them.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import app.constants2.AppState;

import java.io.Serializable;
import java.util.List;

/**
 * 企业信息
 */

@Keep
public class CompanyEntity implements Serializable {

    /**
     * A boxed `Long` that starts at 0L, so an unset company reads as 0. `setCompanyId(null)` can
     * still make it null, and unboxing that into a `long` throws.
     */
    public Long companyId = 0L;

    public String backgroundImage;

    /**
     * `townId` and `areaId` are boxed with no default, so they stay null until set.
     */
    public Long townId;

    public Long areaId;

    public String address;

    public String organizationId;

    public String telephone;

    public String introduction;

    /**
     * `industry` and `companyScale` are `ChineseMode` objects, not plain text.
     */
    public ChineseMode industry;

    public ChineseMode companyScale;

    public String authenticated;

    public String chargerName;

    public String position;

    public String mobile;

    public String qq;

    public String email;

    public String remark;

    /**
     * Both ratings start at 5f, so a company with no rating data reads as the top value.
     * `evaluationStar` is a separate object next to these floats.
     */
    public float companyStarCount = 5f;

    public boolean enterpriseDeposit;

    public EvaluationStar evaluationStar;

    public float evaluateStar = 5f;

    public String logo;

    public boolean enterpriseAuth;

    public String name;

    public String processProportion;

    public String processTime;

    /**
     * Getters and setters pass this list and `companyPhotos` by reference, so changes through
     * either side are visible to the other.
     */
    public List<WorkListBean> pagePartJobs;

    public List<String> companyPhotos;

    public int companyType;

    public String companyUuid;

    /**
     * The boss account id is held as a `String` here, while `ApplyResponseEntityV2` holds it as an
     * int, so moving it between the two needs a conversion.
     */
    public String bossAccountId;

    public String accountName;

    public String companyShareUrl;

    public String companyShareLogo;

    public String companyShareTitle;

    public String companyShareContent;

    public boolean hasApplyPartJob;

    public boolean companyStar;

    public String companyStarUrl;

    public String companyStarBgDetail;

    /**
     * `companyWhite` has no accessor and is read only through the public field.
     */
    public boolean companyWhite;

    /**
     * Null is mapped to "" on read only; the field itself keeps null, and `toString` leaves this
     * field out.
     */
    public String getOrganizationId() {
        return organizationId == null ? "" : organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isEnterpriseAuth() {
        return enterpriseAuth;
    }

    public void setEnterpriseAuth(boolean enterpriseAuth) {
        this.enterpriseAuth = enterpriseAuth;
    }

    public boolean isEnterpriseDeposit() {
        return enterpriseDeposit;
    }

    public void setEnterpriseDeposit(boolean enterpriseDeposit) {
        this.enterpriseDeposit = enterpriseDeposit;
    }

    public EvaluationStar getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(EvaluationStar evaluationStar) {
        this.evaluationStar = evaluationStar;
    }


    /**
     * Like the organization id, null becomes "" on read only, and the stored field is not changed.
     */
    public String getCompanyStarBgDetail() {
        return companyStarBgDetail == null ? "" : companyStarBgDetail;
    }

    public void setCompanyStarBgDetail(String companyStarBgDetail) {
        this.companyStarBgDetail = companyStarBgDetail;
    }

    public String getCompanyShareUrl() {
        return companyShareUrl;
    }

    public void setCompanyShareUrl(String companyShareUrl) {
        this.companyShareUrl = companyShareUrl;
    }

    public String getCompanyShareLogo() {
        return companyShareLogo;
    }

    public void setCompanyShareLogo(String companyShareLogo) {
        this.companyShareLogo = companyShareLogo;
    }

    public String getCompanyShareTitle() {
        return companyShareTitle;
    }

    public void setCompanyShareTitle(String companyShareTitle) {
        this.companyShareTitle = companyShareTitle;
    }

    public String getCompanyShareContent() {
        return companyShareContent;
    }

    public void setCompanyShareContent(String companyShareContent) {
        this.companyShareContent = companyShareContent;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public float getCompanyStarCount() {
        return companyStarCount;
    }

    public void setCompanyStarCount(float companyStarCount) {
        this.companyStarCount = companyStarCount;
    }

    public float getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(float evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    /**
     * Returns the boxed value, which is null only if a caller set it so.
     */
    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(String authenticated) {
        this.authenticated = authenticated;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBossAccountId() {
        return bossAccountId;
    }

    public void setBossAccountId(String bossAccountId) {
        this.bossAccountId = bossAccountId;
    }

    public String getChargerName() {
        return chargerName;
    }

    public void setChargerName(String chargerName) {
        this.chargerName = chargerName;
    }

    /**
     * May return null when the response carried no photos; callers should check before iterating.
     */
    public List<String> getCompanyPhotos() {
        return companyPhotos;
    }

    public void setCompanyPhotos(List<String> companyPhotos) {
        this.companyPhotos = companyPhotos;
    }

    public ChineseMode getCompanyScale() {
        return companyScale;
    }

    public void setCompanyScale(ChineseMode companyScale) {
        this.companyScale = companyScale;
    }

    public boolean isCompanyStar() {
        return companyStar;
    }

    public void setCompanyStar(boolean companyStar) {
        this.companyStar = companyStar;
    }

    public String getCompanyStarUrl() {
        return companyStarUrl;
    }

    public void setCompanyStarUrl(String companyStarUrl) {
        this.companyStarUrl = companyStarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isHasApplyPartJob() {
        return hasApplyPartJob;
    }

    public void setHasApplyPartJob(boolean hasApplyPartJob) {
        this.hasApplyPartJob = hasApplyPartJob;
    }

    public ChineseMode getIndustry() {
        return industry;
    }

    public void setIndustry(ChineseMode industry) {
        this.industry = industry;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Calling `equals` on the constant keeps a null `logo` from throwing. The replacement is
     * written back to the field, so after one call the public field also holds the default logo.
     */
    public String getLogo() {
        // replace the outdated placeholder logo with the current default
        if (AppState.OUTDATED_LOGO.equals(logo)) {
            logo = AppState.DEFAULT_LOGO;
        }
        // Returns null when no logo was set.
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WorkListBean> getPagePartJobs() {
        return pagePartJobs;
    }

    public void setPagePartJobs(List<WorkListBean> pagePartJobs) {
        this.pagePartJobs = pagePartJobs;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProcessProportion() {
        return processProportion;
    }

    public void setProcessProportion(String processProportion) {
        this.processProportion = processProportion;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Long getTownId() {
        return townId;
    }

    public void setTownId(Long townId) {
        this.townId = townId;
    }

    /**
     * Reads `logo` directly, so an outdated logo still shows unless `getLogo` has run. It omits
     * `organizationId`, `enterpriseDeposit`, `enterpriseAuth`, `companyPhotos`, `companyType`,
     * `bossAccountId`, `companyStar`, `companyStarUrl`, `companyStarBgDetail` and `companyWhite`,
     * and prints `pagePartJobs` through each entry's own `toString`.
     */
    @Override
    public String toString() {
        return "CompanyEntity{companyId=" + companyId + ", backgroundImage='" + backgroundImage + "', townId=" + townId
                + ", areaId=" + areaId + ", address='" + address + "', telephone='" + telephone + "', introduction='"
                + introduction + "', industry=" + industry + ", companyScale=" + companyScale + ", authenticated='"
                + authenticated + "', chargerName='" + chargerName + "', position='" + position + "', mobile='" + mobile
                + "', qq='" + qq + "', email='" + email + "', remark='" + remark + "', companyStarCount="
                + companyStarCount + ", evaluationStar=" + evaluationStar + ", evaluateStar=" + evaluateStar
                + ", logo='" + logo + "', name='" + name + "', processProportion='" + processProportion
                + "', processTime='" + processTime + "', pagePartJobs=" + pagePartJobs + ", companyShareUrl='"
                + companyShareUrl + "', companyShareLogo='" + companyShareLogo + "', companyShareTitle='"
                + companyShareTitle + "', companyShareContent='" + companyShareContent + "', companyUuid='"
                + companyUuid + "', accountName='" + accountName + "', hasApplyPartJob=" + hasApplyPartJob + "}";
    }
}
