package app.main.common.city.route;

import android.app.Activity;

import com.obdatix.navigation.router.core.api.Router;

/**
 * Opens the city picker; it answers RESULT_OK once a city is picked (SPUtil keeps it).
 */
public class CityRouter {

    public static final String SELECT_CITY = "/common/select_city";

    public static void routeToSelectCity(Activity activity, int requestCode) {
        Router.newInstance(SELECT_CITY).navigation(activity, requestCode);
    }
}
