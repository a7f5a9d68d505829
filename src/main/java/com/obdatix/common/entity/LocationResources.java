package com.obdatix.common.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The resources that the server places among the rows of a job list: each one at its row
 * (locations, from 0, in the order of resources).
 */
public class LocationResources implements Serializable {

    public List<Integer> locations = new ArrayList<>();
    public List<JumpEntity> resources = new ArrayList<>();
}
