/*
 * Pairs a code and msg with one AccountBox1_AccountType held as data.
 */
package com.belredex.app.android.bean;

public class AccountBox1_AccountTypes {
    public String code;
    public String msg;
    public AccountBox1_AccountType data;
}
