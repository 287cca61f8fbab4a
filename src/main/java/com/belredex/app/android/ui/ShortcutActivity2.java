/*
 * Lists the user's saved one-tap recharge shortcuts and turns a tap on one into an order. On start
 * it shows the local Shortcut table, then fetches the list from the server, rewrites both tables
 * in one transaction and re-reads them. A tap is routed by login type and categoryCode. When
 * Config.useOrderOne is set, one TaobaoBuyManager call places the order. Otherwise a chain of
 * AsyncTasks runs: a URL task, a Handler message, a charge task, an order-insert task, and finally
 * XPay.pay. Edit mode lets rows be dragged; leaving it saves the new order locally and sends the
 * id sequence to the server.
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
import com.belredex.app.android.adapter.ShortcutAdapter2;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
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
 * 一键充值界面
 * 
 */
public class ShortcutActivity2 extends BaseActivity  implements  View.OnClickListener,Handler.Callback {
	/**
	 * Shows shortcutList and, in edit mode, holds the reordered rows in oneKeyList, which onClick
	 * saves when edit mode ends.
	 */
	ShortcutAdapter2 adapter;
	private TextView goTaoBao;
	private ImageView backButton;
	private TextView deleteButton;//编辑
	private RelativeLayout  onekeNodataRl;//没有快捷方式的时候显示页面
	/**
	 * The shortcut last tapped. The popup reads it; each order chain takes its own copy when it
	 * starts and hands it on, so a later tap does not change what a pending task sends.
	 */
	protected Shortcut dBOneKey;
	/**
	 * Rows last read from the Shortcut table by getShortcurtList; onItemClick and chong index into
	 * it by list position, so it must match what the adapter shows.
	 */
	private ArrayList<Shortcut> shortcutList;
	/**
	 * Created on first use by getHelper and released in onDestroy; it stays null until a database
	 * call needs it.
	 */
	private DatabaseHelper databaseHelper = null;
	// 充值密码输入框
	private View sureMenuView;
	private PopupWindow mSurePopupWindow;
	private RelativeLayout titleBar;
	private EditText passwd;
	protected InputMethodManager imm;
	/**
	 * Local broadcast action; when it is received, the in-memory list is emptied and the
	 * empty-state layout is shown.
	 */
	public static final String SHORTCUT_DEL="SHORTCUT_DEL";
	public static final String ONEKEY_CHAGE="ONEKEY_CHAGE";
	private DragSortListView listView;
	private DragSortController mController;
	/**
	 * Fed to the drag controller in buildController and again in onCreate; together with the flags
	 * below it sets how DragSortListView starts, sorts and removes rows.
	 */
	public int dragStartMode = 1;

	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	/**
	 * Kept so the next playSound can stop and release the previous player before starting a new
	 * one.
	 */
	private MediaPlayer mCurrentMediaPlayer;
	/**
	 * Wires the list, drag controller and buttons, registers the SHORTCUT_DEL receiver, then loads
	 * data only if a user type is stored. Without one it shows the empty state and never touches
	 * the database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut2);
		listView = (DragSortListView) findViewById(R.id.list);
		deleteButton=(TextView) findViewById(R.id.delete_button);

		onekeNodataRl = (RelativeLayout) findViewById(R.id.onekey_nodata_rl);
		goTaoBao = (TextView) findViewById(R.id.go_taobao);
		titleBar=(RelativeLayout) findViewById(R.id.title_bar);
		/**
		 * 跳转到充值页面
		 */
		goTaoBao.setOnClickListener(this);
		backButton=(ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		mController = buildController(listView);
		listView.setFloatViewManager(mController);
		listView.setOnTouchListener(mController);
		listView.setDragEnabled(dragEnabled);
		listView.setDropListener(onDrop);
		adapter = new ShortcutAdapter2(this, listView.getRightViewWidth(),listView);
		listView.setAdapter(adapter);
		listView.setDragEnabled(false);
		listView.setSwipe(true);
		getController().setDragInitMode(dragStartMode);
		/**
		 * 注册广播接受者，用于接受删除快捷方式的广播
		 */
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(SHORTCUT_DEL));
		// The empty-state layout starts visible; getShortcurtList hides it only once rows are
		// found.
		onekeNodataRl.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(this);
		String userType = FuluAccountPreference.getUserType();
		if (!TextUtils.isEmpty(userType)) {
			getShortcurtList(true);
		} else {
			showNoData();
		}
	}

	/**
	 * Plays a raw sound resource only when the user's voice switch is on.
	 */
	public void playSound(int sound){
		boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
		if(voiceFlag){
			// Only one player exists at a time. The old one is stopped and released first, so
			// rapid taps do not leave players running.
			if (mCurrentMediaPlayer != null){
				mCurrentMediaPlayer.stop();
				mCurrentMediaPlayer.release();
			}
			mCurrentMediaPlayer = MediaPlayer.create(ShortcutActivity2.this, sound);
	        // MediaPlayer.create returns null when the resource cannot be prepared, so start is
	        // guarded.
	        if (mCurrentMediaPlayer != null){  
	            mCurrentMediaPlayer.start();  
	        }  
		}
	}
	
	
	/**
	 * Clears only the in-memory list and shows the empty state. The database rows and the
	 * adapter's own data are left as they are.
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
	 * Uses this activity as its Callback, so the URL tasks' messages land in handleMessage on the
	 * main thread.
	 */
	Handler handler = new Handler(this);
	// 点击快捷方式进行充值
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps are acted on only while listView.showing is false. The tapped row is stored in
			// dBOneKey first; every branch below reads it from there.
			if(!listView.showing){
				dBOneKey = shortcutList.get(position);
				if (dBOneKey != null) {
					String userType = FuluAccountPreference.getUserType();
					// Taobao logins branch on categoryCode. Codes other than 2, 1, 0, 4, 6 and 5
					// fall through with no action. Because isExpire returns false, only the user
					// type decides the branch.
					if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
						// Category 2: needs a tbGoodsID. With useOrderOne it builds the order at
						// once; otherwise it starts GetChargeQQUrlTask with the goods id, account
						// and parvalue.
						if("2".equals(dBOneKey.categoryCode)){
						if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
							
							playSound(R.raw.fl1c);
							
							String chargeAccount = dBOneKey.account;
							// An IsLocal of "1" marks the account with a "[||]" prefix, e.g. "abc"
							// becomes "[||]abc". Any other value, or empty, leaves it unchanged.
							if(!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)){
								chargeAccount = "[||]"+chargeAccount;
							}

							// useOrderOne picks the single TaobaoBuyManager call, which shows
							// progress now and hides it in onResult. The other path is the
							// multi-step task chain that ends in handleMessage.
							if(Config.useOrderOne){
								String plainAccount = dBOneKey.account;
								if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
									plainAccount=dBOneKey.account.replace(" ","");
								}
								if(ShortcutActivity2.this != null)
									ShortcutActivity2.this.showProgress();
								new TaobaoBuyManager(ShortcutActivity2.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "",
										dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
										null, null, null, null,null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID,null,null,"0","game",dBOneKey.price,
										new LoopRequestManager.OnLoopRequestListener(){
									@Override
									public void onResult(String data) {
										if(ShortcutActivity2.this != null)
											ShortcutActivity2.this.hideProgress();
									}
								});
							}else{
							// The URL task captures dBOneKey when it is constructed, so the
							// shortcut it hands on is the one tapped here.
							GetChargeQQUrlTask task = new GetChargeQQUrlTask();
							task.execute(dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue);
							}
						} else {
							Toast.makeText(ShortcutActivity2.this, "商品URL无效", Toast.LENGTH_SHORT).show();
						}
						
						}else if("1".equals(dBOneKey.categoryCode)){//话费
							// Phone (category 1) works like category 2, but the account has all
							// spaces removed and the URL task is GetChargePhoneUrlTask.
							if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
								
								playSound(R.raw.fl1c);
								// Spaces are stripped before sending, e.g. "12 34 56" becomes
								// "123456"; no IsLocal prefix is added in this category.
								String chargeAccount = dBOneKey.account.replace(" ","");
								
								if(Config.useOrderOne){
									String plainAccount = dBOneKey.account;
									if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
										plainAccount=dBOneKey.account.replace(" ","");
									}
									if(ShortcutActivity2.this != null)
										ShortcutActivity2.this.showProgress();
									new TaobaoBuyManager(ShortcutActivity2.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "",
											dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
											null, null, null, null,null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID,null,null,"0","game",dBOneKey.price,
											new LoopRequestManager.OnLoopRequestListener(){
										@Override
										public void onResult(String data) {
											if(ShortcutActivity2.this != null)
												ShortcutActivity2.this.hideProgress();
										}
									});
								}else{
								GetChargePhoneUrlTask task = new GetChargePhoneUrlTask();
								task.execute(dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue);
								}
							} else {
								Toast.makeText(ShortcutActivity2.this, "商品URL无效", Toast.LENGTH_SHORT).show();;
							}
						
						}else if("0".equals(dBOneKey.categoryCode) ||"4".equals(dBOneKey.categoryCode) ||"6".equals(dBOneKey.categoryCode)){//游戏币
							if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
								
								playSound(R.raw.fl1c);
								
								if(Config.useOrderOne){
									
									// The seven slots follow the parameter order
									// GetChargeGameUrlTask reads in the other path: goods id,
									// account, region id, server id, type id, extra, IsLocal.
									String gameAccounts[] = new String[7];
									gameAccounts[0]=dBOneKey.tbGoodsID;
									gameAccounts[1]=dBOneKey.account;
									gameAccounts[2]=dBOneKey.regionID;
									gameAccounts[3]=dBOneKey.serverID;
									gameAccounts[4]=dBOneKey.typeID;
									gameAccounts[5]=dBOneKey.accountExtra;
									gameAccounts[6]=dBOneKey.IsLocal;
									String accountString = null;
									// A non-empty accountExtra is joined in front with "|". For
									// example, extra "x" and account "abc" give "x|abc", and with
									// IsLocal "1" that becomes "[||]x|abc".
									if(!TextUtils.isEmpty(gameAccounts[5])){
										accountString = gameAccounts[5] + "|" + gameAccounts[1];
									}else{
										accountString = gameAccounts[1];
									}
									
									if (!TextUtils.isEmpty(gameAccounts[6]) && "1".equalsIgnoreCase(gameAccounts[6])) {
										accountString = "[||]" + accountString;
									}
							
									String plainAccount = dBOneKey.account;
									// categoryCode is 0, 4 or 6 in this branch, so this
									// space-stripping test never matches here and plainAccount
									// stays the raw account.
									if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
										plainAccount=dBOneKey.account.replace(" ","");
									}
									if(ShortcutActivity2.this != null)
										ShortcutActivity2.this.showProgress();
									new TaobaoBuyManager(ShortcutActivity2.this, gameAccounts[0], accountString, gameAccounts[2], gameAccounts[3], gameAccounts[4],
											"", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server,
											dBOneKey.serverID,
											null, null, null, null,null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID,null,null,"0","game",dBOneKey.price,
											new LoopRequestManager.OnLoopRequestListener() {
												@Override
												public void onResult(String data) {
													if(ShortcutActivity2.this != null)
														ShortcutActivity2.this.hideProgress();
												}
											});
								}else{
								GetChargeGameUrlTask task = new GetChargeGameUrlTask();
								task.execute(dBOneKey.tbGoodsID, dBOneKey.account, dBOneKey.regionID, dBOneKey.serverID, dBOneKey.typeID, dBOneKey.accountExtra, dBOneKey.IsLocal);
								}
							} else {
								Toast.makeText(ShortcutActivity2.this, "商品URL无效", Toast.LENGTH_SHORT).show();;
							}
						
						}else if("5".equals(dBOneKey.categoryCode)){
							// Cleared so a password typed for an earlier shortcut is not reused if
							// this popup is cancelled.
							passwdString = "";
							initPasswdPopuWindow();
							mSurePopupWindow.showAsDropDown(titleBar);
							popupInputMethodWindow();
						}
					} else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || 
							"TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))) {
						
						// Sina, QQ and WeChat logins do not order directly. They fetch goods
						// details and open the pay-type screen, and only this path checks the
						// network first.
						if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
							// Offline, or with no active network, only a toast is shown and no
							// task starts.
							ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo ni = cm.getActiveNetworkInfo();
							if (ni != null && ni.isAvailable()) {
								playSound(R.raw.fl1c);
								GetGoodsTask getGoodsTask =new GetGoodsTask();
								getGoodsTask.execute(dBOneKey.goodsID);
							}else{
								Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ShortcutActivity2.this, "商品URL无效", Toast.LENGTH_SHORT).show();
						}
						
					}  else {
						// Any other user type, including an empty one, is sent to the login
						// screen.
						startActivity(new Intent(ShortcutActivity2.this, LoginActivity.class));
					}
				}
			}
		}
	};
	/**
	 * Password from the popup; the mob URL task copies it when it is constructed.
	 */
	protected String passwdString="";

	/**
	 * Builds a fresh full-screen popup on each call, so each category-5 tap gets a new password
	 * field bound to the current dBOneKey.
	 */
	private void initPasswdPopuWindow() {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sureMenuView = inflater.inflate(R.layout.dialog_passwd, null);
		mSurePopupWindow = new PopupWindow(sureMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSurePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSurePopupWindow.setOutsideTouchable(true);
		mSurePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mSurePopupWindow.setTouchable(true);
		mSurePopupWindow.setFocusable(true);
		mSurePopupWindow.update();
		RelativeLayout menuLayout = (RelativeLayout) sureMenuView.findViewById(R.id.menu_layout);
		TextView menuSureButton = (TextView) sureMenuView.findViewById(R.id.menu_sure);
		TextView menuCancelButton = (TextView) sureMenuView.findViewById(R.id.menu_cancel);
		TextView account=(TextView) sureMenuView.findViewById(R.id.account);
		passwd=(EditText) sureMenuView.findViewById(R.id.edittext);
		// Shows which account the password is for; the popup must be built after dBOneKey is set.
		account.setText(dBOneKey.account);
		
		menuLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
					mSurePopupWindow.dismiss();
				}
			}
		});
		
		// Confirm reads the password. An empty entry shows a toast and keeps the popup open;
		// otherwise the popup is dismissed and the mobile-game order starts.
		menuSureButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwdString=passwd.getText().toString();
				if(TextUtils.isEmpty(passwdString)){
					Toast.makeText(getApplicationContext(), "请输入充值密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mSurePopupWindow != null) {
					if ( mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
						mSurePopupWindow.dismiss();
					}
				}
				
				String chargeAccount = dBOneKey.account;
				if(!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)){
					chargeAccount = "[||]"+chargeAccount;
				}
				// The mob path also sends the password, MPCharacter, AccTitle and PwdTitle, and
				// tags the order "mobgame" where the other categories use "game".
				if(Config.useOrderOne){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.showProgress();
					new TaobaoBuyManager(ShortcutActivity2.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "",
							dBOneKey.goodsID, dBOneKey.account, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
							passwdString, dBOneKey.MPCharacter, null, null,null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID,dBOneKey.AccTitle,dBOneKey.PwdTitle,"0","mobgame",dBOneKey.price,
							new LoopRequestManager.OnLoopRequestListener() {
								@Override
								public void onResult(String data) {
									if(ShortcutActivity2.this != null)
										ShortcutActivity2.this.hideProgress();
								}
							});
				}else{
				// Only the goods id and the IsLocal-adjusted account are passed; the password
				// reaches the later steps through the task's captured passwdString.
				GetGameMobChargeUrlTask task = new GetGameMobChargeUrlTask();
				task.execute(dBOneKey.tbGoodsID, chargeAccount);
				}
			}
		});
		menuCancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
					mSurePopupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Posting with zero delay runs the toggle after the current message, once the popup has been
	 * shown, so the keyboard opens for the password field.
	 */
	private void popupInputMethodWindow() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm = (InputMethodManager)ShortcutActivity2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}
	/**
	 * Final step of the non-OrderOne game, phone and QQ chains. It records the order with
	 * FuluApi.InsertTBOrder and, on status "0", starts XPay.pay. The charge task sets dBOneKey
	 * before execute.
	 */
	public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		/**
		 * Set by the charge task before execute; it shadows the activity's dBOneKey, so later taps
		 * cannot change this order.
		 */
		Shortcut dBOneKey;

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.hideProgress();
			// Any non-null response counts as a successful call for the timing upload, whatever
			// its status.
			if (result != null ) {
				Util.uploadInterfaceTimeToMta(mAddTBOrderStartTime, "/InsertTBOrderV5/", true);
				// Status "93" resets the login, shows a toast and opens LoginActivity; status
				// "101" goes through LoginHelper instead.
				if( result.status != null && "93".equals(result.status)){
					LoginUtil.resetLogin();
					Toast.makeText(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(ShortcutActivity2.this, LoginActivity.class));
				}else if(result.status != null && "0".equals(result.status)){
					TalkingDataParams tdParam = new TalkingDataParams();
					// Categories 5 and 6 append cID to the area name, e.g. gameName "G" and cID
					// "7" give "G7"; other categories use gameName alone.
					if("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)){
						tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);
					}else{
						tdParam.setTDgameAreaName(dBOneKey.gameName);
					}

					tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount + dBOneKey.unit);
					// price must parse as a double here, or parseDouble throws on the main thread.
					tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));
					// An empty RewardPoints or the literal text "null" counts as 0.0 points;
					// "12.5" gives 12.5.
					if(!TextUtils.isEmpty(dBOneKey.RewardPoints) && !"null".equals(dBOneKey.RewardPoints)){
						tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));
					}else{
						tdParam.setTDgameJifen(0.0);
					}
					XPay pay = new XPay();
					pay.pay(ShortcutActivity2.this,payOrderId,FuluAccountPreference.getSid(),orderId,"game",tdParam);
				}else if(result.status != null && "101".equals(result.status)){
					LoginHelper.getInstance().resetLogin(ShortcutActivity2.this,"");
				}else{
					Toast.makeText(FuluApplication.getContext(),"网络出现错误，请重试!",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(FuluApplication.getContext(),"网络出现错误，请重试!",Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mAddTBOrderStartTime, "/InsertTBOrderV5/", false);
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			// The charge tasks call execute(tradeNo, payOrderId), so the order's tradeNo lands in
			// payOrderId and its payOrderId in orderId. Both are then used in that order here and
			// in XPay.pay.
			payOrderId = params[0];
			orderId = params[1];
			
			// Phone shortcuts (category 1) send the account without spaces; the others send it as
			// stored.
			String plainAccount = dBOneKey.account;
			if("1".equalsIgnoreCase(dBOneKey.categoryCode)){
				plainAccount=dBOneKey.account.replace(" ","");
			}
			BaseResponse response=FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, dBOneKey.goodsID,
					plainAccount,
					dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID,
					dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
					null, null, null, null, null, orderId, dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0");
			
			return response;
		}
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
		 */
		String payOrderId = "";
		String orderId  = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/**
		 * Set when the task is constructed, so the uploaded duration also covers the wait before
		 * the task runs.
		 */
		private long mAddTBOrderStartTime = System.currentTimeMillis();
	}
	
	/***
	 * 手游充值接口
	 * 
	 *
	 */
	public class AddTBMobOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		/**
		 * Same flow as AddTBOrderTask for category 5. GameMobChargeTask supplies the shortcut and
		 * password; the raw account, password, MPCharacter, AccTitle and PwdTitle are sent, and
		 * payment is tagged "mobgame".
		 */
		Shortcut dBOneKey;
		String passwdString;

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.hideProgress();
			if (result != null ) {
				Util.uploadInterfaceTimeToMta(mAddTBMobOrderStartTime, "/InsertTBOrderV5/", true);
				if( result.status != null && "93".equals(result.status)){
					LoginUtil.resetLogin();
					Toast.makeText(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(ShortcutActivity2.this, LoginActivity.class));
				}else if(result.status != null && "0".equals(result.status)){
					TalkingDataParams tdParam = new TalkingDataParams();
					if("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)){
						tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);
					}else{
						tdParam.setTDgameAreaName(dBOneKey.gameName);
					}

					tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount + dBOneKey.unit);
					tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));
					if(!TextUtils.isEmpty(dBOneKey.RewardPoints) && !"null".equals(dBOneKey.RewardPoints)){
						tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));
					}else{
						tdParam.setTDgameJifen(0.0);
					}
					XPay pay = new XPay();
					pay.pay(ShortcutActivity2.this,payOrderId,FuluAccountPreference.getSid(),orderId,"mobgame",tdParam);
				}else if(result.status != null && "101".equals(result.status)){
					LoginHelper.getInstance().resetLogin(ShortcutActivity2.this,"");
				}else{
					Toast.makeText(FuluApplication.getContext(),"网络出现错误，请重试!",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(FuluApplication.getContext(),"网络出现错误，请重试!",Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mAddTBMobOrderStartTime, "/InsertTBOrderV5/", false);
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			payOrderId = params[0];
			orderId = params[1];
			
			BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, dBOneKey.goodsID,
					dBOneKey.account,
					dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID,
					dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
					passwdString, dBOneKey.MPCharacter, null, null, null, orderId, dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, 
					dBOneKey.AccTitle, dBOneKey.PwdTitle, "0");
			
			return response;
		}
		String payOrderId = "";
		String orderId  = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		private long mAddTBMobOrderStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Second step of the game chain. It posts the URL and postData from handleMessage to
	 * PTBRechargeApi.charge and, when both order ids come back, hands the shortcut to
	 * AddTBOrderTask.
	 */
	public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2>{
		Shortcut dBOneKey;
		
		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			
			// A null response or one without data ends the chain with a failure toast.
			if (result != null && result.data != null) {
				Order2 order2 = result.data;
				// Progress stays visible when chaining, because AddTBOrderTask hides it when it
				// finishes.
				if(!TextUtils.isEmpty(order2.tradeNo) && !TextUtils.isEmpty(order2.payOrderId)){
					
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.dBOneKey = dBOneKey;
					addTBOrderTask.execute(order2.tradeNo, order2.payOrderId);
					
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("ERR_SID_INVALID")){
					ShortcutActivity2.this.hideProgress();
					LoginUtil.resetLogin();
					Toast.makeText(ShortcutActivity2.this,"您登录过期了，请重新登录!",Toast.LENGTH_SHORT).show();
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this, "商品下架",Toast.LENGTH_SHORT).show();
				}else{
					ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this,"你未付款的订单太多",Toast.LENGTH_SHORT).show();
				}
			}else{
				ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this,"生成订单失败！",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity2.this, params[0],params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL task already showed progress; showing it again here keeps it up across the
			// step.
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Phone-chain counterpart of GameChargeTask with the same outcome handling. It does not show
	 * progress itself, so progress stays as GetChargePhoneUrlTask left it.
	 */
	public class PhoneChargeTask extends AsyncTask<String, Integer, OrderResponse2>{
		Shortcut dBOneKey;
		
		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			
			if (result != null && result.data != null) {
				Order2 order2 = result.data;
				if(!TextUtils.isEmpty(order2.tradeNo) && !TextUtils.isEmpty(order2.payOrderId)){
					
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.dBOneKey = dBOneKey;
					addTBOrderTask.execute(order2.tradeNo, order2.payOrderId);
					
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("ERR_SID_INVALID")){
					ShortcutActivity2.this.hideProgress();
					LoginUtil.resetLogin();
					Toast.makeText(ShortcutActivity2.this,"您登录过期了，请重新登录!",Toast.LENGTH_SHORT).show();
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this, "商品下架",Toast.LENGTH_SHORT).show();
				}else{
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this,"你未付款的订单太多",Toast.LENGTH_SHORT).show();
				}
			}else{
				if(ShortcutActivity2.this != null)
					ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this,"生成订单失败！",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity2.this, params[0],params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Category-2 counterpart of GameChargeTask: same charge call, same chaining to AddTBOrderTask,
	 * same ret handling.
	 */
	public class QQChargeTask extends AsyncTask<String, Integer, OrderResponse2>{
		Shortcut dBOneKey;
		
		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			
			if (result != null && result.data != null) {
				Order2 order2 = result.data;
				if(!TextUtils.isEmpty(order2.tradeNo) && !TextUtils.isEmpty(order2.payOrderId)){
					
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.dBOneKey = dBOneKey;
					addTBOrderTask.execute(order2.tradeNo, order2.payOrderId);
					
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("ERR_SID_INVALID")){
					ShortcutActivity2.this.hideProgress();
					LoginUtil.resetLogin();
					Toast.makeText(ShortcutActivity2.this,"您登录过期了，请重新登录!",Toast.LENGTH_SHORT).show();
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this, "商品下架",Toast.LENGTH_SHORT).show();
				}else{
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this,"你未付款的订单太多",Toast.LENGTH_SHORT).show();
				}
			}else{
				if(ShortcutActivity2.this != null)
					ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this,"生成订单失败！",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity2.this, params[0],params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Drag handles and click-remove come from the row layout ids; the mode and enable flags are
	 * taken from the public fields above.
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
	 * The back button finishes. The recharge link opens ChongZhiGameActivity and finishes this
	 * screen. The edit button toggles between swipe mode and drag-to-sort mode.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.go_taobao:
			//跳转到充值页面
			intent =new Intent(this,ChongZhiGameActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.delete_button:
			// Entering edit mode turns drag on and swipe off, relabels the button, and clears the
			// row click listener so taps do not order.
			if (listView.isSwipe()) {
				listView.setDragEnabled(true);
				listView.setSwipe(false);
				deleteButton.setText("完成");
				listView.setOnItemClickListener(null);
				adapter.setEdit(true);
			} else {
				// Leaving edit mode restores swipe and saves the adapter's current order to the
				// database and the server.
				listView.setDragEnabled(false);
				listView.setSwipe(true);
				deleteButton.setText("编辑");
				adapter.setEdit(false);
				List<Shortcut> oneKeyList = adapter.oneKeyList;
				if (oneKeyList!=null &&  oneKeyList.size() > 0) {
					updateOneKey(oneKeyList);
					StringBuilder sb = new StringBuilder();
	                // The ids are joined with "|", e.g. ids 5, 9, 2 give "5|9|2|". The size check
	                // above keeps the builder non-empty for the trim below.
	                for ( int i = 0; i < oneKeyList.size(); i++) {
	                	sb.append(oneKeyList.get(i).id).append("|");
	                }
	                // Drops the trailing separator, so "5|9|2|" becomes "5|9|2", the sequence sent
	                // to SortShortcutTask.
	                String Sequence = sb.substring(0, sb.length()-1);
					SortShortcutTask asyncTask = new SortShortcutTask();
					asyncTask.execute(Sequence);
				}
			}
			// Runs on both transitions so rows redraw for the new edit state.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// 行内充值按钮：与点击该行相同
	public void chong(Shortcut shortcut) {
		onItemClickListener.onItemClick(null, null, shortcutList.indexOf(shortcut), 0);
	}

	// 删除一键充值
	public void deleteQuickOneKey(Shortcut DBOneKey) {
		// Deletes the row from the Shortcut table only; any failure is printed and otherwise
		// ignored.
		try {
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.delete(DBOneKey);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Hides the edit button as well, so edit mode cannot start on an empty list.
	 */
	public void showNoData() {
		onekeNodataRl.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
	}


	/***
	 * 获取快捷方式列表，用于首次加载
	 * @param first 区分是初次还是更新
	 */
	@SuppressWarnings("unchecked")
	private void getShortcurtList(boolean first) {
		// Reads every local Shortcut. With first set, it also starts the server fetch, showing
		// progress only when there is nothing local to display. GetOneKeyTask calls back with
		// first false, which does not fetch again and so cannot loop.
		try {
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutList = (ArrayList<Shortcut>) shortcutDao.queryForAll();
			// On first load local rows are shown at once and replaced when the server list
			// arrives.
			if (first) {
				if (shortcutList != null&& shortcutList.size() >0) {
					onekeNodataRl.setVisibility(View.GONE);
					deleteButton.setVisibility(View.VISIBLE);
					adapter.setList(shortcutList);
					adapter.notifyDataSetChanged();
					loadGetOneKey();
				} else {
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.showProgress();
					loadGetOneKey();
				}

			} else {
				// Refresh after the server sync: it only updates visibility and the adapter from
				// the re-read table.
				if (shortcutList != null
						&& shortcutList.size() >0) {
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
	 * 从服务器接口获取快捷方式
	 */
	private void loadGetOneKey() {
		// Fetches the server list in the background; its onPostExecute rewrites the tables and
		// re-reads them.
		GetOneKeyTask mGetOneKeyTask = new GetOneKeyTask();
		mGetOneKeyTask.execute();
	}



	/********************************************************** 同步数据库 ******************************************************/
	private void updateOneKey_tast(ArrayList<Shortcut> onekeys) {
		// Replaces both tables with the server list. The connection is opened read-write and
		// passed to both DAOs.
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
		try {
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			Dao<ShortcutGoods, Integer> shortcutGoodsDao = getHelper().getShortcutGoodsDao();
			// The clearing and the inserts share one connection with autocommit off and are
			// committed together at the end, or rolled back together.
			shortcutDao.setAutoCommit(conn, false);
			shortcutGoodsDao.setAutoCommit(conn, false);
			// Both tables are emptied first, so an empty list leaves no local shortcuts after the
			// commit.
			TableUtils.clearTable(shortcutDao.getConnectionSource(), Shortcut.class);
			TableUtils.clearTable(shortcutGoodsDao.getConnectionSource(), ShortcutGoods.class);
			
			for(int i = 0; i < onekeys.size(); i ++){
				Shortcut shortcut = onekeys.get(i);
				
				// The parent row is created before its goods, so each goods row can point to it.
				shortcutDao.create(shortcut);
				if(shortcut.gList != null){
					Iterator<ShortcutGoods> iterator = shortcut.gList.iterator();
					ShortcutGoods shortcutGoods = null;
					while (iterator.hasNext()) {
						shortcutGoods = iterator.next();
						// Sets each goods row's shortcutId to its parent before create, which
						// keeps the link in the goods table.
						shortcutGoods.shortcutId = shortcut;
						shortcutGoodsDao.create(shortcutGoods);
					}
				}
			}
			// Reached only when every insert succeeded; an SQLException goes to the rollback below
			// instead.
			conn.commit(null);
			
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				// Undoes the clears and inserts together, leaving the previous rows in place; a
				// rollback failure is only printed.
				conn.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

	}
	
	
	private void updateOneKey(List<Shortcut> onekeys) {
		// Saves the edited order by clearing the Shortcut table and re-creating the rows in list
		// order within one transaction. The ShortcutGoods table is left as it is.
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
		try {
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.setAutoCommit(conn, false);
			TableUtils.clearTable(shortcutDao.getConnectionSource(), Shortcut.class);			
			for(int i = 0; i < onekeys.size(); i ++){
				Shortcut shortcut = onekeys.get(i);
				shortcutDao.create(shortcut);
			}
			conn.commit(null);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				conn.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * 获取DatabaseHelper
	 * 
	 * @return
	 */
	private DatabaseHelper getHelper() {
		// Creates the helper on first use; each acquisition is matched by the single release in
		// onDestroy.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	  * 当Activity被销毁的时候要记着释放Helper
	  */
	 @Override
	 public void onDestroy() {
		 // Unregisters the receiver added in onCreate and releases the helper only if it was
		 // acquired, keeping OpenHelperManager's count balanced.
		 super.onDestroy();
		 LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		 if (databaseHelper != null) {
			 OpenHelperManager.releaseHelper();
			 databaseHelper = null;
		 }
	 }

	/**
	 * Returns false, so the !isExpire() tests in onItemClick always pass and only the user type
	 * decides the path.
	 */
	private boolean isExpire() {
		return false;
	}
	/**
	 * Social-login path: loads goods details for the tapped shortcut and, if the first price table
	 * exists, opens ChoosePayTypeNewActivity with an order built from the shortcut.
	 */
	public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
		/**
		 * Captured at construction, right after onItemClick sets dBOneKey, so the order uses the
		 * tapped row.
		 */
		Shortcut dBOneKey = ShortcutActivity2.this.dBOneKey;

		private long mGetGoodsStartTime  = System.currentTimeMillis();
		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
			// A task cancelled before it runs returns null, which onPostExecute reports as a
			// failure.
			if (!isCancelled()) {
				return FuluApi.getGoods(ShortcutActivity2.this, params[0], true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(GoodsDetailResponse result) {
			super.onPostExecute(result);
			ShortcutActivity2.this.hideProgress();
			// Status "0" with a usable first price table opens the pay screen. Status "0" without
			// one shows a sold-out toast, and "93" resets the login.
			if (result != null && "0".equals(result.status)) {
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime, "/GetB2CGoodsDetail/", true);
				// Only the first price table entry is used; a missing or null one counts as sold
				// out.
				if ( result.data != null && result.data.priceTable!= null && !result.data.priceTable.isEmpty() &&  result.data.priceTable.get(0)!= null) {
					
					ArrayList<GoodsPrice> priceList = result.data.priceTable.get(0).priceList;
					B2COrderSerializable order = new B2COrderSerializable();
					order.ChargeAccount = dBOneKey.account;
					order.goodsName = result.data.name;
					order.OtherMsg = dBOneKey.accountExtra;
					order.goodsId = dBOneKey.goodsID;
					
					order.ChargeRegion = dBOneKey.region;
					order.ChargeServer = dBOneKey.server;
					order.Memo = dBOneKey.memo;	
					order.ChargeType = dBOneKey.type;
					order.jifen = dBOneKey.RewardPoints;
					order.goodsType = dBOneKey.categoryCode;
					
					Intent intent = null;
					// The order carries the account, server fields and points from the shortcut
					// and the goods name from the response; the price list goes as a parcelable
					// extra.
					intent = new Intent(ShortcutActivity2.this, ChoosePayTypeNewActivity.class);
					intent.putExtra("order", order);
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
					
					
				} else {
					Toast.makeText(ShortcutActivity2.this, "该商品卖完了，请选择其他面值", Toast.LENGTH_SHORT).show();
				}
			}else if (result != null && "93".equals(result.status)) {
				LoginUtil.resetLogin();
				Toast.makeText(ShortcutActivity2.this, "您的账号已在其他的设备登录", Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime, "/GetB2CGoodsDetail/", true);
			} else {
				Toast.makeText(ShortcutActivity2.this, "亲，再来一次吧", Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mGetGoodsStartTime, "/GetB2CGoodsDetail/", false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Sends the "|"-joined id sequence from onClick to the server. Only a status "93" reply
	 * changes anything on screen.
	 */
	public class SortShortcutTask extends AsyncTask<String, Integer, BaseResponse> {


		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse json = null;
			// Any exception is caught and returns null, which onPostExecute ignores.
			try {
				json = FuluApi.SortShortcutList(ShortcutActivity2.this, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// Status "93" empties the list and shows the empty state before resetting the login;
			// other replies, including null, are ignored.
			if (result != null && "93".equals(result.status)) {
				shortcutList.clear();

				adapter.notifyDataSetChanged();
				showNoData();
				LoginUtil.resetLogin();
				Toast.makeText(ShortcutActivity2.this, "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/***
	 * 异步请求获取快捷方式列表
	 *
	 */
	public class GetOneKeyTask extends AsyncTask<String, Integer, ShortcutResponse> {


		/**
		 * Set when loadGetOneKey constructs the task; it is the start time for the timing upload.
		 */
		private long mGetOneKeyStartTime = System.currentTimeMillis();
		@Override
		protected ShortcutResponse doInBackground(String... params) {
			ShortcutResponse json = null;

			if (!isCancelled()) {
				String userType = FuluAccountPreference.getUserType();
				// QQ, Sina and WeChat users request the list with true, all other user types with
				// false.
				if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) ||"TYPE_WX".equalsIgnoreCase(userType)) {
					json = FuluApi.GetShortcutList(ShortcutActivity2.this, true);
				} else {
					json = FuluApi.GetShortcutList(ShortcutActivity2.this, false);
				}
			}

			return json;
		}

		@Override
		protected void onPostExecute(ShortcutResponse result) {
			super.onPostExecute(result);
			ShortcutActivity2.this.hideProgress();
			if (result != null) {
				Util.uploadInterfaceTimeToMta(mGetOneKeyStartTime, "/GetShortcutListV2/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mGetOneKeyStartTime, "/GetShortcutListV2/", false);
			}
			// Only status "0" with a non-null sList rewrites the database. Every other outcome,
			// including null, re-reads the local tables unchanged.
			if (result != null && "0".equals(result.status)) {
				if (result.sList != null) {
					// The tables are rewritten before the re-read, so the screen shows the server
					// list.
					updateOneKey_tast(result.sList);
					getShortcurtList(false);
				}
			} else if (result != null && "93".equals(result.status)) {

				// On status "93" the local list is still shown before the login is reset and the
				// alias cleared.
				getShortcurtList(false);
				LoginUtil.resetLogin();
				setAlias("");
				Util.ShowTips("您的账号已在其他的设备登录");
			}else{
				getShortcurtList(false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
	
	/**
	 * First step of the category-5 chain when useOrderOne is off. It fetches the charge URL with
	 * empty region, server and type, then posts CHARGE_GAME_MOB_URL with the URL data, shortcut
	 * and password.
	 */
	public class GetGameMobChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse>{
		Shortcut dBOneKey = ShortcutActivity2.this.dBOneKey;
		/**
		 * Copied from the activity at construction, after the confirm button has set it from the
		 * field.
		 */
		String passwdString = ShortcutActivity2.this.passwdString;
		
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			
			if(result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)){
				// The Object[] order (UrlData, shortcut, password) must match the indexes
				// handleMessage reads.
				Message msg = handler.obtainMessage(CHARGE_GAME_MOB_URL, new Object[]{result.data, dBOneKey, passwdString});
				handler.sendMessage(msg);
				
			}else{
				ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this, "网络好像出了点意外,再来一次吧！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			return PTBFuluApi.getChargeUrl(ShortcutActivity2.this, params[0], params[1],"","","");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Game URL step: it rebuilds the account from the seven execute parameters, then posts
	 * CHARGE_GAME_URL with the URL data and shortcut.
	 */
	public class GetChargeGameUrlTask extends AsyncTask<String, Integer, GetUrlResponse>{
		Shortcut dBOneKey = ShortcutActivity2.this.dBOneKey;
		
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			
			if(result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)){
				
				Message msg = handler.obtainMessage(CHARGE_GAME_URL, new Object[]{result.data, dBOneKey});
				handler.sendMessage(msg);
			}else{
				ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this, "网络好像出了点意外,再来一次吧！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			String accountString = null;
			// params[5] is accountExtra and params[1] the account, e.g. "x" and "abc" give
			// "x|abc"; with params[6] equal to "1" the result becomes "[||]x|abc".
			if(!TextUtils.isEmpty(params[5])){
				accountString = params[5] + "|" + params[1];
			}else{
				accountString = params[1];
			}
			
			if (!TextUtils.isEmpty(params[6]) && "1".equalsIgnoreCase(params[6])) {
				accountString = "[||]" + accountString;
			}
			
			return PTBFuluApi.getChargeUrl(ShortcutActivity2.this, params[0], accountString, params[2], params[3], params[4]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Phone URL step: it sends the goods id and space-free account and posts CHARGE_PHONE_URL;
	 * parvalue is passed to execute but not read.
	 */
	public class GetChargePhoneUrlTask extends AsyncTask<String, Integer, GetUrlResponse>{
		Shortcut dBOneKey = ShortcutActivity2.this.dBOneKey;
		
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			
			if(result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)){
				
				Message msg = handler.obtainMessage(CHARGE_PHONE_URL, new Object[]{result.data, dBOneKey});
				handler.sendMessage(msg);
			}else{
				ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this, "网络好像出了点意外,再来一次吧！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			return PTBFuluApi.getChargeUrl(ShortcutActivity2.this, params[0], params[1],"","","");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Category-2 URL step, identical in shape to the phone one but posting CHARGE_QQ_URL.
	 */
	public class GetChargeQQUrlTask extends AsyncTask<String, Integer, GetUrlResponse>{
		Shortcut dBOneKey = ShortcutActivity2.this.dBOneKey;
		
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			
			if(result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)){
				
				Message msg = handler.obtainMessage(CHARGE_QQ_URL, new Object[]{result.data, dBOneKey});
				handler.sendMessage(msg);
			}else{
				ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this, "网络好像出了点意外,再来一次吧！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			return PTBFuluApi.getChargeUrl(ShortcutActivity2.this, params[0], params[1],"","","");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShortcutActivity2.this.showProgress();
		}
	}
	
	/**
	 * Message codes that pair each URL task with its charge task in handleMessage; they only need
	 * to be distinct.
	 */
	private static final int CHARGE_PHONE_URL = 111;
	private static final int CHARGE_QQ_URL = 110;
	private static final int CHARGE_GAME_URL = 112;
	private static final int CHARGE_GAME_MOB_URL = 113;
	/**
	 * Runs on the main thread. It unpacks the Object[] from a URL task, starts the matching charge
	 * task, and passes on the shortcut (and password for the mob path).
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if(msg.what == CHARGE_QQ_URL){
			
			// obj holds the UrlData and the shortcut from the URL task. Its url and postData go to
			// the charge step in that order.
			UrlData urlData = (UrlData) ((Object[]) msg.obj)[0];
			QQChargeTask task = new QQChargeTask();
			task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
			task.execute(urlData.url, urlData.postData);
			
		}else if(msg.what == CHARGE_PHONE_URL){
			UrlData urlData = (UrlData) ((Object[]) msg.obj)[0];
			PhoneChargeTask task = new PhoneChargeTask();
			task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
			task.execute(urlData.url, urlData.postData);
		}else if(msg.what == CHARGE_GAME_URL){
			UrlData urlData = (UrlData) ((Object[]) msg.obj)[0];
			GameChargeTask task = new GameChargeTask();
			task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
			task.execute(urlData.url, urlData.postData);
		}else if(msg.what == CHARGE_GAME_MOB_URL){
			UrlData urlData = (UrlData) ((Object[]) msg.obj)[0];
			GameMobChargeTask task = new GameMobChargeTask();
			task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
			task.passwdString = (String) ((Object[]) msg.obj)[2];
			task.execute(urlData.url, urlData.postData);
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// this plain Handler.
		return false;
	}
	
	/**
	 * Second step of the category-5 chain: it charges with the URL data and, when both order ids
	 * come back, hands the shortcut and password to AddTBMobOrderTask.
	 */
	public class GameMobChargeTask extends AsyncTask<String, Integer, OrderResponse2>{
		Shortcut dBOneKey;
		String passwdString;
		
		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			
			if (result != null && result.data != null) {
				Order2 order2 = result.data;
				if(!TextUtils.isEmpty(order2.tradeNo) && !TextUtils.isEmpty(order2.payOrderId)){
					
					// Progress stays up here; AddTBMobOrderTask hides it once the insert returns.
					AddTBMobOrderTask addTBMobOrderTask = new AddTBMobOrderTask();
					addTBMobOrderTask.dBOneKey = dBOneKey;
					addTBMobOrderTask.passwdString = passwdString;
					addTBMobOrderTask.execute(order2.tradeNo, order2.payOrderId);
					
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("ERR_SID_INVALID")){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					LoginUtil.resetLogin();
					Toast.makeText(ShortcutActivity2.this,"您登录过期了，请重新登录!",Toast.LENGTH_SHORT).show();
				}else if(result.ret != null && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")){
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this, "商品下架",Toast.LENGTH_SHORT).show();
				}else{
					if(ShortcutActivity2.this != null)
						ShortcutActivity2.this.hideProgress();
					Toast.makeText(ShortcutActivity2.this,"你未付款的订单太多",Toast.LENGTH_SHORT).show();
				}
			}else{
				if(ShortcutActivity2.this != null)
					ShortcutActivity2.this.hideProgress();
				Toast.makeText(ShortcutActivity2.this,"生成订单失败！",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			return PTBRechargeApi.charge(ShortcutActivity2.this, params[0],params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(ShortcutActivity2.this != null)
				ShortcutActivity2.this.showProgress();
		}
	}

	/**
	 * Moves a dragged row inside the adapter only; the new order reaches the database and server
	 * when edit mode is left.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		@Override
		public void drop(int from, int to)
		{
			Log.i("dan", "drop");
			// Dropping a row back at its own position changes nothing. Otherwise the item is
			// removed and reinserted at the target, e.g. from 0 to 2 moves the first row to third
			// place.
			if (from != to) {
				Shortcut item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		}
	};
	
}
