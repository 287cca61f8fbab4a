package com.ralrira.im.request;

/**
 * Reply of a plain IM server call: code ("10000" ok) and data (a string).
 */
public class BaseResp {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
