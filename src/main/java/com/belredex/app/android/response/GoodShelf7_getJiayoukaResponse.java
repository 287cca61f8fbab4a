/*
 * Nests three levels: code and msg; a data block with timing, errorCode and a string success flag;
 * and data.object holding the card brand and name.
 */
package com.belredex.app.android.response;

public class GoodShelf7_getJiayoukaResponse {
    public String code;
    public String msg;
    public GoodShelf7_getJiayoukaData data;

    public class GoodShelf7_getJiayoukaData {
        public String costTime;
        public String errorCode;
        public String gmtCurrentTime;
        public GoodShelf7_getJiayoukaInfo object;
        public String success;
    }

    public class GoodShelf7_getJiayoukaInfo {
        public String brandCode;
        public String brandName;
        public String cardId;
        public String cardName;
    }

}
