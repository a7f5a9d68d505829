/*
 * Shared constants: two int request codes, String constants that mostly hold their own camel-case
 * names, the digit strings "0" to "4", and two nested interfaces, one with int choice types and
 * one with option labels.
 */
package app.constants;

public class Constants {
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final String VIDEO_PATH = "video_path";
    public static final String COMPANY_AREA_ID = "companyAreaId";
    public static final String TIP_IDENTIFICATION = "tipIdentification";
    public static final String LOCATION_NAME = "locationName";
    public static final String SORT_TYPE = "sortType";
    public static final String FAMOUS_COMPANY_ID = "famousCompanyId";
    public static final String WORK_DETAIL_REFRESH = "WorkDetailRefresh";
    /**
     * VALUE_0 to VALUE_4 are Strings, not ints, so comparing them with a number needs a conversion
     * first.
     */
    public static final String VALUE_0 = "0";
    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";
    public static final String PART_JOB_APPLY_ID = "partJobApplyId";

    public static final String ID_KEY = "id";
    public static final String PART_JOB_ID = "partJobId";
    public static final String TO_VOLUNTEER = "toVolunteer";

    /**
     * Fields in an interface are implicitly public static final, so TYPE_1 and TYPE_2 are
     * compile-time int constants.
     */
    public interface ChoiceType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface ContactOptions {
        /**
         * YES, NO, PHONE and WECHAT hold Chinese labels, while QQ is Latin text.
         */
        String YES = "是";
        String NO = "否";
        String PHONE = "手机号";
        String WECHAT = "微信";
        String QQ = "QQ";
    }

}
