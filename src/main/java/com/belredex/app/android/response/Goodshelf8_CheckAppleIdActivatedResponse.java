/*
 * The outer code and msg wrap a CheckAppleIdActivated record. That record repeats a code and
 * message and adds the linked infoId, name parts, idCard, phone and an activated string.
 */
package com.belredex.app.android.response;

/**
 * 字段解释：infoId--关联表，apple_id_info表中的id idCard--身份证号码
 *
 */
public class Goodshelf8_CheckAppleIdActivatedResponse {
    public String code;
    public String msg;
    public CheckAppleIdActivated data;
    /**
     * 字段解释：infoId--关联表，apple_id_info表中的id idCard--身份证号码
     *
     */
    public class CheckAppleIdActivated {
        public String code;// 返回code  5001 充值卡密不正确,5002账号验证正确;(等同于最上层的code和msg)
        public String message;// 返回消息
        public String infoId;// 关联表ID
        public String firstName;// 用户名,姓
        public String lastName;// 用户名,名
        public String idCard;// 身份证ID
        public String phone;// 手机号
        public String activated;
    }
}
