package com.belredex.app.android.domain;

/** The appkey of GetADRequest: the common request fields only. */
public class GetAD extends BaseDomain {
}
