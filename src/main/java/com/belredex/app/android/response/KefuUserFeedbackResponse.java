/*
 * A feedback-submit reply carrying only a code and msg string.
 */
package com.belredex.app.android.response;

public class KefuUserFeedbackResponse {
    public String code;
    public String msg;
}
