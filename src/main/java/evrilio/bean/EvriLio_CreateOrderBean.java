package evrilio.bean;

public class EvriLio_CreateOrderBean {

    public String Memo;
    public String OrderEntrance;
    public String goodsId;
    public String itemId;
    public String parvalue;
    public String regionId;//地区ID
    public String serverId;
    public String account;//充值账号
    public String orderType;// 订单类型
    public String payName;// 支付类型
    public String price;

    public static final String OrderEntranc_SERACH = "20001";
    public static final String OrderEntranc_Banner = "20002";
    public static final String OrderEntranc_ShenQi_ChangChong = "20003";
    public static final String OrderEntranc_ShenQi_ChongZhiBao = "20004";
    public static final String OrderEntranc_OrderDetail_Repay = "20005";
    public static final String OrderEntranc_AccountBox_Charge = "20006"; //账号充值 账号提交
    public static final String OrderEntranc_AccountBox_MyCharge = "20007"; //我的账号 充值提交
    public static final String OrderEntranc_HOME="22000";

    public static final String ORDER_TYPE_QQ_TENGXUN="ORDER_TYPE_QQ_TENGXUN";//腾讯直充

    public static final String ORDER_TYPE_QQ_FULU="ORDER_TYPE_QQ_FULU";

    public static final String ORDER_TYPE_QQ_TAOBAO="ORDER_TYPE_QQ_TAOBAO";//淘宝直充

    public static final String ORDER_TYPE_HUAFEI_FULU="ORDER_TYPE_HUAFEI_FULU";
    public static final String ORDER_TYPE_HUAFEI_LIANTONG="ORDER_TYPE_HUAFEI_LIANTONG";//联通直冲
    public static final String ORDER_TYPE_HUAFEI_DIANXIN="ORDER_TYPE_HUAFEI_DIANXIN";//电信直冲
    public static final String ORDER_TYPE_HUAFEI_YIDONG="ORDER_TYPE_HUAFEI_YIDONG";//移动直冲
    public static final String ORDER_TYPE_HUAFEI_TAOBAO="ORDER_TYPE_HUAFEI_TAOBAO";//淘宝直冲


}
