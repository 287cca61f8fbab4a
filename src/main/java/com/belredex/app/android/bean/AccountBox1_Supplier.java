/*
 * Serializable supplier entry with a validation pattern and its tip, default values, icon
 * addresses and plug-ins.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBox1_Supplier implements Serializable {

    public String id;
    public String name;
    public String regExp;
    public String defaultBakValue;
    public String defaultAccountValue;
    public String serviceIconUrl;
    public List<PlugInListInfo> plugInList;
    public String serviceId;
    public String accountBoxId;

    public String iconUrl;
    public String regExpErrorTip;

    /**
     * PlugInListInfo is a non-static inner class, so each instance keeps a reference to its
     * supplier and serializing it also writes that supplier.
     */
    public class PlugInListInfo implements Serializable {
        public String plugInCode;
        public String name;
        public String remarks;
        public String id;


    }

}
