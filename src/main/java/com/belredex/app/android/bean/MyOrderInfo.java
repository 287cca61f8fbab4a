/*
 * One order record as seen by the client, mixing capitalised and lower-case field names for order,
 * goods, card, payment, deposit, points and routing details. Almost every value, amounts included,
 * is a string. It also holds a share-bill object, a supplier object and a game-agent order object.
 * It is Serializable, and toString prints it as Gson JSON.
 */
package com.belredex.app.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class MyOrderInfo implements Serializable {

    public String orderNumber;
    public String B2CCatalogID;//手游是备注语言
    public String couponCount;
    public String GoodsID;
    public String entryParentId;
    public String AlipayNo;
    public String Memo;
    public String cardPwd;
    public String cardPwdLabel;
    public String RewardPoints;
    public String B2CGoodsNumber;
    /**
     * Amounts such as actualAmount and OrderAmount are strings, so any arithmetic needs parsing
     * first.
     */
    public String actualAmount;
    public String MemberExp;
    public String points;
    public String FinishTime;
    public String RefundTime;
    public String GoodsCategory;//游戏用，第二行的
    public String CheckCode;//游戏用，第三行的
    public String UsedTime;
    public String B2CGoodsID;
    public String OrderTime;
    public String otherOrderStatus;
    public String interfaceCode;
    public String FLOrderID;
    public String OrderID;
    public String B2CSupplyID;
    public String OrderType;
    public String OrderStatus;
    public String OrderAmount;
    public String TypeCode;//运营商类型码、游戏分类（3：网游；4：手游；5：页游）
    public String CustomParvalue;
    public String GoodsType;
    public String CatalogName;//商品：平台
    public String CatalogID;
    public String entrySortNumber;//**人购买
    public String PaymentModeName;
    public String PaymentModeID;
    public String B2CParvalueID;
    public String ParValue;//面值
    public String BuyNumber;
    public String SettleAccount;
    public String CashBackAmount;
    public String ImgAddr;
    public String OtherMsg;
    public String Remarks;
    public String RowID;
    public String TbOrderID;
    public String isAgentRecOrder;
    public String benefitStatusCode;
    public String goodsChargeType;
    
    public String TimeMessage;
    public String GoodsName;

    public String goodsParValue;//面值

    public String rechargeType;//充值类型（1=手机,2=游戏,3=流量）

    public String cardNoLabel;//卡号的文字描述

    public String cardNumber;

    public String cardPassword;//卡密

    public String activeUrl;


    public String SugType; //influence code
    public String ChargeAccount;

    public String SupplierName; //基于SugType的影响服务商显示
    
    public String orderStatusName;

    public String B2CParName;//游戏是游戏name，充话是原价
    
    public String B2CGoodsName;
    public String B2COrderStatus;
    
    public String recId;
    
    public String activeName;
    public String cardColumnsName;
    public String pwdColumnsName;
    
    public String enableActiveUrl;
    
    public String orderRemarks;
    public String timeDeposit;
    public String secDeposit;
    
    public String price;
    public String redeemTime;
    public String deductAmount;
    public String userParValue;
    
    public String TbPoints;
    public String TbExp;
    
    public String timeDepositDesc;
    public String secDepositDesc;
    
    /**
     * Non-static inner class implementing Serializable. Its hidden link to the enclosing
     * MyOrderInfo is serialized with it, which works because MyOrderInfo is Serializable too.
     */
    public class ShareBill implements Serializable{
        public String isGroupOrder;
        public String groupStatus;
        
        public String groupReduceAmount;
        public String groupShareUrl;
        public String shareTitle;
        public String shareContent;
    }
    public String totalAmount;
    /**
     * Defaults to true, unlike every other field here, which starts null.
     */
    public boolean JIshoukaSelected = true;//原蓝色，真绿色
    public String couponAmount;
    public String deductPoints;//抵扣积分
    public String expireTime;//抵扣优惠券过期时间

    public String typeName;
    public String shareStatus;//20是已分享
    public String   hasBenefit;//是否有优惠权益:0,无,1,有
    public String   isGameAgent;
    public ShareBill shareBill;

    public AccountBox1_Supplier serviceInfo;

    public String supplyId;
    
    public String iOSRouterUrl;
    public String androidRouterUrl;
    public String canUseRouter;

    public GameAgentOrder gameAgentOrder;

    /**
     * Gson uses each field's exact name and case as the JSON key, so "OrderID" and "orderNumber"
     * appear side by side.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
