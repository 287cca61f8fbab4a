/*
 * Builds the request descriptors that the payment client sends to its wallet server: each static
 * method picks an endpoint under one of the host prefixes, fills a name/value parameter list, and
 * returns a RequestInfo with method, cache, compression and auth level set by chained setters.
 * Nothing is sent here; callers hand the returned object to the network layer. Card, phone,
 * identity, expiry and CVV values pass through encrypt(), which consults the shared keys list and
 * SafePay. Password fields combine PasswordUtil seeds with SafePay encryption. Host fields are
 * static and mutable, and most URLs are built from them at call time.
 */
package com.baidu.android.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.ResMethod;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.codec.MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ApiRequest {
    
    /**
     * Prefix joined directly to relative image paths in getImageRequest; no slash is inserted
     * between the two.
     */
    static String IMAGE_HOST = "";
    // 正式环境
    public static String API_HTTP_HOST = "http://www.wallet.example";
    /**
     * Read at each call by most builders, so reassigning this public static field redirects later
     * requests. The three URL constants below are the exception.
     */
    public static String API_HTTPS_HOST = "https://www.wallet.example";
    public static String API_HOST_PASSPORT = "http://passport.wallet.example/passport/";

    public static final String KEY_CARD_NO = "card_no";
    public static final String KEY_VALID_DATE = "valid_date";
    public static final String KEY_CVV2 = "cvv2";
    public static final String KEY_IDENTITY_CODE = "identity_code";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    
    /**
     * These three constants are built while field initializers run, before the host-selection
     * static block, so they keep the host value the field held at that moment and do not follow a
     * case chosen in that block or a later reassignment.
     */
    public static final String USER_INFO_URL = API_HTTPS_HOST + "/_u/wireless/user_info/";
    public static final String TEMP_UNBIND_URL = API_HTTPS_HOST + "/_u/wireless/card_unbind/";
    public static final String TEMP_GET_BFB_SMS_CODE_URL = API_HTTPS_HOST + "/_u/wireless/send_sms/";
    
    // 需要加密后再发送的参数名
    public static ArrayList<String> keys = new ArrayList<String>();
    static{
        // encrypt() uses only contains(), so the order here carries no meaning. The list is public
        // and mutable: adding a name here makes every encrypt() call for that name go through
        // SafePay.
        keys.add(KEY_CARD_NO);
        keys.add(KEY_VALID_DATE);
        keys.add(KEY_CVV2);
        keys.add(KEY_IDENTITY_CODE);
        keys.add(KEY_PHONE_NUMBER);
    }

    /**
     * No instances are made; every member is static.
     */
    private ApiRequest() {

    }
    
    static {
        // 选择请求环境，3 为正式环境
        switch (3) {
        // Only the case matching the switch selector runs. Each case overwrites all three host
        // fields together, so a partial case would mix hosts from different environments.
        case 1: {
            API_HTTP_HOST = "http://10.48.57.62:8000";
            API_HTTPS_HOST = "https://10.48.57.62";
            API_HOST_PASSPORT = "http://passport.rd.wallet.example:8000/passport";
        }
            break;
        case 2: {
            API_HTTP_HOST = "http://qa-pool.wallet.example";
            API_HTTPS_HOST = "https://qa-pool.wallet.example";
            API_HOST_PASSPORT = "http://passport.qa.wallet.example/passport/";
        }
            break;
        // These values equal the field initializers, so choosing this case leaves the hosts as
        // they were initialized.
        case 3: {
            API_HTTP_HOST = "http://www.wallet.example";
            API_HTTPS_HOST = "https://www.wallet.example";
            API_HOST_PASSPORT = "http://passport.wallet.example/passport/";
        }
            break;
        case 4: {
            API_HTTP_HOST = "http://10.65.26.77";
            API_HTTPS_HOST = "https://10.65.26.77";
            API_HOST_PASSPORT = "http://passport.wallet.example/passport/";
        }
            break;
        case 5: {
            API_HTTP_HOST = "http://10.81.12.155:8000";
            API_HTTPS_HOST = "https://10.81.12.155";
            API_HOST_PASSPORT = "http://passport.rd.wallet.example:8000/passport";
        }
            break;
        case 6: {
            API_HTTP_HOST = "http://10.48.16.62:8000";
            API_HTTPS_HOST = "https://10.48.16.62";
            API_HOST_PASSPORT = "http://passport.rd.wallet.example:8000/passport";
        }
            break;
        }
        
    }

    /**
     * 获取图片请求地址。
     * 
     * @param path
     *            图片地址
     * @return 请求网络信息
     */
    public static RequestInfo getImageRequest(String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            path = IMAGE_HOST + path;
        }
        // Together with getAccessToken, this is one of the two builders that set auth level 0;
        // image responses may also be served from cache.
        return new RequestInfo(ResType.image, path)
                .setMethod(ResMethod.get).setCompress(false).setUseCache(true)
                .setAuthLevel(0);
    }
    
     /**
     * 获取支付订单请求。
     * 
     * @param queryStr
     *            已签名的请求参数
     * @param from
     *            支付来源
     * @return 请求网络信息
     */
    public static RequestInfo getPayOrder(String queryStr,String from) {
        // The branch compares by "literal".equals(from), so a null or unknown source falls through
        // to the direct-pay path rather than throwing.
        StringBuffer sb = new StringBuffer();
        sb.append(API_HTTPS_HOST);
        if("pay_from_zhuanzhang".equals(from)){
            sb.append("/api/0/pay/0/wireless/0/transfer2card/0");
        }else if("pay_from_huafei".equals(from)){
            sb.append("/api/0/pay/0/wireless/0/reservable/0");
        }else{
            sb.append("/api/0/pay/0/wireless/0/direct/0");
        }
        // queryStr is appended raw after "?", with no encoding or sorting, because the caller
        // passes an already-signed query. Changing it here would break that signature.
        sb.append("?");
        sb.append(queryStr);
        
        // Compression is on and setEncode(1) is applied only here among these builders.
        return new RequestInfo(ResType.api, sb.toString())
        .setMethod(ResMethod.get).setCompress(true).setAuthLevel(2).setEncode(1);
    }
    

    /*
     * 查询银行卡信息
     * 
     */
    public static RequestInfo getCardInfo(String request_type,
            String input_card_no, String bindedCard, String is_transfer) {
        // request_type and is_transfer are always added, even when null. The two card fields are
        // included only when non-empty, so the server may receive either one, both, or neither.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("request_type", request_type));
        if(!TextUtils.isEmpty(input_card_no)) {
            // Only the card number typed in is encrypted. The bound-card value is sent as given.
            params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, input_card_no)));
        }
        if(!TextUtils.isEmpty(bindedCard)) {
            params.add(new BasicNameValuePair("card_no_bind", bindedCard));
        }
        params.add(new BasicNameValuePair("is_transfer", is_transfer));
        return new RequestInfo(ResType.api, API_HTTPS_HOST + "/_u/wireless/card_info/")
                    .setParams(params).setMethod(ResMethod.post)
                    .setCompress(false).setAuthLevel(2);
    }
    
    public static RequestInfo checkCardInfo(List<NameValuePair> params) {
        // The caller's list is posted unchanged; nothing in it is passed through encrypt(), so the
        // caller must encrypt sensitive fields beforehand.
        return new RequestInfo(ResType.api, API_HTTPS_HOST + "/_u/wireless/card_check/")
        .setParams(params).setMethod(ResMethod.post)
        .setCompress(false).setAuthLevel(2);
    }
    
    public static RequestInfo getUserPayInfoRequest(String sp_no, int pay_type, String sign){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sp_no", sp_no));
        // Concatenating with "" turns the int into its decimal text, e.g. 3 becomes "3".
        params.add(new BasicNameValuePair("pay_type", pay_type + ""));
        params.add(new BasicNameValuePair("version", sign));
        // Same three parameters as getCashdeskRequest, but sent to the HTTPS host and a different
        // path.
        return new RequestInfo(ResType.api, API_HTTPS_HOST + "/android/0/userinfo/0")
        .setParams(params).setMethod(ResMethod.get)
        .setCompress(false).setAuthLevel(2);
        
    }
    
    public static RequestInfo getUserInfo(){
        // Posts no parameters and disables cache while still setting an expiry value on the
        // descriptor.
        return new RequestInfo(ResType.api, USER_INFO_URL)
        .setMethod(ResMethod.post).setAuthLevel(2).setUseCache(false)
        .setCompress(false).setExpires(86400000L);
        
    }
    
    /**
     * 
     * @param cardNo : 需要解绑的银行卡号
     * @param phoneNo ： 手机号
     * @param vCode: 手机收到的验证码
     * @param mobilePWD ： 手机支付密码
     * @return RequestInfo
     */
    public static RequestInfo getUnbindCardRequestInfo(String cardNo, String phoneNo, String vCode, String mobilePWD){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The card number is encrypted unconditionally. An empty or null cardNo becomes "" via
        // encrypt().
        params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, cardNo)));
        // Verification by SMS takes priority: phone and code must both be non-empty. Otherwise the
        // mobile password is used, and if that is empty too the method returns null, which callers
        // must check before sending.
        if( !TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(vCode) ) {
            params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
            params.add(new BasicNameValuePair("vcode", vCode));
        } else if(!TextUtils.isEmpty(mobilePWD)) {
            // The seed must be created first, because the same seed both transforms the password
            // and is sent, encrypted, alongside it so the server can reproduce the transformation.
            String seed = PasswordUtil.getSeed();
            String pass = PasswordUtil.handlePwd(mobilePWD, seed);
            String encryptSeed = SafePay.getInstance().encrypt(seed);
            params.add(new BasicNameValuePair("mobile_pass", pass));
            params.add(new BasicNameValuePair("seed", encryptSeed));
        } else {
            return null;
        }
        
        return new RequestInfo(ResType.api, TEMP_UNBIND_URL)
                            .setMethod(ResMethod.post).setParams(params)
                            .setAuthLevel(2).setUseCache(false)
                            .setCompress(false).setExpires(86400000L);
    }
    
    /**
     * 获取百付宝短信验证码
     * @param phoneNo
     * @return RequestInfo
     */
    public static RequestInfo getBfbSmsCode(Context context, String phoneNo, String cardNo){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both sensitive fields go through encrypt(), so empty inputs are sent as "".
        params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
        params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, cardNo)));
        params.add(new BasicNameValuePair("request_type", "1"));
        // The token is read from the account singleton when the request is built, so building it
        // before login stores whatever token is current at that time.
        params.add(new BasicNameValuePair("token", Account.getInstance(context).getBfbToken()));
        
        return new RequestInfo(ResType.api, TEMP_GET_BFB_SMS_CODE_URL)
                            .setMethod(ResMethod.post).setParams(params)
                            .setAuthLevel(2).setUseCache(false)
                            .setCompress(false).setExpires(86400000L);
    }
    
   
    /**
     * Requests an SMS for a card payment or bind. Phone, card and identity number are encrypted;
     * the name, order, merchant and amount go as plain text.
     */
    public static RequestInfo getSendSmsRequest(Context context, String phoneNo, String cardNo, String card_type,
            boolean bind_flag, String name, String id, String orderNo, String spNo, String totalAmount){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
        params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, cardNo)));
        params.add(new BasicNameValuePair("true_name", name));
        params.add(new BasicNameValuePair("identity_type", "1"));
        params.add(new BasicNameValuePair(KEY_IDENTITY_CODE, encrypt(KEY_IDENTITY_CODE, id)));
        params.add(new BasicNameValuePair("order_no", orderNo));
        params.add(new BasicNameValuePair("sp_no", spNo));
        params.add(new BasicNameValuePair("total_amount", totalAmount));
        params.add(new BasicNameValuePair("card_type", card_type));
        // The boolean is sent as "1" for true and "0" for false.
        params.add(new BasicNameValuePair("bind_flag", String.valueOf(bind_flag? 1 : 0)));
        params.add(new BasicNameValuePair("token", Account.getInstance(context).getBfbToken()));
        return new RequestInfo(ResType.api, API_HTTPS_HOST+ "/easypay/0/android_sendsms/0")
                                  .setMethod(ResMethod.get).setParams(params).setCompress(false).setAuthLevel(2);
    }
    
    public static RequestInfo doPay(List<NameValuePair> params) {

        // Posts the caller's list unchanged, with no encryption applied here.
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/_u/cashdesk/wireless_pay").setMethod(ResMethod.post).setParams(params).setMethod(ResMethod.post)
                .setAuthLevel(2).setCompress(false);
    }
    
    public static RequestInfo doHuiFeiPay(List<NameValuePair> params){
        // Posts the caller's list unchanged, with no encryption applied here.
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/android/0/pay/0/common_charge/0")
                .setParams(params).setMethod(ResMethod.post)
                .setAuthLevel(2).setCompress(false);
    }
    
    public static RequestInfo doZhuanZhangPay(List<NameValuePair> params){
        // Same path as the transfer branch of getPayOrder, but sent as a POST with a parameter
        // list instead of a signed query string.
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/api/0/pay/0/wireless/0/transfer2card/0")
                .setMethod(ResMethod.post).setParams(params)
                .setAuthLevel(2).setCompress(false);
    }
    
    
    public static RequestInfo getPayResultRequest(String order_no,String bank_no){
        // Replacing null with "" keeps the sent bank_no parameter and the signed text identical.
        // Otherwise concatenation would sign the text "null".
        if(bank_no == null){
            bank_no = "";
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name","get_easypay_trans_state_android"));
        params.add(new BasicNameValuePair("order_no", order_no));
        params.add(new BasicNameValuePair("bank_no", bank_no));
        // The signature is the MD5 of a fixed-order string: order_no, name, bank_no, then the key
        // constant. That order differs from the order the parameters are added, so the server must
        // rebuild the same string. For example, order_no "A1" and bank_no null sign
        // "order_no=A1&name=get_easypay_trans_state_android&bank_no=&key=" followed by the key. A
        // null order_no is signed as "null".
        params.add(new BasicNameValuePair("sign", MD5.toMD5("order_no="+order_no+"&name=get_easypay_trans_state_android&bank_no="+bank_no+"&key="+"YOUR_SIGN_KEY")));
        return new RequestInfo(ResType.api, API_HTTPS_HOST + "/mc/0/wireless_interface/0")
                                    .setMethod(ResMethod.get).setParams(params).setAuthLevel(2).setCompress(false);
    }

    // 绑定新银行卡
    public static RequestInfo bindCard(String cardNo, String userName,
            String certiNo, String phoneNo, String vCode, String mobile_pass,
            String mobile_pass_confirm, String month, String cvv2, String card_type) {
        // Card, identity and phone values are encrypted, while the name and SMS code are sent in
        // plain text.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, cardNo)));
        params.add(new BasicNameValuePair("true_name", userName));
        params.add(new BasicNameValuePair("identity_type", "1"));
        params.add(new BasicNameValuePair(KEY_IDENTITY_CODE, encrypt(KEY_IDENTITY_CODE, certiNo)));
        params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
        params.add(new BasicNameValuePair("vcode", vCode));
        // 加密支付密码
        if (!TextUtils.isEmpty(mobile_pass)
                && !TextUtils.isEmpty(mobile_pass_confirm)) {
            // The password block runs only when both arguments are non-empty, but both sent fields
            // derive from mobile_pass; the confirm argument is only tested for emptiness.
            // mobile_pass carries the SafePay-encrypted simple hash, mobile_pass_confirm carries
            // the seeded hash without SafePay, and the seed itself is sent encrypted.
            String psp = PasswordUtil.handlePwdSimple(mobile_pass);
            String seed = PasswordUtil.getSeed();
            String sp = PasswordUtil.handlePwd(mobile_pass, seed);
            String spp = SafePay.getInstance().encrypt(psp);
            params.add(new BasicNameValuePair("mobile_pass", spp));
            params.add(new BasicNameValuePair("mobile_pass_confirm", sp));
            String se = SafePay.getInstance().encrypt(seed);
            params.add(new BasicNameValuePair("seed", se));
        }
        // Expiry and CVV are encrypted and always present, becoming "" when empty. Channel is
        // added only when a card type is given.
        params.add(new BasicNameValuePair(KEY_VALID_DATE, encrypt(KEY_VALID_DATE, month)));
        params.add(new BasicNameValuePair(KEY_CVV2, encrypt(KEY_CVV2, cvv2)));
        if(!TextUtils.isEmpty(card_type))
            params.add(new BasicNameValuePair("channel_no", card_type));
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/_u/wireless/card_bind")
                .setMethod(ResMethod.post).setParams(params)
                .setAuthLevel(2).setCompress(false);
    }

    // 重置密码
    public static RequestInfo findPassword(String cardNo, String userName,
            String certiNo, String phoneNo, String vCode, String mobile_pass,
            String mobile_pass_confirm, String month, String cvv2, String card_type) {
        // Mirrors bindCard's field layout for the password reset endpoint, with card_no_bind
        // always sent as an empty string.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_CARD_NO, encrypt(KEY_CARD_NO, cardNo)));
       
        params.add(new BasicNameValuePair("card_no_bind", ""));
        params.add(new BasicNameValuePair("true_name", userName));
        params.add(new BasicNameValuePair("identity_type", "1"));
        params.add(new BasicNameValuePair(KEY_IDENTITY_CODE, encrypt(KEY_IDENTITY_CODE, certiNo)));
        params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
        params.add(new BasicNameValuePair("vcode", vCode));
        // 加密支付密码
        String psp = PasswordUtil.handlePwdSimple(mobile_pass);
        String seed = PasswordUtil.getSeed();
        String sp = PasswordUtil.handlePwd(mobile_pass, seed);
        String spp = SafePay.getInstance().encrypt(psp);
        params.add(new BasicNameValuePair("mobile_pass", spp));
        params.add(new BasicNameValuePair("mobile_pass_confirm", sp));
        String se = SafePay.getInstance().encrypt(seed);
        params.add(new BasicNameValuePair("seed", se));

        // Expiry and CVV are always added in encrypted form; channel is added only when a card
        // type is given.
        params.add(new BasicNameValuePair(KEY_VALID_DATE, encrypt(KEY_VALID_DATE, month)));
        params.add(new BasicNameValuePair(KEY_CVV2, encrypt(KEY_CVV2, cvv2)));
        if(!TextUtils.isEmpty(card_type))
            params.add(new BasicNameValuePair("channel_no", card_type));
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/_u/wireless/reset_pass")
                .setMethod(ResMethod.post).setParams(params)
                .setAuthLevel(2).setCompress(false);
    }
    
    /**
     * @ 获取银行列表
     * @return
     */
    public static RequestInfo getBankInfoListRequest(){
        // The query is part of the URL itself, and the request uses the plain HTTP host with
        // caching enabled.
        return new RequestInfo(ResType.api, 
                API_HTTP_HOST + "/android/0/bank/0?query_name=query_bank_list&source_flag=3")
                    .setMethod(ResMethod.get).setAuthLevel(2)
                        .setUseCache(true).setCompress(false);
    }

      
    /**
     * 获得借记卡银行列表
     * @return
     */
    public static RequestInfo getDebitListRequest(){
        // The list stays empty; the query travels in the URL.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
 
        return new RequestInfo(ResType.api, API_HTTP_HOST + "/android/0/debitbank/0?query_name=query_bank_list&source_flag=3")
                                    .setMethod(ResMethod.get).setParams(params)
                                    .setAuthLevel(2).setCompress(false);
    }
    
    /**
     * 开始修复
     * @param loginName
     * @param tureName
     * @param payPwd
     * @return
     */
    public static RequestInfo rePair(String loginName, String tureName,
            String payPwd, String who, String type, String answer, String token ) {

        // Login and real name are sent in plain text.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("login_name", loginName));
        params.add(new BasicNameValuePair("true_name", tureName));
        String spp;
        // An empty password is replaced by a fixed string from SafePay instead of encrypting "".
        // The same spp value fills both pay_pwd and confirm_pay_pwd.
        if (TextUtils.isEmpty(payPwd)) {
            // 支付密码为空时使用默认的加密串
            spp = SafePay.getInstance().getSafeStr(1);
        } else {
            // 支付密码加密后发送
        	spp = SafePay.getInstance().encrypt(payPwd);
        }
        // The key comes from SafePay at build time and is sent as is.
        params.add(new BasicNameValuePair("key", SafePay.getInstance().getpw()));
        params.add(new BasicNameValuePair("pay_pwd", spp));
        params.add(new BasicNameValuePair("confirm_pay_pwd", spp));
        params.add(new BasicNameValuePair("who", who));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("answer", answer));
        params.add(new BasicNameValuePair("token", token));
        return new RequestInfo(ResType.api, API_HTTPS_HOST + "/_u/easypay/repair_android")
                .setMethod(ResMethod.post).setParams(params).setParams(params)
                .setAuthLevel(2).setCompress(false);

    }

    /**
     * 校验手机密码
     * 
     * @param pwd
     * @return
     */
    public static RequestInfo getVerifyMPwdRequest(String pwd, String key,
            String seed) {
        // All three values are sent exactly as given; the caller must have already transformed or
        // encrypted them.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_pwd", pwd));
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("seed", seed));

        return new RequestInfo(
                ResType.api,
                API_HTTPS_HOST
                        + "/_u/wireless/mobile_password_verify")
                .setParams(params).setMethod(ResMethod.post)
                .setCompress(false).setAuthLevel(2);
    }
    
    /**
     * Only the phone number is encrypted; the code and order fields go as given.
     */
    public static RequestInfo verifySms(String phoneNo, String vCode, String orderNo, String spNo, String totalAmount){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(KEY_PHONE_NUMBER, encrypt(KEY_PHONE_NUMBER, phoneNo)));
        params.add(new BasicNameValuePair("vcode", vCode));
        // Order, merchant and amount are sent only when orderNo is non-empty, and spNo and
        // totalAmount are not checked on their own.
        if(!TextUtils.isEmpty(orderNo)){
            params.add(new BasicNameValuePair("order_no", orderNo));
            params.add(new BasicNameValuePair("sp_no", spNo));
            params.add(new BasicNameValuePair("total_amount", totalAmount));
        }
        // This flag is sent with the value "1" whether or not order details were included.
        params.add(new BasicNameValuePair("bind_without_pay", "1"));
        return new RequestInfo(
                ResType.api,
                API_HTTPS_HOST+ "/_u/wireless/verify_sms")
                .setParams(params).setMethod(ResMethod.post)
                .setCompress(false).setAuthLevel(2);
    }

    /**
     * 校验手机密码
     * 
     * @param pwd
     * @return
     */
    public static RequestInfo getCheckMPwdRequest(String pwd, String key,
            String seed) {
        // Same shape as getVerifyMPwdRequest, but posted to the check endpoint; values are sent
        // unchanged.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_pwd", pwd));
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("seed", seed));

        return new RequestInfo(
                ResType.api,
                API_HTTPS_HOST
                        + "/_u/wireless/mobile_password_check")
                .setParams(params).setMethod(ResMethod.post)
                .setCompress(false).setAuthLevel(2);
    }

    /*
     * 修改支付密码
     * @param pwd 手机支付密码
     * @param confirm 确认密码
     * @param key
     * @param seed
     * @param sess
     */
    public static RequestInfo getModifyMPwdRequest(String pwd, String confirm,
            String key, String seed, String sess) {
        // Values go unchanged under server-side names: key is sent as key_no and sess as sess_key.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("new_mobile_pwd", pwd));
        params.add(new BasicNameValuePair("confirm_new_mobile_pwd", confirm));
        params.add(new BasicNameValuePair("key_no", key));
        params.add(new BasicNameValuePair("seed", seed));
        params.add(new BasicNameValuePair("sess_key", sess));
        return new RequestInfo(
                ResType.api,
                API_HTTPS_HOST
                        + "/_u/wireless/mobile_password_modify")
                .setParams(params).setMethod(ResMethod.post)
                .setCompress(false).setAuthLevel(2);
    }

    /**
     * 获取收银台请求
     * 
     * @param sp_no
     *            商家号
     * @param pay_type
     *            支付类型
     * @param sign
     *            版本
     * @return
     */
    public static RequestInfo getCashdeskRequest(String sp_no, int pay_type, String sign) {
        // Same fields as getUserPayInfoRequest, but sent through the plain HTTP host.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sp_no", sp_no));
        params.add(new BasicNameValuePair("pay_type", pay_type+""));
        params.add(new BasicNameValuePair("version", sign));
        return new RequestInfo(ResType.api, API_HTTP_HOST+ "/android/0/cashdesk")
                .setParams(params).setMethod(ResMethod.get)
                .setCompress(false).setAuthLevel(2);
    }

    /**
     * 查询修复状态请求
     * 
     * @param loginName
     * @return
     */
    public static RequestInfo getIsRepairResultRequest(String loginName) {
        // The login name is posted as given, with no encryption.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("login_name", loginName));
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/_u/easypay/query_repair_android")
                .setMethod(ResMethod.post).setParams(params)
                .setAuthLevel(2).setCompress(false);
    }
    
    /**
     * @desc 根据卡号查询银行信息
     * @return
     */
    public static RequestInfo getBankInfoRequest(String card_no,
            boolean isEncrypt) {

        // The literal "card_no" equals KEY_CARD_NO, so the card number is always encrypted here
        // and becomes "" when empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("card_no", encrypt("card_no", card_no)));
        params.add(new BasicNameValuePair("new_version", "1"));
        return new RequestInfo(ResType.api,
                API_HTTPS_HOST + "/android/0/bankCode/0")
                .setMethod(ResMethod.get).setParams(params)
                .setAuthLevel(2).setCompress(false);
    }
       
    public static RequestInfo getAccessToken(String bduss){
        // The session value is sent as given. Auth level 0 and no cache, as with image requests.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bduss", bduss));
        return new RequestInfo(ResType.api, 
                API_HTTPS_HOST +"/android/0/bduss/0")
                .setMethod(ResMethod.get)
                .setParams(params)
                .setCompress(false)
                .setUseCache(false)
                .setAuthLevel(0);
    }
    
    public static RequestInfo getUpgradeRequest(String vCode){
    	// The URL already carries app_no in its query, so these parameters are in addition to it.
    	// No setCompress call is made, so the RequestInfo default applies.
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app_version", vCode));
		params.add(new BasicNameValuePair("source_flag", "3"));
		return new RequestInfo(ResType.api, 
                API_HTTP_HOST +"/android/0/update/0?app_no=baifubao")
				.setMethod(ResMethod.get)
				.setParams(params).setAuthLevel(2);
    }
    
    /**
     * Returns the input unchanged for names not in keys. For listed names it returns "" when the
     * value is null or empty, or the SafePay ciphertext otherwise. For example, encrypt("vcode",
     * "1234") gives "1234", and encrypt("cvv2", null) gives "".
     */
    public static String encrypt(String key , String value) {
        if(keys.contains(key)) {
            if(!TextUtils.isEmpty(value))
                return SafePay.getInstance().encrypt(value);
            return "";
        }
        return value;
    }
}
