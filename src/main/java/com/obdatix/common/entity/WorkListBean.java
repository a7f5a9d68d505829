package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A job that a company's page lists.
 */
public class WorkListBean implements Serializable {
}
