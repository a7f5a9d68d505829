package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The chat account of the employer of a job.
 */
public class IMAccount implements Serializable {

    public String tengxunId;
}
