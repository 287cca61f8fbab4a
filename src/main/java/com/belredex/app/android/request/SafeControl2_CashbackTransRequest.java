/*
 * Plain holder of token, mid and uid strings, extending no base class.
 */
package com.belredex.app.android.request;

public class SafeControl2_CashbackTransRequest {
    public String token;
    public String mid;
    public String uid;
}
