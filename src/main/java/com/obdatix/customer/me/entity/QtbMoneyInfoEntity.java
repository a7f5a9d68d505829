package com.obdatix.customer.me.entity;

/**
 * The user's balances, for the "Me" page.
 */
public class QtbMoneyInfoEntity {
}
