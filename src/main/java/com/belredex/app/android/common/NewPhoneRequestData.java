package com.belredex.app.android.common;

/** The request data of a phone-goods check (held by CheckTBManager). */
public class NewPhoneRequestData {
}
