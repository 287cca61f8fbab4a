/*
 * Sends charge-related requests. orderFail reports the most recent loop request's failure details,
 * and two loaders fetch column and goods lists. orderFail copies LoopRequestManager's static loop
 * fields, logs them, and posts them via LoginManager.loginFailRequest with listeners that only
 * log. Each loader turns a missing timestamp into "0" and DES3-encodes the column ID. It then adds
 * common fields and posts through BaseHttpManager, and the caller's listener gets the parsed
 * reply.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.ExceptionDomain;
import com.belredex.app.android.domain.GetColumn;
import com.belredex.app.android.domain.GetQQGoods;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.response.QQCoinGoodsResponse;
import com.belredex.app.android.utils.DES3;

public class ChargeManager {
	public static void orderFail(){
		// Reads LoopRequestManager's shared static state, so it reports whatever the latest loop
		// left there; loopStep becomes a string by concatenation.
		ExceptionDomain data = new ExceptionDomain();
		data.time = LoopRequestManager.loopTime;
		data.step = LoopRequestManager.loopStep + "";
		data.request = LoopRequestManager.loopRequest;
		data.response = LoopRequestManager.loopResponse;
		data.code = LoopRequestManager.loopCode;
		data.massage = LoopRequestManager.loopMsg;
		Log.i("test","-----------report-----------");
		Log.i("test","orderFail" + data.time);
		Log.i("test","step" + data.step);
		Log.i("test","request" + data.request);
		Log.i("test","code" + data.code);
		Log.i("test","massage" + data.massage);
		// Uses the application context, so no Activity is needed. loginFailRequest sends nothing
		// if that context is null.
		LoginManager.loginFailRequest(FuluApplication.getContext(), data.time,data.request,data.response,data.code,data.massage, new BaseHttpManager.ApiCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				Log.i("test","reportsuccess" + pResponse);
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				Log.i("test","reportfail");
			}
		});
	}

	public static void loadQQTypeData(Context context, String ColumnID,String Timestamp,BaseHttpManager.ApiCallListener pListener) {
		if (context != null) {
			// An empty timestamp, a null one, or the literal "null" in any case is sent as "0";
			// for example, "NULL" becomes "0".
			if(TextUtils.isEmpty(Timestamp)||"null".equalsIgnoreCase(Timestamp)){
				Timestamp = "0";
			}
			String url = Config.API_SERVER_HOST+"/GetColumnList/";
			GetColumn mGetColumn = new GetColumn();
			mGetColumn.ColumnID= DES3.encode(ColumnID);
			mGetColumn.Timestamp= Timestamp;
			ComonManager.addBaseData(context, mGetColumn);
			BaseHttpManager.post(context, url, mGetColumn, ColumnResponse.class, false,pListener);
		}
	}
	
	public static void loadQQGoodsData(Context context, String ColumnID,String Timestamp,BaseHttpManager.ApiCallListener pListener) {
		if (context != null) {
			if(TextUtils.isEmpty(Timestamp)||"null".equalsIgnoreCase(Timestamp)){
				Timestamp = "0";
			}

			// Stored user types TYPE_QQ, TYPE_SINA and TYPE_WX, compared case-insensitively,
			// select the direct GetTXB2CGoodsList endpoint; any other or empty type uses
			// GetGoodsListV4.
			boolean isDirect = false;
			
			String mUserType = FuluAccountPreference.getUserType();

			if("TYPE_QQ".equalsIgnoreCase(mUserType)||"TYPE_SINA".equalsIgnoreCase(mUserType)||
					"TYPE_WX".equalsIgnoreCase(mUserType)){
				isDirect = true;
			}

			GetQQGoods mGetQQGoods = new GetQQGoods();
			mGetQQGoods.ColumnID=DES3.encode(ColumnID);
			mGetQQGoods.Timestamp=Timestamp;
			ComonManager.addBaseData(context, mGetQQGoods);
			String apiUrl;
			if(isDirect){
				// LoginModeID is set only on the direct path, and it is set after addBaseData, so
				// that call cannot overwrite it.
				mGetQQGoods.LoginModeID="1";
				apiUrl = Config.API_SERVER_HOST + "/GetTXB2CGoodsList/";
			}else{
				apiUrl = Config.API_SERVER_HOST + "/GetGoodsListV4/";
			}
			
			BaseHttpManager.post(context, apiUrl, mGetQQGoods, QQCoinGoodsResponse.class, false,pListener);
		}
	}


}
