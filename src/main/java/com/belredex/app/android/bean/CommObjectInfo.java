/*
 * Serializable pair of an id and a name.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

public class CommObjectInfo implements Serializable {
    public String id;
    public String name;
}
