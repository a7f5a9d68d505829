package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A tab of the home page's job lists: its title, its "hot" badge (hotTag 1), and the label and
 * module whose jobs it lists.
 */
public class TabItemConfig implements Serializable {

    public String id;
    public String showName;
    public int hotTag;
    public String labelId;
    public int moduleId;
    public String categoryId;
}
