package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A value of a company's profile (its industry, its size) as the server names it.
 */
public class ChineseMode implements Serializable {
}
