package com.obdatix.customer.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.net.ApiFactory;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The application: starts ARouter with the route tables of this build.
 */
public class CustomerApplication extends Application {

    /**
     * The tables that arouter-compiler writes for this module ("app"), and arouter-api's own.
     */
    private static final String[] ROUTE_TABLES = {
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$app",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        ApiFactory.init(this);
        registerRouteTables();
        ARouter.init(this);
    }

    /**
     * ARouter finds its tables by scanning the app's dex files or through its Gradle plugin; this
     * build has neither, so the tables are named in the cache that ARouter.init reads for the
     * current version.
     */
    private void registerRouteTables() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences cache = getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE);
        cache.edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                .putString(Consts.LAST_VERSION_NAME, info.versionName)
                .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                .commit();
    }
}
