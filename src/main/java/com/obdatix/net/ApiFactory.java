/*
 * Hands out Retrofit services from one cached Retrofit. create reads the host property on each
 * call and rebuilds only when it differs from the cached base url. init must run before the first
 * request, since the interceptor reads the token through the saved context.
 */
package com.obdatix.net;

import android.content.Context;

import com.obdatix.common.AppSettings;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.TextUtil;

import app.constants2.Settings;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the API. Its address is the system property named by
 * Settings.HostKeys.apiHostKey ("ApiHost"), else AppSettings.API_HOST. Each request carries the
 * logged-in user's token in header "token".
 */
public class ApiFactory {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        String host = System.getProperty(Settings.HostKeys.apiHostKey, AppSettings.API_HOST);
        // The comparison is with HttpUrl's text form. For the cache to be reused, the property
        // must be written as it would print, trailing "/" included.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(host)) {
            retrofit = build(host);
        }
        return retrofit.create(service);
    }

    private static Retrofit build(String host) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // The token is read per request, so a login or logout applies without a rebuild. With
            // no token, the request goes out unchanged.
            String token = DBUtil.getToken(appContext);
            if (!TextUtil.isEmpty(token)) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }).build();
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
