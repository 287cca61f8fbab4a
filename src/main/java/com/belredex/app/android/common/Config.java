package com.belredex.app.android.common;

/**
 * The app's server setting and build switches. init() points every base URL at the server named
 * by the system property "fulu.server" (a base URL with a trailing slash).
 */
public class Config {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static int IS_ALPHA = 100;
    public static int IS_BATE = 101;
    public static int IS_RELEASE = 102;
    public static int IS_P = 103;

    /** Set by reflection from the IM module's Config, which then calls init(). */
    public static int curVersion = IS_RELEASE;

    /** "module/method" is appended: ends with "/". */
    public static String API_FULUGOU;
    public static String API_PUBLIC;
    /** "/Name/" is appended: no trailing slash. */
    public static String API_SERVER_HOST;
    public static String API_SERVER_HOST_TEST;
    /** A full URL; "?MemberID=…&OrderID=…&YzmKey=…" is appended. */
    public static String API_SERVER_AFTERPAY;

    public static String appKey = "YOUR_APP_KEY";
    public static String appsecret = "YOUR_APP_SECRET";

    /** Column id of the iPhone mobile games. */
    public static final String GAME_CLUMN_IPHONE = "3";

    public static boolean useOrderOne = false;
    public static boolean useFuluSDK = true;
    public static boolean useBaichuanOrderList = false;
    public static boolean useAliLogin = false;
    public static boolean showP22 = true;
    public static boolean showP27 = true;
    public static boolean showChengZhangTixi1 = true;
    public static boolean showShipin = true;
    public static boolean showQQ3 = true;
    public static boolean jishu2 = false;

    public static void init() {
        String server = System.getProperty("fulu.server", DEFAULT_SERVER);
        API_FULUGOU = server;
        API_PUBLIC = server;
        API_SERVER_HOST = server.substring(0, server.length() - 1);
        API_SERVER_HOST_TEST = API_SERVER_HOST;
        API_SERVER_AFTERPAY = API_SERVER_HOST + "/AfterPay/";
    }

    public static String getVersionTypeName() {
        if (curVersion == IS_RELEASE) {
            return "R";
        }
        if (curVersion == IS_BATE) {
            return "B";
        }
        if (curVersion == IS_ALPHA) {
            return "A";
        }
        return "P";
    }
}
