/*
 * Response with code, msg and a list of header entries, each an id, two icon URLs and a remark
 * name.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * @fileName AccountBox1_HeadersResponse.java
 */
public class AccountBox1_HeadersResponse {

    public String code;
    public String msg;
    public List<AccontBox1_HeaderType> data;

    /**
     * Non-static inner class; code that builds entries directly needs an enclosing response.
     */
    public class AccontBox1_HeaderType {
        public String id;
        public String iconUrl;
        public String selectIconUrl;
        public String remarkName;
    }
}
