package com.belredex.app.android.domain;

/** The appkey of GetAliRequest: the common request fields only. */
public class GetAli extends BaseDomain {
}
