package com.obdatix.common.route.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A resource that the server hands out (a banner, an icon, an entry, a popup) and where a tap on
 * it leads.
 */
public class JumpEntity extends BaseJumpEntity {

    public String image;
    public String title;
    public String jumpType;
    public int businessType;
    public long businessId;
    public String distance;
    public String qtsRemark;
    public String algorithmStrategyId;
}
