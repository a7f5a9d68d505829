package app.main.base.util;

import com.obdatix.common.AppSettings;

/**
 * Pages of the app's web site; the login token is appended.
 */
public class AppUrls {

    public static final String AUTH_CREDIT_URL = "https://m." + AppSettings.DOMAIN + ".example/auth/credit?token=";
}
