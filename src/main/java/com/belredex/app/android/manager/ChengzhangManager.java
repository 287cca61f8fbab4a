package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.CheckEnterData;
import com.belredex.app.android.domain.CheckTBOrderH5V2Data;
import com.belredex.app.android.domain.CheckTaoBaoOrderData;
import com.belredex.app.android.domain.GetMobileGoodsItemData;
import com.belredex.app.android.domain.PhoneGoods;
import com.belredex.app.android.response.BaseH5Response;
import com.belredex.app.android.response.CheckTBOrderH5V2Response;
import com.belredex.app.android.response.GetMemberCenterDataResponse;
import com.belredex.app.android.response.GetMobileGoodsItemResponse;
import com.belredex.app.android.utils.LoginUtil;

public class ChengzhangManager {

	/**
	 * Posts the order ids as a base64 body. dealTaoFailMessage is true, so a reply code other than
	 * "10000" shows the server's msg as a tip. The URL starts with API_PUBLIC, which connect
	 * strips to get the interface name.
	 */
	public static void payDone(Context context, String tbOrderIds,
			final BaseHttpManager.ApiCallListener pListener) {
		final CheckTBOrderH5V2Data data = new CheckTBOrderH5V2Data();
		data.mid = LoginUtil.getMid(context);
		data.mkey = LoginUtil.getCurrentKey(context);
		data.tbOrderIds = tbOrderIds;
		String url = Config.API_PUBLIC + "order/PayDone/";
		BaseHttpManager.postWithBase64(context, url, data, BaseH5Response.class, true,
				pListener);
	}
	

	public static void CheckTBOrderH5V2(Context context, String tradeId,
			String account, String goodsId, int count,
			final BaseHttpManager.ApiCallListener pListener) {
		final CheckTaoBaoOrderData data = new CheckTaoBaoOrderData();
		data.mid = LoginUtil.getMid(context);
		data.mkey = LoginUtil.getCurrentKey(context);
		data.account = account;
		data.goodsId = goodsId;
		data.tbAccount = FuluSharePreference.getTBNick(context);
		data.tradeId = tradeId;
		data.count = count;
		String url = Config.API_FULUGOU + "order/CheckTBOrderH5V2/";
		BaseHttpManager.postWithBase64(context, url, data, CheckTBOrderH5V2Response.class, true, pListener);
	}

	/**
	 * Sends only mkey through a base64 GET; the reply is parsed as GetMemberCenterDataResponse.
	 */
	public static void getMemberCenterData(Context context, final AsyncTaskCommManager.OKHttpCallBack callBack) {
		CheckEnterData request = new CheckEnterData();
		request.mkey = LoginUtil.getCurrentKey(context);
		String urlString = Config.API_FULUGOU + "transplant/getMemberCenterData";
		AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetMemberCenterDataResponse.class,callBack);
	}

	/**
	 * 成长体系是否有未读（code "10000" 为有）
	 */
	public static void checkMemberUnreadData(Context context, final BaseHttpManager.ApiCallListener pListener) {
		CheckTBOrderH5V2Data data = new CheckTBOrderH5V2Data();
		data.mid = LoginUtil.getMid(context);
		data.mkey = LoginUtil.getCurrentKey(context);
		BaseHttpManager.postWithBase64(context, Config.API_PUBLIC + "member/CheckMemberUnreadData/", data,
				BaseH5Response.class, false, pListener);
	}

	/**
	 * 淘宝话费货品在本站对应的商品（回复 GetMobileGoodsItemResponse：data.id、data.cid）
	 */
	public static void getMobileGoodsItem(Context context, String catalog, PhoneGoods goods,
			final BaseHttpManager.ApiCallListener pListener) {
		GetMobileGoodsItemData data = new GetMobileGoodsItemData();
		data.mid = LoginUtil.getMid(context);
		data.mkey = LoginUtil.getCurrentKey(context);
		data.catalog = catalog;
		data.parvalue = goods.ParValue;
		data.price = goods.GoodsPrice;
		data.sid = goods.SupplierID;
		data.tbId = goods.TbId;
		data.tbCid = goods.Tbcid;
		data.tbName = goods.TbGoodsName;
		BaseHttpManager.postWithBase64(context, Config.API_PUBLIC + "order/GetMobileGoodsItem/", data,
				GetMobileGoodsItemResponse.class, true, pListener);
	}

}
