package app.lib.kit.config;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The links and settings that the server may configure by key (service centre, auth credit, the
 * follow-service button...): the server's configuration as AdConfigUtil last fetched it; a key it
 * does not set gives its default.
 */
public class JumpJobManager {

    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void update(Map<String, String> configs) {
        values.putAll(configs);
    }

    public static String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
