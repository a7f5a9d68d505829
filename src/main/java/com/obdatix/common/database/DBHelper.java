/*
 * Opens the app's SQLite database through OrmLite as one shared helper, and creates the MapBean
 * table when the database file is first created.
 */
package com.obdatix.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obdatix.common.entity.MapBean;

import java.sql.SQLException;

/**
 * The app's local database, with the mapdata table of PrefenceDao.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * One helper per process, built from the application context so that it holds no Activity.
     */
    private static DBHelper helper;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MapBean.class);
        } catch (SQLException e) {
            // Wraps the checked SQLException, so a failed table creation aborts opening the
            // database.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nothing to migrate at version 1; if DATABASE_VERSION is raised, this method is where any
     * table changes must go.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
