/*
 * Models a response of code, msg and a list of system messages, each with id, member id, title,
 * content and both raw and string times.
 */
package com.ralrira.im.response;

import java.util.List;

public class IMSystemMessageResponse {

    public String code;
    public String msg;
    public List<SystemMessage> data;



    public class SystemMessage {
        public String id;
        public String memberId;
        public String msgContent;
        public String msgTitle;
        public String opTime;
        public String opTimeStr;
    }
}
