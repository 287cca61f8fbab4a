/*
 * Fetches the member's coupon list and shows it in a popup. getFqData requests the list, decodes
 * the Base64 body, parses it with Gson, and opens showFqDialog only when the reply code is "10000"
 * and the ticket list is non-empty. The dialog binds the list to an adapter, sets an optional
 * title and wires the close and view-all buttons. It also resizes three nested views by ticket
 * count. getNewTicketRedByMid sends the same request to a different endpoint and is not on the
 * popup path.
 */
package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Fq3_GetFqAdapter;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.request.GetNewTicketByMidRequest;
import com.belredex.app.android.response.GetNewTicketByMidResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

public class Fq3Manager {
	// 获取优惠券列表
	public static void getNewTicketByMid(Context pContext,
			final AsyncTaskCommManager.CallBack callBack) {
		String urlString = "";
		if (Config.curVersion == Config.IS_ALPHA) {
			urlString = Config.API_FULUGOU + "fuluTicketApi/getNewTicketByMid";
		} else {
			urlString = Config.API_FULUGOU
					+ "fuluTicketApi/getNewTicketByMid".replace("", "");
		}
		Log.i("fulu", "urlString :" + urlString);
		GetNewTicketByMidRequest request = new GetNewTicketByMidRequest();
		request.mid = LoginUtil.getMid(pContext);
		request.systemName = "android";
		request.versionName = Config.getVersionTypeName();
		request.currentVersionNumber = Util.getVersionName();
		// Each request carries a log timestamp, in milliseconds since the epoch as text, taken
		// when the request is built.
		request.logInfo = new LogInfo();
		request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	// 获取红包优惠券
		public static void getNewTicketRedByMid(Context pContext,
				final AsyncTaskCommManager.CallBack callBack) {
			String urlString = "";
			if (Config.curVersion == Config.IS_ALPHA) {
				urlString = Config.API_FULUGOU + "fuluTicketApi/getNewTicketRedByMid";
			} else {
				urlString = Config.API_FULUGOU
						+ "fuluTicketApi/getNewTicketRedByMid".replace("", "");
			}
			Log.i("fulu", "urlString :" + urlString);
			// Same request type and fields as getNewTicketByMid; only the endpoint differs.
			GetNewTicketByMidRequest request = new GetNewTicketByMidRequest();
			request.mid = LoginUtil.getMid(pContext);
			request.systemName = "android";
			request.versionName = Config.getVersionTypeName();
			request.currentVersionNumber = Util.getVersionName();
			request.logInfo = new LogInfo();
			request.logInfo.log_time = System.currentTimeMillis() + "";
			AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
		}

	public static void getFqData(final Context pContext) {
		getNewTicketByMid(pContext, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {

				// An empty body ends silently with no dialog, as does onFailure.
				if (!TextUtils.isEmpty(result)) {

					// The body arrives as Base64 text and is decoded before JSON parsing. A body
					// that fails to decode or parse shows nothing.
					GetNewTicketByMidResponse response;
					try {
						String baseResult = new String(Base64.decode(result,
								Base64.DEFAULT));
						Gson gson = new Gson();
						response = gson.fromJson(
								baseResult, GetNewTicketByMidResponse.class);
					} catch (RuntimeException e) {
						return;
					}
					// The code must be exactly the text "10000"; any other code, or a missing one,
					// shows nothing.
					if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")){
                        if (response != null && response.data != null && response.data.ticketList != null && !response.data.ticketList.isEmpty()) {
                            Fq3Manager.showFqDialog(pContext, response);
                        }
                    }

				}

			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * Expects response.data and its ticketList to be non-null; getFqData checks this before
	 * calling, and any other caller must do the same.
	 */
	public static void showFqDialog(final Context pContext,
			GetNewTicketByMidResponse response) {
			if (!response.data.ticketList.isEmpty()) {
				final Dialog tDialog = CommDialogManager
						.homeFqDialog(pContext);
				TextView tv_title=(TextView) tDialog.findViewById(R.id.tv_title);
				ListView lv_fq = (ListView) tDialog.findViewById(R.id.lv_fq);
				TextView tv_viewfq = (TextView) tDialog
						.findViewById(R.id.tv_viewfq);
				ImageView iv_close = (ImageView) tDialog.findViewById(R.id.iv_close);
				RelativeLayout rl_content=(RelativeLayout) tDialog.findViewById(R.id.rl_content);
				LinearLayout ll_content=(LinearLayout) tDialog.findViewById(R.id.ll_content);
				lv_fq.setAdapter(new Fq3_GetFqAdapter(pContext,
						response.data.ticketList));
				// Without a title in the reply, the dialog keeps whatever title its layout already
				// has.
				if(!TextUtils.isEmpty(response.data.title)){
					tv_title.setText(response.data.title);
				}
				iv_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tDialog.dismiss();
					}
				});
				tv_viewfq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed first, then the activity named
						// VolumeDiscountsReactNativeActivity is started through ReactManager with
						// a bundle filled by putParameter.
						tDialog.dismiss();
						Bundle bundle = new Bundle();
						ReactManager.putParameter(bundle);
						ReactManager.startActivity(pContext,"VolumeDiscountsReactNativeActivity",bundle);
					}
				});
				// Heights grow in 81 dp steps per visible row: the list is 74, 155 or 236 dp for
				// one, two, or three or more tickets. The two containers follow the same steps
				// (206/287/368 and 291/372/453), so from three tickets on, the list height stays
				// at 236 dp and extra rows must scroll.
				if(response.data.ticketList.size()==1){
					ViewGroup.LayoutParams params=lv_fq.getLayoutParams();
					params.height= Util.dip2px(pContext, 74);
					lv_fq.setLayoutParams(params);
					ViewGroup.LayoutParams params_ll_content=ll_content.getLayoutParams();
					params_ll_content.height=Util.dip2px(pContext, 206);
					ll_content.setLayoutParams(params_ll_content);
					ViewGroup.LayoutParams params_rl_content=rl_content.getLayoutParams();
					params_rl_content.height= Util.dip2px(pContext, 291);
					rl_content.setLayoutParams(params_rl_content);
				}else if(response.data.ticketList.size()==2){
					ViewGroup.LayoutParams params=lv_fq.getLayoutParams();
					params.height= Util.dip2px(pContext, 155);
					lv_fq.setLayoutParams(params);
					ViewGroup.LayoutParams params_ll_content=ll_content.getLayoutParams();
					params_ll_content.height=Util.dip2px(pContext, 287);
					ll_content.setLayoutParams(params_ll_content);
					ViewGroup.LayoutParams params_rl_content=rl_content.getLayoutParams();
					params_rl_content.height= Util.dip2px(pContext, 372);
					rl_content.setLayoutParams(params_rl_content);
				}else{
					ViewGroup.LayoutParams params=lv_fq.getLayoutParams();
					params.height= Util.dip2px(pContext, 236);
					lv_fq.setLayoutParams(params);
					ViewGroup.LayoutParams params_ll_content=ll_content.getLayoutParams();
					params_ll_content.height=Util.dip2px(pContext, 368);
					ll_content.setLayoutParams(params_ll_content);
					ViewGroup.LayoutParams params_rl_content=rl_content.getLayoutParams();
					params_rl_content.height= Util.dip2px(pContext, 453);
					rl_content.setLayoutParams(params_rl_content);
				}
			}
	}
}
