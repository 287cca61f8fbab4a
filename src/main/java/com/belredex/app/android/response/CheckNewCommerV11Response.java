package com.belredex.app.android.response;

public class CheckNewCommerV11Response extends OKHttpBaseRespnse {
    public CheckNewCommerV11Data data;


    /**
     * This inner code/msg pair is separate from any status on the outer response.
     */
    public class CheckNewCommerV11Data {
        //msg	String	是	校验文案
        //code	String	是	0代表是新人可领，1代表不是新人
        public String msg;
        public String code;
    }
}
