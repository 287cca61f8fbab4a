package com.belredex.app.android.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.google.gson.Gson;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_Goodshelf5_SelectRegion;
import com.belredex.app.android.event.EventBus_RefreshPaysotes;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.NewLoopRequestManager;
import com.belredex.app.android.manager.NewTaobaoBuyManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.request.GoodShelf4_GetGoodIsRight;
import com.belredex.app.android.response.GoodShelf4_GetGoodIsRightResponse;
import com.belredex.app.android.response.GoodShelf4_GetRiskInfoResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import evrilio.bean.EvriLio_CreateOrderBean;
import evrilio.manager.EvriLio_TaobaoManager;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品详情_填写账号页面
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment{
    private GoodShelf5_toPayPageInfoV5Response response;
    private String goodsId;
    private String account;
    private String catalogId;
    private String couponObjectID = "0";//优惠券ID
    private boolean hasSelectFuquan = false;//手动是否选择了代金券
    private String mPrice = "0.00";//代金券减免金额
    private boolean autoSelectFq = false;
    private double AlipayPrice;//最终真实支付宝需要支付的费用
    private String OrderEntrance;//订单渠道统计
    EditText et_account_num2;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf_ParvalueInfo parInfo;
    TextView tv_qq_nickname;
    private String areaId = "";
    private String serverId = "";
    private String skuId = "";
    private String areaName = "";
    private String serverName = "";
    private Context mContext;
    TextView tv_game_server_select;
    private String ChargeType = null;
    public interface CallBack{
        void onResult(String result);
    }

    /**
     * 品结渠道购买
     */
    public void taobaoBuy(){
        Log.i("test","payStoreInfo.isAutoSupply:"+payStoreInfo.isAutoSupply);
        //固话宽带
        if(payStoreInfo.isAutoSupply && (CatalogId.CATALOG_ID_GUHUA.equals(catalogId) || CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId))){
            Log.i("test","固话宽带");
            // Fixed-line and broadband goods from auto-supply stores skip the page fetch and the
            // goods check below and go straight to ordering. The price goes as a string, so 30.0
            // becomes "30.0", and the unit is stripped from the face value, so "50元" becomes "50".
            // The last argument is "fixline" for fixed-line and "network" otherwise.
            taobaoPay(payStoreInfo.goodsNo,account,payStoreInfo.oldGoodsID,AlipayPrice+"",parInfo.name.replace("元",""),
                    CatalogId.CATALOG_ID_GUHUA.equals(catalogId)?"fixline":"network");
        }else{//其他业务
            GoodShelf3Manager.getTaobaoGoodInfo(payStoreInfo.goodsNo,new AsyncTaskCommManager.CallBack(){

                @Override
                public void onSuccess(String result) {
                    Log.i("test","getTaobaoGoodInfo:"+result);
                    Log.i("test","老价格:"+payStoreInfo.purchasePrice);
                    Document doc = Jsoup.parse(result);
                    try{
                        Elements elements = doc.getElementsByTag("script");
                        //获取数据
                        Element element = elements.get(6);
                        // The variable-assignment prefix is removed so the rest of the script can
                        // be parsed as a JSON object.
                        String res = element.data().replace("var _DATA_Detail = ","");
                        JSONObject json = new JSONObject(res);
                        payStoreInfo.purchasePrice = json.getJSONObject("mock").getJSONObject("price").getJSONObject("price").getString("priceText");
                        Log.i("test","新价格:"+payStoreInfo.purchasePrice);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    GoodShelf4_GetGoodIsRight response = new GoodShelf4_GetGoodIsRight();
                    response.mid = LoginUtil.getMid(mContext);
                    response.mkey = FuluSharePreference.getTBOutKey();
                    response.id = payStoreInfo.oldGoodsID;
                    // The raw goods page is sent as-is so the server can judge the goods itself.
                    // The name "response" here is the request object, not a reply.
                    response.response = result;
                    GoodShelfManager.checkGoodsItem(mContext,response,new AsyncTaskCommManager.OKHttpCallBack(){

                        @Override
                        public void onSuccess(OKHttpBaseRespnse response) {
                            GoodShelf4_GetGoodIsRightResponse response1 = (GoodShelf4_GetGoodIsRightResponse)response;
                            Log.i("fulu",response1.code+"|"+response1.msg);
                            // Only code "10000" lets the order continue. With channel "10000",
                            // goods "25" always goes through the risk check first, and goods "40"
                            // does so only in the alpha build.
                            if("10000".equals(response1.code)){
                                if("10000".equals(payStoreInfo.channelCode)){
                                    if(Config.curVersion == Config.IS_ALPHA && "40".equals(goodsId)){
                                        doTestGood();
                                    }else if("25".equals(goodsId)){
                                        doTestGood();
                                    }else{
                                        taobaoPay();
                                    }
                                }else{
                                    taobaoPay();
                                }
                            }else{
                                dismissOrderDialog();
                                // Codes 10063 to 10066 mean sold out. Closing the dialog posts the
                                // store and face-value ids so the store list can be refreshed and
                                // another source chosen.
                                if("10063".equals(response1.code) || "10064".equals(response1.code) || "10065".equals(response1.code) || "10066".equals(response1.code)){
                                    CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该货品已售完，请选择其他货品购买", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus_RefreshPaysotes event = new EventBus_RefreshPaysotes();
                                            event.payStoreInfoId = payStoreInfo.id;
                                            event.parInfoId = parInfo.id;
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                }else{
                                    CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该商品有点小问题,请选择其他店铺商品进行购买~", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse response) {
                            Log.i("fulu","onFail。。。");
                            // The cast runs before the null check, and casting null is allowed in
                            // Java, so response1 is null exactly when response is.
                            GoodShelf4_GetGoodIsRightResponse response1 = (GoodShelf4_GetGoodIsRightResponse)response;
                            if(response!=null) {
                                //登录状态失效：重置代金券后重新获取可用券
                                if((response1.status!=null && (response1.status.equals("1103") || response1.status.equals("1101")))){
                                    // The coupon state is reset to its defaults (no coupon, "0.00"
                                    // off) before usable coupons are fetched again, so a coupon
                                    // chosen under the old login is not reused.
                                    hasSelectFuquan = false;
                                    autoSelectFq = false;
                                    mPrice = "0.00";
                                    couponObjectID = "0";
                                    getOrderUsableTicket(autoSelectFq);
                                }else{
                                    Log.i("fulu",response1.code+"|"+response1.msg);
                                    dismissOrderDialog();
                                    if("10063".equals(response1.code) || "10064".equals(response1.code) || "10065".equals(response1.code) || "10066".equals(response1.code)){
                                        CommDialogManager.showCommDialog(mContext, null, "知道了", null, "商品已售完，请更换货源", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventBus_RefreshPaysotes event = new EventBus_RefreshPaysotes();
                                                event.payStoreInfoId = payStoreInfo.id;
                                                event.parInfoId = parInfo.id;
                                                EventBus.getDefault().post(event);
                                            }
                                        });
                                    }else{
                                        CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该商品有点小问题,请选择其他店铺商品进行购买~", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });

        }

    }

    private void doTestGood(){
        //调用风控接口，检测
        final String tbAccount = AliBaichuanSDK.getTaobaoUserName();
        // Without a valid Taobao cookie the risk check is not called. The dialog opens the login
        // screen with request code 3, so the hosting activity's result handler sees that code.
        if (!FuluSdkManager.checkTaoBaoCooie()) {
            TmallTipDialog.showDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            if (Config.useFuluSDK) {
                                intent.putExtra("from", "taobaologin");
                            } else {
                                intent.putExtra("from", "");
                            }
                            getActivity().startActivityForResult(intent, 3);
                        }
                    }, null);
        } else {
            GoodShelf3Manager.getRiskInfo(mContext,tbAccount,account,new GoodShelf3Manager.CallBack(){

                @Override
                public void onSuccess(String result) {
                    // The reply is Base64-encoded JSON. The decoded bytes are turned into text
                    // with the platform default charset.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Gson gson = new Gson();
                    GoodShelf4_GetRiskInfoResponse riskResponse = gson.fromJson(responseJson, GoodShelf4_GetRiskInfoResponse.class);
                    if("10000".equals(riskResponse.code)){
                        // "0" continues with the normal purchase. "1" and "2" show the server's
                        // own message and stop. Any other value, or an outer code other than
                        // "10000", does nothing and leaves the order dialog as it is.
                        switch(riskResponse.data.code){
                            case "0"://使用原渠道
                                //使用原购买流程
                                taobaoPay();
                                break;
                            case "1"://提示
                            case "2"://提示
                                dismissOrderDialog();
                                CommDialogManager.showCommDialog(mContext, "超出下单限制", "选择其他店铺购买", null,
                                        riskResponse.data.codeMsg, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(String result) {
                }
            });
        }
    }


    /**
     * 开始购买
     */
    public void taobaoPay(){
        // QQ and phone-credit top-ups are created through EvriLio_TaobaoManager. All other
        // catalogs go through the buy managers below.
        if(CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)){
            EvriLio_CreateOrderBean orderBean = new EvriLio_CreateOrderBean();
            orderBean.account = account;
            orderBean.itemId = payStoreInfo.goodsNo;
            orderBean.goodsId = payStoreInfo.oldGoodsID;
            if(CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)){
                orderBean.orderType = "ORDER_TYPE_QQ_TAOBAO";
            }else{
                orderBean.orderType = "ORDER_TYPE_HUAFEI_TAOBAO";
            }
            orderBean.parvalue = payStoreInfo.parValue;
            orderBean.payName = response.data.supplyDetail.goodsName;
            orderBean.price = payStoreInfo.purchasePrice;
            orderBean.OrderEntrance = OrderEntrance;
            // The QQ nickname shown on screen is sent as the order memo.
            orderBean.Memo = tv_qq_nickname.getText().toString();
            EvriLio_TaobaoManager.createTaobaoOrder(getActivity(), orderBean, new LoopRequestManager.OnLoopRequestListener() {
                @Override
                public void onResult(String value) {
                    Log.i("test","淘宝下单返回："+value);
                    //创建成功（等于3）成功
                    dismissOrderDialog();
                    // Result "3" is success and closes the page. "2" means the price changed and
                    // the order is built again through doRequest. "0" shows the failure dialog.
                    // Any other value only closes the progress dialog.
                    if("3".equals(value)){
                        GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                    }else if("2".equals(value)){
                        //重新创建子订单
                        doRequest();
                        Log.i("test","价格变动，重新下单");
                    }else if("0".equals(value)){
                        //下单失败
                        orderFailedDialog();
                    }
                }
            });
        }else{//其他接送渠道商品的下单
            String xPayName = "";
            // For auto-supply stores only mobile data gets a pay name here. Phone credit was
            // already handled by the first branch.
            if(payStoreInfo.isAutoSupply){//自动取接口
                if(CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId)){
                    xPayName = "flow";
                }
                if(CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)){
                    xPayName = "huafei";
                }
            }else{
                if(CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId)){//快带
                    xPayName = "network";
                }else if(CatalogId.CATALOG_ID_GUHUA.equals(catalogId)){//固话
                    xPayName = "fixline";
                }else if(CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)){//加油卡
                    xPayName = "oil";
                }
            }
            // A non-empty pay name picks NewTaobaoBuyManager. Its listener has no "2" branch, so a
            // price change is not retried here.
            if(!TextUtils.isEmpty(xPayName)){
                new NewTaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                        "", "", "", payStoreInfo.oldGoodsID, payStoreInfo.purchasePrice, parInfo.amount + "", "",xPayName,
                        new NewLoopRequestManager.OnLoopRequestListener() {
                            @Override
                            public void onResult(String value) {
                                //创建成功（等于3）成功
                                dismissOrderDialog();
                                if("3".equals(value)){
                                    GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                                }else if("0".equals(value)){
                                    orderFailedDialog();
                                }
                            }
                        });
            }else{
                // Game catalogs send the chosen region, server and sku. The second account field
                // is sent only when it has text, otherwise null.
                if(CatalogId.CATALOG_ID_YEYOU.equals(catalogId) || CatalogId.CATALOG_ID_ANDROID_SHOUYOU.equals(catalogId) || CatalogId.CATALOG_ID_WANGYOU_CONGZHI.equals(catalogId)){
                    new TaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                            areaId, serverId, skuId, "", payStoreInfo.oldGoodsID + "",
                            account, !TextUtils.isEmpty(et_account_num2.getText().toString()) ? et_account_num2.getText().toString() : null,
                            response.data.supplyDetail.goodsName, goodsId, areaName, areaId, serverName, serverId, null, null, null, null,null,
                            "", payStoreInfo.channelCode, ChargeType, skuId, null, null, couponObjectID, response.data.supplyDetail.goodsName,payStoreInfo.purchasePrice, new LoopRequestManager.OnLoopRequestListener() {
                        @Override
                        public void onResult(String value) {
                            Log.i("test","淘宝下单返回："+value);
                            //创建成功（等于3）成功
                            dismissOrderDialog();
                            if("3".equals(value)){
                                GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                            }else if("2".equals(value)){
                                //重新创建子订单
                                doRequest();
                                Log.i("test","价格变动，重新下单");
                            }else if("0".equals(value)){
                                orderFailedDialog();
                            }
                        }
                    });
                }else{
                    // Other catalogs send "0" for the game id, region and server fields. xPayName
                    // is always empty on this path.
                    new TaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                            "", "", "", "", payStoreInfo.oldGoodsID + "",
                            account,null, response.data.supplyDetail.goodsName, "0", "0", "0", "0", "0", null, null, null, null,
                            null,"", payStoreInfo.channelCode, null, null, null,
                            null, couponObjectID, xPayName,payStoreInfo.purchasePrice, new LoopRequestManager.OnLoopRequestListener() {
                        @Override
                        public void onResult(String value) {
                            Log.i("test","淘宝下单返回："+value);
                            //创建成功（等于3）成功
                            dismissOrderDialog();
                            if("3".equals(value)){
                                GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                            }else if("2".equals(value)){
                                //重新创建子订单
                                doRequest();
                                Log.i("test","价格变动，重新下单");
                            }else if("0".equals(value)){
                                orderFailedDialog();
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, which is why the text
     * view can be set directly here.
     */
    public void onEventMainThread(EventBus_Goodshelf5_SelectRegion event) {
        Log.i("test","event.regionInfo:"+event.regionInfo.name);
        areaId = event.regionInfo.id;
        areaName = event.regionInfo.name;
        // The label shows the region name and is replaced by the server name when a server was
        // also picked.
        tv_game_server_select.setText(event.regionInfo.name);
        if(event.serverInfo != null){
            serverId = event.serverInfo.id;
            serverName = event.serverInfo.name;
            tv_game_server_select.setText(event.serverInfo.name);
        }else{
            // The server id is cleared so an order for the new region never carries a server from
            // an earlier choice.
            serverId = "";
        }

    }

}
