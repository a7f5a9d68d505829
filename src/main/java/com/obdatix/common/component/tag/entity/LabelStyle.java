package com.obdatix.common.component.tag.entity;

import java.io.Serializable;

/**
 * A tag of a job, such as "日结".
 */
public class LabelStyle implements Serializable {

    public String labelName;
}
