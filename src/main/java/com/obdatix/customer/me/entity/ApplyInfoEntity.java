package com.obdatix.customer.me.entity;

/**
 * The user's applications: how many (digits).
 */
public class ApplyInfoEntity {

    private String entryCount;

    public String getEntryCount() {
        return entryCount;
    }
}
