/*
 * Bridges JavaScript calls from an H5 page to native work: each public method takes the calling
 * webview and the JS argument array, reads a callback ID at index 0 and positional strings after
 * it, and starts a request, payment, activity or loading dialog. Results go back to the page
 * through JSUtil.execCallback with the saved webview and callback ID. The static fields are shared
 * by all instances: chargeNow stores a callback that dealChargeNow later answers and clears, and
 * pingCharge stores a callback and order details that dealPing or the order failure listener later
 * use. Each pending flow keeps only one stored callback, so a new chargeNow or pingCharge replaces
 * one that is still waiting.
 */
package com.belredex.app.android.h5;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.CommandAppendData;
import com.belredex.app.android.domain.CommandSubmitData;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.ui.ActivityRecordWebActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.widget.ChoosePayView;
import com.belredex.app.android.ui.widget.LoadingDialog2;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

import obnevel.android.app.XPay;

public class PGPluginJs extends StandardFeature {
	/**
	 * Host activity for payments, the purchase manager and the loading dialog; this class reads it
	 * but never assigns it, and dialog skips showing while it is null.
	 */
	public static Activity mH5Activity;
	/**
	 * The one loading dialog kept across calls, so a later dialog call can dismiss it.
	 */
	public static LoadingDialog2 dialog2;

	/**
	 * Callback ID and webview of the latest pingCharge, answered by dealPing or by the order
	 * failure listener.
	 */
	public static String pingCallBackID;
	public static IWebview pingWebView;
	/**
	 * Order details passed to GoodsManager.dealPayResult; pingCharge sets it to null first and it
	 * is filled only when the order request succeeds.
	 */
	public static PayedGoods payedGoods;

	/**
	 * Pending callback for chargeNow, delivered once and then cleared by dealChargeNow.
	 */
	public static String chargeCommitCallBackID;
	public static IWebview chargeCommitSubmitWebView;



	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void commitSubmitPlugFunction(final IWebview pWebview, final JSONArray array) {

		final IWebview commitSubmitWebView = pWebview;
		// optString returns an empty string for a missing index, so absent arguments become ""
		// rather than throwing.
		final String commitCallBackID = array.optString(0);//获取callBackID
		// Index 1 is passed unchanged as the request body for /comment/submit, along with
		// CommandSubmitData.class.
		String jsonStr = array.optString(1);
		Log.i("test", "------------------commitSubmitPlugFunction");

		final LoopRequestManager manager = new LoopRequestManager();
		final String url = "/comment/submit";
		manager.doRequest(FuluApplication.getContext(), jsonStr, url, CommandSubmitData.class, new LoopRequestManager.OnLoopRequestListener() {
			@Override
			public void onResult(String value) {
				Log.i("test", "------------------onResult" + value);
				// The raw result string goes back to the page with status OK; the final false
				// means the JS callback is not kept for further results.
				JSUtil.execCallback(commitSubmitWebView, commitCallBackID, value, JSUtil.OK, false);
			}
		});
	}




	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void appendPlugFunction(final IWebview pWebview, final JSONArray array) {
		Log.i("test", "appendPlugFunction");
		final IWebview commitSubmitWebView = pWebview;
		// Same flow as commitSubmitPlugFunction, but the request goes to /comment/appendSubmit
		// with CommandAppendData.class.
		final String commitCallBackID = array.optString(0);//获取callBackID
		String jsonStr = array.optString(1);
		final LoopRequestManager manager = new LoopRequestManager();
		final String url = "/comment/appendSubmit";
		manager.doRequest(FuluApplication.getContext(), jsonStr, url, CommandAppendData.class, new LoopRequestManager.OnLoopRequestListener() {
			@Override
			public void onResult(String value) {
				Log.i("test", "value" + value);
				JSUtil.execCallback(commitSubmitWebView, commitCallBackID, value, JSUtil.OK, false);
			}
		});
	}



	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void openMyAwardPlugFunction(final IWebview pWebview, final JSONArray array) {

		// The arguments are ignored. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
		// started from the application context, not from an Activity.
		Intent intent = new Intent(FuluApplication.getContext(), ActivityRecordWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FuluApplication.getContext().startActivity(intent);
	}

	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void openProgressPlugFunction(final IWebview pWebview, final JSONArray array) {

	}

	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void closeProgressPlugFunction(final IWebview pWebview, final JSONArray array) {


	}


	public void openWebview(final IWebview pWebview, final JSONArray array) {
		// Index 0 is read and discarded; index 1 is used as both the link and the title of the web
		// screen.
		array.optString(0);
		final String url = array.optString(1);
		Intent intent = new Intent(FuluApplication.getContext(), MobileWebActivity.class);
		intent.putExtra("link", url);
		intent.putExtra("title", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FuluApplication.getContext().startActivity(intent);
	}



	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void chargeNow(final IWebview pWebview, final JSONArray array) {

		// Kept in static fields because the payment result arrives later through dealChargeNow,
		// not through a listener here.
		chargeCommitSubmitWebView = pWebview;
		chargeCommitCallBackID = array.optString(0);//获取callBackID
		final String AlipayNo = array.optString(1);
		final String TbOrderID = array.optString(2);
		Log.i("test", "AlipayNo" + AlipayNo);
		Log.i("test", "TbOrderID" + TbOrderID);

		XPay pay = new XPay();
		// Pays with the number at index 1, the session ID from preferences and the order ID at
		// index 2, using mH5Activity as the host.
		pay.pay(mH5Activity, AlipayNo, FuluAccountPreference.getSid(), TbOrderID, "",null);

	}

	/**
	 * Sends a payment result to the callback saved by chargeNow, then clears both fields, so later
	 * calls send nothing until chargeNow runs again. Example: chargeNow saves ID "cb1",
	 * dealChargeNow("ok") sends "ok" to "cb1", and a second dealChargeNow finds a null ID and
	 * sends nothing.
	 */
	public static void dealChargeNow(String value) {
		if (chargeCommitCallBackID != null && chargeCommitCallBackID != null) {
			Log.i("test", "dealChargeNow" + value);
			JSUtil.execCallback(chargeCommitSubmitWebView, chargeCommitCallBackID, value, JSUtil.OK, false);
		}
		chargeCommitCallBackID = null;
		chargeCommitSubmitWebView = null;
	}

	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void charge(final IWebview pWebview, final JSONArray array) {

		final IWebview commitSubmitWebView = pWebview;
		final String commitCallBackID = array.optString(0);//获取callBackID

		// Indexes 1 to 6 are read in a fixed order that the page must follow; every other argument
		// to TaobaoBuyManager is a fixed empty string, "0", "game" or null.
		final String tbID = array.optString(1);//淘宝账号当前默认用的
		final String account = array.optString(2);
		final String goodsId = array.optString(3);
		final String qqNumber = array.optString(4);
		final String type = array.optString(5);
		final String memoString = array.optString(6);
		Log.i("test", "tbID" + tbID);
		Log.i("test", "account" + account);
		Log.i("test", "goodsId" + goodsId);
		Log.i("test", "qqNumber" + qqNumber);
		Log.i("test", "type" + type);
		Log.i("test", "memoString" + memoString);
		Log.i("test", "====================");

		String price ="";
		// The price at index 7 is read only when Config.showP27 is set; otherwise an empty string
		// is passed.
		if (Config.showP27){
			price = array.optString(7);
		}
		// No method is called on the new object; its listener is the only path that returns a
		// result to the page.
		new TaobaoBuyManager(mH5Activity, tbID, account, "", "", "", "", "" + goodsId, qqNumber, null, type, "0", "0", "0", "0", "0", null, null, null, null, null, "", memoString, null, null, null, null, "0","game",price, new LoopRequestManager.OnLoopRequestListener() {
			@Override
			public void onResult(String value) {
				Log.i("test", "charge value" + value);
				JSUtil.execCallback(commitSubmitWebView, commitCallBackID, value, JSUtil.OK, false);
			}
		});
	}


	/**
	 * Takes a request code, result code and intent, lets GoodsManager judge the payment against
	 * payedGoods, and sends "true" or "false" to the callback saved by pingCharge. It does not
	 * clear that callback, and payedGoods is still null if the order request has not succeeded.
	 */
	public static void dealPing(int requestCode, int resultCode, Intent data) {
		boolean value = GoodsManager.dealPayResult(mH5Activity, requestCode, resultCode, data, payedGoods);
		Log.i("test", "value" + value);
		JSUtil.execCallback(pingWebView, pingCallBackID, value + "", JSUtil.OK, false);
	}

	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void pingCharge(final IWebview pWebview, final JSONArray array) {


		// Cleared first so dealPing cannot match a result against the previous order's details.
		payedGoods = null;

		pingWebView = pWebview;
		pingCallBackID = array.optString(0);//获取callBackID

		final String payType = array.optString(1);

		ChoosePayView.Paytype mPaytype = null;
		// "0" selects Alipay and "1" selects WX; any other value, including a missing one, leaves
		// the type null and it is passed on as null.
		if (payType.equals("0")) {
			mPaytype = ChoosePayView.Paytype.Alipay;
		} else if (payType.equals("1")) {
			mPaytype = ChoosePayView.Paytype.WX;
		}


		// Indexes 2 to 15 are order fields forwarded to GoodsManager.inserPingPay; indexes 16 to
		// 18 are kept only for the PayedGoods record.
		final String chargeAccount = array.optString(2);
		final String otherMsg = array.optString(3);
		final String chargeRegion = array.optString(4);
		final String chargeServer = array.optString(5);
		final String chargeType = array.optString(6);
		final String goodsID = array.optString(7);
		final String count = array.optString(8);
		final String price = array.optString(9);
		final String RoleName = array.optString(10);
		final String CustomChargeRegion = array.optString(11);
		final String RemainingNumber = array.optString(12);
		final String ChargePWD = array.optString(13);
		final String ContactType = array.optString(14);
		final String memo = array.optString(15);


		final String goodName = array.optString(16);
		final String imgAddr = array.optString(17);
		final String goodsPricemarketPrice = array.optString(18);

		Log.i("test", "=================pingCharge=================");
		Log.i("test", "payType" + payType);
		Log.i("test", "chargeAccount" + chargeAccount);
		Log.i("test", "otherMsg" + otherMsg);
		Log.i("test", "chargeRegion" + chargeRegion);
		Log.i("test", "chargeServer" + chargeServer);
		Log.i("test", "chargeType" + chargeType);
		Log.i("test", "goodsID" + goodsID);
		Log.i("test", "count" + count);
		Log.i("test", "price" + price);
		Log.i("test", "RoleName" + RoleName);
		Log.i("test", "CustomChargeRegion" + CustomChargeRegion);
		Log.i("test", "RemainingNumber" + RemainingNumber);
		Log.i("test", "ContactType" + ContactType);
		Log.i("test", "memo" + memo);
		Log.i("test", "goodName" + goodName);

		Log.i("test", "imgAddr" + imgAddr);
		Log.i("test", "goodsPricemarketPrice" + goodsPricemarketPrice);


		// Creates the order at /InsertPingOrderV2/. Success sends nothing to the page here; the
		// answer comes later from dealPing.
		GoodsManager.inserPingPay(mH5Activity, mPaytype, chargeAccount, otherMsg, chargeRegion, chargeServer, chargeType, "" + goodsID, "" + count, price, RoleName, CustomChargeRegion, RemainingNumber, ChargePWD, ContactType, "", memo, "/InsertPingOrderV2/", new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				// The cast assumes this path's response is a B2COrderResponse; any other type
				// would throw ClassCastException.
				B2COrderResponse response = (B2COrderResponse) pResponse;

				payedGoods = new PayedGoods();
				payedGoods.orderID = "" + response.OrderID;
				payedGoods.goodsName = goodName;
				payedGoods.imgAddr = imgAddr;
				payedGoods.chargeAccount = chargeAccount;
				payedGoods.marketPrice = goodsPricemarketPrice;
				payedGoods.price = price;
				payedGoods.count = count;
				// chargeRegion is copied only when non-empty, so an empty region leaves the field
				// at its default.
				if (chargeRegion != null && chargeRegion.length() > 0) {
					payedGoods.chargeRegion = chargeRegion;
				}
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				// On failure the page receives "false" with status OK, the same value dealPing
				// sends for a failed payment.
				JSUtil.execCallback(pingWebView, pingCallBackID, false + "", JSUtil.OK, false);
			}
		});

	}


	/**
	 *
	 * @param pWebview 当前的webview
	 * @param array    js传递过来的参数数组
	 */
	public void dialog(final IWebview pWebview, final JSONArray array) {

		// Index 0 is read and ignored; an index 1 of "0" shows the dialog, and any other value,
		// including a missing one, hides it.
		array.optString(0);

		final String show = array.optString(1);
		final String cancelable = array.optString(2);

		Log.i("test", "show.equals" + show);
		if (show.equals("0")) {
			if (mH5Activity != null) {


				// An open dialog is dismissed before a new one is shown, so dialog2 never loses
				// track of a visible dialog.
				if (dialog2 != null && dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// The cancelable flag is passed as the raw string from index 2.
				dialog2 = LoadingDialog2.show(mH5Activity, cancelable);

			}
		} else {
			if (dialog2 != null && dialog2.isShowing()) {
				Log.i("test", "dialog2.dismiss()");
				dialog2.dismiss();
			}

		}

	}


}
