/*
 * Phone lookup reply whose nested data holds the number, a code, province, city, postcode and
 * carrier. That inner code is separate from the outer status code.
 */
package com.android.fulusdk.response;

public class CheckPhoneResponse {
    public String code;
    public String msg;
    public phoneData data;

    public class phoneData {
        public String phone;//手机号
        public String code;//编码
        public String province;//归属地
        public String city;//城市
        public String zip;//邮编
        public String isp;//运营商
    }
}
