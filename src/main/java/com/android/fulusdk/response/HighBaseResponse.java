/*
 * Reply base holding only a code and a message; RealAuthInfoResponse extends it.
 */
package com.android.fulusdk.response;

/**
 * 符合高级封装请求的返回实体类
 */

public class HighBaseResponse {

    public String code;
    public String msg;
}
