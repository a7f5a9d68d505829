package lib.app.router.core.api.jump;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.navigation.router.core.api.Router;

import java.util.Map;

/**
 * Opens where a resource of the server leads (a banner, an entry, a push). jumpKey is the route of
 * the page, such as "/jobs/workdetail"; a key that is not a route is looked up as "/jump/" + key,
 * which ends as any route that no page holds. Each field of param (JSON) becomes an extra: whole
 * numbers as long, true/false as boolean, the rest as text. param may also be a list of fields
 * ([{"key":..,"value":..}, ..]).
 */
public class PushJumpHelper {

    public static void jump(Context context, BaseJumpEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.jumpKey)) {
            return;
        }
        String path = entity.jumpKey.startsWith("/") ? entity.jumpKey : "/jump/" + entity.jumpKey;
        Router router = Router.newInstance(path);
        Object parsed = TextUtils.isEmpty(entity.param) ? new JSONObject() : JSON.parse(entity.param);
        JSONObject params = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        if (parsed instanceof JSONArray) {
            for (Object field : (JSONArray) parsed) {
                params.put(((JSONObject) field).getString("key"), ((JSONObject) field).get("value"));
            }
        }
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof Integer || value instanceof Long) {
                router.withLong(param.getKey(), ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                router.withBoolean(param.getKey(), (Boolean) value);
            } else {
                router.withString(param.getKey(), String.valueOf(value));
            }
        }
        router.navigation(context);
    }
}
