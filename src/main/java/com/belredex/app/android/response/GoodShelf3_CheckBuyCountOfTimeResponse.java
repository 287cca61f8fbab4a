/*
 * Holds a purchase-count check with code and msg at the top level, plus a second code and codeMsg
 * inside data. There are therefore two codes to check, and the sample leaves both inner values
 * empty.
 */
package com.belredex.app.android.response;

public class GoodShelf3_CheckBuyCountOfTimeResponse
{
    public GoodShelf3_CheckBuyCountOfTimeData data;
    public String code;
    public String msg;

    public class GoodShelf3_CheckBuyCountOfTimeData
    {
        /*
        {"code":"","codeMsg":""}
         */
        public String code;
        public String codeMsg;
    }
}
