/*
 * Describes the order form for a product, with an outer code and msg, a second code and msg in
 * data, and data.supplyDetail holding prices, pay types, input labels, limits and points settings.
 * Each labelled input (RoleName, RemainingNumber, ChargePWD, CustomChargeRegion, ContactType) is
 * its own small class holding colText and inputText. Most values stay strings, so callers parse
 * numbers and flags themselves. The nested classes are non-static, so building one by hand needs
 * an enclosing response instance.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.bean.RegionInfo;

import java.io.Serializable;
import java.util.List;

public class GoodShelf5_toPayPageInfoV5Response {

    public String code;
    public String msg;
    public GoodShelf3_PayPage data;


    public class GoodShelf3_PayPage {

        public String code;
        public String msg;
        public GoodShelf3_PayPageInfo supplyDetail;

    }

    public class GoodShelf3_PayPageInfo {

        public String goodsName;
        /**
         * The field and its type share the name ChargeType. Inside this class, a bare ChargeType
         * used in an expression means the field, because Java prefers a variable over a type with
         * the same simple name.
         */
        public ChargeType ChargeType;
        public ContactType ContactType;
        public String colName;
        /**
         * colName2, regexArray2, defaultName2 and accountCaption2 form a second set beside
         * colName, regexArray, defaultName and accountCaption. Nothing here links each pair, so
         * code that reads one value must fetch its partner by name.
         */
        public String colName2;
        public String groupId;

        public String showGameInfo;
        public String showQQAvatar;
        public String tbGameId;
        public String remarks;
        public String isGroup;// 是否是拼单



        public String price;
        public String oldPrice;
        public String payPageMsg;
        public List<PlatformFramework5_Activity> activityList;//优惠政策

        public RoleName RoleName;//角色名
        public List<PayType> payType;
        public String defaultName;//下单页面的输入输入框最上面内容
        public int[] byCount;//下单的快捷按钮
        public String isFull;
        public String interfaceCode;//通道编码
        public String sendOutCount;
        public String regexArray;
        public CustomChargeRegion CustomChargeRegion;
        public RegionInfo regionInfo;

        public String isDeductCoupon;
        public String isDeductPoint;
        public String catalogTypeCode;//商品的分类编码
        public String rechargeType;
        public String hasSurplus;
        public String digits;
        public JifenInfo pointsDeduction;
        public String isAppleId;//是否是appleID
        public String groupReduceAmount;
        public String groupMaxCount;
        public String groupPrice;
        public RemainingNumber RemainingNumber;
        public String accountCaption;
        public String usableCount;
        public String amount;
        public String shareBillCount;


        /**
         * This is an int, unlike most flags here, so it is 0 when never set rather than null.
         */
        public int isGOKPoints;// 是否是积分玩家
        public String ChargeOS;// 充值平台（1 Android;2 ios;）
        public String goodsIconUrl;// 商品图片
        public ChargePWD ChargePWD;// 游戏密码
        public String couponUsable;// 是否使用卡券



        public String regexArray2;
        public String agreementH5Url;// 代练协议链接
        public String defaultName2;
        public String protocolTitle;// 代练协议框名称
        public String accountCaption2;
        public String isFree;

        public OrderPageMsg orderPageMsg;// 展示框内容

    }

    public class OrderPageMsg {
        public String alertTitle;// 标题
        public String alertPic;// 内容

    }


    /**
     * RoleName, RemainingNumber, ChargePWD, CustomChargeRegion and ContactType all hold colText
     * and inputText. They are separate types, though, so one cannot stand in for another without
     * copying its fields.
     */
    public class RoleName {
        /**
         * inputText :
         * colText : 请输入角色名
         */

        public String inputText;
        public String colText;
    }

    public class RemainingNumber {
        /**
         * inputText :
         * colText : 剩余月数
         */

        public String inputText;
        public String colText;
    }

    public class ChargePWD {
        /**
         * inputText :
         * colText : 连续包月
         */

        public String inputText;
        public String colText;
    }

    public class CustomChargeRegion {
        /**
         * colText : 请输入区服
         * inputText :
         */

        public String colText;
        public String inputText;
    }

    public class ContactType {
        /**
         * colText : 请输入联系方式
         * inputText :
         */

        public String colText;
        public String inputText;
    }

    public class ChargeType {
        /**
         * name : 账号类型
         * chargeTypeData : [{"typeId":"0","typeDisplay":"QQ账号"}]
         */

        public String name;
        public List<ChargeTypeData> chargeTypeData;

    }

    public class ChargeTypeData implements Serializable {
        /**
         * typeId : 0
         * typeDisplay : QQ账号
         */

        public String typeId;
        public String typeDisplay;
    }

    /**
     * This is not the same class as GoodShelf3_PayPageInfoResponse.PayType, which has only payId
     * and rateValue; qualify each by its outer class when both are in use.
     */
    public class PayType {
        /**
         * payId : 19
         * name : 微信支付
         * rateValue : 0.000
         * statusCode : N
         * availableCode : N
         * balance :
         */

        public String payId;
        public String rateValue;

        public String balance;
        public String availableCode;
        public String statusCode;
        public String name;
    }

    /**
     * Every points value, including the deduction scale, is a string, so convert it before any
     * arithmetic and allow for null.
     */
    public class JifenInfo {
        /**
         * isEmployPoints : 0
         * levelEnabled : 0
         * levelName : LV.0
         * deductionPoints : 8.0
         * pointsConvert : 0.0
         * pointsSum : 0
         * pointsDeductionScale : 100
         */

        public String isEmployPoints;
        public String levelEnabled;
        public String levelName;
        public String deductionPoints;
        public String pointsConvert;
        public String pointsSum;
        public String pointsDeductionScale;
    }

}
