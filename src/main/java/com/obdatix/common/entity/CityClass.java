/*
 * Maps one row of the `qts_open_city` table through ORMLite. Every persisted column is an
 * annotated field. `sortLetter` is not stored; `getSortLetter` derives and caches it from
 * `spellCode`. The rest is plain accessors.
 */
package com.obdatix.common.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 已开放城市
 */

@DatabaseTable(tableName = "qts_open_city")
@Keep
public class CityClass implements Serializable {

    /**
     * `id` is the primary key, so rows are found and replaced by it.
     */
    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String createTime;
    @DatabaseField
    public String updateTime;
    @DatabaseField
    public int proviceId;

    @DatabaseField
    public String spellCode;

    @DatabaseField
    public boolean opened;

    @DatabaseField
    public boolean openedPractice;

    public String sortLetter;


    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProviceId() {
        return proviceId;
    }

    public String getSortLetter() {
        // A value set through `setSortLetter` wins. Otherwise the first letter of `spellCode` is
        // upper-cased and cached. For example, `spellCode` "beijing" caches and returns "B".
        if (TextUtils.isEmpty(sortLetter)&&!TextUtils.isEmpty(spellCode)){
            sortLetter = spellCode.substring(0, 1).toUpperCase();
        }
        // With neither `sortLetter` nor `spellCode` present, "" is returned instead of null, so
        // callers can compare or group without a null check.
        if (TextUtils.isEmpty(sortLetter)){
            return  "";
        }
        return sortLetter;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isOpenedPractice() {
        return openedPractice;
    }

    public void setOpenedPractice(boolean openedPractice) {
        this.openedPractice = openedPractice;
    }
}
