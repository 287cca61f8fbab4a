package evrilio.bean;

import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

public class EvriLio_InsertOrderBean {

    public String mid;//用户id
    public String mKey;
    public String tradeId;//面值id
    public String sid;//错误代码后有
    public String typeId;//商品分类id
    public String gameId;//游戏id
    public LogInfo logInfo;
    public String deviceSerNo;//设备id
    public String Edition=Config.getVersionTypeName();//版本类型
    public String Version=Util.getVersionName();//版本号
    public String Device="android";//固定参数
    public String goodsId;//面值id
    public String GoodsID;
    public String itemId;
    public String price;//总价格。结算中心
    public String account;//充值账号
    public String Character;//充值角色
    public String tbAccount;//旺旺
    public String parentId;//游戏父id
    public String ChargeGameID;//充值游戏id
    public String ChargeGame;//充值游戏名称
    public String ChargeServer;//充值游戏服
    public String batchSize;//购买数量
    public String OrderEntrance;
    public String orderType;//订单类型
    public String regionId;//地区ID
    public String serverId;//服务器id
    public String Level;//账号等级
    public String Contact;//登录账号
    public String ChargeRegion;//地区名字
    public String ChargeType;//类型
    public String AccTitle;//账号icon字段
    public String ChannelCode;
    public String PwdTitle;//密码icon字段
    public String ChargePassword;
    public String Memo;
    public String IP;
    public String OtherMsg;
    public String Balance;//余额
    public String AlipayNo;
    public String GPSIndex;
    public String TBOrder;//淘宝订单
    public String CouponObjectID;


    public String TbName;//阿里商户

}
