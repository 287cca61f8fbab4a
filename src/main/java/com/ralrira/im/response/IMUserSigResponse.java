/*
 * Response shape of code, msg and a single data string.
 */
package com.ralrira.im.response;

public class IMUserSigResponse {
    public String code;
    public String data;
    public String msg;
}
