package com.belredex.app.android.response;

public class CheckAccountSaveResponse extends OKHttpBaseRespnse {

    public CheckAccountSaveResponseData data;

    //filledCode	String	是否需要补齐代码
    //reason	Object	原因
    //totalCount	String	一共需要输入多少位的验证码
    //type	Object	密保类型代码
    //isValidate	Object	是否验证  1需要验证,0等于不需要验证
    public class CheckAccountSaveResponseData {
        public String filledCode;
        public String reason;
        public String totalCount;
        public String type;
        public String isValidate;
    }
}
