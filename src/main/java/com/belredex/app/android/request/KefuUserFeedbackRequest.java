/*
 * Plain holder of mid, question, process type, result code and remark strings.
 */
package com.belredex.app.android.request;

public class KefuUserFeedbackRequest {
    public String mid;
    public String processType;
    public String questionId;
    public String resultCode;
    public String remark;
}
