package com.belredex.app.android.request;

/**
 * Request基类
 */
public class BaseRequest {
}
