/*
 * An order type with id, name and status code. The empty constructor's super() call only runs
 * Object's constructor, leaving all three fields null.
 */
package com.belredex.app.android.bean;

public class MyOrderOrderTypeInfo {
    public String id;
    public String name;
    public String statusCode;

    public MyOrderOrderTypeInfo(String id, String name, String statusCode) {
        this.id = id;
        this.name = name;
        this.statusCode = statusCode;
    }

    public MyOrderOrderTypeInfo() {
        super();
    }
}
