/*
 * A tag with color, content and name. The three-argument constructor sets all three, and the empty
 * one leaves them null.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

public class GoodShelf_PaystoreTag implements Serializable {
    public String color;
    public String content;

    public GoodShelf_PaystoreTag(String color, String content, String name) {
        this.color = color;
        this.content = content;
        this.name = name;
    }
    public GoodShelf_PaystoreTag(){
        
    }
    public String name;
}
