package com.belredex.app.android.quanhelp;

/**
 * 可选的一张券：面额文本与是否选中
 */
public class PhotoParamBean {
    private String specStr;
    private boolean flag;

    public String getSpecStr() {
        return specStr;
    }

    public void setSpecStr(String specStr) {
        this.specStr = specStr;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
