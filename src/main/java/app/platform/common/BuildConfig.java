package app.platform.common;

/**
 * The build's settings: the channel (brand) it is made for.
 */
public class BuildConfig {

    public static final String CHANNEL_NUM = "mainbrand";
}
