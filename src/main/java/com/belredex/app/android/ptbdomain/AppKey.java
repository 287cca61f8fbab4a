package com.belredex.app.android.ptbdomain;

/** The data of a Taobao app-token reply (GetAppTokenResponse); nothing reads its fields. */
public class AppKey {
}
