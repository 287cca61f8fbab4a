/*
 * Holds a sign-in result: a status code string, the new point total, the points added and a call
 * time. toString prints only SignStatus.
 */
package com.belredex.app.android.response;

public class GetSignResponse extends BaseResponse {
    /**
     * 签到状态
     * 0 签到成功
     * -1 已经签到
     * -99 参数错误
     * <p/>
     * 例：{"Code":"0","Msg":"","SignStatus":"0","SumPoints":"330","AddPoints":"30"}
     */
    public String SignStatus;

    /**
     * In the sample SumPoints is 330 after AddPoints of 30, so the total before signing in was
     * 300.
     */
    public String SumPoints;
    public String AddPoints;
    public String CallTime;


    @Override
    public String toString() {
        return "GetSignResponse [SignStatus=" + SignStatus + "]";
    }


}
