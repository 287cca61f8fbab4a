/*
 * Real-name info reply that adds a data block to the inherited code and message. The block holds
 * the id number, the name and four photo fields.
 */
package com.android.fulusdk.response;

/**
 * 实名信息返回
 */

public class RealAuthInfoResponse extends HighBaseResponse {

    public Data data;
    public static class Data {
        public String idNumber;
        public String name;
        public String photoFront;
        public String photoBack;
        public String handPhotoFront;
        public String handPhotoBack;
    }
}
