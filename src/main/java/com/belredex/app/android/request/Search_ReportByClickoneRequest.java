/*
 * Holds a sequence string and mid for reporting one click.
 */
package com.belredex.app.android.request;

public class Search_ReportByClickoneRequest extends BaseRequest {
    public String sequence;
    public String mid;
}
