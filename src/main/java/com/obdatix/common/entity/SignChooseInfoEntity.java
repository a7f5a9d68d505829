package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * One of the items of a job that an applicant picks from (such as a shift).
 */
public class SignChooseInfoEntity implements Serializable {

    public long chooseId;
    public String title;
}
