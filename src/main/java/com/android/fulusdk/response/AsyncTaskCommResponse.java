/*
 * Generic reply holding a status code, a message and data, all as plain strings.
 */
package com.android.fulusdk.response;

public class AsyncTaskCommResponse {

    public String code;
    public String msg;
    public String data;

}
