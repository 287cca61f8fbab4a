/*
 * Voice-code request body with only a mobile number and no LogInfo.
 */
package com.android.fulusdk.request;

/**
 * Function   发送语音验证码
 */

public class SendVoiceRequest {
    public String mobile;

}
