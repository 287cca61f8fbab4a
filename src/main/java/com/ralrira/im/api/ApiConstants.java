/*
 * Relative endpoint paths for server calls, held as static strings. Most are final, but orderList,
 * upload and home are plain static fields, so any code can reassign them at runtime.
 */
package com.ralrira.im.api;

public class ApiConstants {
    /**
     * Has a slash at both ends, while the other paths have no leading slash.
     */
    public static final String Interface = "/Interface/";
    public static final String getToken = "FuluUserApiV2/FuluLogin";
    public static final String getUserSig = "shentejia/getSigData";

    public static final String getMedalAndPower ="rankingList/getMedalAndPower";
    public static final String sendMessage ="rankingList/sendMessage";

    public static final String checkIM = "optimize16Api/checkIM";
    public static final String getSystemMessage ="pushMsgApi/queryMsgData";

    public static final String getMidByPhone = "shentejia/getMidByPhone";

    public static String orderList = "myOrder/orderList";
    public static String upload ="Commo/upload";

    public static final String getUserInfo = "FuluUserApiV2/getuserinfo";

    public static String home = "productOptimizedApi/home";



}
