package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Where on which page an event happened, for the statistics: page (positionFir) and area
 * (positionSec); the item within the area is given with each event.
 */
public class TrackPositionIdEntity implements Serializable {

    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
