/*
 * Holds mid, oid, a LogInfo and the card number and password strings; it extends no base class.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf3_UpdateTMCardRequest {
    public LogInfo logInfo;
    public String mid;
    public String oid;
    public String cardNumber;
    public String cardPassword;
}
