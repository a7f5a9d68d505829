package com.obdatix.common.entity;

/**
 * An uploaded photo: its id, its address (imageMax) and, on this device, the file it came from.
 */
public class PhotoBean {

    private int userImageId;
    private String imageMax;
    private String originFileName;

    public int getUserImageId() {
        return userImageId;
    }

    public String getImageMax() {
        return imageMax;
    }

    public String getOriginFileName() {
        return originFileName;
    }

    public void setOriginFileName(String originFileName) {
        this.originFileName = originFileName;
    }
}
