package com.obdatix.common.entity;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;

/**
 * A view whose exposure is reported once it is seen: its position and the resource it shows.
 */
public class ViewAndDataEntity {

    public TrackPositionIdEntity mPositionIdEntity;
    public long mPositionThi;
    public View view;
    public JumpEntity jumpEntity;
    public boolean isShow;

    public ViewAndDataEntity(TrackPositionIdEntity positionIdEntity, long positionThi, View view, JumpEntity jumpEntity) {
        this.mPositionIdEntity = positionIdEntity;
        this.mPositionThi = positionThi;
        this.view = view;
        this.jumpEntity = jumpEntity;
    }
}
