package com.belredex.app.android.domain;

/** The appkey of OneKeyRequest: the common request fields only. */
public class OneKey extends BaseDomain {
}
