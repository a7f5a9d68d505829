/*
 * Read-only holder of the resume's base fields. With no setters or constructor, every getter
 * returns null unless the fields were set by reflection; ResumePhotoActivity copies four of them
 * into its edit boxes.
 */
package com.obdatix.customer.me.entity;

/**
 * The base fields of the user's resume, as stored.
 */
public class UserBean {

    private String name;
    private String email;
    private String introduction;
    private String wechatContact;
    private String qqContact;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWechatContact() {
        return wechatContact;
    }

    public String getQqContact() {
        return qqContact;
    }
}
