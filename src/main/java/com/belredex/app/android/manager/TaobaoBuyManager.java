package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.OrderTestData;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.google.gson.Gson;

/**
 * 淘宝下单：创建即把订单交给 LoopRequestManager 轮询（路径 "/order/insertTBOrder"），结果回调给 listener。
 */
public class TaobaoBuyManager {

    /** 从订单列表（再次购买）进入 */
    public static boolean isOrderList;
    /** 从快捷充值进入，用过一次即复位 */
    public static boolean isQuick;

    public TaobaoBuyManager(Context context, String itemId, String account, String region, String server, String type,
                            String memo, String goodsId, String chargeAccount, String accountExtra, String gameName,
                            String cID, String chargeRegion, String regionID, String chargeServer, String serverID,
                            String password, String character, String level, String contact, String couponObjectID,
                            String otherMsg, String chargeMemo, String chargeType, String typeID, String accTitle,
                            String pwdTitle, String balance, String kind, String price,
                            LoopRequestManager.OnLoopRequestListener listener) {
        this(context, itemId, account, region, server, type, memo, goodsId, chargeAccount, accountExtra, gameName, cID,
                chargeRegion, regionID, chargeServer, serverID, password, character, level, contact, couponObjectID,
                otherMsg, chargeMemo, chargeType, typeID, accTitle, pwdTitle, balance, kind, price, null, null, listener);
    }

    public TaobaoBuyManager(Context context, String itemId, String account, String region, String server, String type,
                            String memo, String goodsId, String chargeAccount, String accountExtra, String gameName,
                            String cID, String chargeRegion, String regionID, String chargeServer, String serverID,
                            String password, String character, String level, String contact, String couponObjectID,
                            String otherMsg, String chargeMemo, String chargeType, String typeID, String accTitle,
                            String pwdTitle, String balance, String kind, String price, String tradeId, String batchSize,
                            LoopRequestManager.OnLoopRequestListener listener) {
        OrderTestData data = new OrderTestData();
        data.mkey = LoginUtil.getCurrentKey(context);
        data.tbAccount = FuluSharePreference.getTBNick(context);
        data.itemId = itemId;
        data.account = account;
        data.regionId = region;
        data.serverId = server;
        data.typeId = type;
        data.Memo = memo;
        data.goodsId = goodsId;
        data.GoodsID = goodsId;
        data.Contact = chargeAccount;
        data.OtherMsg = accountExtra;
        data.ChargeGame = gameName;
        data.ChargeGameID = cID;
        data.ChargeRegion = chargeRegion;
        data.parentId = regionID;
        data.ChargeServer = chargeServer;
        data.sid = serverID;
        data.ChargePassword = password;
        data.Character = character;
        data.Level = level;
        data.CouponObjectID = couponObjectID;
        data.TbName = otherMsg;
        data.ChannelCode = chargeMemo;
        data.ChargeType = chargeType;
        data.gameId = typeID;
        data.AccTitle = accTitle;
        data.PwdTitle = pwdTitle;
        data.Balance = balance;
        data.device = kind;
        data.price = price;
        data.tradeId = tradeId;
        data.batchSize = batchSize;
        data.OrderEntrance = isQuick ? "3" : (isOrderList ? "2" : "1");
        data.Version = Util.getVersionName();
        data.Edition = Config.getVersionTypeName();
        data.IP = Util.getLocalIpAddress();
        isQuick = false;
        new LoopRequestManager().doRequest(context, new Gson().toJson(data), "/order/insertTBOrder",
                OrderTestData.class, listener);
    }
}
