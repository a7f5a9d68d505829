package com.obdatix.common.util;

import android.content.Context;

import com.obdatix.common.db.PrefenceDao;
import com.obdatix.common.entity.MapBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's small local settings, kept in the local store: the user's head image and resume
 * state, the location, and what was shown once a day (each such key holds the date, "yyyy-MM-dd",
 * of the last time).
 */
public class SPUtil {

    public static final String HEAD_IMG = "headImg";
    static final String PERFECT_RESUME = "perfectResume";
    static final String AUTH_STATUS = "authStatus";
    static final String CITY_CHANGED = "cityChanged";
    static final String LOCATION_CITY = "locationCity";
    static final String LOCATION_CITY_ID = "locationCityId";
    static final String SIGN_IN_TAB_INDEX = "signInTabIndex";
    static final String TASK_HOME_NEW_TASK_POPUP = "taskHomeNewTaskPopup";
    static final String DIRECTIONAL_TICKET_DATE = "directionalTicketDate";
    static final String SUBSIDY_DIALOG_DATE = "subsidyDialogDate";
    static final String RECOMMEND_JOB_DIALOG_DATE = "recommendJobDialogDate";
    static final String SIGN_SUCCESS_RECOMMEND_DIALOG_DATE = "signSuccessRecommendDialogDate";

    /**
     * The launcher's tab of the sign-in tasks (home, featured, tasks, me).
     */
    static final int TASKS_TAB = 2;

    public static String getHeadImage(Context context) {
        return get(context, HEAD_IMG);
    }

    public static void setHeadImg(Context context, String url) {
        set(context, HEAD_IMG, url);
    }

    public static boolean getPerfectResume(Context context) {
        return new PrefenceDao(context).getBooleanValue(PERFECT_RESUME, false);
    }

    /**
     * The real-name check: "SUCCESS" once passed; never null.
     */
    public static String getAuthStatus(Context context) {
        String status = get(context, AUTH_STATUS);
        return status == null ? "" : status;
    }

    public static boolean getCityChanged(Context context) {
        return new PrefenceDao(context).getBooleanValue(CITY_CHANGED, false);
    }

    public static String getLocationCity(Context context) {
        return get(context, LOCATION_CITY);
    }

    public static int getLocationCityId(Context context) {
        return new PrefenceDao(context).getIntValue(LOCATION_CITY_ID, 0);
    }

    /**
     * The city the user picked: the home and its lists are of it from then on.
     */
    public static void setPickedCity(Context context, int cityId, String cityName) {
        set(context, LOCATION_CITY_ID, String.valueOf(cityId));
        set(context, LOCATION_CITY, cityName);
        set(context, CITY_CHANGED, String.valueOf(true));
    }

    public static int getSignInTabIndex(Context context) {
        return new PrefenceDao(context).getIntValue(SIGN_IN_TAB_INDEX, TASKS_TAB);
    }

    /**
     * Whether the task home still owes the user its new-task popup (until it is set to false).
     */
    public static boolean getTaskHomeNewTaskPopup(Context context) {
        return new PrefenceDao(context).getBooleanValue(TASK_HOME_NEW_TASK_POPUP, true);
    }

    public static void setTaskHomeNewTaskPopup(Context context, boolean popup) {
        set(context, TASK_HOME_NEW_TASK_POPUP, String.valueOf(popup));
    }

    public static String getDirectionalTicketDate(Context context) {
        return get(context, DIRECTIONAL_TICKET_DATE);
    }

    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        return isToday(context, SUBSIDY_DIALOG_DATE);
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        set(context, SUBSIDY_DIALOG_DATE, today());
    }

    public static boolean isShowRecommendJobDialogToday(Context context) {
        return isToday(context, RECOMMEND_JOB_DIALOG_DATE);
    }

    /**
     * true marks the recommended-job dialog as shown today; false forgets it.
     */
    public static void setRecommendJobShowed(Context context, boolean showed) {
        set(context, RECOMMEND_JOB_DIALOG_DATE, showed ? today() : "");
    }

    public static boolean getTodayHasShowSignSuccessRecommendDialog(Context context) {
        return isToday(context, SIGN_SUCCESS_RECOMMEND_DIALOG_DATE);
    }

    public static void setTodayHasShowSignSuccessRecommendDialog(Context context) {
        set(context, SIGN_SUCCESS_RECOMMEND_DIALOG_DATE, today());
    }

    public static boolean getBoolPopupValue(Context context, String key, boolean defaultValue) {
        return new PrefenceDao(context).getBooleanValue(key, defaultValue);
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        set(context, key, String.valueOf(value));
    }

    /**
     * The stored text, or defaultValue when there is none.
     */
    public static String getStringPopupValue(Context context, String key, String defaultValue) {
        String value = get(context, key);
        return TextUtil.isEmpty(value) ? defaultValue : value;
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        set(context, key, value);
    }

    private static String get(Context context, String key) {
        return new PrefenceDao(context).getValue(key);
    }

    private static void set(Context context, String key, String value) {
        new PrefenceDao(context).insert(new MapBean(key, value));
    }

    private static boolean isToday(Context context, String key) {
        return today().equals(get(context, key));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
