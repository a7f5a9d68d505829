package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A search word offered as a hint: in the home search bar, the hot words and the history.
 */
public class HintDefaultEntity implements Serializable {

    public String keyword;
}
