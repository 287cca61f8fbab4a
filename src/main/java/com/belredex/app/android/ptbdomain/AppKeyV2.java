package com.belredex.app.android.ptbdomain;

/** The result of a Taobao app-token reply, second form (GetAppTokenV2Response); nothing reads its fields. */
public class AppKeyV2 {
}
