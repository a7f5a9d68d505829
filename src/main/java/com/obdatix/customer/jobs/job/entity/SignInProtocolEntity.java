package com.obdatix.customer.jobs.job.entity;

/**
 * The employer's agreement that a sign-up needs: result 2 while the user has not accepted it,
 * 1 once accepted; its title, a remark, its link, and the id that accepting it sends.
 */
public class SignInProtocolEntity {

    private Integer result;
    private String remark;
    private String title;
    private String protocolLink;
    private String id;

    public Integer getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public String getId() {
        return id;
    }
}
