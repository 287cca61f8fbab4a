/*
 * Process-wide singleton that caches cashier-desk content, user, pay and bind-card data for the
 * payment screens. getUserInfo either returns cached content or sends a CashdeskReq whose reply
 * reaches BackHandler on the main looper. The reply is parsed, and every listener in the shared
 * list from IDataCache is notified on the main thread, after which the list is cleared, so
 * listeners are one-shot and must register before the reply. The bind-card flow stores a listener,
 * starts an activity, and later reports the outcome and finishes the tracked activities. Card
 * queries read mPay.easypay.bind_card_arr and treat any null along the way as no cards.
 */
package com.baidu.android.pay.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.model.UserModel;
import com.baidu.android.pay.network.CashdeskReq;
import com.baidu.android.pay.ui.BindFirstActivity;
import com.baidu.android.pay.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * 缓存数据 单例
 * 
 */
public final class DataCache implements IDataCache {

	/**
	 * A message with what -57344 carries a bundle with the pay result JSON, sign and sp_no, which
	 * go to resolvePayInfo. Every other code is passed to the listeners unchanged as a failure.
	 */
	@SuppressLint("HandlerLeak")
	class BackHandler extends Handler {

		public BackHandler(Looper myLooper) {
			super(myLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -57344:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					resolvePayInfo(
							bundle.getString("extra_pay_result"),
							bundle.getString("sign"),
							bundle.getString("sp_no"));
				} else {
					Message tmp = new Message();
					tmp.what = -57348;
					tmp.obj = "";
					onChangeFailed(tmp);
				}
				break;
			default:
				onChangeFailed(msg);
				break;
			}
		}
	}

	/**
	 * Created eagerly. Both handlers are bound to the main looper, so the instance can first be
	 * touched from any thread.
	 */
	private static DataCache instance = new DataCache();

	private DataCache() {
		mBackHand = new BackHandler(Looper.getMainLooper());
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static DataCache getInstance() {
		return instance;
	}

	/**
	 * Stays null until a reply parses successfully. clear() resets it along with the other fields
	 * but leaves mSp as is.
	 */
	CashdeskResponse.Content mUserAndOrder = null;
	public UserModel mUser;
	public DirectPayPay mPay;

	public CashdeskResponse.SP mSp;
	public PayInfo mPayInfo;
	public BindFastInfo mBindFastInfo;

	public void clear() {
		mUserAndOrder = null;
		mUser = null;
		mPay = null;
		mPayInfo = null;
		mBindFastInfo = null;
	}

	/**
	 * Values of BondCard.card_type that the card queries compare against.
	 */
	public static final int CREDIT = 1;
	public static final int DEBIT = 2;

	BackHandler mBackHand;
	private Handler mHandler;

	/**
	 * When this returns null, a request is in flight and the result arrives only through listeners
	 * added with registerCashDeskChange. Each call made while the cache is empty sends another
	 * request.
	 */
	public CashdeskResponse.Content getUserInfo(Context context,
			UserInfoChangedListener listener) {
		CashdeskResponse.Content ret = null;
		if (mUserAndOrder != null) {
			ret = mUserAndOrder;
		} else {
			CashdeskReq req = new CashdeskReq(context);
			req.request("", 0, "", mBackHand);
		}
		return ret;

	}

	/**
	 * Adds to the static list shared through IDataCache. The same listener can be added more than
	 * once and is then called once per entry.
	 */
	public void registerCashDeskChange(UserInfoChangedListener listener) {
		mListeners.add(listener);
	}
	
	public void unregisterCashDeskChange(UserInfoChangedListener listener) {
		mListeners.remove(listener);
	}

	private void resolvePayInfo(final String payInfo, final String my_sign,
			final String my_no) {
		CashdeskResponse respose = null;
		try {
			respose = JsonUtil.fromJson(payInfo, CashdeskResponse.class);
		} catch (JSONException e) {
		}
		// A JSON parse failure, a missing content or a missing pay section is reported to the
		// listeners as a failure with what -57348 and an empty obj.
		if (null == respose || null == respose.content
				|| null == respose.content.pay) {
			Message tmp = new Message();
			tmp.what = -57348;
			tmp.obj = "";
			onChangeFailed(tmp);
			return;
		}
		final CashdeskResponse.Content content = respose.content;
		onChangeSucceed(content);
		final String sign = respose.version;

		if (TextUtils.isEmpty(sign)) {

		} else {

		}

	}

	/**
	 * Caches the content before posting, so getUserInfo returns it immediately. Listeners are
	 * called from last to first, and the list is then emptied.
	 */
	private void onChangeSucceed(final CashdeskResponse.Content content) {
		mUserAndOrder = content;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = mListeners.size() - 1; i >= 0; i--) {
					UserInfoChangedListener tmp = mListeners.get(i);
					tmp.onChangeSucceed(content);
				}
				mListeners.clear();
			}
		});
	}

	private void onChangeFailed(final Message msg) {
		// The fields are copied out because a Message is recycled once handleMessage returns. Each
		// listener receives its own fresh Message.
		final int what = msg.what;
		final int arg1 = msg.arg1;
		final int arg2 = msg.arg2;
		final Object o = msg.obj;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = mListeners.size() - 1; i >= 0; i--) {
					UserInfoChangedListener tmp = mListeners.get(i);
					Message tmpmsg = new Message();
					tmpmsg.what = what;
					tmpmsg.arg1 = arg1;
					tmpmsg.arg2 = arg2;
					tmpmsg.obj = o;
					tmp.onChangeFailed(tmpmsg);
				}
				mListeners.clear();
			}
		});
	}

	public String getUserName() {
		return mUser != null ? mUser.true_name : null;
	}

	public String getUserId() {
		return mUser != null ? mUser.certificate_code : null;
	}

	public boolean hasPwd() {
		return mUser != null ? mUser.hasMobilePwd() : false;
	}

	/**
	 * Masks the name when the user has no mobile password, for example "Alice" becomes "*e". A
	 * null or empty name is returned unchanged.
	 */
	public String getFormatUserName() {
		String name = getUserName();
		if (!hasPwd()) {
			if (!TextUtils.isEmpty(name)) {
				name = "*" + name.charAt(name.length() - 1);
			}
		}
		return name;
	}

	public UserModel getUser() {
		return mUser;
	}

	public void setUser(UserModel mUser) {
		this.mUser = mUser;
	}

	public CashdeskResponse.SP getSp() {
		return mSp;
	}

	public void setSp(CashdeskResponse.SP mSp) {
		this.mSp = mSp;
	}

	public DirectPayPay getPay() {
		return mPay;
	}

	public void setPay(DirectPayPay mPay) {
		this.mPay = mPay;
	}

	/**
	 * Stops at the first debit card found. False when there is no pay data.
	 */
	public boolean hasBindDebits() {
		boolean has = false;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (bc.card_type == DEBIT) {
					has = true;
					return has;
				}
			}
		}
		return has;
	}

	public boolean hasBindCards() {
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)
				&& (mPay.easypay.bind_card_arr.length > 0)) {
			return true;
		}
		return false;
	}

	public int bindCardsNumber() {
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			return mPay.easypay.bind_card_arr.length;
		}
		return 0;
	}

	/**
	 * True only for a card that is both a debit card and isCompled.
	 */
	public boolean hasCompledDebits() {
		boolean has = false;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (bc.card_type == DEBIT && bc.isCompled()) {
					has = true;
					return has;
				}
			}
		}
		return has;
	}

	public int getNoCompledDebitsNum() {
		int len = 0;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (bc.card_type == DEBIT && !bc.isCompled()) {
					len++;
				}
			}
		}
		return len;
	}

	public int getDebitsNum() {
		int len = 0;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (bc.card_type == DEBIT) {
					len++;
				}
			}
		}
		return len;
	}

	public int getNoCompledCardsNum() {
		int len = 0;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (!bc.isCompled()) {
					len++;
				}
			}
		}
		return len;
	}

	public boolean hasCompledCards() {
		boolean has = false;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			for (BondCard bc : mPay.easypay.bind_card_arr) {
				if (bc.isCompled()) {
					has = true;
					return has;
				}
			}
		}
		return has;
	}

	/**
	 * May return null either because easypay is missing or because its array is null.
	 */
	public BondCard[] getBindCards() {
		if ((null != mPay) && (null != mPay.easypay)) {
			return mPay.easypay.bind_card_arr;
		}
		return null;
	}

	/**
	 * Returns null when there is no card data, but an empty array when cards exist and none match.
	 * The literal 2 equals DEBIT.
	 */
	public BondCard[] getBondDebitCards() {
		BondCard[] ret = null;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			ArrayList<BondCard> list = new ArrayList<BondCard>();
			for (BondCard card : mPay.easypay.bind_card_arr) {
				if (card.card_type == 2) {
					list.add(card);
				}
			}
			ret = list.toArray(new BondCard[list.size()]);
		}
		return ret;
	}

	public BondCard[] getCompletdBondCards() {
		BondCard[] ret = null;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			ArrayList<BondCard> list = new ArrayList<BondCard>();
			for (BondCard card : mPay.easypay.bind_card_arr) {
				if (card.isCompled()) {
					list.add(card);
				}
			}
			ret = list.toArray(new BondCard[list.size()]);
		}
		return ret;
	}

	/**
	 * Same null and empty rules as getBondDebitCards. Type 1 equals CREDIT.
	 */
	public BondCard[] getBondCreditCards() {
		BondCard[] ret = null;
		if ((null != mPay) && (null != mPay.easypay)
				&& (null != mPay.easypay.bind_card_arr)) {
			ArrayList<BondCard> list = new ArrayList<BondCard>();
			for (BondCard card : mPay.easypay.bind_card_arr) {
				if (card.card_type == 1)// 只增加信用卡
				{
					list.add(card);
				}
			}
			ret = list.toArray(new BondCard[list.size()]);
		}
		return ret;
	}

	public PayInfo getmPayInfo() {
		return mPayInfo;
	}

	public void setmPayInfo(PayInfo mPayInfo) {
		this.mPayInfo = mPayInfo;
	}

	public BindFastInfo getmBindFastInfo() {
		return mBindFastInfo;
	}

	public void setmBindFastInfo(BindFastInfo mBindFastInfo) {
		this.mBindFastInfo = mBindFastInfo;
	}

	BindCardChangedListener mbccl;

	/**
	 * A null listener makes the call do nothing. A null user or context fails at once with an
	 * empty message. Otherwise mUser is replaced, the listener is kept, and BindFirstActivity
	 * starts with bind_base_from set to 1.
	 */
	public void bindCard(Context context, UserModel user,
			BindCardChangedListener bccl) {
		if (null == bccl) {
			return;
		}
		if (null == user) {
			bccl.onChangeFailed("");
			return;
		}
		if (null == context) {
			bccl.onChangeFailed("");
			return;
		}
		mUser = user;
		mbccl = bccl;
		Bundle bundle = new Bundle();
		bundle.putInt("bind_base_from", 1);
		Intent intent = new Intent(context, BindFirstActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Notifies the listener first, then finishes the tracked activities, then drops the listener,
	 * so repeated calls reach no listener. The activity list itself is not emptied here.
	 */
	public void bindSucess() {
		if (null != mbccl) {
			mbccl.onChangeSucceed();
		}
		finishActivitys();
		mbccl = null;
	}

	public void bindFailed() {
		if (null != mbccl) {
			mbccl.onChangeFailed("");
		}
		finishActivitys();
		mbccl = null;

	}

	/**
	 * Static, so the tracked activities outlive any single flow. addActivity skips duplicates.
	 * Entries stay until removeActivity or removeAllActivity is called.
	 */
	private static LinkedList<Activity> activitys = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		if (!activitys.contains(activity)) {
			activitys.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activitys.contains(activity)) {
			activitys.remove(activity);
		}
	}

	public void removeAllActivity() {
		activitys.clear();
	}

	public void finishActivitys() {
		for (Activity activity : activitys) {
			activity.finish();
		}
	}

	public void changePwdStatus() {
		if (mUser != null) {
			mUser.has_mobile_password = 1;
		}
	}
	
	/**
	 * A single callback slot: setting a new one replaces the old one, and recevieceData does
	 * nothing while it is null.
	 */
	private OnReceviceData mOnReceviceData;
	public void setOnReceviceData(OnReceviceData ord) {
		mOnReceviceData = ord;
	}
	
	public interface OnReceviceData {
		void onReceviceData();
	}
	
	public void recevieceData() {
		if (mOnReceviceData != null) {
			mOnReceviceData.onReceviceData();
		}
	}

}
