package com.obdatix.common;

/**
 * The settings this build of the app is made with.
 */
public class AppSettings {

    public static String DOMAIN = "sampleapp";

    /**
     * Where the API is, unless the setting named by Settings.HostKeys.apiHostKey says otherwise.
     */
    public static String API_HOST = "https://api." + DOMAIN + ".example/";

    public static String AGREEMENT_URL = "https://m." + DOMAIN + ".example/agreement.html";

    public static String PRIVACY_URL = "https://m." + DOMAIN + ".example/privacy.html";

    /**
     * The variant of the app: "4" has a profile with logout; any other value the full profile form.
     */
    public static String appType = "1";

    /**
     * The look of the job cards of the lists: "1" to "7" (CommonJobVH).
     */
    public static String jobItemStyle = "1";

    /**
     * The normal job detail page: "2", "3" or "4" (WorkDetailContainerNewActivity); any other
     * value the page of "2" under the shared toolbar.
     */
    public static String detailStyle = "2";

    /**
     * The look of the launcher's home tab: "4", "5", "6" or "7" (AtHomeJobFragmentType4 to 7).
     */
    public static String homeStyle = "4";

    /**
     * The look of the launcher's featured tab: "4" (FeaturedFragmentType4) or "5" (Type5).
     */
    public static String featuredStyle = "4";

    /**
     * "1" when a paid job's sign-up asks for its fee in the pay popup.
     */
    public static String PAY_SWITCH = "1";

    /**
     * The look of the sign-up success page: "2", "3", "4" (SignSuccessActivity); any other value
     * the plain page.
     */
    public static String signSuccessStyle = "1";

    /**
     * The app's business: "4" for courses, whose pages speak of teachers instead of employers.
     */
    public static String businessStyle = "1";

    /**
     * The app's WeChat mini program, which opens web pages inside WeChat.
     */
    public static String wxMiniProgramId = "wx_mini_program";
}
