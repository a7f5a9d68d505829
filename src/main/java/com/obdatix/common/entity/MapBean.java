/*
 * One row of the `mapdata` table, a string key with a string value, read and written by
 * `PrefenceDao`.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mapdata")
@Keep
public class MapBean {
    /**
     * Primary key: `PrefenceDao` finds, updates and deletes rows by this value, so two beans with
     * the same key share one row.
     */
    @DatabaseField(id = true)
    public String nameKey;

    @DatabaseField
    public String nameValue;

    /**
     * ORMLite needs a no-argument constructor to build beans when it reads rows.
     */
    public MapBean() {
    }

    /**
     * Convenience constructor for building a row to pass to `PrefenceDao.insert` or `insertAll`.
     */
    public MapBean(String key,String value) {
        this.nameKey = key;
        this.nameValue = value;
    }

    public String getNameKey() {
        return nameKey;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }
}
