package com.belredex.app.android.common;

/** Supplier ids of the account box's third-party accounts (QQ, China Unicom, China Mobile). */
public class AccountServiceId {
    public static final String AccountServiceId_QQ = "1";
    public static final String AccountServiceId_LIANTONG = "2";
    public static final String AccountServiceId_YIDIONG = "3";
}
