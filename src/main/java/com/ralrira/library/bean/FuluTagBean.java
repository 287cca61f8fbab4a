/*
 * Serializable tag holding a name and a text color; the two-argument constructor leaves line at 0.
 */
package com.ralrira.library.bean;

import java.io.Serializable;

public class FuluTagBean implements Serializable {
    public String name;
    public String color; //tag text color
    public int line;     //bar line

    public FuluTagBean() {}

    public FuluTagBean(String name, String color) {
        this.name = name;
        this.color = color;
    }
}
