/*
 * Shows the user's saved one-key shortcuts from a local ORMLite table, refreshes them from the
 * server, lets the user reorder them in an edit mode, and starts a charge from a chosen shortcut.
 * onCreate reads the local table and starts GetOneKeyTask, whose reply replaces the local Shortcut
 * and ShortcutGoods tables and rereads them into the adapter. A row tap or chong chooses a path by
 * user type and categoryCode: social-login types fetch goods detail and open
 * ChoosePayTypeNewActivity; for "TYPE_TAOBAO", chong either makes one TaobaoBuyManager call or
 * runs a task chain of charge URL, Handler message, charge request, order insert and XPay.pay. The
 * shortcut being charged sits in the shared dBOneKey field, and each chain's first task copies it
 * when built. Finishing edit mode saves the adapter's order to the database and sends it to the
 * server as ids joined by "|".
 */
package com.belredex.app.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ShortcutAdapter3;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.bean.ChooseIntentBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.response.ShortcutResponse;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.android.utils.Util;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obnevel.android.app.XPay;

/**
 * 快捷充值界面 左滑删除 拖拽排序
 * 
 */

public class ShortcutActivity3 extends BaseActivity implements View.OnClickListener, Handler.Callback {
	
	/**
	 * List of shortcuts. A row tap or a chong call does nothing while its showing flag is true.
	 * Drag starts off and is turned on only in edit mode.
	 */
	DragSortListView listView;
	private TextView deleteButton;
	private RelativeLayout onekeNodataRl;
	public static final String ONEKEY_CHAGE="ONEKEY_CHAGE";
	private TextView goTaoBao;
	private RelativeLayout titleBar;
	private ImageView backButton;
	ShortcutAdapter3 adapter;
	/**
	 * Action of the local broadcast that makes receiver empty shortcutList and show the no-data
	 * view. It is registered in onCreate and unregistered in onDestroy.
	 */
	public static final String SHORTCUT_DEL="SHORTCUT_DEL";
	
	/**
	 * The shortcut being charged. A row tap or chong sets it; the popup listeners then read it,
	 * and each Get...Task and GetGoodsTask copies it when the task object is built.
	 */
	protected Shortcut dBOneKey;

	/**
	 * Obtained lazily by getHelper and released in onDestroy. Null means it was not yet obtained
	 * or has already been released.
	 */
	private DatabaseHelper databaseHelper = null;
	/**
	 * Drag settings read by buildController when onCreate builds mController. The controller gets
	 * them through setters, so later changes to these fields don't reach it.
	 */
	public int dragStartMode = DragSortController.ON_DRAG;
	public boolean removeEnabled = false;
	public int removeMode = DragSortController.FLING_REMOVE;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	
	/**
	 * Rows last read from the local Shortcut table by getShortcurtList and passed to the adapter.
	 * It stays null until a local read succeeds.
	 */
	private ArrayList<Shortcut> shortcutList;
	
	private DragSortController mController;
	
	/**
	 * Empties the list in place and shows the empty view. It skips the work while shortcutList is
	 * still null, that is before any local read.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(shortcutList!=null){
				shortcutList.clear();
				showNoData();
			}
		}
	};
	
	/**
	 * Message codes. Each Get...UrlTask sends one of them on success, and handleMessage starts the
	 * charge task of the same kind.
	 */
	private static final int CHARGE_QQ_URL = 110;
	private static final int CHARGE_PHONE_URL = 111;
	private static final int CHARGE_GAME_URL = 112;
	private static final int CHARGE_GAME_MOB_URL = 113;
	/**
	 * Built with this activity as its Callback, so handleMessage receives every message sent to
	 * it. popupInputMethodWindow also posts its keyboard toggle through it.
	 */
	Handler handler = new Handler(this);
	
	/**
	 * Row taps. The tapped shortcut goes into dBOneKey. For "TYPE_TAOBAO" a ChooseIntentBean built
	 * from it lets Util.chooseWhichIntent pick the next screen by categoryCode. The social-login
	 * types check the network and fetch goods detail. Any other user type, including an empty one,
	 * opens LoginActivity.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!listView.showing) {
				// position is used as an index into shortcutList, the list last handed to the
				// adapter by getShortcurtList.
				dBOneKey = shortcutList.get(position);
				if (dBOneKey != null) {
					String userType = FuluAccountPreference.getUserType();
					if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
						// categoryCode must be a decimal string here, since Integer.parseInt
						// throws on null or on other text. For example "2" becomes 2.
						final int categoryCode = Integer.parseInt(dBOneKey.categoryCode);
						ChooseIntentBean chooseIntentBean = new ChooseIntentBean();
						chooseIntentBean.setAccount(dBOneKey.account);
						chooseIntentBean.setcID(dBOneKey.cID);
						chooseIntentBean.setGameName(dBOneKey.gameName);
						chooseIntentBean.setParvalue(dBOneKey.parvalue);
						chooseIntentBean.setServerName(dBOneKey.region);
						chooseIntentBean.setServerID(dBOneKey.regionID);
						Util.chooseWhichIntent(ShortcutActivity3.this, chooseIntentBean, categoryCode);
					} else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType)||"TYPE_QQ".equalsIgnoreCase(userType)||"TYPE_WX".equalsIgnoreCase(userType))) {
						// tbGoodsID is only tested for presence; the goods request itself is sent
						// with goodsID.
						if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
							// Network test before any sound or task. With no active network, or
							// one that isn't available, a toast is shown and nothing starts.
							ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo info = cm.getActiveNetworkInfo();
							 if (info != null && info.isAvailable()) {
								 playSound(R.raw.fl1c);
								
								 // GetGoodsTask copies dBOneKey when it is constructed, so a later
								 // tap can't change the shortcut this request uses.
								 GetGoodsTask task = new GetGoodsTask();
								 task.execute(new String[]{ dBOneKey.goodsID });
							 }else{
								 Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
								
							 }
						} else {
							Toast.makeText(ShortcutActivity3.this, "商品URL无效", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// Reached for any user type other than the four named above, including an
						// empty one.
						startActivity(new Intent(ShortcutActivity3.this, LoginActivity.class));
					}
				}
			}
		}
		
	};

	/**
	 * Wires the views, builds the drag controller, registers the delete receiver, then loads data.
	 * With a stored user type it reads the local table and starts the server refresh; without one
	 * it only shows the empty view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut2);
		
		listView=(DragSortListView)findViewById(R.id.list);
		deleteButton=(TextView)findViewById(R.id.delete_button);
		onekeNodataRl=(RelativeLayout)findViewById(R.id.onekey_nodata_rl);
		goTaoBao=(TextView) findViewById(R.id.go_taobao);
		titleBar=(RelativeLayout)findViewById(R.id.title_bar);
		goTaoBao.setOnClickListener(this);
		backButton=(ImageView)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		
		
		// mController serves as both the float view manager and the touch listener of the list.
		// buildController reads the drag fields above.
		mController = buildController(listView);
        listView.setFloatViewManager(mController);
        listView.setOnTouchListener(mController);
        listView.setDragEnabled(dragEnabled);
        listView.setDropListener(onDrop);
		// The adapter gets the list's right view width together with the list itself.
		adapter = new ShortcutAdapter3(this,listView.getRightViewWidth(),listView);
		listView.setAdapter(adapter);
		// Drag is turned off again right after setup and swipe is on. Edit mode in onClick swaps
		// these two, and finishing edit mode swaps them back.
		listView.setDragEnabled(false);
		listView.setSwipe(true);
		getController().setDragInitMode(dragStartMode);
		// Paired with unregisterReceiver in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(SHORTCUT_DEL));
		// The empty view starts visible; getShortcurtList hides it once local rows exist.
		onekeNodataRl.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		// With no stored user type, neither the local table nor the server is read.
		String user = FuluAccountPreference.getUserType();
		if (!TextUtils.isEmpty(user)) {
			getShortcurtList(true);
		} else {
			showNoData();
		}
	}
	
	
	/**
	 * Password typed in the popup for categoryCode "5". chong resets it to empty before the popup
	 * opens, and the confirm button sets it. GetGameMobChargeUrlTask copies it when built.
	 */
	protected String passwdString = "";
		/** 当前的音频播放器 */
		private MediaPlayer mCurrentMediaPlayer;

		/**
		 * 播放音频
		 * @param raw
		 *            音频的资源ID
		 */
		public void playSound(int raw) {
			// Does nothing when the voice switch is off. In that case an earlier player is left as
			// it is.
			boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
			if(voiceFlag){
				// Only one player is kept: the previous one is stopped and released before a new
				// one is made, so repeated taps don't pile up players.
				if(mCurrentMediaPlayer != null){
					mCurrentMediaPlayer.stop();
					mCurrentMediaPlayer.release();//停止并释放上一个播放器
				}
				// MediaPlayer.create returns null when the resource can't be prepared, so start is
				// called only on a real player.
				mCurrentMediaPlayer = MediaPlayer.create(this, raw);
				if(mCurrentMediaPlayer != null){
					mCurrentMediaPlayer.start();//开始播放对象
				}
			}
		}
		/**
		 * Each message carries the UrlData and the shortcut from a matching Get...UrlTask and starts
		 * the charge task of the same kind. Returning false lets the Handler's own handleMessage run
		 * as well.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == CHARGE_QQ_URL) {
				// msg.obj is an Object[]. Index 0 is the UrlData and index 1 the Shortcut; for
				// CHARGE_GAME_MOB_URL, index 2 is the password String.
				UrlData data = (UrlData) ((Object[]) msg.obj)[0];
				QQChargeTask task = new QQChargeTask();
				task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
				// The charge task reads url as params[0] and postData as params[1].
				task.execute(new String[] { data.url, data.postData });
			}
			
			if (msg.what == CHARGE_PHONE_URL) {
				UrlData data = (UrlData) ((Object[]) msg.obj)[0];
				PhoneChargeTask task = new PhoneChargeTask();
				task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
				task.execute(new String[] { data.url, data.postData });
			}
			
			if (msg.what == CHARGE_GAME_URL) {
				UrlData data = (UrlData) ((Object[]) msg.obj)[0];
				GameChargeTask task = new GameChargeTask();
				task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
				task.execute(new String[] { data.url, data.postData });
			}
			
			if (msg.what == CHARGE_GAME_MOB_URL) {
				UrlData data = (UrlData) ((Object[]) msg.obj)[0];
				GameMobChargeTask task = new GameMobChargeTask();
				task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
				task.passwdString = (String) ((Object[]) msg.obj)[2];
				task.execute(new String[] { data.url, data.postData });
			}
			return false;
		}
		
		/**
		 * First step of the QQ chain. It shows progress and asks PTBFuluApi.getChargeUrl for a
		 * charge URL using params[0] as the goods id and params[1] as the account, with the last
		 * three arguments empty.
		 */
		public class GetChargeQQUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
			/**
			 * Copied from the activity when the task object is created, before execute runs.
			 */
			Shortcut dBOneKey = ShortcutActivity3.this.dBOneKey;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected GetUrlResponse doInBackground(String... params) {
				return PTBFuluApi.getChargeUrl(ShortcutActivity3.this, params[0],
						params[1], "", "", "");
			}

			@Override
			protected void onPostExecute(GetUrlResponse result) {
				super.onPostExecute(result);
				// Success needs a status of exactly "0". The progress then stays shown and the
				// message carries this task's UrlData and shortcut to handleMessage. A null result
				// or any other status hides progress and shows a retry toast.
				if (result != null && !TextUtils.isEmpty(result.status)
						&& "0".equals(result.status)) {
					handler.sendMessage(handler.obtainMessage(CHARGE_QQ_URL, new Object[]{result.data, dBOneKey}));
				} else {

					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "网络好像出了点意外,再来一次吧！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		
		/**
		 * Same as GetChargeQQUrlTask, but it sends CHARGE_PHONE_URL. chong passes the account with
		 * its spaces removed.
		 */
		public class GetChargePhoneUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
			Shortcut dBOneKey = ShortcutActivity3.this.dBOneKey;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected GetUrlResponse doInBackground(String... params) {
				return PTBFuluApi.getChargeUrl(ShortcutActivity3.this, params[0],
						params[1], "", "", "");
			}

			@Override
			protected void onPostExecute(GetUrlResponse result) {
				super.onPostExecute(result);

				if (result != null && !TextUtils.isEmpty(result.status)
						&& "0".equals(result.status)) {
					handler.sendMessage(handler.obtainMessage(CHARGE_PHONE_URL, new Object[]{result.data, dBOneKey}));
				} else {
					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "网络好像出了点意外,再来一次吧！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		/**
		 * First step of the game chain. It packs the account from the seven params chong passes:
		 * tbGoodsID, account, regionID, serverID, typeID, accountExtra and IsLocal.
		 */
		public class GetChargeGameUrlTask extends
				AsyncTask<String, Integer, GetUrlResponse> {
			Shortcut dBOneKey = ShortcutActivity3.this.dBOneKey;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected GetUrlResponse doInBackground(String... params) {
				// Packing example: accountExtra "x", account "a1" and IsLocal "1" give "[||]x|a1".
				// An empty accountExtra with IsLocal "0" gives just "a1".
				String accountString = "";
				if(!TextUtils.isEmpty(params[5])){
					accountString=params[5]+"|"+params[1];
				}else{
					accountString=params[1];
				}
				if(!TextUtils.isEmpty(params[6])&&"1".equalsIgnoreCase(params[6])){
					accountString="[||]"+accountString;
				}
				// Region, server and type IDs fill the last three arguments, where the QQ and
				// phone URL tasks pass empty strings.
				return PTBFuluApi.getChargeUrl(ShortcutActivity3.this, params[0],
						accountString, params[2], params[3], params[4]);
			}

			@Override
			protected void onPostExecute(GetUrlResponse result) {
				super.onPostExecute(result);
				if (result != null && !TextUtils.isEmpty(result.status)
						&& "0".equals(result.status)) {
					handler.sendMessage(handler.obtainMessage(CHARGE_GAME_URL, new Object[]{result.data, dBOneKey}));
				} else {
					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "网络好像出了点意外,再来一次吧！",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

		/**
		 * First step for categoryCode "5". The popup's confirm button starts it after setting
		 * passwdString.
		 */
		public class GetGameMobChargeUrlTask extends
				AsyncTask<String, Integer, GetUrlResponse> {
			Shortcut dBOneKey = ShortcutActivity3.this.dBOneKey;
			/**
			 * Copied when the task is built, so the password goes on to handleMessage as index 2
			 * of the message array.
			 */
			String passwdString = ShortcutActivity3.this.passwdString;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected GetUrlResponse doInBackground(String... params) {
				return PTBFuluApi.getChargeUrl(ShortcutActivity3.this, params[0],
						params[1], "", "", "");
			}

			@Override
			protected void onPostExecute(GetUrlResponse result) {
				super.onPostExecute(result);
				if (result != null && !TextUtils.isEmpty(result.status)
						&& "0".equals(result.status)) {
					handler.sendMessage(handler.obtainMessage(CHARGE_GAME_MOB_URL, new Object[]{result.data, dBOneKey, passwdString}));
				} else {
					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "网络好像出了点意外,再来一次吧！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		/**
		 * Second step. It posts url and postData through PTBRechargeApi.charge. If both tradeNo
		 * and payOrderId come back, AddTBOrderTask takes over with the same shortcut and the
		 * progress stays up. Otherwise ret[0] is checked for "ERR_SID_INVALID" (login reset), then
		 * "NO_ITEM", and anything else is shown as too many unpaid orders.
		 */
		public class QQChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
			Shortcut dBOneKey;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();
			}

			@Override
			protected OrderResponse2 doInBackground(String... params) {
				return PTBRechargeApi.charge(ShortcutActivity3.this, params[0],
						params[1]);
			}

			@Override
			protected void onPostExecute(OrderResponse2 result) {
				super.onPostExecute(result);
				if (result != null && result.data != null) {
					Order2 data = result.data;
					if (!TextUtils.isEmpty(data.tradeNo)
							&& !TextUtils.isEmpty(data.payOrderId)) {
						AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
						addTBOrderTask.dBOneKey = dBOneKey;
						// tradeNo is passed first and payOrderId second. AddTBOrderTask stores
						// them, in that order, as its payOrderId and orderId.
						addTBOrderTask.execute(data.tradeNo, data.payOrderId);
					} else {

						// The checks run in order, so a ret entry containing both markers is
						// handled as a session error.
						if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
								&& result.ret.get(0).contains("ERR_SID_INVALID")) {
							hideProgress();
							LoginUtil.resetLogin();
							Toast.makeText(ShortcutActivity3.this, "您登录过期了，请重新登录!",
									Toast.LENGTH_SHORT).show();
						} else if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
								&& result.ret.get(0).contains("NO_ITEM")) {
							hideProgress();
							Toast.makeText(ShortcutActivity3.this, "商品下架", Toast.LENGTH_SHORT)
									.show();
						} else {
							hideProgress();
							Toast.makeText(ShortcutActivity3.this, "你未付款的订单太多",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "生成订单失败！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		}

		/**
		 * Handles the result the same way as QQChargeTask. Its onPreExecute doesn't call
		 * showProgress; it relies on the progress from GetChargePhoneUrlTask, which stays shown on
		 * success.
		 */
		public class PhoneChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
			Shortcut dBOneKey;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected OrderResponse2 doInBackground(String... params) {
				return PTBRechargeApi.charge(ShortcutActivity3.this, params[0],
						params[1]);
			}

			@Override
			protected void onPostExecute(OrderResponse2 result) {
				super.onPostExecute(result);
				if (result != null && result.data != null) {
					Order2 data = result.data;
					if (!TextUtils.isEmpty(data.tradeNo)
							&& !TextUtils.isEmpty(data.payOrderId)) {
						AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
						addTBOrderTask.dBOneKey = dBOneKey;
						addTBOrderTask.execute(data.tradeNo, data.payOrderId);
					} else {
						if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
								&& result.ret.get(0).contains("ERR_SID_INVALID")) {
							hideProgress();
							LoginUtil.resetLogin();
							Toast.makeText(ShortcutActivity3.this, "您登录过期了，请重新登录!",
									Toast.LENGTH_SHORT).show();

						} else if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
								&& result.ret.get(0).contains("NO_ITEM")) {
							hideProgress();
							Toast.makeText(ShortcutActivity3.this, "商品下架", Toast.LENGTH_SHORT)
									.show();
						} else {
							hideProgress();
							Toast.makeText(ShortcutActivity3.this, "你未付款的订单太多",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					hideProgress();
					Toast.makeText(ShortcutActivity3.this, "生成订单失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		
	/**
	 * Second step of the game chain, started for CHARGE_GAME_URL, with the same result handling as
	 * QQChargeTask.
	 */
	public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
		Shortcut dBOneKey;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity3.this, params[0],
					params[1]);
		}

		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			if (result != null && result.data != null) {
				Order2 data = result.data;
				if (!TextUtils.isEmpty(data.tradeNo)
						&& !TextUtils.isEmpty(data.payOrderId)) {
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.dBOneKey = dBOneKey;
					addTBOrderTask.execute(data.tradeNo, data.payOrderId);
				} else {
					if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
							&& result.ret.get(0).contains("ERR_SID_INVALID")) {
						hideProgress();
						LoginUtil.resetLogin();

						Toast.makeText(ShortcutActivity3.this, "您登录过期了，请重新登录!",
								Toast.LENGTH_SHORT).show();
					} else if (result.ret != null
							&& !TextUtils.isEmpty(result.ret.get(0))
							&& result.ret.get(0).contains("NO_ITEM")) {
						hideProgress();
						Toast.makeText(ShortcutActivity3.this, "商品下架", Toast.LENGTH_SHORT)
								.show();
					} else {
						hideProgress();
						Toast.makeText(ShortcutActivity3.this, "你未付款的订单太多",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				hideProgress();
				Toast.makeText(ShortcutActivity3.this, "生成订单失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Differs from the other charge tasks only in the hand-off: it goes to AddTBMobOrderTask and
	 * passes passwdString on as well.
	 */
	public class GameMobChargeTask extends
			AsyncTask<String, Integer, OrderResponse2> {
		Shortcut dBOneKey;
		String passwdString;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity3.this, params[0],
					params[1]);
		}

		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			if (result != null && result.data != null) {
				Order2 data = result.data;
				if (!TextUtils.isEmpty(data.tradeNo)
						&& !TextUtils.isEmpty(data.payOrderId)) {
					AddTBMobOrderTask addTBMobOrderTask = new AddTBMobOrderTask();
					addTBMobOrderTask.dBOneKey = dBOneKey;
					// Passes on the password that came with the CHARGE_GAME_MOB_URL message.
					addTBMobOrderTask.passwdString = passwdString;
					addTBMobOrderTask.execute(data.tradeNo, data.payOrderId);
				} else {
					if (result.ret != null && !TextUtils.isEmpty(result.ret.get(0))
							&& result.ret.get(0).contains("ERR_SID_INVALID")) {
						if (ShortcutActivity3.this != null) {
							hideProgress();
						}
						LoginUtil.resetLogin();

						Toast.makeText(ShortcutActivity3.this, "您登录过期了，请重新登录!",
								Toast.LENGTH_SHORT).show();
					} else if (result.ret != null
							&& !TextUtils.isEmpty(result.ret.get(0))
							&& result.ret.get(0).contains("NO_ITEM")) {
						if (ShortcutActivity3.this != null) {
							hideProgress();
						}
						Toast.makeText(ShortcutActivity3.this, "商品下架", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (ShortcutActivity3.this != null) {
							hideProgress();
						}
						Toast.makeText(ShortcutActivity3.this, "你未付款的订单太多",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				if (ShortcutActivity3.this != null) {
					hideProgress();
				}
				Toast.makeText(ShortcutActivity3.this, "生成订单失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * Last step. It records the order with FuluApi.InsertTBOrder, then on status "0" starts
	 * XPay.pay with kind "game". Status "93" resets login and opens LoginActivity, "101" goes
	 * through LoginHelper, and any other status or a null response shows a network error.
	 */
	public class AddTBOrderTask extends
			AsyncTask<String, Integer, BaseResponse> {
		Shortcut dBOneKey;
		String payOrderId = "";
		String orderId = "";
		/**
		 * Taken when the task object is built. It is passed to Util.uploadInterfaceTimeToMta
		 * together with the endpoint label and a success flag.
		 */
		private long mAddTBOrderStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse response = null;
			payOrderId = params[0];
			orderId = params[1];
			// For categoryCode "1" the spaces are stripped from the account, so "12 34 5" becomes
			// "12345". Other categories send the account unchanged.
			String plainAccount=dBOneKey.account;
			if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
				 plainAccount=dBOneKey.account.replace(" ", "");
			}
			// The null arguments fill the slots where AddTBMobOrderTask sends the password,
			// MPCharacter, AccTitle and PwdTitle.
			response = FuluApi.InsertTBOrder(FuluApplication.getContext(),
					payOrderId, dBOneKey.goodsID, plainAccount,dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID,
					dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null, null, null, null,
					orderId,dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,null,null,"0");
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (ShortcutActivity3.this != null) {
				// Progress is hidden before any branch. This ends the spinner that has been
				// showing since the URL step.
				hideProgress();
			}
			if (result != null) {
				// A non-null response counts as a successful call for timing, whatever its status.
				Util.uploadInterfaceTimeToMta(mAddTBOrderStartTime,
						"/InsertTBOrderV5/", true);
				if (result.status != null && "93".equals(result.status)) {

					LoginUtil.resetLogin();

					Toast.makeText(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(ShortcutActivity3.this, LoginActivity.class));
				} else if (result.status != null && "0".equals(result.status)) {

					TalkingDataParams tdParam = new TalkingDataParams();
					// Categories "5" and "6" append cID to the area name: gameName "G" with cID
					// "7" gives "G7".
					if ("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {
						tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);
					} else {
						tdParam.setTDgameAreaName(dBOneKey.gameName);
					}
					// String concatenation: gameName "G", amount "100" and unit "pts" give
					// "G100pts".
					tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount
							+ dBOneKey.unit);
					// price must parse as a double; Double.parseDouble throws on null or other
					// text.
					tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));
					// A RewardPoints value that is empty or the literal text "null" counts as 0
					// points. Any other value must parse as a double.
					if (TextUtils.isEmpty(dBOneKey.RewardPoints) || "null".equals(dBOneKey.RewardPoints)) {
						tdParam.setTDgameJifen(0);
					} else {
						tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));
					}
					XPay xpay = new XPay();
					// Pays with payOrderId (filled from tradeNo), the current sid, orderId (filled
					// from payOrderId) and the kind "game".
					xpay.pay(ShortcutActivity3.this, payOrderId, FuluAccountPreference.getSid(), orderId,
							"game",tdParam);

				} else if (result != null && result.status != null
						&& "101".equals(result.status)) {
					// Status "101" goes through LoginHelper instead of LoginUtil and shows no
					// toast here.
					LoginHelper.getInstance().resetLogin(ShortcutActivity3.this, "");
				} else {
					Toast.makeText(FuluApplication.getContext(), "网络出现错误，请重试!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(FuluApplication.getContext(), "网络出现错误，请重试!", Toast.LENGTH_SHORT)
						.show();
				Util.uploadInterfaceTimeToMta(mAddTBOrderStartTime,
						"/InsertTBOrderV5/", false);
			}
		}
	}
	
	/**
	 * Same as AddTBOrderTask, with these differences: it sends the password plus the MPCharacter,
	 * AccTitle and PwdTitle fields, keeps the account's spaces, pays with kind "mobgame", and
	 * shows its messages through Util.ShowTips.
	 */
	public class AddTBMobOrderTask extends
			AsyncTask<String, Integer, BaseResponse> {
		Shortcut dBOneKey;
		String passwdString;
		String payOrderId = "";
		String orderId = "";
		private long mAddTBMobOrderStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse response = null;
			payOrderId = params[0];
			orderId = params[1];
			// Sends the password the popup's confirm button had set when this chain started.
			response = FuluApi.InsertTBOrder(FuluApplication.getContext(),
					payOrderId, dBOneKey.goodsID, dBOneKey.account,dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID,
					dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, passwdString, dBOneKey.MPCharacter, null, null, null,
					orderId,dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,dBOneKey.AccTitle,dBOneKey.PwdTitle,"0");
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			
			// Hidden before any branch, as in AddTBOrderTask.
			if (ShortcutActivity3.this != null) {
				hideProgress();
			}
			if (result != null) {
				Util.uploadInterfaceTimeToMta(mAddTBMobOrderStartTime,
						"/InsertTBOrderV5/", true);
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					
					Util.ShowTips("账号在其他设备登录，请重新登录！");
					startActivity(new Intent(ShortcutActivity3.this, LoginActivity.class));
				} else if (result.status != null && "0".equals(result.status)) {
					TalkingDataParams tdParam = new TalkingDataParams();
					// Same area-name rule as AddTBOrderTask: categories "5" and "6" add cID.
					if ("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {
						tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);
					} else {
						tdParam.setTDgameAreaName(dBOneKey.gameName);
					}
					tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount
							+ dBOneKey.unit);
					tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));
					if (TextUtils.isEmpty(dBOneKey.RewardPoints) || "null".equals(dBOneKey.RewardPoints)) {
						tdParam.setTDgameJifen(0);
					} else {
						tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));
					}
					XPay xpay = new XPay();
					// The kind "mobgame" is the only difference from the XPay call in
					// AddTBOrderTask.
					xpay.pay(ShortcutActivity3.this, payOrderId, FuluAccountPreference.getSid(), orderId,
							"mobgame",tdParam);

				} else if (result != null && result.status != null
						&& "101".equals(result.status)) {
					LoginHelper.getInstance().resetLogin(ShortcutActivity3.this, "");
				} else {
					Util.ShowTips("网络出现错误，请重试!");
				}
			} else {
				Util.ShowTips("网络出现错误，请重试!");
				Util.uploadInterfaceTimeToMta(mAddTBMobOrderStartTime,
						"/InsertTBOrderV5/", false);
			}
			
		}
	}
	
	/**
	 * Charges one shortcut directly. dBOneKey is set first, even when listView.showing then makes
	 * the call do nothing. "TYPE_TAOBAO" users branch on categoryCode: "2", "1", "0"/"4"/"6", or
	 * "5" for the password popup. Any other code does nothing. Social-login types fetch goods
	 * detail as a row tap does, and other types open LoginActivity.
	 */
	public void chong(final Shortcut oneKey) {
		this.dBOneKey = oneKey;
			if (!listView.showing) {
				if (dBOneKey != null) {
					String userType = FuluAccountPreference.getUserType();
					if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
						if ("2".equals(dBOneKey.categoryCode)) {// QQ
							if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
								playSound(R.raw.fl1c);
								String chargeAccount = dBOneKey.account;
								// IsLocal "1" prefixes "[||]", so account "a1" becomes "[||]a1".
								if (!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)) {
									chargeAccount = "[||]" + chargeAccount;
								}
								// Config.useOrderOne chooses between a single TaobaoBuyManager
								// call and the task chain that starts with the URL task.
								if(Config.useOrderOne){
									String plainAccount=dBOneKey.account;
									// categoryCode is "2" in this branch, so plainAccount keeps
									// any spaces.
									if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
										plainAccount = dBOneKey.account.replace(" ", "");
									}
									// On this path the progress is hidden only by the listener's
									// onResult.
									showProgress();
									// After the charge account and four empty strings, the
									// arguments match AddTBOrderTask's InsertTBOrder call, with an
									// empty order id. They are followed by the kind "game" and the
									// price.
									TaobaoBuyManager buyManager = new TaobaoBuyManager(this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null,null, null, null, null,"", dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,null,null,"0","game",dBOneKey.price,new LoopRequestManager.OnLoopRequestListener() {
										
										@Override
										public void onResult(String result) {
											if (ShortcutActivity3.this != null) {
												hideProgress();
											}
										}
									});
								}else{
									// GetChargeQQUrlTask copies dBOneKey at this point.
									GetChargeQQUrlTask task = new GetChargeQQUrlTask();
									task.execute(new String[] { dBOneKey.tbGoodsID, chargeAccount,
											dBOneKey.parvalue });
								}
							} else {
								Toast.makeText(ShortcutActivity3.this, "商品URL无效", Toast.LENGTH_SHORT)
										.show();
							}
						} else if ("1".equals(dBOneKey.categoryCode)) {// 手机话费
							if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
								playSound(R.raw.fl1c);
								// Phone numbers go to both paths without spaces.
								String chargeAccount = dBOneKey.account.replace(" ", "");
								
								if(Config.useOrderOne){
									String plainAccount=dBOneKey.account;
									// categoryCode is "1" here, so the spaces are stripped a
									// second time, which leaves the same string.
									if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
										plainAccount = dBOneKey.account.replace(" ", "");
									}
									showProgress();
									TaobaoBuyManager buyManager = new TaobaoBuyManager(this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null,null, null, null, null,"", dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,null,null,"0","game",dBOneKey.price,new LoopRequestManager.OnLoopRequestListener() {
										
										@Override
										public void onResult(String result) {
											if (ShortcutActivity3.this != null) {
												hideProgress();
											}
										}
									});
								}else{
									GetChargePhoneUrlTask task = new GetChargePhoneUrlTask();
									task.execute(new String[] { dBOneKey.tbGoodsID, chargeAccount,
											dBOneKey.parvalue });
								}
							} else {
								Toast.makeText(ShortcutActivity3.this, "商品URL无效", Toast.LENGTH_SHORT)
										.show();
							}
						} else if ("0".equals(dBOneKey.categoryCode)
								|| "4".equals(dBOneKey.categoryCode)||"6".equals(dBOneKey.categoryCode)) {// 游戏直冲
							if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
								playSound(R.raw.fl1c);
								if(Config.useOrderOne){
									String itemId=dBOneKey.tbGoodsID;
									String OtherMsg = dBOneKey.accountExtra;
									String chargeRegion=dBOneKey.regionID;
									String chargeServer=dBOneKey.serverID;
									String chargeType=dBOneKey.typeID;
									// The charge request gets an empty memo, while dBOneKey.memo
									// still goes into the order fields further on.
									String memo="";
									String ProductId=dBOneKey.goodsID;
									// Same packing as GetChargeGameUrlTask. The extra field and
									// the account are joined with "|", and "[||]" is put in front
									// when IsLocal is "1". The unpacked account is sent separately
									// as plainAccount.
									String accountString="";
									String plainAccount=dBOneKey.account;
										if(!TextUtils.isEmpty(OtherMsg)){
											accountString=OtherMsg+"|"+plainAccount;
										}else{
											accountString=plainAccount;
										
										}
									if(!TextUtils.isEmpty(dBOneKey.IsLocal) &&"1".equalsIgnoreCase(dBOneKey.IsLocal)){
										accountString = "[||]" + accountString;
									}
									if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
										plainAccount = dBOneKey.account.replace(" ", "");
									}
									
									showProgress();
									// Region, server and type IDs fill the three slots that the QQ
									// and phone calls leave empty.
									TaobaoBuyManager buyManager = new TaobaoBuyManager(this, itemId, accountString, chargeRegion, chargeServer, chargeType, memo,ProductId, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null,null, null, null, null,"", dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,null,null,"0","game",dBOneKey.price,new LoopRequestManager.OnLoopRequestListener() {
										
										@Override
										public void onResult(String result) {
											if (ShortcutActivity3.this != null) {
												hideProgress();
											}
										}
									});
								}else{
									// Param order matters: GetChargeGameUrlTask packs the account
									// from indices 1, 5 and 6, and sends 2 to 4 as region, server
									// and type.
									GetChargeGameUrlTask task = new GetChargeGameUrlTask();
									task.execute(new String[] { dBOneKey.tbGoodsID, dBOneKey.account,
											dBOneKey.regionID, dBOneKey.serverID, dBOneKey.typeID,dBOneKey.accountExtra,dBOneKey.IsLocal });
								}
							} else {
								Toast.makeText(ShortcutActivity3.this, "商品URL无效", Toast.LENGTH_SHORT)
										.show();
							}
						} else if ("5".equals(dBOneKey.categoryCode)) {
							// Cleared before the popup opens; only the popup's confirm button sets
							// it again.
							passwdString = "";
						
							  // The popup is rebuilt on every call, shown under the title bar, and
							  // then the keyboard is toggled.
							  initPasswdPopuWindow();
							  mSurePopupWindow.showAsDropDown(titleBar);
							  popupInputMethodWindow();
						}
					} else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType)||"TYPE_QQ".equalsIgnoreCase(userType)||"TYPE_WX".equalsIgnoreCase(userType))) {
						// Same network check and goods-detail fetch as in the row tap handler.
						if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
							ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo info = cm.getActiveNetworkInfo();
							 if (info != null && info.isAvailable()) {
								 playSound(R.raw.fl1c);
								
								 GetGoodsTask task = new GetGoodsTask();
								 task.execute(new String[]{ dBOneKey.goodsID });
							 }else{
								 Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
								 
							 }
						} else {
							Toast.makeText(ShortcutActivity3.this, "商品URL无效", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						startActivity(new Intent(ShortcutActivity3.this, LoginActivity.class));
					}
				}
			}
	}

	/**
	 * Builds a full-screen PopupWindow from dialog_passwd for the shortcut in dBOneKey. Tapping
	 * the background or cancel dismisses it. Confirm reads the password, refuses an empty one,
	 * dismisses the popup, and starts either TaobaoBuyManager with kind "mobgame" or
	 * GetGameMobChargeUrlTask.
	 */
	private void initPasswdPopuWindow() {
		  LayoutInflater inflater = (LayoutInflater) this
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  sureMenuView = inflater.inflate(R.layout.dialog_passwd, null);
		 
		  mSurePopupWindow = new PopupWindow(sureMenuView,
		    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 创建PopupWindow实例

		  
		  mSurePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		  mSurePopupWindow.setOutsideTouchable(true);
		  mSurePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		  mSurePopupWindow.setTouchable(true);
		  // Focusable lets the password EditText in the popup take keyboard input.
		  mSurePopupWindow.setFocusable(true);
		  mSurePopupWindow.update();
		  RelativeLayout menuLayout = (RelativeLayout) sureMenuView.findViewById(R.id.menu_layout);
		  TextView menuSureButton = (TextView) sureMenuView
		    .findViewById(R.id.menu_sure);
		  TextView menuCancelButton = (TextView) sureMenuView
		    .findViewById(R.id.menu_cancel);
		  TextView account = (TextView) sureMenuView
		    .findViewById(R.id.account);
		  
		 // Kept in a field so the confirm listener can read the text when it is tapped.
		 passwd=(EditText)sureMenuView.findViewById(R.id.edittext);
		  
		  // Shows the account being charged, so the user can see which shortcut the password is
		  // for.
		  account.setText(dBOneKey.account);
		  menuLayout.setOnClickListener(new View.OnClickListener()
		  {
		   public void onClick(View v)
		   {

		    if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
		    {
		     mSurePopupWindow.dismiss();
		    }
		   }
		  });
		   menuSureButton.setOnClickListener(new View.OnClickListener()
		  {
		   public void onClick(View v)
		   {
			   // Read fresh on each confirm. An empty value shows a toast and returns with the
			   // popup still open.
			   passwdString = passwd.getText().toString();
			   if(TextUtils.isEmpty(passwdString)){
				   Toast.makeText(getApplicationContext(), "请输入充值密码！", Toast.LENGTH_SHORT).show();
				   
				   return;
				   
			   }
		    // 销毁弹出框
		    if (mSurePopupWindow != null) 
		    {
		     if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
		     {
		      mSurePopupWindow.dismiss();
		     }
		    }
		    // Same "[||]" prefix rule for IsLocal "1" as in chong.
		    String chargeAccount = dBOneKey.account;
				if(!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)){
					chargeAccount = "[||]" + chargeAccount;
				}
				
				if(Config.useOrderOne){
					String itemId=dBOneKey.tbGoodsID;
					String ProductId=dBOneKey.goodsID;
					showProgress();
					// Sends passwdString and the MPCharacter, AccTitle and PwdTitle fields,
					// matching AddTBMobOrderTask's insert call.
					TaobaoBuyManager buyManager = new TaobaoBuyManager(ShortcutActivity3.this, itemId, chargeAccount, "", "", "", "", ProductId, dBOneKey.account, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, passwdString,dBOneKey.MPCharacter, null, null, null,"", dBOneKey.memo,dBOneKey.type,dBOneKey.typeID,dBOneKey.AccTitle,dBOneKey.PwdTitle,"0","mobgame",dBOneKey.price,new LoopRequestManager.OnLoopRequestListener() {
						@Override
						public void onResult(String result) {
							if (ShortcutActivity3.this != null) {
								hideProgress();
							}
						}
					});
				}else{
					// Created after passwdString was set above, so the task copies this password.
					GetGameMobChargeUrlTask task = new GetGameMobChargeUrlTask();
					task.execute(new String[] { dBOneKey.tbGoodsID, chargeAccount});
				}
		   }
		  });
		   // 取消按钮
		  menuCancelButton.setOnClickListener(new View.OnClickListener() 
		  {
		   public void onClick(View v)
		   {

		    if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
		    {
		     mSurePopupWindow.dismiss();
		    }
		   }

		  });
	}
	protected InputMethodManager imm;
	private View sureMenuView;
	private PopupWindow mSurePopupWindow;
	private EditText passwd;
	/**
	 * Posts the keyboard toggle through handler with zero delay, so it runs after the current
	 * event, once the popup has been shown. toggleSoftInput flips the current keyboard state.
	 */
	private void popupInputMethodWindow() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 0);

	}
	
		/**
		 * Moves the dragged row only inside the adapter, and equal positions change nothing. The
		 * database and the server get the new order when edit mode is finished in onClick.
		 */
		private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
	    @Override
	    public void drop(int from, int to)
	    {
	    	Log.i("dan", "drop");
	        if (from != to)
	        {
	            Shortcut item = adapter.getItem(from);
	            adapter.remove(item);
	            adapter.insert(item, to);
	        }
	    }
	};
	/**
	 * Applies the drag fields to a new controller bound to dslv. drag_handle and click_remove are
	 * the IDs of the handle and remove views inside each row.
	 */
	public DragSortController buildController(DragSortListView dslv) {
    	DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }
	public DragSortController getController() {
        return mController;
    }

	
	/**
	 * back finishes the activity, and go_taobao opens ChongZhiGameActivity and then finishes. The
	 * delete button toggles edit mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.go_taobao:
			Intent intent = new Intent(this, ChongZhiGameActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.delete_button:
			// isSwipe true means normal mode. The tap enters edit mode: drag on, swipe off, row
			// taps detached, adapter in its edit state.
			if (listView.isSwipe()) {
				listView.setDragEnabled(true);
				listView.setSwipe(false);
				deleteButton.setText("完成");
				listView.setOnItemClickListener(null);
				adapter.setEdit(true);
			} else {
				listView.setDragEnabled(false);
				listView.setSwipe(true);
				deleteButton.setText("编辑");
				listView.setOnItemClickListener(onItemClickListener);
				adapter.setEdit(false);
				// The adapter's current order, including any drops made during edit mode.
				List<Shortcut> list = adapter.oneKeyList;
				if (list != null && list.size() > 0) {
					// The local table is rewritten first, and then the server gets the same order.
					updateOneKey(list);
					// Ids are joined with "|": ids 3, 1, 2 give "3|1|2|", and cutting the last
					// character leaves "3|1|2". The size > 0 check keeps substring away from an
					// empty string.
					String Sequence = "";
					for(int i = 0; i < list.size(); i++){
						Sequence += list.get(i).id + "|";
					}
					Sequence = Sequence.substring(0, Sequence.length() - 1);
					SortShortcutTask task = new SortShortcutTask();
					task.execute(new String[] { Sequence });
				}
			}
			// Redraws in both directions, so the rows pick up the adapter's edit state.
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	     /**
	      * Fetches goods detail by goodsID. If the reply has a first price table,
	      * ChoosePayTypeNewActivity opens with an order built from the shortcut and that table's
	      * price list.
	      */
	     public class GetGoodsTask extends
		AsyncTask<String, Integer, GoodsDetailResponse> {
		Shortcut dBOneKey = ShortcutActivity3.this.dBOneKey;

		private long mGetGoodsStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
			GoodsDetailResponse response = null;
			// A cancelled task returns null, which ends in the retry toast.
			if (!isCancelled()) {
				response = FuluApi.getGoods(ShortcutActivity3.this, params[0], true);
			}
			return response;
		}

		@Override
		protected void onPostExecute(GoodsDetailResponse data) {
			super.onPostExecute(data);

			// Hidden before any branch.
			hideProgress();

			if (data != null && "0".equals(data.status)) {
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime,
						"/GetB2CGoodsDetail/", true);
				// Needs data, a non-empty priceTable and a non-null first entry. Only entry 0 is
				// used; any other case is shown as sold out.
				if (data.data != null  && data.data.priceTable != null && !data.data.priceTable.isEmpty()
						&& data.data.priceTable.get(0) != null) {
					ArrayList<GoodsPrice> priceList = data.data.priceTable.get(0).priceList;

					B2COrderSerializable b2cOrder = new B2COrderSerializable();
					b2cOrder.ChargeAccount = dBOneKey.account;
					b2cOrder.goodsName = data.data.name;
					b2cOrder.OtherMsg = dBOneKey.accountExtra;
					b2cOrder.goodsId = dBOneKey.goodsID;
					b2cOrder.ChargeRegion = dBOneKey.region;
					b2cOrder.ChargeServer = dBOneKey.server;
					b2cOrder.Memo = dBOneKey.memo;
					b2cOrder.ChargeType = dBOneKey.type;
					b2cOrder.jifen=dBOneKey.RewardPoints;
					b2cOrder.goodsType = dBOneKey.categoryCode;
					
					
					Intent intent=new Intent(ShortcutActivity3.this,ChoosePayTypeNewActivity.class);
					intent.putExtra("order", b2cOrder);
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
					
					
				} else {
					Toast.makeText(ShortcutActivity3.this, "该商品卖完了，请选择其他面值",
							Toast.LENGTH_SHORT).show();
				}
			} else if (data != null && "93".equals(data.status)) {
				LoginUtil.resetLogin();
				Toast.makeText(ShortcutActivity3.this, "您的账号已在其他的设备登录", Toast.LENGTH_SHORT)
						.show();
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime,
						"/GetB2CGoodsDetail/", true);
			} else {
				Toast.makeText(ShortcutActivity3.this, "亲，再来一次吧", Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime,
						"/GetB2CGoodsDetail/", false);
			}

		}
	}
	  
	/**
	 * 删除快捷充值
	 * 
	 */
	public void deleteQuickOneKey(Shortcut dBOneKey){
		// ORMLite deletes the row by the shortcut's id. Failures are only printed, and nothing on
		// screen changes here.
		try {
			Dao<Shortcut,Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.delete(dBOneKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only toggles visibility; the adapter and shortcutList are left as they are.
	 */
	public void showNoData() {
		onekeNodataRl.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
	}
	
	/**
	 * Reads every local Shortcut row into shortcutList. With isDraw true (first load) it always
	 * starts GetOneKeyTask: local rows are shown at once if there are any, otherwise progress is
	 * shown. With isDraw false (after the server reply) it only redraws and toggles the empty
	 * view. Any exception is printed and leaves the screen unchanged.
	 */
	private void getShortcurtList(boolean isDraw) {
		try {
			Dao<Shortcut,Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutList = (ArrayList<Shortcut>) shortcutDao.queryForAll();
			if (isDraw) {
				if (shortcutList!=null&&shortcutList.size()>0) {
					onekeNodataRl.setVisibility(View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					adapter.setList(shortcutList);
					adapter.notifyDataSetChanged();
					loadGetOneKey();
				} else {
					if(ShortcutActivity3.this!=null){
						showProgress();
					}
					loadGetOneKey();
				}

			} else {
				// An empty result brings back the empty view and hides the edit button.
				if (shortcutList != null && shortcutList.size() > 0) {
					onekeNodataRl.setVisibility(View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					adapter.setList(shortcutList);
					adapter.notifyDataSetChanged();
				} else {
					onekeNodataRl.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * GetOneKeyTask takes no params; it reads the user type itself.
	 */
	private void loadGetOneKey() {
		GetOneKeyTask getOneKeyTask = new GetOneKeyTask();
		getOneKeyTask.execute(new String[]{});
	}
	
	/**
	 * Fetches the server's shortcut list and then redraws from the local table in every case.
	 */
	public class GetOneKeyTask extends
	AsyncTask<String, Integer, ShortcutResponse> {

private long mGetOneKeyStartTime = System.currentTimeMillis();

@Override
	protected ShortcutResponse doInBackground(String... params) {
	ShortcutResponse result=null;
	if (!isCancelled()) {
		String userType = FuluAccountPreference.getUserType();
		// The flag passed to GetShortcutList is true for "TYPE_QQ", "TYPE_SINA" and "TYPE_WX", and
		// false for every other type.
		if("TYPE_QQ".equalsIgnoreCase(userType)||"TYPE_SINA".equalsIgnoreCase(userType)||"TYPE_WX".equalsIgnoreCase(userType)){
			result = FuluApi.GetShortcutList(ShortcutActivity3.this, true);
		}else{
			result = FuluApi.GetShortcutList(ShortcutActivity3.this,false);
		}
		}
	return result;
}

@Override
protected void onPreExecute() {
		super.onPreExecute();
	}

@Override
protected void onPostExecute(ShortcutResponse data) {
	super.onPostExecute(data);
	if(ShortcutActivity3.this!=null){
 	// Hidden in every case, which also ends the spinner shown by a first load that found no local
 	// rows.
 	hideProgress();
	}
	
	if(data!=null){
		// A non-null reply counts as a successful call for timing, whatever its status.
		Util.uploadInterfaceTimeToMta(mGetOneKeyStartTime,
				"/GetShortcutListV2/", true);
	}else{
		Util.uploadInterfaceTimeToMta(mGetOneKeyStartTime,
				"/GetShortcutListV2/", false);
	}
	
	// Status "0" with an sList replaces both local tables, then rereads them. Status "0" without
	// an sList leaves the tables and the screen as they are.
	if (data != null && "0".equals(data.status)) {
		if(data.sList!=null){
			updateOneKey_tast(data.sList);
			getShortcurtList(false);
		}
	} else if (data != null && "93".equals(data.status)) {
		// Status "93" still redraws the local rows, then resets login and clears the alias.
		getShortcurtList(false);
		LoginUtil.resetLogin();
		setAlias("");
		
		Util.ShowTips("您的账号已在其他的设备登录");
	}else{
		getShortcurtList(false);
	}

}

	
}
	

/**
 * Sends the "|"-joined id order built in onClick. Exceptions give a null result and are only
 * printed. Only status "93" is acted on: the list is emptied, the empty view shown and login
 * reset.
 */
public class SortShortcutTask extends
			AsyncTask<String, Integer, BaseResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse result = null;
			try {
				result = FuluApi.SortShortcutList(ShortcutActivity3.this, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (result != null && "93".equals(result.status)) {
				shortcutList.clear();
				adapter.notifyDataSetChanged();
				showNoData();

				LoginUtil.resetLogin();

				Toast.makeText(ShortcutActivity3.this, "账号在其他设备登录，请重新登录！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	

	/**
	 * Replaces the cached shortcuts and their goods with the server list. On one connection with
	 * auto-commit off, both tables are cleared first, then every row is inserted, and all is
	 * committed once or rolled back. An empty list leaves both tables empty.
	 */
	private void updateOneKey_tast(ArrayList<Shortcut> dBOneKeyList) {
		// The second constructor argument marks the connection read-write; both DAOs are switched
		// onto it below.
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection( getHelper().getWritableDatabase(), true);
		try {
			Dao<Shortcut,Integer> shortcutDao = getHelper().getShortcutDao();
			Dao<ShortcutGoods, Integer> shortcutGoodsDao = getHelper().getShortcutGoodsDao();
			shortcutDao.setAutoCommit(conn, false);
			shortcutGoodsDao.setAutoCommit(conn, false);
			TableUtils.clearTable(shortcutDao.getConnectionSource(), Shortcut.class);
			TableUtils.clearTable(shortcutGoodsDao.getConnectionSource(), ShortcutGoods.class);
			// Rows are inserted in the order of dBOneKeyList, and each parent goes in before its
			// goods.
			for (int i = 0; i < dBOneKeyList.size(); i++) {
				Shortcut oneKey=dBOneKeyList.get(i);
				shortcutDao.create(oneKey);
				if (oneKey.gList != null && oneKey.gList.size() > 0) {
					Iterator<ShortcutGoods> iterator = oneKey.gList.iterator();
					while (iterator.hasNext()) {
						ShortcutGoods shortcutGoods = (ShortcutGoods) iterator.next();
						// Each goods row gets its parent shortcut before insert, so its link to
						// the parent is set.
						shortcutGoods.shortcutId = oneKey;
						shortcutGoodsDao.create(shortcutGoods);
					}
				}
			}
			// Commits without a savepoint; the rollback below is also called without one.
			conn.commit(null);
		} catch (SQLException e1) {
			e1.printStackTrace();
			try {
				conn.rollback(null);
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Rewrites the whole Shortcut table in the order the adapter now holds, so the local order
	 * matches the sequence sent to the server. The clearing and all inserts share one connection
	 * with auto-commit off and are committed together at the end. Any SQLException is printed and
	 * rolls them back.
	 */
	private void updateOneKey(List<Shortcut> dBOneKeyList) {
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection( getHelper().getWritableDatabase(), true);
		try {
			Dao<Shortcut,Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.setAutoCommit(conn, false);
			// Only the Shortcut table is cleared here; ShortcutGoods rows are left as they are.
			TableUtils.clearTable(shortcutDao.getConnectionSource(), Shortcut.class);
			for (int i = 0; i < dBOneKeyList.size(); i++) {
				Shortcut oneKey=dBOneKeyList.get(i);
				shortcutDao.create(oneKey);
			}
			conn.commit(null);
		} catch (SQLException e1) {
			e1.printStackTrace();
			try {
				conn.rollback(null);
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The helper is obtained once per activity. The single getHelper call here is balanced by the
	 * one releaseHelper in onDestroy.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}
	
	/**
	 * Unregisters the receiver added in onCreate. The helper is released only if it was obtained,
	 * and the field is cleared so it can't be released twice.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	    if (databaseHelper != null) {
	        OpenHelperManager.releaseHelper();
	        databaseHelper = null;
	    }
	}
	
	private boolean isExpire() {
        return false;
    }

}
