/*
 * Holds shared constants: two string keys and four nested interfaces of numeric codes, grouped as
 * reply codes, a timeout value, event ids and notify ids. Interface fields are implicitly public
 * static final, and every value here is a compile-time constant, so javac copies it into each
 * class that reads it. Changing a number therefore means recompiling those callers too. The same
 * number can appear in more than one group, for example 1201 in both EventIds and NotifyIds, so a
 * raw value only has a meaning together with the group it was taken from.
 */
package app.constants2;

/**
 * 常量类
 */
public class AppKeys {

    public static final String remarkKey = "qtsRemark";
    public static final String userDownloadAppAction = "USER_DOWNLOAD_APP";

    /**
     * Declared as int, unlike the long codes in the other groups, so these compare with an int
     * with no widening and can serve as case labels in a switch over an int.
     */
    public interface ReplyCodes {
        public static final int code2 = 2;

        public static final int code1 = 1;

        public static final int code21 = 21;

        public static final int code15 = 15;

        public static final int code12 = 12;
        public static final int code3 = 3;
    }

    public interface TimeoutConfig {
        /**
         * Same number as NotifyIds.code1000 but a separate constant, so changing one leaves the
         * other as it is.
         */
        long code1000 = 1000;
    }

    public interface EventIds {
        long code2001 = 2001;
        long code1201 = 1201;
        long code1301 = 1301;
        long code3001 = 3001;
        long code1001 = 1001;

        long code1002 = 1002;

        long code1003 = 1003;

        long code1004 = 1004;

        long code1005 = 1005;

        long code1006 = 1006;

        long code1007 = 1007;

        long code1008 = 1008;

        long code1009 = 1009;

        long code1010 = 1010;

        long code1011 = 1011;

        long code1012 = 1012;

        long code1013 = 1013;

        long code1014 = 1014;

        long code1015 = 1015;

        long code1016 = 1016;

        long code1017 = 1017;

        long code1018 = 1018;

        long code1019 = 1019;

        long code1020 = 1020;

        long code1021 = 1021;

        long code1022 = 1022;

        long code1023 = 1023;

        long code1040 = 1040;

        long code1041 = 1041;

        long code1101 = 1101;
    }

    public interface NotifyIds {
        long code1000 = 1000;

        long code1001 = 1001;

        long code1007 = 1007;

        long code1008 = 1008;

        long code1009 = 1009;

        long code1010 = 1010;

        long code1201 = 1201;

        long code1161 = 1161;

        long code1300 = 1300;

        long code1162 = 1162;

        long code1301 = 1301;

        long code1163 = 1163;

        long code1302 = 1302;

        long code1134 = 1134;

        long code1303 = 1303;

        long code1121 = 1121;

        long code1304 = 1304;

        long code1122 = 1122;

        long code1480 = 1480;

        long code1123 = 1123;

        long code1481 = 1481;

        long code1115 = 1115;

        long code1500 = 1500;

        long code1116 = 1116;

        long code9998 = 9998;

        long code1117 = 1117;

        long code9997 = 9997;

        long code1130 = 1130;

        long code10000 = 10000;

        long code1150 = 1150;

        long code9999 = 9999;

        long code1151 = 1151;

        long code9996 = 9996;

        long code1152 = 1152;

        long code9995 = 9995;

        long code1153 = 1153;

        long code1140 = 1140;

        long code1154 = 1154;

        long code1701 = 1701;

        long code1118 = 1118;

        @Deprecated
        long code1702 = 1702;

        /**
         * Holds 1121, the same value as code1121; both names compare equal, so one switch over
         * these codes cannot list both as case labels.
         */
        long code1121b = 1121;

        long code1802 = 1802;

        /**
         * Same value as code1122, just as code1121b repeats code1121, so the two names are
         * interchangeable at runtime.
         */
        long code1122b = 1122;

        long code2002 = 2002;

        long code1155 = 1155;

        long code2005 = 2005;

        long code1156 = 1156;

        long code2010 = 2010;

        long code1170 = 1170;

        long code1601 = 1601;

        long code1120 = 1120;

        long code2030 = 2030;

        long code1191 = 1191;

        long code2031 = 2031;

        long code1180 = 1180;

        long code1999 = 1999;

        long code1185 = 1185;

        long code2033 = 2033;

        long code1099 = 1099;

        long code2040 = 2040;

        long code1100 = 1100;

        long code2041 = 2041;

        long code1101 = 1101;

        long code2037 = 2037;
        long code2038 = 2038;
        long code2042 = 2042;
        long code2043 = 2043;

        long code2044 = 2044;

        long code1030 = 1030;

        long code5001 = 5001;

        long code1031 = 1031;

        long code2202 = 2202;

        long code1051 = 1051;

        long code9001 = 9001;

        long code1055 = 1055;

        long code2111 = 2111;

        long code1056 = 1056;

        long code1203 = 1203;

        long code1057 = 1057;

        long code1081 = 1081;

        long code1058 = 1058;

        long code1190 = 1190;

        long code1062 = 1062;

        long code1090 = 1090;

        long code1089 = 1089;

        long code1111 = 1111;

        long code1064 = 1064;

        long code1091 = 1091;

        long code1065 = 1065;

        long code1131 = 1131;

        long code1066 = 1066;

        /**
         * Same value as code1081 declared earlier; code1201a below likewise repeats code1201.
         */
        long code1081a = 1081;

        long code1082 = 1082;

        long code1132 = 1132;

        long code1083 = 1083;

        long code1135 = 1135;

        long code1084 = 1084;

        long code1112 = 1112;

        long code1085 = 1085;

        long code1113 = 1113;

        long code1200 = 1200;

        long code1114 = 1114;

        long code1201a = 1201;

        long code1171 = 1171;

        long code1202 = 1202;

        long code1160 = 1160;
    }


}
