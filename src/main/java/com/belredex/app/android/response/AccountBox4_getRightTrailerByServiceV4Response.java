/*
 * Response with code and msg whose data holds an agreement string and a list of strings.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 获取权益
 * 
 * @fileName AccountBox4_getRightTrailerByServiceV4Response.java
 */
public class AccountBox4_getRightTrailerByServiceV4Response {

    public String code;
    public String msg;
    public AccounBox4_RightTrailer data;

    /**
     * Non-static inner class; build it through an enclosing response instance.
     */
    public class AccounBox4_RightTrailer {
        public String rightAgreement;

        public List<String> rightList;
    }
}
