/*
 * Keeps string key/value pairs in the `mapdata` table through an ORMLite DAO for `MapBean`, and
 * reads them back as text, boolean, double or int. The constructor fetches the shared helper and
 * DAO once, and every other method goes through `mapDao`. Writes are upserts keyed on `nameKey`,
 * singly or in a batch. Typed readers all start from `getValue`, which turns a missing row into an
 * empty string so callers' defaults can apply. Database errors are printed rather than thrown, so
 * callers never see a failed write.
 */
package com.obdatix.common.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.obdatix.common.database.DBHelper;
import com.obdatix.common.util.ParseUtil;
import com.obdatix.common.util.TextUtil;

import com.obdatix.common.entity.MapBean;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class PrefenceDao {

    public DBHelper dbHelper;
    public Context context;
    public Dao<MapBean, String> mapDao;

    /**
     * The DAO is keyed by `String` because `MapBean.nameKey` is the table's id; if either lookup
     * throws `SQLException`, it is printed and `mapDao` stays null.
     */
    public PrefenceDao(Context context){
        this.context = context;
        try {
            dbHelper = DBHelper.getHelper(context);
            mapDao = dbHelper.getDao(MapBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Upserts by primary key: the existing row is read first and then updated, otherwise created.
     * `create` on a key already present would clash with the id column. Any failure is printed and
     * the bean is simply not stored.
     */
    public void insert(final MapBean bean) {
        try {
            MapBean stored= mapDao.queryForId(bean.getNameKey());
            if (stored != null) {
                mapDao.update(bean);
            } else {
                mapDao.create(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no row has `nameKey` or the lookup throws; a row whose `nameValue` is null
     * yields null, not "".
     */
    public String getValue(String nameKey){
        String value = "";
        MapBean bean = null;
        try {
            bean = mapDao.queryForId(nameKey);
            if(bean != null){
                value = bean.getNameValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    /**
     * When `TextUtil.isEmpty` reports the text empty, which includes the "" from a missing key,
     * `defaultValue` is returned without parsing; otherwise `ParseUtil` decides, and it also
     * receives the default.
     */
    public boolean getBooleanValue(String key, boolean defaultValue){
        String value = getValue(key);
        if(TextUtil.isEmpty(value)){
            return defaultValue;
        }
        return ParseUtil.tryParseBoolean(value,defaultValue);
    }

    public double getDoubleValue(String key, double defaultValue){
        String value = getValue(key);
        if(TextUtil.isEmpty(value)){
            return defaultValue;
        }
        // `defaultValue` covers only empty text here; a non-empty value that fails to parse gets
        // whatever `tryParseDouble` returns.
        return ParseUtil.tryParseDouble(value);
    }

    public int getIntValue(String key, int defaultValue){
        String value = getValue(key);
        if(TextUtil.isEmpty(value)){
            return defaultValue;
        }
        // As with doubles, `defaultValue` is used only for empty text, and unparsable text is left
        // to `tryParseInt`.
        return ParseUtil.tryParseInt(value);
    }

    /**
     * Runs the same read-then-update-or-create upsert for each bean inside ORMLite's
     * `callBatchTasks`. An exception ends the loop at that bean, leaving the rest unwritten, and
     * is printed here.
     */
    public void insertAll(final List<MapBean> beans){
        try {
            mapDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MapBean bean :beans) {
                        MapBean stored= mapDao.queryForId(bean.getNameKey());
                        if (stored != null) {
                            mapDao.update(bean);
                        } else {
                            mapDao.create(bean);
                        }
                    }
                    return null;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows whose primary keys are in `keys`; keys with no row are just not deleted.
     */
    public void deleteKeys(List<String> keys){
        try {
            mapDao.deleteIds(keys);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
