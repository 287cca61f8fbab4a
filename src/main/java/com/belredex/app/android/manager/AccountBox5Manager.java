/*
 * Static helpers that send the account box's server requests and route a recharge tap to the right
 * purchase screen. Most methods build an endpoint URL on Config.API_FULUGOU, fill a request bean,
 * and pass both to AsyncTaskCommManager.httpGet, so results reach the caller's callback
 * asynchronously rather than as return values. Several methods also attach the logged-in user's
 * mid and a log timestamp. upload signs its request into the query string and posts the file.
 * onRechargeClick parses key=value text into Param and either opens a screen directly or hands off
 * to getIsp, getGuHuaIsp or gotoKuanDai, which launch screens themselves.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AccounBox4_HomeRequest;
import com.belredex.app.android.request.AccounBox5_DeleteLatelyRecordRequest;
import com.belredex.app.android.request.AccounBox5_SearchWordRequest;
import com.belredex.app.android.request.AccounBox5_SortAccountRequest;
import com.belredex.app.android.request.AccountBox1_DeleteAccountRequest;
import com.belredex.app.android.request.AccountBox1_GetSupplierRequest;
import com.belredex.app.android.request.AccountBox1_PayDoneAddAccountRequest;
import com.belredex.app.android.request.AccountBox1_UpdateAccountRequest;
import com.belredex.app.android.request.AccountBox1_getAccountsByGoodsIdRequest;
import com.belredex.app.android.request.AccountBox1_payDoneV2Request;
import com.belredex.app.android.request.AccountBox3_GetChargeAccountMenuRequest;
import com.belredex.app.android.request.AccountBox3_GetStatisticsInfoRequest;
import com.belredex.app.android.request.AccountBox3_UploadImgRequest;
import com.belredex.app.android.request.AccountBox3_addAccountToBoxV2Request;
import com.belredex.app.android.request.AccountBox3_updateAccountToBoxV3Request;
import com.belredex.app.android.request.AccountBox4_getRightTrailerByServiceV4Request;
import com.belredex.app.android.request.AccountBox4_getServiceInfoByGoodsIdV4Request;
import com.belredex.app.android.request.AccountBoxHomeAccountDataRequest;
import com.belredex.app.android.request.AccountBox_ChargeAccountExistsRequest;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.Stj_getAccountBoxDataRequest;
import com.belredex.app.android.response.CodeResponse;
import com.belredex.app.android.response.PhoneIspResponse;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.io.File;
import java.util.List;

/**
 * Holds no instance state and every method is static; the only shared inputs are read at call
 * time: Config.curVersion, Util.address and the stored login values from LoginUtil.
 */
public class AccountBox5Manager {
	/**
	 * 全新账户盒首页
	 * @param callBack
	 */
	public static void getAccountBoxHomeV5(AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/homeV5_1";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/homeV5_1".replace("", "");
        }

        // No request fields are set, so the request goes out with whatever AccounBox4_HomeRequest
        // holds by default.
        AccounBox4_HomeRequest request = new AccounBox4_HomeRequest();
        // The third argument is null in every httpGet call in this class; the callback receives
        // the raw response for the caller to parse.
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * 删除搜索框最近一条
	 * @param id
	 * @param callBack
	 */
	public static void deleteLatelyRecord(String id,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/deleteLatelyRecord";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/deleteLatelyRecord".replace("", "");
        }

        AccounBox5_DeleteLatelyRecordRequest request = new AccounBox5_DeleteLatelyRecordRequest();
        // The id is not checked here, so an empty or null value is sent as given.
        request.id = id;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * 账户盒界面搜索
	 */
	public static void accountBoxSearch(String searchWord,
			AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/accountBoxSearch";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/accountBoxSearch".replace("", "");
        }

        AccounBox5_SearchWordRequest request = new AccounBox5_SearchWordRequest();
        // searchWord is neither trimmed nor checked, so an empty word still causes a request.
        request.searchWord = searchWord;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * 帐号拖动排序保存
	 */
	public static void sortAccount(List<Integer> ids,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/accountSortSave";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/accountSortSave".replace("", "");
        }

        AccounBox5_SortAccountRequest request = new AccounBox5_SortAccountRequest();
        // The caller's list is assigned as-is and sent in the caller's order; this method neither
        // sorts it nor removes duplicate ids.
        request.list = ids;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * getChargeAccountMenuV5(充值帐号界面)
	 * @param chargeAccountId 关联帐号盒的ID
	 */
	public static void getChargeAccountMenuV5(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/getChargeAccountMenuV5";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/getChargeAccountMenuV5".replace("", "");
        }

        AccountBox3_GetChargeAccountMenuRequest request = new AccountBox3_GetChargeAccountMenuRequest();
        // getChargeAccountMenuV3 reuses this request type with the same single field against
        // another endpoint.
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * Takes a newline-separated key=value string and opens the matching purchase screen. Any
	 * exception thrown before a screen launches is swallowed by the catch at the end, so on bad
	 * input the tap simply does nothing. Exceptions raised later inside the async callbacks of
	 * getIsp and getGuHuaIsp are outside this try.
	 */
	public static void onRechargeClick(final Context context,final String paramStr,final String name,final String parvalueId,final AccountBox5_KsxcAccount currentAccount,final AccountBox1_Supplier currentSupplier) {
		try {
			// Hand-builds JSON from the lines, e.g. "catalogId=12\ngoodsId=88" becomes
			// {"catalogId":"12","goodsId":"88"}. Values are inserted without escaping, so a double
			// quote in a value makes fromJson throw and the tap does nothing.
			String jsonStr = "{";
			String[] params = paramStr.split("\n");
			for (int i = 0; i < params.length; i++) {
				// Only the first '=' splits a line, so "a=b=c" gives key a and value b=c. A line
				// with no '=' gives -1, and substring(0, -1) then throws into the catch.
				int index = params[i].indexOf("=");
				if(i == 0) {
					// The first pair has no leading comma and every later pair gets one, which
					// keeps the object valid for any number of lines; an empty paramStr still
					// yields one line with no '=' and fails.
					jsonStr = jsonStr + "\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
				} else {
					jsonStr = jsonStr + ",\"" + params[i].substring(0, index) + "\":\"" + params[i].substring(index + 1) + "\"";
				}
			}
			jsonStr = jsonStr + "}";

			Intent intent = new Intent();
			// Gson fills only className, catalogId and goodsId. Other keys are ignored, and
			// missing keys stay null, which TextUtils.isEmpty below treats as empty.
			Param param = new Gson().fromJson(jsonStr, Param.class);


			
			
			// A className from the parameters wins over every catalog rule below. It is a simple
			// class name resolved inside com.belredex.app.android.ui of this app's package.
			if (!TextUtils.isEmpty(param.className)) {
				intent.setClassName(context.getPackageName(),
						"com.belredex.app.android.ui." + param.className);
			} else {
				String catalogIdPhone;
				String catalogIdLiuliang;
				// Only the phone catalog ID depends on the build: alpha builds use "9" and other
				// builds use "12". The flow catalog ID is "3" in both.
				if(Config.curVersion == Config.IS_ALPHA){
					catalogIdPhone = "9";
					catalogIdLiuliang = "3";
				}else{
					catalogIdPhone = "12";
					catalogIdLiuliang = "3";
				}
				// Phone and flow both go through getIsp, which looks up the account's carrier and
				// opens the detail screen later from its own callback.
				if (catalogIdPhone.equals(param.catalogId)) { // 手机地区ID需要获取
					getIsp(context, param,parvalueId,currentAccount,currentSupplier);
				} else if (catalogIdLiuliang.equals(param.catalogId)) { // 流量地区ID需要获取
					getIsp(context, param,parvalueId,currentAccount,currentSupplier);
				} else if (CatalogId.CATALOG_ID_GUHUA.equals(param.catalogId)) {
					// Landline accounts take the area-code lookup instead of the mobile carrier
					// lookup.
					getGuHuaIsp(context, param,parvalueId,currentAccount,currentSupplier);
				} else if (CatalogId.CATALOG_ID_KUAIDAI.equals(param.catalogId)) {
					// Broadband opens its screen at once with no lookup.
					gotoKuanDai(context, param,currentAccount,currentSupplier);
				} else {
					// Without a goodsId the user picks a product first; with one the detail screen
					// opens directly.
					if (TextUtils.isEmpty(param.goodsId)) {
						intent.setClassName(context.getPackageName(),
								"com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
					} else {
						intent.setClassName(context.getPackageName(),
								"com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
					}
				}
			}
			
			// The extras below are added whichever branch ran, but they reach only the screen
			// opened by this intent, not the screens that the helper branches open themselves.
			if (!TextUtils.isEmpty(param.catalogId)) {
				intent.putExtra("catalogId", param.catalogId);
			}

			if (!TextUtils.isEmpty(param.goodsId)) {
				intent.putExtra("goodsId", param.goodsId);
				// goodsName is the caller's name argument and is sent only together with a
				// goodsId.
				intent.putExtra("goodsName", name);
			}
			
			// Only this line tolerates a null currentAccount. The getIsp, getGuHuaIsp and
			// gotoKuanDai branches read currentAccount.chargeAccount without a check.
			if(currentAccount != null) {
				intent.putExtra("account", currentAccount.chargeAccount);
			}
			// A preselected face value adds from "999" and OrderEntrance "20007". Without one only
			// OrderEntrance "20006" is set, the same pair of codes that getIsp and getGuHuaIsp
			// choose between.
			if (!TextUtils.isEmpty(parvalueId)) {
				intent.putExtra("parvalueId", parvalueId);
				intent.putExtra("from", "999");
				intent.putExtra("OrderEntrance", "20007");
			}else {
				intent.putExtra("OrderEntrance", "20006");
			}
			context.startActivity(intent);
        } catch (Exception e) {
        }
    }
	
	
	/**************************
	 * 得到地域信息
	 *************************/
	public static void getIsp(final Context context, final Param param,final String parvalueId,final AccountBox5_KsxcAccount currentAccount,final AccountBox1_Supplier currentSupplier) {
		// currentAccount must be non-null because chargeAccount is read before the request starts.
		// The lookup is asynchronous, so the screen opens from onSuccess after onRechargeClick has
		// already returned.
		GoodShelf3Manager.getPhoneISP(currentAccount.chargeAccount, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// A null response or null data ends the flow with no message and no navigation.
				PhoneIspResponse response = new Gson().fromJson(result,
						PhoneIspResponse.class);
				if (response != null && response.data != null) {
					// Province and carrier are joined into one string, e.g. province 广东 and isp 移动
					// give 广东移动, which is also sent as the isp extra.
					String address = response.data.province + response.data.isp;
					// This is a substring test on the joined text. Any result naming none of the
					// three carriers shows the unknown-location toast and does not navigate.
					if (!address.contains("电信") && !address.contains("移动")
							&& !address.contains("联通")) {
						CommToast.showToast(context, "未知归属地");
					} else {
						Intent intent = new Intent();
						intent.setClassName(context.getPackageName(),
								"com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
						intent.putExtra("isp", address);
						// The type extra "1" is also used by the landline path for the same detail
						// screen.
						intent.putExtra("type", "1");
						intent.putExtra("catalogId", param.catalogId);
						intent.putExtra("account", currentAccount.chargeAccount);
						intent.putExtra("goodsId", param.goodsId);
						intent.putExtra("parvalueId", parvalueId);
						// Unlike onRechargeClick, this path sets from "999" and parvalueId even
						// when parvalueId is empty; only OrderEntrance depends on it.
						intent.putExtra("from", "999");
						
						if (!TextUtils.isEmpty(parvalueId)) {
							intent.putExtra("OrderEntrance", "20007");
						}else {
							intent.putExtra("OrderEntrance", "20006");
						}
						context.startActivity(intent);
					}
				}
			}

			// A network failure is silent, with no toast and no navigation.
			@Override
			public void onFailure() {
			}
		});
	}
	
	/** 固话查询地域 */
	public static void getGuHuaIsp(final Context context, final Param param,final String parvalueId,final AccountBox5_KsxcAccount currentAccount,final AccountBox1_Supplier currentSupplier) {
		// Keeps the text before the first dash as the area code, e.g. "0571-1234567" gives "0571".
		// An account with no dash is sent whole.
		String code = currentAccount.chargeAccount.split("-")[0];
		HomeManager.verificationCode(code, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty body is the only case on this path that shows a failure toast.
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance();
					CommToast.showToast(context, "请求失败");
				} else {
					Log.i("==PhoneBroad==", "请求信息:"+result);
					CodeResponse mResponse = new Gson().fromJson(result, CodeResponse.class);
					if (mResponse != null) {
						// Only code "10000" with non-null data navigates; any other code ends the
						// flow silently.
						if ("10000".equals(mResponse.code)) {
							if (mResponse.data != null) {
								Intent intent = new Intent();
								intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
								intent.putExtra("type", "1");
								intent.putExtra("catalogId",param.catalogId);
								// With province 浙江省 and supplier name 电信, goodsName is 浙江电信固话,
								// ispName is 浙江省-中国电信 and isp is 浙江省电信. currentSupplier and
								// province must be non-null here, since an exception in this
								// callback is not caught by onRechargeClick.
								intent.putExtra("goodsName",mResponse.data==null?"未知归属地":mResponse.data.province.replace("省", "")+currentSupplier.name+"固话");
								intent.putExtra("ispName",mResponse.data==null?"未知归属地":mResponse.data.province+"-中国"+currentSupplier.name);
								intent.putExtra("isp",mResponse.data==null?"未知归属地":mResponse.data.province+currentSupplier.name);
								intent.putExtra("account", currentAccount.chargeAccount);

								// Unlike getIsp, this path sends neither goodsId nor parvalueId as
								// extras; parvalueId only selects the OrderEntrance code.
								if (!TextUtils.isEmpty(parvalueId)) {
									intent.putExtra("OrderEntrance", "20007");
								}else {
									intent.putExtra("OrderEntrance", "20006");
								}
								context.startActivity(intent);
							}
						}
					}
				}
			}

			// Failure is silent, as in getIsp.
			@Override
			public void onFailure() {
			}
		});
	}
	
	/**
	 * Launches synchronously with an explicit activity class. The supplier's name is sent as the
	 * isp extra, so both currentAccount and currentSupplier must be non-null.
	 */
	public static void gotoKuanDai(Context context,Param param,AccountBox5_KsxcAccount currentAccount,AccountBox1_Supplier currentSupplier) {
		Intent intent = new Intent(context,GoodShelf3_PhoneBroadActivity.class);
		intent.putExtra("catalogId", param.catalogId);
		intent.putExtra("account", currentAccount.chargeAccount);
		intent.putExtra("isp", currentSupplier.name);
		context.startActivity(intent);
	}
	
	/**
	 * Target of the Gson parse in onRechargeClick. Each field stays null unless a line of paramStr
	 * used exactly that name as its key.
	 */
	class Param {
		/* 类名 */
		public String className;
		/* 分类ID */
		public String catalogId;
		/* 商品ID */
		public String goodsId;
	}
	
	/**
	 * getStatisticsInfo（帐号盒首页）
	 * @param chargeAccountId 帐号盒ID
	 * @param callBack
	 */
	public static void getStatisticsInfo(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfo;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfo.replace("", "");
        }

        // Sends only chargeAccountId; the mid and log fields that other calls add are not set
        // here.
        AccountBoxHomeAccountDataRequest request = new AccountBoxHomeAccountDataRequest();
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * 获取帐号盒分类
	 * @param callBack
	 */
	public static void getAccountBoxTypeList(AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTypeListV2;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTypeListV2.replace("", "");
        }
        // Logs the full endpoint URL at info level on every call.
        Log.i("fulu", "urlString :"+urlString);
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * 获取帐号盒分类和服务
	 * @param callBack
	 */
	public static void getAccountServiceList(String accountBoxId, AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountServiceList;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountServiceList.replace("", "");
        }
        
        Log.i("fulu", "urlString :"+urlString);
        
        // accountBoxId selects which box's categories and services are requested; it is passed
        // through unchecked.
        AccountBox1_GetSupplierRequest request = new AccountBox1_GetSupplierRequest();
        request.accountBoxId = accountBoxId;
        // mid is read from the stored login through the application context, so callers need no
        // Context of their own.
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid = mid;
        request.logInfo = new LogInfo();
        // log_time is epoch milliseconds as a decimal string, taken when the request is built.
        request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
		
	}
	
	/**
	 * addAccountToBoxV5 
	 * @param accountBoxId 帐号盒ID
	 * @param chargeAccount 帐号
	 * @param serviceId 服务ID
	 * @param remarkName 备注
	 * @param userImage 用户图片
	 * @param selectUserImage 底纹图片
	 * @param callBack
	 */
	public static void addAccountToBoxV5(String accountBoxId,String chargeAccount,String serviceId,String remarkName,
			String userImage,String selectUserImage,String chargeAccountIconId,String userQQIcon,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "accountBox/addAccountToBoxV5";
        } else {
            urlString = Config.API_FULUGOU + "accountBox/addAccountToBoxV5".replace("", "");
        }
        
        // The V5 endpoint reuses the V2 request type, and all eight arguments are copied unchanged
        // with no checks on any of them.
        AccountBox3_addAccountToBoxV2Request request = new AccountBox3_addAccountToBoxV2Request();
        request.accountBoxId = accountBoxId;
        request.chargeAccount = chargeAccount;
        request.serviceId = serviceId;
        request.remarkName = remarkName;
        request.userImage = userImage;
        request.selectUserImage = selectUserImage;
        request.chargeAccountIconId = chargeAccountIconId;
        request.userQQIcon = userQQIcon;
        
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * deleteAccountToBox 删除帐号
	 * @param chargeAccountId 帐号
	 * @param callBack
	 */
	
	public static void deleteAccountToBox(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.deleteAccountToBox;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.deleteAccountToBox.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        // Like the other calls that carry mid, this request also stamps log_time when it is built.
        AccountBox1_DeleteAccountRequest request = new AccountBox1_DeleteAccountRequest();
		String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.chargeAccountId = chargeAccountId;
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * payDoneToAddAccount 完成付款接口
	 * @param goodsId 商品ID
	 */
	
	public static void payDoneToAddAccount(String goodsId,String chargeAccount,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.payDoneToAddAccount;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.payDoneToAddAccount.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);

        // goodsId and chargeAccount are assigned even when null, unlike the null-guarded fields in
        // getChargeAccountByGoodsId.
        AccountBox1_PayDoneAddAccountRequest request = new AccountBox1_PayDoneAddAccountRequest();
		String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.goodsId = goodsId;
        request.chargeAccount = chargeAccount;
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * updateAccountToBox 编辑修改帐号
	 * @param chargeAccountId 帐号
	 * @param remarkName 备注
	 * @param userImage 头像用户上传
	 * @param selectUserImage 头像用户选择
	 */
	
	public static void updateAccountToBox(String chargeAccountId,String remarkName,String userImage,String selectUserImage,String chargeAccountIconId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBox;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBox.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        // Unlike updateAccountToBoxV3, this version sends mid and log_time and has no userQQIcon
        // argument.
        AccountBox1_UpdateAccountRequest request = new AccountBox1_UpdateAccountRequest();
		String mid = LoginUtil.getMid(FuluApplication.getContext());
		request.remarkName = remarkName;
		request.chargeAccountId = chargeAccountId;
		request.userImage = userImage;
		request.selectUserImage = selectUserImage;
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
        request.chargeAccountIconId = chargeAccountIconId;
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	
	/**
	 * 获取帐号盒支持图标
	 * @param callBack
	 */
	public static void getChargeAccountIconList(AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountIconList;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountIconList.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        // The base request type carries only mid and logInfo here; the endpoint alone decides what
        // list comes back.
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());

        // Logs the user's mid at info level on each call, as getChargeAccountByGoodsId and
        // payDoneV2 also do.
        Log.i("fulu", "mid:"+mid);
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	
	/**
	 * 获取帐号盒列表
	 * @param goodsId 商品ID
	 * @param type 商品类型
	 * @param callBack
	 */
	public static void getChargeAccountByGoodsId(String goodsId,String type,String catalogId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        AccountBox1_getAccountsByGoodsIdRequest request = new AccountBox1_getAccountsByGoodsIdRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());

        Log.i("fulu", "mid:"+mid);
        request.mid = mid;
        
       	// goodsId and type are assigned only when non-null, so otherwise the request keeps its
       	// defaults; catalogId is assigned even when it is null.
       	if(goodsId != null) {
       		request.goodsId = goodsId;
       	}
       	if(type != null) {
       		request.type = type;
       	}
       	request.catalogId = catalogId;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	
	
	/**
	 * getAccountBoxData
	 * @param accountId 商户帐号数据
	 * @param callBack
	 */
	public static void getAccountBoxData(String accountId ,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "shentejia/getAccountBoxData";
        } else {
            urlString = Config.API_FULUGOU + "shentejia/getAccountBoxData".replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        // Sets mid but, unlike the other calls here that carry mid, attaches no logInfo.
        Stj_getAccountBoxDataRequest request = new Stj_getAccountBoxDataRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid = mid;
        
       	// A null accountId leaves the field at the request's default rather than setting it.
       	if(accountId != null) {
       		request.accountId = accountId;
       	}

		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * payDoneV2 完成付款接口
	 * @param oid 订单ID
	 * @param callBack
	 */
	public static void payDoneV2(String oid,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.payDoneV2;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.payDoneV2.replace("", "");
        }
        Log.i("fulu", "urlString :"+urlString);
        
        // oid is assigned unchecked next to mid and a fresh log_time.
        AccountBox1_payDoneV2Request request = new AccountBox1_payDoneV2Request();
        String mid = LoginUtil.getMid(FuluApplication.getContext());

        Log.i("fulu", "mid:"+mid);
        request.mid = mid;
        request.oid = oid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";

		AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * chargeAccountExistsV2（添加账户界面帐号是否存在判断）
	 * @param accountBoxId 帐号盒ID
	 * @param chargeAccount 帐号
	 * @param serviceId 服务ID
	 * @param callBack
	 */
	public static void chargeAccountExistsV2(String accountBoxId,String chargeAccount,String serviceId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.chargeAccountExistsV2;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.chargeAccountExistsV2.replace("", "");
        }
        // The three fields together make up the existence query; nothing is checked locally before
        // sending.
        AccountBox_ChargeAccountExistsRequest request = new AccountBox_ChargeAccountExistsRequest();
        request.accountBoxId = accountBoxId;
        request.chargeAccount = chargeAccount;
        request.serviceId = serviceId;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * getChargeAccountMenuV3(充值帐号界面)
	 * @param chargeAccountId 帐号盒ID
	 * @param callBack
	 */
	public static void getChargeAccountMenuV3(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountMenuV3;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountMenuV3.replace("", "");
        }
        // Same request type and single field as getChargeAccountMenuV5, sent to the V3 endpoint.
        AccountBox3_GetChargeAccountMenuRequest request = new AccountBox3_GetChargeAccountMenuRequest();
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * getStatisticsInfoV3（帐号盒首页）
	 * @param chargeAccountId 帐号盒ID
	 * @param accountBoxId 帐号ID
	 * @param callBack
	 */
	public static void getStatisticsInfoV3(String chargeAccountId,String accountBoxId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfoV3;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfoV3.replace("", "");
        }
        // Unlike getChargeAccountV3, which reuses this type, this request fills both IDs and
        // region.
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.chargeAccountId = chargeAccountId;
        request.accountBoxId = accountBoxId;
        
        /**
         * 需要地址参数 region
         */
		request.region = Util.address;
		Log.i("test", "request.region:"+request.region);
        
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * 获取账户盒账号信息V3
	 * @param chargeAccountId
	 * @param callBack
	 */
	public static void getChargeAccountV3(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountV3;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountV3.replace("", "");
        }
        // Reuses the statistics request type with only chargeAccountId set; accountBoxId and
        // region stay unset.
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * updateAccountToBoxV3（详情编辑界面）
	 * @param chargeAccountId 帐号ID
	 * @param remarkName 备注
	 * @param userImage 用户图片ID
	 * @param selectUserImage 底纹图片ID
	 * @param chargeAccountIconId 帐号图标ID
	 * @param callBack
	 */
	public static void updateAccountToBoxV3(String chargeAccountId,String remarkName,String userImage,String selectUserImage,String chargeAccountIconId,String userQQIcon,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBoxV3;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBoxV3.replace("", "");
        }
        // Unlike updateAccountToBox, this sends no mid or log_time but adds userQQIcon.
        AccountBox3_updateAccountToBoxV3Request request = new AccountBox3_updateAccountToBoxV3Request();
        request.chargeAccountId = chargeAccountId;
        request.remarkName = remarkName;
        request.userImage = userImage;
        request.selectUserImage = selectUserImage;
        request.chargeAccountIconId = chargeAccountIconId;
        request.userQQIcon = userQQIcon;
        AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	
	/**
	 * 获取账户盒分组信息V3
	 * @param accountBoxId
	 * @param callBack
	 */
	public static void getAccountBoxTagV3(String accountBoxId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTagV3;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTagV3.replace("", "");
        }
        // The same request type again, this time with only accountBoxId set.
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.accountBoxId = accountBoxId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
	}
	
	/**
	 * upload
	 * @param file 文件
	 * @param fileType 文件类型
	 * @param callBack
	 */
	public static void upload(File file ,String fileType,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.upload;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.upload.replace("", "");
        }
        
        // Only fileType, mid and an empty LogInfo go into the signed payload; log_time is not set
        // here, unlike other calls.
        AccountBox3_UploadImgRequest request = new AccountBox3_UploadImgRequest();
        request.fileType = fileType;
        
		
		if(request != null) {
			String mid = LoginUtil.getMid(FuluApplication.getContext());
			// The login key is used only as the MD5 suffix for the signature and is never placed
			// in the URL.
			String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
			request.mid = mid;
			request.logInfo = new LogInfo();
			
			// Serialization must come after mid and logInfo are set, because the signature covers
			// exactly this JSON text.
			String jsonStr = new Gson().toJson(request); 
			Log.i("test", "jsonStr:"+jsonStr);
			// The signature input is the JSON text followed directly by the key, with no
			// separator.
			String md5Str = jsonStr + YzmKey;
			
			// Base64.DEFAULT wraps its output with line breaks, so they are removed before the
			// value is URL-encoded into the query.
			String reqDate = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n","");
			// MD5 is taken over the raw JSON plus key, not over the Base64 form that is actually
			// sent.
			String sign = MD5.getMessageDigest(md5Str.getBytes());
	
			// Data and signature travel in the query string, so the POST gets a null request and
			// carries only the file.
			urlString = urlString + "?reqData=" + Uri.encode(reqDate) + "&sign=" + sign;
		}
		AsyncTaskCommManager.requstByAsyncTaskPost(urlString, null, null, callBack,file);

	}
	
	
	/**
	 * 获取商品尾标信息接口4.0（通过serviceId获取）
	 * @param serviceId
	 * @param callBack
	 */
	public static void getRightTrailerByServiceV4(String serviceId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getRightTrailerByServiceV4;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getRightTrailerByServiceV4.replace("", "");
        }
        
        // Sends only serviceId; the server returns the trailer information for that service.
        AccountBox4_getRightTrailerByServiceV4Request request = new AccountBox4_getRightTrailerByServiceV4Request();
		request.serviceId = serviceId;
		AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * getServiceInfoByGoodsIdV4（通过goodsId获取serviceId）
	 * @param goodsId
	 * @param callBack
	 */
	public static void getServiceInfoByGoodsIdV4(String goodsId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByGoodsIdV4;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByGoodsIdV4.replace("", "");
        }
        
        // The goodsId lookup and getServiceInfoByCatalogIdV4 share this request type, each filling
        // only its own key.
        AccountBox4_getServiceInfoByGoodsIdV4Request request = new AccountBox4_getServiceInfoByGoodsIdV4Request();
		request.goodsId = goodsId;
		AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
	/**
	 * getServiceInfoByCatalogIdV4（通过catalogId获取serviceId）
	 * @param catalogId
	 * @param callBack
	 */
	public static void getServiceInfoByCatalogIdV4(String catalogId,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByCatalogIdV4;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByCatalogIdV4.replace("", "");
        }
        
        // Only catalogId is set, so goodsId keeps the request's default.
        AccountBox4_getServiceInfoByGoodsIdV4Request request = new AccountBox4_getServiceInfoByGoodsIdV4Request();
		request.catalogId = catalogId;
		AsyncTaskCommManager.httpGet(urlString, request,null, callBack);
	}
	
}
