package com.obdatix.customer.me.service.response;

import com.obdatix.common.entity.PhotoBean;

import java.util.List;

/**
 * How complete the user's resume is (percent), and its album.
 */
public class SimpleInfoResp {

    private int percentage;
    private List<PhotoBean> album;

    public int getPercentage() {
        return percentage;
    }

    public List<PhotoBean> getAlbum() {
        return album;
    }
}
