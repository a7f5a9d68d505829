package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of a city: the tabs of its job lists, its banners, its hot row, its categories
 * and the search words offered in its search bar; for style "7", its limited-offer jobs.
 */
public class HomeInfoEntity implements Serializable {

    public List<TabItemConfig> tabs;
    public List<JumpEntity> banners;
    public List<JumpEntity> hotJobs;
    public List<JumpEntity> categories;
    public List<HintDefaultEntity> searches;
    public WorkTagDetailJob workTag;
}
