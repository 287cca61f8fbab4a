/*
 * Holds four strings; openWebview is kept as text, not as a boolean.
 */
package com.belredex.app.android.domain;

public class OrderParamsH5Data {
    public String openWebview;
    public String qq;
    public String serviceId;
    public String parvalueId;
}
