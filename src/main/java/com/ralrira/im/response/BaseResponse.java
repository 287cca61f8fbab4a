/*
 * Holds a status and message pair, with a toString that prints both fields.
 */
package com.ralrira.im.response;

public class BaseResponse {
    /**
     * 返回状态
     */
    public String status;
    /**
     * 返回信息
     */
    public String msg;

    @Override
    public String toString() {
        return "BaseResponse [status=" + status + ", msg=" + msg + "]";
    }

}
