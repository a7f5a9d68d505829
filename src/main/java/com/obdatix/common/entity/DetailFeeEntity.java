package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The fee of a paid job: its price, the pictures that describe it and rushStatus (1 while its
 * sign-up asks for the fee).
 */
public class DetailFeeEntity implements Serializable {

    private String feeRushPrice;
    private List<ImageDetailItem> feeJobDesc;
    public int rushStatus;

    public String getFeeRushPrice() {
        return feeRushPrice;
    }

    public List<ImageDetailItem> getFeeJobDesc() {
        return feeJobDesc;
    }
}
