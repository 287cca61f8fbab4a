/*
 * A status id and name pair. Only the two-argument constructor exists, so there is no empty
 * constructor.
 */
package com.belredex.app.android.bean;

public class MyOrderStatusInfo {
    public String statusId;
    public String name;

    public MyOrderStatusInfo(String statusId, String name) {
        this.statusId = statusId;
        this.name = name;
    }
}
