package com.obdatix.common.entity;

/**
 * The address detail of a sign-up. Named only as a type by its contract so far.
 */
public class AddressDetailResp {
}
