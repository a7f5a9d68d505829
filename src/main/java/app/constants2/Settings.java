/*
 * Groups string keys and values as constants in two nested interfaces: the key under which an
 * encryption mode is stored along with its four mode names, and the keys that name each host
 * setting.
 */
package app.constants2;

public interface Settings {

    /**
     * Members of an interface are already public static final, so the modifiers written below
     * change nothing.
     */
    interface EncryptionModes {

        // 加密模式键
        public static final String encryptionMode = "encryption";

        // 加密模式（none）
        public static final String noneMode = "none";

        // 加密模式（simple）
        public static final String simpleMode = "simple";

        // 加密模式（strict）
        public static final String strictMode = "strict";

        // 加密模式（normal）
        public static final String normalMode = "normal";
    }

    interface HostKeys {

        public static final String userHostKey = "UserHost";

        public static final String apiHostKey = "ApiHost";

        public static final String authCreditKey = "AuthCredit";

        public static final String baoHostKey = "QTBao";

        public static final String statisticsKey = "Statistics";

        public static final String mobileHostKey = "MobileHost";

        public static final String trackApiHostKey = "TrackApiHost";
    }
}
