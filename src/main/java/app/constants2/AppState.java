/*
 * Collects app-wide constants — broadcast action strings, status and environment names, tab
 * actions, numbered string and int codes, calendar provider URIs and default image URLs — plus a
 * few non-final static fields that act as shared global state. Most values are plain literals. The
 * image URLs are instead built when the class is first initialized, by calling the three URL
 * methods, which read AppSettings.DOMAIN, and the DEFAULT_* names then copy those results. Because
 * static initializers run top to bottom, the placeholder fields must stay declared before the
 * fields that read them.
 */
package app.constants2;

import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.AppSettings;
import core.theme.ThemeMode;

//应用常量
public class AppState {

    /**
     * Not final: any class can change this at runtime, and every reader sees the one shared value.
     */
    public static boolean debugMode = false;

    public static final String leadKey = "lead_key";
    public static final String oneClickLoginKey = "one_click_login_key";
    public static final String jumpOverKey = "jump_over_key";

    // 广播
    public static final String updateHomeFragmentDataAction = "UPDATE_HOME_FRAGMENT_DATA";
    public static final String updateHomeVoteIndexAction = "UPDATE_HOME_FRAGMENT_VOTE_INDEX_DATA";
    public static final String updateSignFragmentAction = "UPDATE_SIGN_FRAGMENT_DATA";
    public static final String taskResultSubmitBeforeExpiredAction = "TASK_APPLY_RESULT_SUBMIT_BEFORE_EXPIRED";
    public static final String taskResultSubmitExpiredAction = "TASK_APPLY_RESULT_SUBMIT_EXPIRED";
    public static final String taskAuditPassAction = "TASK_APPLY_AUDIT_PASS";
    public static final String taskAuditRejectAction = "TASK_APPLY_AUDIT_REJECT";
    public static final String updateMessageUiAction = "updatemessageui";
    public static final String refreshCompanyJobTotalCountAction = "REFRESH_COMPANY_JOB_TOTAL_COUNT";

    // 状态
    public static final String preStatus = "PRE";
    public static final String beViewedStatus = "BE_VIEWED";
    public static final String interviewStatus = "INTERVIEW";
    public static final String beViewedAutoApplyFailStatus = "BE_VIEWED_AUTO_APPLY_FAIL";
    public static final String notSubmitStatus = "NOT_SUBMIT";
    public static final String failStatus = "FAIL";
    public static final String successStatus = "SUCCESS";
    public static final String autoApplyFailStatus = "AUTO_APPLY_FAIL";
    public static final String companyApplyFailStatus = "CONPANY_APPLY_FAIL";

    // 应用环境
    public static final String produceEnv = "PRODUCE"; //线上环境
    /**
     * Environment names are strings, so a check against them must use equals rather than ==, which
     * only matches the identical instance.
     */
    public static final String devEnv = "DEV";         //开发环境
    public static final String testEnv = "TEST";       //测试环境

    // 标签页
    public static final String mainSelectTabAction = "MAIN_SELECT_TAB";
    public static final String homeTabAction = "HOME_TAB";
    public static final String messageTabAction = "MESSAGE_TAB";
    public static final String taskTabAction = "TASK_TAB";
    public static final String featuredTabAction = "FEATURED_TAB";
    public static final String signInTabAction = "SIGN_IN_TAB";
    public static final String meTabAction = "ME_TAB";
    public static final String updateMeFragmentAction = "UPDATE_ME_FRAGMENT_DATA";
    public static final String updateSignTaskFragmentAction = "UPDATE_SIGN_TASK_FRAGMENT";
    public static final String updateSignTaskItemFragmentAction = "UPDATE_SIGN_TASK_ITEM_FRAGMENT";
    public static final String updateLoginSuccessAction = "UPDATE_LOGIN_SUCCESS";
    public static final String updateMainMessageCountsAction = "UPDATE_MAINMESSAGE_COUNTS";  // 更新消息总数

    /**
     * Several groups here (codeOne, countOne, stateOne, kindOne, keyOne, optionOne, valueOne) all
     * hold the string "1"; they are distinct names, so editing one group leaves the others
     * unchanged, while equals treats their values as the same.
     */
    public static final String codeOne = "1";
    public static final String codeTwo = "2";
    public static final String codeThree = "3";
    public static final String codeFour = "4";
    public static final String codeFive = "5";
    public static final String codeSix = "6";
    public static final String newUserTaskFinishAction = "NEW_USER_TAST_FINISH";

    public static final String workDetailAction = "WORK_DETAIL";
    public static final String workIdKey = "WORK_ID";
    public static final String logUserIdKey = "logUserId";

    /**
     * The only negative value in this class, so it cannot equal any other int declared here.
     */
    public static final int noneCode = -2;

    // 数字字母
    public static final String countZero = "0";
    public static final String countOne = "1";
    public static final String countTwo = "2";
    public static final String countThree = "3";
    public static final String countFour = "4";
    public static final String countFive = "5";
    public static final String countFourText = "4";
    public static final String countNinetyNine = "99";
    public static final String countTwentyOne = "21";
    public static final int countTwenty = 20;
    public static final int countTen = 10;
    public static final int countThirty = 30;
    public static final int countFifty = 50;
    public static final int countHundred = 100;
    public static final int countTwentyFive = 25;
    /**
     * Equal to countTwenty; the two are separate constants, so changing one does not change the
     * other.
     */
    public static final int maxTwenty = 20;

    public static final int code110 = 110;
    public static final int code120 = 120;
    public static final int code130 = 130;
    public static final int code140 = 140;
    public static final int code150 = 150;
    public static final int code160 = 160;
    public static final int code23 = 23;
    public static final int fiveValue = 5;
    public static final int sixValue = 6;

    public static final String highSchool = "HIGH_SCHOOL";
    public static final String college = "COLLEGE";

    public static final String stateOne = "1";
    public static final String stateTwo = "2";
    public static final String stateThree = "3";
    public static final String stateFour = "4";

    public static final String kindOne = "1";
    public static final String kindTwo = "2";
    public static final String kindThree = "3";
    public static final String kindFour = "4";
    public static final String kindFive = "5";
    public static final String kindSix = "6";
    public static final String kindSeven = "7";

    // 性别状态
    public static final String genderMale = "MALE";
    public static final String genderFemale = "FEMALE";
    public static final String genderOther = "OTHER";
    public static final String unlimitedText = "不限";

    // 默认站点Logo地址
    public static final String logoUrl = "https://cdn.sampleapp.example/logo_144.png";
    public static final String packagePrefix = "package:";

    public static final int resultZero = 0;

    // 日历
    public static final Uri calendarsContentUri = CalendarContract.Calendars.CONTENT_URI;
    /**
     * These Uri fields are read from the platform's CalendarContract classes when this class
     * initializes, so they are not compile-time constants and each reader gets the same Uri
     * object.
     */
    public static final Uri eventsContentUri = CalendarContract.Events.CONTENT_URI;
    public static final Uri remindersContentUri = CalendarContract.Reminders.CONTENT_URI;
    public static final int resultOkCode = 200;
    /**
     * resultErrorCode and resultCode100 both hold 100, so a result of 100 matches either name.
     */
    public static final int resultErrorCode = 100;
    public static final int typeFour = 4;
    public static final int typeFive = 5;

    public static final int typeZero = 0;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;

    public static final int levelZero = 0;
    public static final int levelTwo = 2;
    public static final int levelThree = 3;
    public static final int levelFour = 4;
    public static final int levelSix = 6;
    public static final int levelSeven = 7;

    public static final String partJobType = "PART_JOB";

    public static final int resultCode100 = 100;
    public static final int resultCode101 = 101;

    /**
     * 255 is the largest value of an unsigned 8-bit byte; a signed Java byte stops at 127, so a
     * value this large must be held in an int.
     */
    public static final int maxByte = 255;
    public static final int retryCount = 3;
    public static final int oneValue = 1;
    public static final int twoValue = 2;
    public static final int zeroValue = 0;

    // 默认头像
    public static final String defaultAvatarFileName = "default-avatar20170707.png";

    public static final int flagOne = 1;
    public static final int flagTwo = 2;

    public static final String keyOne = "1";

    public static final String optionOne = "1";
    public static final String optionTwo = "2";
    public static final String optionThree = "3";
    public static final String optionFour = "4";
    public static final String optionFive = "5";
    public static final String optionSix = "6";
    public static final String optionSeven = "7";
    public static final String optionEight = "8";
    public static final String optionNine = "9";

    public static final int code500 = 500;

    public static final int code300 = 300;

    public static final int modeOne = 1;
    public static final int modeTwo = 2;

    public static final int code102 = 102;
    public static final int code103 = 103;

    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;

    public static final int positionZero = 0;
    public static final int positionOne = 1;
    public static final int positionTwo = 2;
    public static final int positionThree = 3;

    public static final int sizeTen = 10;
    public static final int sizeTwenty = 20;
    public static final int sizeThirty = 30;
    public static final int sizeFifty = 50;
    public static final int sizeHundred = 100;

    // 首页消息
    public static final String recommendTag = "recommend";
    public static final String commonTag = "common";

    public static final int code20 = 20;
    public static final int code21 = 21;
    public static final int code22 = 22;
    /**
     * code23Alt, code102Alt and code110Alt repeat the values of code23, code102 and code110 under
     * new names.
     */
    public static final int code23Alt = 23;

    public static final int code101Alt = 101;
    public static final int code102Alt = 102;
    public static final int code104 = 104;
    public static final int code105 = 105;
    public static final int code109 = 109;
    public static final int code110Alt = 110;

    public static final String valueOne = "1";
    public static final String valueTwo = "2";
    public static final String valueThree = "3";
    public static final String valueFour = "4";

    /**
     * Starts at ThemeMode.DEFAULT and is not final, so the value read depends on any earlier
     * assignment elsewhere in the app.
     */
    public static int themeMode = ThemeMode.DEFAULT;
    /**
     * Starts at 3, the same as the final retryCount, but it can be reassigned at runtime, so
     * readers cannot assume it still holds 3.
     */
    public static int limitCount = 3;

    /**
     * Each placeholder calls its URL method once during class initialization and then stays fixed,
     * whereas calling the method later builds the URL again from the current AppSettings.DOMAIN.
     */
    public static final String bannerUrlPlaceholder = defaultBannerUrl();
    public static final String avatarUrlPlaceholder = defaultAvatarUrl();
    public static final String companyLogoPlaceholder = companyDefaultLogoUrl();

    /**
     * The names the detail pages and CompanyEntity use: the current default avatar and logo, and
     * the old ones that are replaced by them when a record still carries them.
     */
    public static final String DEFAULT_AVATAR = avatarUrlPlaceholder;
    public static final String OLD_DEFAULT_AVATAR = "https://qiniu-image." + AppSettings.DOMAIN + ".example/default-avatar.png";
    public static final String DEFAULT_LOGO = companyLogoPlaceholder;
    public static final String OUTDATED_LOGO = "https://qiniu-image." + AppSettings.DOMAIN + ".example/company_default.png";

    // H5地址
    public static String jobListUrl = "https://m.sampleapp.example/app/lightask/bothTaskList";

    // 默认企业Logo地址
    public static String companyDefaultLogoUrl() {
        if (AppSettings.DOMAIN.equals("sampleapp")) {
            return "https://qiniu-image.sampleapp.example/company_default_5.4.png-100";
        }
        return "https://image." + AppSettings.DOMAIN + ".example/company_default_5.4.png-100";
    }

    /**
     * Same two-way host choice as companyDefaultLogoUrl, differing only in the file name at the
     * end of the URL.
     */
    public static String defaultBannerUrl() {
        if (AppSettings.DOMAIN.equals("sampleapp")) {
            return "https://qiniu-image.sampleapp.example/1573546543109_816.png-100";
        }
        return "https://image." + AppSettings.DOMAIN + ".example/1573546543109_816.png-100";
    }

    // 默认头像地址
    public static String defaultAvatarUrl() {
        // Same host choice again; the file name is defaultAvatarFileName followed by a -100
        // suffix.
        if (AppSettings.DOMAIN.equals("sampleapp")) {
            return "https://qiniu-image.sampleapp.example/default-avatar20170707.png-100";
        }
        return "https://image." + AppSettings.DOMAIN + ".example/default-avatar20170707.png-100";
    }

    /**
     * Members of these nested interfaces are implicitly public static final, like the fields of
     * AppKeys.
     */
    public interface CountCodes {
        int count10 = 10;
    }

    public interface StringCodes {
        String code76 = "76";
        String code77 = "77";
        String code78 = "78";
    }

    public interface IntCodes {
        int code0 = 0;
        int code1 = 1;
        int code2 = 2;
    }
}
