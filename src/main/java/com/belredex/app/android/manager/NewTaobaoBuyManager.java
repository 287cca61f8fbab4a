package com.belredex.app.android.manager;

import android.app.Activity;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.OrderTestData;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.google.gson.Gson;

/**
 * 淘宝下单（新流程，带面值与支付方式）：创建即轮询（路径 "/order/newInsertTBOrder"），结果回调给 listener。
 */
public class NewTaobaoBuyManager {

    public NewTaobaoBuyManager(Activity activity, String itemId, String account, String region, String server,
                               String type, String goodsId, String price, String parvalue, String memo, String payName,
                               final NewLoopRequestManager.OnLoopRequestListener listener) {
        OrderTestData data = new OrderTestData();
        data.mid = LoginUtil.getMid(activity);
        data.mkey = LoginUtil.getCurrentKey(activity);
        data.tbAccount = FuluSharePreference.getTBNick(activity);
        data.itemId = itemId;
        data.account = account;
        data.regionId = region;
        data.serverId = server;
        data.typeId = type;
        data.goodsId = goodsId;
        data.GoodsID = goodsId;
        data.price = price;
        data.tradeId = parvalue;
        data.Memo = memo;
        data.TbName = payName;
        data.Version = Util.getVersionName();
        data.Edition = Config.getVersionTypeName();
        data.IP = Util.getLocalIpAddress();
        new LoopRequestManager().doRequest(activity, new Gson().toJson(data), "/order/newInsertTBOrder",
                OrderTestData.class, new LoopRequestManager.OnLoopRequestListener() {
                    @Override
                    public void onResult(String result) {
                        listener.onResult(result);
                    }
                });
    }
}
