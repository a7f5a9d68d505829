package com.obdatix.common.entity;

/**
 * The user's sign-up history, for the "Me" page.
 */
public class UserApplyStatisticBean {
}
