/*
 * Minimal request body that holds only the user mid and has no LogInfo field.
 */
package com.android.fulusdk.request;

/**
 * 高级封装请求类
 */

public class HighBaseRequest {

    public String mid;
}
