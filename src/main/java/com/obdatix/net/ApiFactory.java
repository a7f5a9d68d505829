package com.obdatix.net;

import com.obdatix.common.AppSettings;

import app.constants2.Settings;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the API. Its address is the system property named by
 * Settings.HostKeys.apiHostKey ("ApiHost"), else AppSettings.API_HOST.
 */
public class ApiFactory {

    public static <T> T create(Class<T> service) {
        String host = System.getProperty(Settings.HostKeys.apiHostKey, AppSettings.API_HOST);
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
