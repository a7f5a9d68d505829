package app.lib.kit.config;

/**
 * The links that the server may configure by key (service centre, auth credit...). No such
 * configuration is fetched in this build: each key gives its default.
 */
public class JumpJobManager {

    public static String getValue(String key, String defaultValue) {
        return defaultValue;
    }
}
