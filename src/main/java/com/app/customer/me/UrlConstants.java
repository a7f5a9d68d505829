package com.app.customer.me;

import com.obdatix.common.AppSettings;

/**
 * Pages of the "Me" part.
 */
public class UrlConstants {

    /**
     * The check-in page.
     */
    public static final String AD_URL = "https://m." + AppSettings.DOMAIN + ".example/clockIn.html";
}
