package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The answer to a sign-up check. isShow: the user's details must be completed first;
 * resumrApply and authApply are the extra sign-ups that a resume and an identity check give.
 */
public class ApplyResponseParam implements Serializable {

    private boolean isShow;
    private int resumrApply;
    private int authApply;
    private String name;
    private String announcedTime;
    private String shareDesc;
    private String shareToast;

    public boolean isShow() {
        return isShow;
    }

    public int getResumrApply() {
        return resumrApply;
    }

    public int getAuthApply() {
        return authApply;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareToast(String shareToast) {
        this.shareToast = shareToast;
    }
}
