/*
 * An interface entry's id, code, name and icon address.
 */
package com.belredex.app.android.bean;

public class GoodShelf_InterfaceInfo {
    public String iconUrl;
    public String name;
    public String code;
    public String id;
}
