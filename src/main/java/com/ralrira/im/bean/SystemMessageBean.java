package com.ralrira.im.bean;

/**
 * The JSON a system or activity notice message carries: its title and text ("msg", or "message"
 * when msg is empty).
 */
public class SystemMessageBean {

    private String title;
    private String msg;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
