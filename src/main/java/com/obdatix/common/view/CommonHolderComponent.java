package com.obdatix.common.view;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Triple;

/**
 * The rows that a module of the server may place in a list, by component name: their view type,
 * holder and data.
 */
public class CommonHolderComponent {

    public static final int TYPE_JOB_ITEM = 1000;

    public static final Map<String, Triple<Integer, Class<? extends ItemViewHolder<?>>, Class<?>>> holderMap;

    static {
        Map<String, Triple<Integer, Class<? extends ItemViewHolder<?>>, Class<?>>> map = new HashMap<>();
        map.put(ModuleData.JOB_ITEM, new Triple<>(TYPE_JOB_ITEM, CommonJobVH.class, WorkEntity.class));
        holderMap = Collections.unmodifiableMap(map);
    }
}
