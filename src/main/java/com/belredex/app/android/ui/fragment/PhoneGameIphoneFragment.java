/*
 * Hosts the mobile-game recharge tab, where the user picks a game, a face value (goods), a charge
 * type (SKU), an area, a server and an account, confirms the choice in a bottom popup, and starts
 * an order. Goods, SKU, area and server rows are read from an ORMLite cache. GetQQGoodsTask
 * refreshes that cache from the server, updateGoodsToDB rewrites it in one transaction, and
 * getGoodsFromDB then redraws the rows. Saved account records (CommonGameMob) feed commonQQList,
 * whose newest entry supplies the default goods, SKU, area, server and account. The game id is
 * kept as the tag of mobIphoneTextView. Views are bound in onActivityCreated, and only then may
 * firstInit run.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.ralrira.im.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameMobAreaChoiceAdapter;
import com.belredex.app.android.adapter.GameMobChoiceAdapter;
import com.belredex.app.android.adapter.GameMobFacePriceChoiceAdapter;
import com.belredex.app.android.adapter.GameMobServerChoiceAdapter;
import com.belredex.app.android.adapter.IphoneGameAccountChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.bean.PopParamBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.domain.GameMobArea;
import com.belredex.app.android.domain.GameMobGoods;
import com.belredex.app.android.domain.GameMobServer;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.PListMob;
import com.belredex.app.android.domain.SkuMob;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnMobResponse;
import com.belredex.app.android.response.GameMobGoodsResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.PhoneGameActivity;
import com.belredex.app.android.ui.widget.LoadingView;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnevel.android.app.XPay;

/**
 * Handles clicks for every selectable row (OnClickListener), CHARGE_URL messages from its own
 * handler (Callback), and typing in the area-search box of the selection popup (TextWatcher).
 */
public class PhoneGameIphoneFragment extends BaseTabFragment implements
		OnClickListener, Callback, TextWatcher {
	/**
	 * Created lazily by getHelper() and released in onDestroy. The rest of the class goes through
	 * getHelper() so that the helper exists before any DAO is used.
	 */
	private DatabaseHelper databaseHelper = null;
	private RelativeLayout mLoadingParentRl = null,layout;
	/**
	 * Set by firstInit and cleared in onDestroy. showTab and onActivityCreated both check it, so
	 * the first load runs once per fragment life, whichever of the two sees the "iphone" tag
	 * first.
	 */
	public boolean iphoneInited = false;
	/**
	 * Goods rows of the game now shown. getGoodsFromDB replaces this list, choiceGameResult
	 * empties it, the face-value popup lists it, and the buy and face-value clicks refuse to go on
	 * while it is empty.
	 */
	private ArrayList<GameMobGoods> gameGoods2List= new ArrayList<GameMobGoods>();
	/**
	 * Column id of the latest GetQQGoodsTask. It is written in doInBackground on the worker thread
	 * and compared in onPostExecute with the game now shown, to tell whether the user switched
	 * games while the request ran.
	 */
	private String mColumnId = "0";
	/**
	 * Built with this fragment as its Callback, so its messages arrive at handleMessage(Message)
	 * below, where CHARGE_URL starts GameChargeTask.
	 */
	Handler handler = new Handler(this);
	public static final int CHARGE_URL = 11;
	/**
	 * Written by GameChargeTask.doInBackground with the URL it posts to.
	 */
	private String mGameChargeUrl = "";
	private String searchString;
	private PhoneGameActivity activity;
	private static final String GAME_ID = "325";
	public static final String GAME_MOB_GOODS_CHAGE2 = "21113";
	protected ColumnMobResponse columnResponse;
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Saved records for the current game whose isChange is "1", ordered newest createTime first by
	 * queryGameAccount. Element 0 supplies the defaults for the goods, SKU, area and server, and
	 * the account dropdown lists the whole list.
	 */
	private ArrayList<CommonGameMob> commonQQList;
	/**
	 * Login type read from preferences in onResume. It selects the label of the buy button.
	 */
	private String userType;
	private TextView goTaobaoButton;
	private RelativeLayout mLoadingViewLayout;
	/**
	 * The par value label. onActivityCreated gives it a strike-through paint flag.
	 */
	private TextView parTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. Child views are looked up later through
		// getActivity().findViewById, so they have to be in the activity's view tree by
		// onActivityCreated.
		return inflater.inflate(R.layout.fragment_mob_iphone, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be PhoneGameActivity. Any other host throws
		// ClassCastException here. activity.application and activity.slidingMenu are used later
		// through this field.
		this.activity = (PhoneGameActivity) activity;
	}

	@Override
	public void hideTab() {
		super.hideTab();
	}

	@Override
	public void showTab() {
		super.showTab();
		// The same check runs in onActivityCreated. When the tab is switched to after the views
		// exist, this call does the first load.
		if ("iphone".equals(activity.application.mobCurrentTag)&&!iphoneInited) {
			firstInit();
		}
	}

	/**
	 * Hides every choice row, the account row included. setHaveDataUI restores only the face value
	 * and llNew. The account, charge type, area and server rows come back through getGoodsFromDB
	 * and showAreaServer.
	 */
	private void setNoDataUI() {
		chargeType.setVisibility(View.GONE);
		gameArea.setVisibility(View.GONE);
		gameServer.setVisibility(View.GONE);
		gameAccount.setVisibility(View.GONE);
		faceValue.setVisibility(View.GONE);
		llNew.setVisibility(View.GONE);
	}
	
	private void setHaveDataUI() {
		faceValue.setVisibility(View.VISIBLE);
		llNew.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Scans all saved records and keeps the one with the largest createTime among those whose
	 * isChange is "1". The comparison is strict, so on a tie the earlier list entry wins, and a
	 * record with createTime 0 or less is never chosen. For example, records (100,"1"), (300,"0")
	 * and (200,"1") return the third. Any exception is printed and null is returned.
	 */
	private CommonGameMob queryCommonGame() {
		CommonGameMob mob = null;
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			List<CommonGameMob> all = dao.queryForAll();
			long remainTime = 0;
			for (int i = 0; i < all.size(); i++) {
				CommonGameMob temp = all.get(i);
				long currentTime = temp.createTime;
				if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
					mob = temp;
					remainTime = currentTime;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mob;
	}
	
	/**
	 * Uses the same newest-changed-record rule as the method above, but only over records whose
	 * account column equals the given account.
	 */
	private CommonGameMob queryCommonGame(String account) {
		CommonGameMob mob = null;
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			List<CommonGameMob> all = dao.queryForEq("account", account);
			long remainTime = 0;
			for (int i = 0; i < all.size(); i++) {
				CommonGameMob temp = all.get(i);
				long currentTime = temp.createTime;
				if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
					mob = temp;
					remainTime = currentTime;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mob;
	}
	
	/**
	 * Uses the same newest-changed-record rule, limited to records of one gameId. choiceGameResult
	 * uses it to prefill the account for a newly chosen game.
	 */
	private CommonGameMob queryCommonGameWithGameId(String gameId) {
		CommonGameMob mob = null;
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			List<CommonGameMob> all = dao.queryForEq("gameId", gameId);
			long remainTime = 0;
			for (int i = 0; i < all.size(); i++) {
				CommonGameMob temp = all.get(i);
				long currentTime = temp.createTime;
				if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
					mob = temp;
					remainTime = currentTime;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mob;
	}
	
	/**
	 * Stores the confirmed purchase as a saved record. A record that matches both account and
	 * gameId (columnID) only gets a fresh timestamp and isChange "1", so it sorts first next time.
	 * Its stored goods, SKU, area and server stay unchanged. With no match, the record with the
	 * oldest createTime is overwritten with all the new values, so the table keeps its row count.
	 */
	private void updateCommomGame(String account, String GoodsName, String goodsID, String columnID, String skuId, String skuValue, String areaId, String areaName, String serverId, String serverName, String otherMsg) {
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account", account);
			map.put("gameId", columnID);
			// queryForFieldValuesArgs matches all map entries together, so both account and gameId
			// must be equal.
			List<CommonGameMob> tempAll = dao.queryForFieldValuesArgs(map);
			if (tempAll == null || tempAll.size() <= 0) {
				// reuse the oldest stored record for the new account
				List<CommonGameMob> all = dao.queryForAll();
				// Starts one second past now, so any record stamped before that is a candidate,
				// and the loop keeps the smallest. For example, times 500, 200 and 900 select the
				// record at 200.
				long remainTime = System.currentTimeMillis()+1000;
				CommonGameMob dBQuickQQ = null;
				for (int i = 0; i < all.size(); i++) {
					CommonGameMob temp = all.get(i);
					long currentTime = temp.createTime;
					if (currentTime < remainTime) {
						dBQuickQQ = temp;
						remainTime = currentTime;
					}
				}
				// With an empty table no record is found, and nothing is written on this path.
				if (dBQuickQQ != null) {
					dBQuickQQ.account = account;
					dBQuickQQ.createTime = System.currentTimeMillis();
					dBQuickQQ.isChange = "1";
					dBQuickQQ.gameName = mobIphoneTextView.getText().toString();
					dBQuickQQ.gameId = columnID;
					dBQuickQQ.goodsId = goodsID;
					dBQuickQQ.Skuid = skuId;
					dBQuickQQ.Skuvalue = skuValue;
					dBQuickQQ.sectionId = areaId;
					dBQuickQQ.sectionName = areaName;
					dBQuickQQ.serverId = serverId;
					dBQuickQQ.serverName = serverName;
					dBQuickQQ.otherMsg = otherMsg;
					dao.update(dBQuickQQ);
				}
			} else {
				// If several records match, only the first one returned is refreshed.
				CommonGameMob temp = tempAll.get(0);
				temp.createTime = System.currentTimeMillis();
				temp.isChange = "1";
				dao.update(temp);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on each resume, so a change of login type made elsewhere relabels the buy button. The
	 * same three social types also switch the flag passed in GetQQGoodsTask.
	 */
	@Override
	public void onResume() {
		super.onResume();
		userType = FuluAccountPreference.getUserType();
		// Case-insensitive match, so "type_qq" counts the same as "TYPE_QQ".
		if("TYPE_QQ".equalsIgnoreCase(userType)||"TYPE_SINA".equalsIgnoreCase(userType)||"TYPE_WX".equalsIgnoreCase(userType)){
			goTaobaoButton.setText("购  买");
		}else{
			goTaobaoButton.setText("下一步");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every view is looked up on the activity, not on the fragment's own view. The ids must be
		// unique across the host's layout.
		mLoadingParentRl = (RelativeLayout) getActivity().findViewById(
				R.id.phonegame_loading_parent_rl);
		// An exception while attaching this listener is swallowed, so a missing overlay view does
		// not stop the rest of the binding.
		try {
			mLoadingParentRl.setOnClickListener(this);
		} catch (Exception e) {
		}
		mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
		// This second overlay holds a LoadingView. The order paths show it and hide it apart from
		// mLoadingParentRl.
		mLoadingViewLayout.addView(
				new LoadingView(getActivity()).getView());
		
		goTaobaoButton = (TextView) getActivity().findViewById(
				R.id.go_game_taobao);
		costGameTextView = (TextView) getActivity().findViewById(
				R.id.cost_text_game);
		parTextView = (TextView) getActivity().findViewById(R.id.par_text);
		// Paint.setFlags replaces the whole flag set, so the label's paint keeps only the
		// strike-through flag.
		parTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		jifenGameTextView = (TextView) getActivity().findViewById(
				R.id.jifen_game);
		markTextView = (TextView) getActivity().findViewById(R.id.mark);
		llNew = (LinearLayout) getActivity().findViewById(R.id.ll_new);
		moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(R.id.more_arrow_account_rl);
		moreArrowAccountRL.setOnClickListener(this);

		mobIphoneType = (RelativeLayout) getActivity().findViewById(
				R.id.mob_iphone_type);
		mobIphoneTextView = (TextView) getActivity().findViewById(
				R.id.mob_iphone_type_textview);
		chargeType = (RelativeLayout) getActivity().findViewById(
				R.id.charge_type);
		chargeTypeTextView = (TextView) getActivity().findViewById(
				R.id.charge_type_textview);
		gameArea = (RelativeLayout) getActivity().findViewById(R.id.game_area);
		gameAreaTextView = (TextView) getActivity().findViewById(
				R.id.game_area_textview);
		gameServer = (RelativeLayout) getActivity().findViewById(
				R.id.game_server);
		gameServerTextView = (TextView) getActivity().findViewById(
				R.id.game_server_textview);
		gameAccount = (RelativeLayout) getActivity().findViewById(
				R.id.game_account);
		gameAccountTextView = (EditText) getActivity().findViewById(
				R.id.iphonegame_account_et);
		mDelImg = (ImageView) getActivity().findViewById(R.id.iphone_game_del_img);
		mDelImg.setOnClickListener(this);
		// Shows the clear icon only while the account field has text. It also runs when the code
		// calls setText, so a prefilled account shows the icon too.
		gameAccountTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())){
					mDelImg.setVisibility(View.GONE);
				}else{
					mDelImg.setVisibility(View.VISIBLE);
				}
			}
		});
		faceValue = (RelativeLayout) getActivity()
				.findViewById(R.id.face_value);
		faceValueTextView = (TextView) getActivity().findViewById(
				R.id.face_value_textview);
		couponTextView = (TextView) getActivity().findViewById(R.id.local);
		mobIphoneType.setOnClickListener(this);
		chargeType.setOnClickListener(this);
		gameArea.setOnClickListener(this);
		gameServer.setOnClickListener(this);
		gameAccount.setOnClickListener(this);
		faceValue.setOnClickListener(this);
		faceValue.setOnClickListener(this);
		goTaobaoButton.setOnClickListener(this);
		// Both click listeners and all views must be bound before firstInit, because firstInit
		// writes to them right away.
		if ("iphone".equals(activity.application.mobCurrentTag)&&!iphoneInited) {
			firstInit();
		}
	}

	/**
	 * Chooses the game to show from three sources, tried in order: the stored preference id and
	 * name (both must be non-empty), then the newest changed saved record of any game, then a
	 * network column request (ColumTask). The first two load saved accounts and cached goods right
	 * away. The third loads them in showDefault once the request ends.
	 */
	private void firstInit() {
		if(!TextUtils.isEmpty(FuluAccountPreference.getGameMobId())&&!TextUtils.isEmpty(FuluAccountPreference.getGameMobName())) {
			mobIphoneTextView.setText(FuluAccountPreference.getGameMobName());
			mobIphoneTextView.setTag(FuluAccountPreference.getGameMobId());
			// commonQQList has to be filled before getGoodsFromDB, because getGoodsFromDB and
			// showAreaServer read element 0 of it to restore the saved goods, SKU, area and
			// server.
			queryGameAccount(mobIphoneTextView.getTag().toString());
			if(commonQQList!=null&&commonQQList.size()>0){
				moreArrowAccountRL.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(commonQQList.get(0).account)){
					gameAccountTextView.setText("");
				}else{
					gameAccountTextView.setText(commonQQList.get(0).account);
				}
			}else{
				moreArrowAccountRL.setVisibility(View.GONE);
			}
			getGoodsFromDB(mobIphoneTextView.getTag()+"",true);
		}else{
			// No game preference is stored yet. The newest saved record gives the account, the
			// game name and the game id.
			CommonGameMob game = queryCommonGame();
			if(game != null) {
				String remainNo = game.account;
				String otherMsg = game.otherMsg;
				if (TextUtils.isEmpty(remainNo)) {
					gameAccountTextView.setText("");
				} else {
					gameAccountTextView.setText(remainNo);
				}
				mobIphoneTextView.setText(game.gameName);
				mobIphoneTextView.setTag(game.gameId);
				queryGameAccount(mobIphoneTextView.getTag().toString());
				if(commonQQList!=null&&commonQQList.size()>0){
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				}else{
					moreArrowAccountRL.setVisibility(View.GONE);
				}
				getGoodsFromDB(mobIphoneTextView.getTag()+"",true);
			}else{
				// Nothing is stored at all. The default game comes from the server, and
				// ColumTask.onPostExecute continues through showDefault.
				ColumTask task = new ColumTask();
				task.execute();
			}
		}
		// Set before ColumTask finishes, so a second call from showTab() or onActivityCreated() does not
		// start another request while one is pending.
		iphoneInited = true;
	}
	
	/**
	 * Fetches the game column list with both arguments "0". On status "0" it stores the server's
	 * default id and name when both are given, otherwise the first column of data. Status "93"
	 * resets the login and shows a toast. In every case, null response included, it goes on to
	 * showDefault with whatever the preferences now hold.
	 */
	public class ColumTask extends
	AsyncTask<String, Integer, ColumnMobResponse> {
		private long mColumStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(ColumnMobResponse response) {
			super.onPostExecute(response);
			if(response!=null){
				if("93".equals(response.status)){
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
				}else if("0".equals(response.status)){
					// The default pair is used only when both parts are non-empty. For example,
					// defaultID "8" with an empty defaultName falls through to data.get(0).
					if(!TextUtils.isEmpty(response.defaultID)&&!TextUtils.isEmpty(response.defaultName)) {
						FuluAccountPreference.putGameMobId(response.defaultID);
						FuluAccountPreference.putGameMobName(response.defaultName);
					} else if(response.data!=null&&response.data.size()>0){
						FuluAccountPreference.putGameMobId(response.data.get(0).ColumnID);
						FuluAccountPreference.putGameMobName(response.data.get(0).ColumnName);
					}
				}
			}
			// This runs for failed and "93" responses too, so the UI is always filled from the
			// stored preferences, which may be the older values.
			showDefault();
		}

		@Override
		protected ColumnMobResponse doInBackground(String... params) {
			// Cancellation is checked only once, before the request. A request already started
			// runs to its end.
			return isCancelled() ? null : FuluApi.getColumnMob(getActivity(), "0", "0");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This overlay stays up until getGoodsFromDB or GetQQGoodsTask hides it.
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the UI from the stored game preference after ColumTask. Unlike the firstInit paths it
	 * always blanks the account field, and then it loads saved accounts and the cached goods with
	 * isFirst set, which also starts a network refresh.
	 */
	private void showDefault() {
		gameAccountTextView.setText("");
		mobIphoneTextView.setText(FuluAccountPreference.getGameMobName());
		mobIphoneTextView.setTag(FuluAccountPreference.getGameMobId());
		queryGameAccount(mobIphoneTextView.getTag().toString());
		if(commonQQList!=null&&commonQQList.size()>0){
			moreArrowAccountRL.setVisibility(View.VISIBLE);
		}else{
			moreArrowAccountRL.setVisibility(View.GONE);
		}
		getGoodsFromDB(mobIphoneTextView.getTag()+"",true);
	}
	
	/**
	 * OpenHelperManager hands out a shared helper. Each getHelper here is matched by one
	 * releaseHelper in onDestroy.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return databaseHelper;
	}
	/**
	 * Reads the cached column-level response (saved by updateGoodsToDB) whose id equals cID. Its
	 * remarks stand in for goods that have none. Returns null if the query throws.
	 */
	public ArrayList<GameMobGoodsResponse> getRemark(String cID) {
		 ArrayList<GameMobGoodsResponse> list = null;
		try {
			list = (ArrayList<GameMobGoodsResponse>) getHelper().getGameMobResponseDao().queryForEq("id", cID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Reads the cached goods for columnId and fills every row from them. With isFirst true it
	 * shows the overlay and then starts GetQQGoodsTask, whether or not the cache had rows. With
	 * isFirst false (the call after a refresh) it hides the overlay, and when the cache is empty
	 * it hides the rows and shows a sold-out toast.
	 */
	public void getGoodsFromDB(String columnId,boolean isFirst) {
		// The overlay is touched only while the fragment is attached to an activity.
		if(isFirst&&this!=null&&(PhoneGameActivity) getActivity()!=null){
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}
		try {
			// If the query throws, the earlier list stays in place.
			gameGoods2List = (ArrayList<GameMobGoods>) getHelper().getGameMobGoodsDao().queryForEq("columnId", columnId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gameGoods2List != null && gameGoods2List.size() > 0) {
			setHaveDataUI();
			gameAccount.setVisibility(View.VISIBLE);
			faceValue.setVisibility(View.VISIBLE);
			// Default goods: the goods whose id equals the newest saved record's goodsId. With no
			// saved accounts it is the first goods flagged isHot "1". If nothing matches it is
			// index 0. For example, a saved goodsId "g7" over ids [g3, g7] gives position 1.
			int tempPosition = 0;
			if (commonQQList != null && commonQQList.size() > 0) {
				String tempGameIdString = commonQQList.get(0).goodsId;
				for (int i = 0; i < gameGoods2List.size(); i++) {
					if (tempGameIdString.equals(gameGoods2List.get(i).id)) {
						tempPosition = i;
						break;
					} 
				}
			} else {
				for (int i = 0; i < gameGoods2List.size(); i++) {
					if ("1".equals(gameGoods2List.get(i).isHot)) {
						tempPosition = i;
						break;
					}
				}
			}
			// This field is the selection that the buy button, the confirm popup and the order
			// tasks all read.
			goods = gameGoods2List.get(tempPosition);
			faceValueTextView.setText(goods.amount + goods.unit);
			// An empty price is shown as "0", and an empty rewardPoints as "+0".
			costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0"
					: goods.price)
					+ "元");
			parTextView.setText(goods.parvalue + "元");
			couponTextView.setText("");
			jifenGameTextView.setText("+"+(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
			// Goods without their own remarks fall back to the remarks of the cached column
			// response. If neither has any, the remark label is hidden.
			if(TextUtils.isEmpty(goods.remarks)){
				ArrayList<GameMobGoodsResponse> markList = getRemark(goods.cID);
				if(markList!=null&&markList.size()>0){
					GameMobGoodsResponse tmpResponse = markList.get(0);
					if(tmpResponse!=null&&!TextUtils.isEmpty(tmpResponse.remarks)){
						markTextView.setVisibility(View.VISIBLE);
						markTextView.setText(Html
								.fromHtml(tmpResponse.remarks));
					}else{
						markTextView.setVisibility(View.GONE);
					}
				}else{
					markTextView.setVisibility(View.GONE);
				}
			}else{
				markTextView.setVisibility(View.VISIBLE);
				markTextView.setText(Html
						.fromHtml(goods.remarks));
			}

			
			// SKUs are cached per goods. Their presence decides whether the charge-type row
			// appears at all.
			ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
			Dao<SkuMob, Integer> dao = null;
			try {
				dao = getHelper().getSkuMobDao();
				skuTemp = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				chargeType.setVisibility(View.VISIBLE);
				int skuPostion = 0;
				if (commonQQList != null && commonQQList.size() > 0) {
					// The saved SKU is restored only when both its id and its value are non-empty,
					// and it is matched by id ignoring case. With no match, position 0 is used.
					if(!TextUtils.isEmpty(commonQQList.get(0).Skuvalue) && !TextUtils.isEmpty(commonQQList.get(0).Skuid)) {
						for (int i = 0; i < skuTemp.size(); i++) {
							if (commonQQList.get(0).Skuid.equalsIgnoreCase(skuTemp.get(i).id)) {
								skuPostion = i;
								break;
							}
						}
						chargeTypeTextView.setText(skuTemp.get(skuPostion).name);
						chargeTypeTextView.setTag(skuTemp.get(skuPostion).id);
					} else {
						chargeTypeTextView.setTag(skuTemp.get(0).id);
						chargeTypeTextView.setText(skuTemp.get(0).name);
					}
				} else {
					chargeTypeTextView.setTag(skuTemp.get(0).id);
					chargeTypeTextView.setText(skuTemp.get(0).name);
				}
				accTitle = skuTemp.get(0).accTitle;
				pwdTitle = skuTemp.get(0).pwdTitle;
				gameAccountTextView.setHint(skuTemp.get(0).accTitle);
			} else {
				// Goods without SKUs use fixed account and password titles. The row is hidden, so
				// the buy click sends a null ChargeType.
				accTitle = "玩家账号";
				pwdTitle = "玩家密码";
				chargeTypeTextView.setTag("");
				chargeTypeTextView.setText("");
				chargeType.setVisibility(View.GONE);
			}		
			// The area and server rows are filled after the goods, because showAreaServer reads
			// the same saved record and the current game label.
			showAreaServer(columnId);
			if(isFirst){
				loadGetQQGoods();
			}else{
				if(this!=null&&(PhoneGameActivity) getActivity()!=null){
					mLoadingParentRl.setVisibility(View.GONE);
				}
			}
		} else {
			// Even an empty cache triggers the network fetch on the first call, so a game never
			// cached still gets a chance to load.
			if (isFirst) {
				loadGetQQGoods();
			} else {
				if(getActivity()!=null){
					chargeType.setVisibility(View.GONE);
					gameServer.setVisibility(View.GONE);
					gameArea.setVisibility(View.GONE);
					Log.i("test", "11111");
					CommToast.getInstance();
					CommToast.showToast(
							FuluApplication.getContext(),
							"亲！宝贝都卖光了，我们会尽快补货。");
				}
				if(this!=null&&(PhoneGameActivity) getActivity()!=null){
					mLoadingParentRl.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Downloads the goods of one column. The stored cache time is sent with the request ("0" when
	 * none is stored), and one flag picks the social-login variant. On success with goods it
	 * rewrites the cache, advances the cache time only if the write committed, and redraws from
	 * the cache. Status "93" resets the login, and other failures hide the rows.
	 */
	public class GetQQGoodsTask extends
			AsyncTask<String, Integer, GameMobGoodsResponse> {
		private long mGetQQGoodsStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(GameMobGoodsResponse response) {
			super.onPostExecute(response);
			// isVisible() is also required here, but the overlay is hidden again without it at the
			// end of this method.
			if(this!=null&&(PhoneGameActivity) getActivity()!=null&&isVisible()){
				mLoadingParentRl.setVisibility(View.GONE);
			}
			Log.i("test", "response"+response);
			if (response != null && "0".equalsIgnoreCase(response.status)) {
				if(response.gList!=null&&response.gList.size()>0){
					// If the transaction rolled back, the cache time stays old, so the next fetch
					// asks from the earlier time again.
					if(updateGoodsToDB(response)){
						Util.updateCacheTime(mColumnId,response.time);
					}
					setHaveDataUI();
					// If the user switched games while the request ran, the shown game is loaded
					// with isFirst true, which starts a new fetch for it. For example, a request
					// for "12" returning after the user picked "15" leads to getGoodsFromDB("15",
					// true).
					if(mColumnId.equals(mobIphoneTextView.getTag()+"")){
						getGoodsFromDB(mobIphoneTextView.getTag()+"",false);
					} else {
						getGoodsFromDB(mobIphoneTextView.getTag()+"",true);
					}
				} else {
					Log.i("test", "2222");
					Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
					setNoDataUI();
				}
			} else if(response!=null&&"93".equalsIgnoreCase(response.status)){
				LoginUtil.resetLogin();
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
			} else {
				CommToast.getInstance();
				CommToast.showToast(
						FuluApplication.getContext(),
						"网络异常，请检查网络连接");
				setNoDataUI();	
			}
			if(this!=null&&(PhoneGameActivity) getActivity()!=null){
				mLoadingParentRl.setVisibility(View.GONE);
			}
		}

		@Override
		protected GameMobGoodsResponse doInBackground(String... params) {
			// This is written on the worker thread and read by onPostExecute on the main thread.
			mColumnId =  String.valueOf(params[0]);
			String time = Util.getCacheTime(mColumnId);
			// A missing cache time, or the literal text "null", is sent as "0".
			if(TextUtils.isEmpty(time)||"null".equalsIgnoreCase(time)){
				time = "0";
			}
			GameMobGoodsResponse phomeGameGoodsDetail = null;
			if(!isCancelled()){
				String userType = FuluAccountPreference.getUserType();
				// The same three login types used in onResume set the last argument to true.
				if("TYPE_QQ".equalsIgnoreCase(userType)||"TYPE_SINA".equalsIgnoreCase(userType)||"TYPE_WX".equalsIgnoreCase(userType)){
					Log.i("test", "getPhomeGameGoodsDetail true");
					phomeGameGoodsDetail = FuluApi.getPhomeGameGoodsDetail(getActivity(), mColumnId, time,true);
				} else {
					Log.i("test", "getPhomeGameGoodsDetail false");
					phomeGameGoodsDetail = FuluApi.getPhomeGameGoodsDetail(getActivity(), mColumnId, time, false);
				}
			}
			return phomeGameGoodsDetail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * The column id is taken from the game label's tag at call time. A null tag becomes the text
	 * "null".
	 */
	private void loadGetQQGoods() {
		String columnId = mobIphoneTextView.getTag()+"";
		GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
		qqGoodsTask.execute(columnId);
	}

	/**
	 * Replaces the cached data of one column (response.id) in a single transaction on one
	 * connection. The header is saved first. The old goods, SKU and pList rows of that cID are
	 * deleted, then the goods → pList → tList tree is inserted with each child's parent reference
	 * set before saving. Areas and servers are replaced only when the response carries any. The
	 * method returns true after commit, and false after any exception, once the work is rolled
	 * back.
	 */
	private boolean updateGoodsToDB(GameMobGoodsResponse response) {
		AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
				getHelper().getWritableDatabase(), true);
		try {
			// databaseHelper is non-null here, because getHelper() ran for the connection just
			// above.
			Dao<GameMobGoodsResponse, Integer> gameGoodsResponseDao = databaseHelper
					.getGameMobResponseDao();
			Dao<GameMobGoods, Integer> gameGoods2Dao = getHelper()
					.getGameMobGoodsDao();
			Dao<SkuMob, Integer> sku2Dao = getHelper().getSkuMobDao();
			Dao<PListMob, Integer> pListDao = getHelper().getPListMobDao();
			// With auto-commit off, the deletes and inserts below are kept in one unit of work
			// that is committed or rolled back as a whole.
			gameGoods2Dao.setAutoCommit(connection, false);
			sku2Dao.setAutoCommit(connection, false);
			pListDao.setAutoCommit(connection, false);
			// The header is written through the same DAO layer before the child rows, so the goods
			// rows saved below can refer to it.
			if (response != null) {
				gameGoodsResponseDao.createOrUpdate(response);
				ArrayList<GameMobGoods> gameGoodsList = (ArrayList<GameMobGoods>) gameGoods2Dao
						.queryForEq("cID", response.id);
				gameGoods2Dao.delete(gameGoodsList);
				ArrayList<SkuMob> sku2List = (ArrayList<SkuMob>) sku2Dao
						.queryForEq("cID", response.id);
				sku2Dao.delete(sku2List);
				ArrayList<PListMob> pList = (ArrayList<PListMob>) pListDao
						.queryForEq("cID", response.id);
				pListDao.delete(pList);
			}
			// Each child's back-reference is set before createOrUpdate, so the stored foreign key
			// points at the parent that was just saved.
			for (GameMobGoods gameGoods2 : response.gList) {
				gameGoods2.gameResponse = response;
				gameGoods2Dao.createOrUpdate(gameGoods2);
				// Goods without a pList are stored without SKUs, so getGoodsFromDB hides the
				// charge-type row for them.
				if (gameGoods2.pList == null) {
					continue;
				}
				for (PListMob pList : gameGoods2.pList) {
					pList.gameGoods2 = gameGoods2;
					pListDao.createOrUpdate(pList);
					for (SkuMob sku2 : pList.tList) {
						sku2.pList = pList;
						sku2Dao.createOrUpdate(sku2);
					}
				}
			}
			// When the response has no areas, the cached areas and servers of the column are kept
			// as they were.
			if(response.rList!=null&&response.rList.size()>0){
				Dao<GameMobArea, Integer> gameArea2Dao = getHelper().getGameMobAreaDao();
				Dao<GameMobServer, Integer> gameServer2Dao = getHelper().getGameMobServerDao();
				ArrayList<GameMobArea> gameAreaList = (ArrayList<GameMobArea>) gameArea2Dao.queryForEq("cID", response.id);
				gameArea2Dao.delete(gameAreaList);
				ArrayList<GameMobServer> gameServerList = (ArrayList<GameMobServer>) gameServer2Dao.queryForEq("cID", response.id);
				gameServer2Dao.delete(gameServerList);
				gameArea2Dao.setAutoCommit(connection, false);
				gameServer2Dao.setAutoCommit(connection, false);
				for (GameMobArea gameArea2 : response.rList) {
					gameArea2.gameResponse = response;
					gameArea2Dao.createOrUpdate(gameArea2);
					for (GameMobServer gameServer2 : gameArea2.sList) {
						gameServer2.gameArea = gameArea2;
						gameServer2Dao.createOrUpdate(gameServer2);
					}
				}
			}
			// Commit happens once, after all deletes and inserts, so readers see either the old
			// set of rows or the new one.
			connection.commit(null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				connection.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}
	
	
	/**
	 * Fetches the detail of one goods (params[0]). When the first price table is present, it
	 * builds an order from the visible choice rows and opens ChoosePayTypeNewActivity with the
	 * order and that table's priceList. An empty table gives a sold-out toast, "93" resets the
	 * login, and other failures show a retry toast.
	 */
	public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {

		@Override
		protected void onPostExecute(GoodsDetailResponse response) {
			super.onPostExecute(response);
			if ((PhoneGameActivity) getActivity()!=null) {
				mLoadingParentRl.setVisibility(View.GONE);
			}
			// The overlay is hidden before the status is checked, so every outcome clears it.
			if (response != null && "0".equalsIgnoreCase(response.status)) {
				if (response.data!=null&&response.data.priceTable!=null&&!response.data.priceTable.isEmpty()&&
						response.data.priceTable.get(0)!=null) {
					ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;
					String sku = "" ;
					String areaName = "" ;
					String serverName = "" ;
					String otherMsg = "";
					String account = gameAccountTextView.getText().toString();
					// Only visible rows add to the order. A hidden charge-type, area or server row
					// sends an empty string.
					if (chargeType.getVisibility() == View.VISIBLE) {
						sku = (String) chargeTypeTextView.getText();
					}
					if (gameArea.getVisibility() == View.VISIBLE) {
						areaName = gameAreaTextView.getText().toString();
					}
					if (gameServer.getVisibility() == View.VISIBLE) {
						serverName = gameServerTextView.getText().toString();
					}
					B2COrderSerializable order = new B2COrderSerializable();
					order.ChargeAccount = account;
					order.goodsName = goods.name;
					order.OtherMsg = otherMsg;
					order.goodsId = goods.id;
					order.ChargeRegion = areaName;
					order.ChargeServer = serverName;
					order.Memo = "";
					order.ChargeType = sku;
					order.jifen = goods.rewardPoints;
					Intent intent = new Intent(getActivity(),
							ChoosePayTypeNewActivity.class);
					intent.putExtra("order", order);
					// Only the first price table's list is passed on.
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
				}
			}else if(response!=null&&"93".equals(response.status)){
				LoginUtil.resetLogin();
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
			}
		}

		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
			return isCancelled() ? null : FuluApi.getGoods(getActivity(),
					params[0],  true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the areas for columnId and restores the saved area when its id is found, otherwise the
	 * first area is used. Servers are read for the chosen area. No areas means both rows are hidden
	 * and their text and tags cleared.
	 */
	private void showAreaServer(String columnId) {
		try {
			gameArea2List = (ArrayList<GameMobArea>) getHelper().getGameMobAreaDao().queryForEq("columnId", columnId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// For one game, matched by its exact label, both rows are hidden whatever areas are
		// cached. Their old text and tags stay, but the order paths read only visible rows.
		if ("魔兽世界".equalsIgnoreCase(mobIphoneTextView.getText().toString())) {
			gameArea.setVisibility(View.GONE);
			gameServer.setVisibility(View.GONE);
		} else {
			if (gameArea2List != null && gameArea2List.size() > 0) {
				gameArea.setVisibility(View.VISIBLE);
				int sectionPostion = 0;
				if (commonQQList != null && commonQQList.size() > 0) {
					// The saved area is restored only when both its id and its name are non-empty,
					// matched by id ignoring case. For example, a saved sectionId "a2" over areas
					// [a1, a2, a3] picks index 1, and no match picks 0.
					if(!TextUtils.isEmpty(commonQQList.get(0).sectionId) && !TextUtils.isEmpty(commonQQList.get(0).sectionName)) {
						for (int i = 0; i < gameArea2List.size(); i++) {
							if (commonQQList.get(0).sectionId.equalsIgnoreCase(gameArea2List.get(i).id)) {
								sectionPostion = i;
								break;
							}
						}
						gameAreaTextView.setText(gameArea2List.get(sectionPostion).name);
						gameAreaTextView.setTag(gameArea2List.get(sectionPostion).id);
					} else {
						gameAreaTextView.setText(gameArea2List.get(0).name);
						gameAreaTextView.setTag(gameArea2List.get(0).id);
					}
				} else {
					gameAreaTextView.setText(gameArea2List.get(0).name);
					gameAreaTextView.setTag(gameArea2List.get(0).id);
				}
				// The chosen area's own sList decides whether the server row appears. The servers
				// shown are then read from the cache by that area's id.
				if (gameArea2List.get(sectionPostion).sList!=null&&gameArea2List.get(sectionPostion).sList.size()>0) {
					gameServer.setVisibility(View.VISIBLE);
					try {
						Dao<GameMobServer, Integer> dao = getHelper().getGameMobServerDao();
						gameServer2List = (ArrayList<GameMobServer>) dao.queryForEq("areaId",
								gameArea2List.get(sectionPostion).id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Servers are restored by the same rule as areas: both the saved id and the
					// saved name must be non-empty, otherwise the first server is used.
					int serverPostion = 0;
					if (commonQQList != null && commonQQList.size() > 0) {
						if(!TextUtils.isEmpty(commonQQList.get(0).serverId) && !TextUtils.isEmpty(commonQQList.get(0).serverName)) {
							for (int i = 0; i < gameServer2List.size(); i++) {
								if (commonQQList.get(0).serverId.equalsIgnoreCase(gameServer2List.get(i).id)) {
									serverPostion = i;
									break;
								}
							}
							gameServerTextView.setText(gameServer2List.get(serverPostion).name);
							gameServerTextView.setTag(gameServer2List.get(serverPostion).id);
						} else {
							gameServerTextView.setTag(gameServer2List.get(0).id);
							gameServerTextView.setText(gameServer2List.get(0).name);
						}
					} else {
						gameServerTextView.setTag(gameServer2List.get(0).id);
						gameServerTextView.setText(gameServer2List.get(0).name);
					}
				} else {
					gameServer.setVisibility(View.GONE);
					gameServerTextView.setText("");
					gameServerTextView.setTag("");
				}
			} else {
				gameAreaTextView.setText("");
				gameAreaTextView.setTag("");
				gameServerTextView.setText("");
				gameServerTextView.setTag("");
				gameServer.setVisibility(View.GONE);
				gameArea.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clearing the flag lets firstInit run again if the views are bound anew. The helper is
	 * released once and the field nulled, so a later getHelper() asks for a fresh one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		iphoneInited = false;
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	
	/**
	 * Switches the shown game. It sets the label and the id tag, reloads the saved accounts for
	 * that id, prefills the account from that game's newest changed record (blank if none),
	 * empties the three choice lists, then loads cached goods with isFirst true, which also starts
	 * a network refresh.
	 */
	public void choiceGameResult(String gameId,String gameName) {
		mobIphoneTextView.setText(gameName);
		mobIphoneTextView.setTag(gameId);
		queryGameAccount(mobIphoneTextView.getTag().toString());
		if(commonQQList!=null&&commonQQList.size()>0){
			moreArrowAccountRL.setVisibility(View.VISIBLE);
		}else{
			moreArrowAccountRL.setVisibility(View.GONE);
		}
		// This looks up a record by gameId only, whereas commonQQList also needs isChange "1".
		// Both rules happen to pick the newest changed record.
		CommonGameMob game = queryCommonGameWithGameId(gameId);
		if (game != null) {
			String remainNo = game.account;
			String otherMsg = game.otherMsg;
			if (TextUtils.isEmpty(remainNo)) {
				gameAccountTextView.setText("");
			} else {
				gameAccountTextView.setText(remainNo);
			}
		} else {
			gameAccountTextView.setText("");
		}
		// Emptying the lists first means a popup opened before the reload finishes shows no stale
		// goods, areas or servers from the previous game.
		gameGoods2List.clear();
		gameArea2List.clear();
		gameServer2List.clear();
		getGoodsFromDB(gameId,true);
	}
	
	/**
	 * Only RESULT_OK is handled. Type "old" switches to the returned game and account and reloads
	 * its goods. Type "new_account" changes just the account field. Any other type is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String type = data.getStringExtra("type");
			String account = data.getStringExtra("account");
			String gameId = data.getStringExtra("gameId");
			String gameName = data.getStringExtra("gameName");
			String otherMsg = data.getStringExtra("otherMsg");
			// This path does not clear the choice lists first, unlike choiceGameResult.
			// getGoodsFromDB replaces the goods list, and showAreaServer reloads the areas.
			if ("old".equalsIgnoreCase(type)) {
				gameAccountTextView.setText(account);
				mobIphoneTextView.setText(gameName);
				mobIphoneTextView.setTag(gameId);
				queryGameAccount(mobIphoneTextView.getTag().toString());
				if(commonQQList!=null&&commonQQList.size()>0){
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				}else{
					moreArrowAccountRL.setVisibility(View.GONE);
				}
				getGoodsFromDB(gameId,true);
			} else if ("new_account".equalsIgnoreCase(type)) {
				if (TextUtils.isEmpty(account)) {
					gameAccountTextView.setText("");
				} else {
					gameAccountTextView.setText(account);
				}
			}
		}
	}
	
	/**
	 * Routes the clicks of every bound row. The selection rows rebuild the shared popupWindow on
	 * each click, so its list and listeners always reflect the current goods, areas and servers.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_type:
			// The field is reset before each rebuild, and initPopupWindow then sets it to a new
			// window.
			popupWindow = null;
			initPopupWindow("charge_type");
			Log.i("dan", "charge_type");
			popupWindow.showAtLocation((View) getActivity().findViewById(
					R.id.main_rl), Gravity.CENTER, 0, 0);
			break;
		case R.id.go_game_taobao:
			// Buying needs at least one goods and a non-empty account. The PopParamBean then
			// collects the values of visible rows only, and hidden rows stay empty or null.
			if(gameGoods2List!=null&&gameGoods2List.size()>0){
				PopParamBean popBean = new PopParamBean();
				popBean.account = gameAccountTextView.getText().toString();
				// The break leaves the switch, so no popup opens without an account.
				if (TextUtils.isEmpty(popBean.account)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
					break;
				}
				popBean.areaId = "";
				popBean.areaName = "";
				popBean.serverId = "";
				popBean.serverName = "";
				popBean.otherMsg = "";
				popBean.ChargeType = null;
				popBean.ChargeTypeId = null;
				// A hidden charge-type row leaves ChargeType and ChargeTypeId null rather than
				// empty. initSureTBPopuWindow and updateCommomGame receive them as null.
				if (chargeType.getVisibility() == View.VISIBLE) {
					popBean.ChargeType = (String) chargeTypeTextView.getText();
					popBean.ChargeTypeId = (String)chargeTypeTextView.getTag();
				}
				if (gameArea.getVisibility() == View.VISIBLE) {
					popBean.areaId = (String) gameAreaTextView.getTag();
					popBean.areaName = gameAreaTextView.getText().toString();
				}
				if (gameServer.getVisibility() == View.VISIBLE) {
					popBean.serverId = (String)gameServerTextView.getTag();
					popBean.serverName = gameServerTextView.getText().toString();
				}
				popBean.goodsName = goods.name;
				popBean.goodsId = goods.id;
				popBean.tbId = goods.tbID;
				popBean.orderValue = goods.price;
				popBean.parValue = goods.parvalue;
				popBean.supplier = goods.supplier;
				popBean.cID = goods.cID;
				popBean.cName = mobIphoneTextView.getText().toString();
				popBean.IsLocal = goods.IsLocal;
				popBean.accTitle = accTitle;
				popBean.pwdTitle = pwdTitle;
				popBean.inputFormat = goods.inputFormat;
				popBean.coupon = goods.coupon;
				popBean.rewardPoints = goods.rewardPoints;
				// The confirm popup is built fresh from this bean on every click, so it shows the
				// values at the moment of the click.
				initSureTBPopuWindow(R.layout.popup_taobao_sure_menu, popBean);
				mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else {
				Log.i("test", "4444");
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
			}
			break;
		case R.id.game_area:
			popupWindow = null;
			initPopupWindow("game_area");
			Log.i("dan", "game_area");
			popupWindow.showAtLocation((View) getActivity().findViewById(
					R.id.main_rl), Gravity.CENTER, 0, 0);
			break;
		case R.id.game_server:
			popupWindow = null;
			initPopupWindow("game_server");
			Log.i("dan", "game_server");
			popupWindow.showAtLocation((View) getActivity().findViewById(
					R.id.main_rl), Gravity.CENTER, 0, 0);
			break;
		// The dropdown opens only when saved accounts exist. It anchors under the account row,
		// shifted 4 pixels up.
		case R.id.more_arrow_account_rl:
			if(commonQQList!=null&&commonQQList.size()>0){
				initPopup(getActivity(), R.layout.popup_account_chong_listview);
				choicePopupWindow.showAsDropDown(
						getActivity().findViewById(R.id.game_account), 0, -4);
			}
			break;
		case R.id.face_value:
			if(gameGoods2List!=null&&gameGoods2List.size()>0){
				popupWindow = null;
				initPopupWindow("face_value");
				Log.i("dan", "face_value");
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl),
						Gravity.CENTER, 0, 0);
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
				Log.i("test", "33333");
			}
			break;
		// Game choice happens in the host's sliding menu, not in a popup of this fragment.
		case R.id.mob_iphone_type:
			activity.slidingMenu.toggle();
			break;
		// Clears the account and restores the generic hint. Any hint taken from a SKU's accTitle
		// is lost until getGoodsFromDB or the charge-type popup sets it again.
		case R.id.iphone_game_del_img:
			gameAccountTextView.setText("");
			gameAccountTextView.setHint("请输入充值账号");
			mDelImg.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private PopupWindow mSureTaobaoPopupWindow;
	private View sureTaobaoMenuView;
	private TextView textView1, textView2, textView3,costGameTextView,orderValueTextView,shopTextTextView,markTextView;


	private TextView jifenGameTextView;
	/**
	 * Builds the bottom confirmation popup from the bean: account, optional charge type, optional
	 * area and server line, and price and supplier. Confirm saves the choice and starts ordering,
	 * while cancel or a tap on the background only dismisses it.
	 */
	private void initSureTBPopuWindow(int menuViewID, final PopParamBean popBean) {
		sureTaobaoMenuView = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(menuViewID, null);
		mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With a background drawable set and outside touch enabled, a touch outside the popup
		// dismisses it.
		mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSureTaobaoPopupWindow.setOutsideTouchable(true);
		mSureTaobaoPopupWindow.setAnimationStyle(R.style.PupupAnimation);
		mSureTaobaoPopupWindow.setTouchable(true);
		mSureTaobaoPopupWindow.setFocusable(true);
		mSureTaobaoPopupWindow.update();

		textView1 = (TextView) sureTaobaoMenuView.findViewById(R.id.text1);
		textView2 = (TextView) sureTaobaoMenuView.findViewById(R.id.text2);
		textView3 = (TextView) sureTaobaoMenuView.findViewById(R.id.text3);
		orderValueTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);
		shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);
		RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);
		textView1.setText(popBean.account);

		// An empty or null charge type hides its line.
		if (TextUtils.isEmpty(popBean.ChargeType)) {
			textView2.setVisibility(View.GONE);
		} else {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(popBean.ChargeType);
		}
		// The area and server line skips empty parts and the literal text "null". For example,
		// area "A" with server "S" gives "A S". Area "A" alone gives "A". Server "S" alone gives "
		// S", with a leading space. Both empty hides the line.
		String text = "";
		if (TextUtils.isEmpty(popBean.areaName)||"null".equalsIgnoreCase(popBean.areaName)) {
		} else {
			text = popBean.areaName;
		}
		if (TextUtils.isEmpty(popBean.serverName)||"null".equalsIgnoreCase(popBean.serverName)) {
		}else{
			text = text+" "+popBean.serverName;
		}
		if (TextUtils.isEmpty(text)) {
			textView3.setVisibility(View.GONE);
		} else {
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(text);
		}
		// The price is joined as it is, so a null price shows as "null元".
		orderValueTextView.setText(popBean.orderValue+"元");
		// The supplier text is placed inside a string parsed as HTML, so markup in the supplier
		// name is rendered.
		shopTextTextView.setText(Html.fromHtml("本商品由 "+popBean.supplier+" 独家提供"));
		menuLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null
						&& mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
		// Confirm stores the game as the preferred game, so the next firstInit starts from it. It
		// records the account through updateCommomGame, dismisses the popup, and then either
		// builds the buy manager (Config.useOrderOne) or requests a charge URL with
		// GetChargeUrlTask.
		menuSureButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null) {
					// Writing these preferences is what firstInit reads first on the next start.
					FuluAccountPreference.putGameMobId(popBean.cID);
					FuluAccountPreference.putGameMobName(popBean.cName);
					// The saved record is keyed by account and the goods' cID. The bean values are
					// passed as they were when the popup was built.
					updateCommomGame(popBean.account, popBean.goodsName,
							popBean.goodsId, goods.cID, popBean.ChargeTypeId, popBean.ChargeType,
							popBean.areaId, popBean.areaName,popBean.serverId, 
							popBean.serverName, popBean.otherMsg);
					if (mSureTaobaoPopupWindow != null
							&& mSureTaobaoPopupWindow.isShowing()) {
						mSureTaobaoPopupWindow.dismiss();
					}
					// On this path the order details are read again from the views at confirm
					// time, not from the bean.
					if(Config.useOrderOne){
						mLoadingViewLayout.setVisibility(View.VISIBLE);
						String id = goods.tbID;
						String areaId = "";
						String areaName = "";
						String serverId = "";
						String serverName = "";
						String otherMsg = "";
						if (chargeType.getVisibility() == View.VISIBLE) {
							String text1 = (String) chargeTypeTextView.getText();
						}
						if (gameArea.getVisibility() == View.VISIBLE) {
							areaId = (String) gameAreaTextView.getTag();
							areaName = gameAreaTextView.getText().toString();
						}
						if (gameServer.getVisibility() == View.VISIBLE) {
							serverId = (String)gameServerTextView.getTag();
							serverName = gameServerTextView.getText().toString();
						}
						String accountString = gameAccountTextView.getText().toString();
						// For goods whose IsLocal is "1", the account sent to the buy manager gets
						// the literal prefix "[||]". The plain account is passed separately a few
						// arguments later.
						if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
							accountString = "[||]" + accountString;
						}
						String ChargeType = null;
						String ChargeTypeId = null;
						if (chargeType.getVisibility() == View.VISIBLE) {
							ChargeType = (String) chargeTypeTextView.getText();
							ChargeTypeId = (String)chargeTypeTextView.getTag();
						}
						if (gameArea.getVisibility() == View.VISIBLE) {
							areaId = (String) gameAreaTextView.getTag();
							areaName = gameAreaTextView.getText().toString();
						}
						if (gameServer.getVisibility() == View.VISIBLE) {
							serverId = (String)gameServerTextView.getTag();
							serverName = gameServerTextView.getText().toString();
						}
						String jueseNameText = null;
						String yueText = null;
						String passwdString = "";
						// The manager is handed the whole order as positional arguments. Its
						// listener hides both overlays when it reports a result, and on this path
						// that listener is the only code that hides them.
						TaobaoBuyManager manager = new TaobaoBuyManager(getActivity(), id,
								accountString, "", "", "", "",
								goods.id, gameAccountTextView.getText().toString(), otherMsg,
								mobIphoneTextView.getText()+"", mobIphoneTextView.getTag()==null?"0":(mobIphoneTextView.getTag()+""), areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText, null
								, null, "", null, ChargeType, ChargeTypeId, null, null, "0",  "mobgame", goods.price, new LoopRequestManager.OnLoopRequestListener() {

							@Override
							public void onResult(String value) {
								mLoadingParentRl.setVisibility(View.GONE);
								mLoadingViewLayout.setVisibility(View.GONE);
							}});
					}else{
						GetChargeUrlTask task = new GetChargeUrlTask();
						task.execute();
					}
				}
			}
		});
		menuCancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null
						&& mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Public so that other code can hide the main overlay.
	 */
	public void hidpro() {
		mLoadingParentRl.setVisibility(View.GONE);
	}
	/**
	 * The row is deleted whatever the flag says. isLastOne=true hides the saved-account arrow and false
	 * keeps it visible.
	 */
	public void deleteAccount(CommonGameMob dbAccount,boolean isLastOne) {
		// The arrow is set before the delete, so a failed delete still changes the arrow.
		try {
			if(isLastOne){
				moreArrowAccountRL.setVisibility(View.GONE);
			}else{
				moreArrowAccountRL.setVisibility(View.VISIBLE);
			}
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			dao.delete(dbAccount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the saved-account dropdown over commonQQList. The adapter gets this fragment as its
	 * owner. Picking a row copies its account into the field, puts the cursor at the end, and
	 * closes the dropdown.
	 */
	public void initPopup(Context context, int viewId) {
		View loginView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				viewId, null);
		accountListView = (ListView) loginView
				.findViewById(R.id.game_choice_list);
		choicePopupWindow = new PopupWindow(loginView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		choicePopupWindow.setOutsideTouchable(true);
		choicePopupWindow.setTouchable(true);
		choicePopupWindow.setFocusable(true);
		choicePopupWindow.update();
		choicePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// The adapter and the item-click handler share the same commonQQList instance, so
		// positions line up as long as the list is not replaced while the dropdown is open.
		IphoneGameAccountChoiceAdapter adapter = new IphoneGameAccountChoiceAdapter(
				this, commonQQList);
		accountListView.setAdapter(adapter);
		accountListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The account field's text watcher then makes the clear icon visible.
				gameAccountTextView.setText(commonQQList.get(position).account);
				gameAccountTextView.setSelection(gameAccountTextView.getText().length());
				if (choicePopupWindow != null
						&& choicePopupWindow.isShowing()) {
					choicePopupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Loads the saved records with isChange "1" into commonQQList, for one game or, with an empty
	 * gameId, for all games. If the query throws, the earlier list stays.
	 */
	private void queryGameAccount(String gameId) {
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The map filters only when a gameId is given.
			if(!TextUtils.isEmpty(gameId)) {
				map.put("gameId", gameId);
			}
			map.put("isChange","1");
			commonQQList = (ArrayList<CommonGameMob>) dao.queryForFieldValuesArgs(map);
			// The ordered query gives the final list, with createTime descending, so index 0 is
			// the most recent record. Callers depend on that when they restore defaults.
			if (!TextUtils.isEmpty(gameId)) {
				commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange","1"). and().eq("gameId", gameId).query();
			} else {
				commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange","1").query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers the order with the backend after the charge step. On status "0" it hands payment
	 * to XPay.pay with the host activity, both ids and the session id. "93" resets the login and
	 * opens LoginActivity, "101" resets it through LoginHelper, and other results show the server
	 * message or a network toast.
	 */
	public class AddTBOrderTask extends
			AsyncTask<String, Integer, BaseResponse> {
		private long mAddTBOrderStartTime = System.currentTimeMillis();
		String payOrderId = "";
		String orderId = "";
		/**
		 * Both overlays are hidden before any outcome is handled.
		 */
		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			if ((PhoneGameActivity) getActivity()!=null) {
				mLoadingParentRl.setVisibility(View.GONE);
				mLoadingViewLayout.setVisibility(View.GONE);
			}
			if (response != null) {
				// status is checked for null first, so a response without one falls through to the
				// message or network branches.
				if (response.status!=null&&"93".equals(response.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else if(response.status!=null&& "0".equals(response.status)) {
					TalkingDataParams tdParam = new TalkingDataParams();
					// The analytics area field holds the charge-type text joined directly with its
					// tag id.
					tdParam.setTDgameAreaName(""+chargeTypeTextView.getText()+(String)chargeTypeTextView.getTag());
					tdParam.setTDgameGoodsName(goods.name);
					// An empty price or rewardPoints counts as 0.
					tdParam.setTDPayValue(Double.parseDouble(TextUtils.isEmpty(goods.price) ? "0" : goods.price));
					tdParam.setTDgameJifen(Double.parseDouble(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
					// payOrderId and orderId were stored by doInBackground from the execute
					// arguments.
					XPay xPay = new XPay();
					xPay.pay(activity, payOrderId, FuluAccountPreference.getSid(), orderId,"mobgame",tdParam);
				} else if(response.status!=null&& "101".equals(response.status)) {
					LoginHelper.getInstance().resetLogin(getActivity(), "");
				}else if (!TextUtils.isEmpty(response.msg)) {
					Util.ShowTips(response.msg);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"网络异常，请检查网络连接");
				}
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"网络异常，请检查网络连接");
			}
		}

		/**
		 * params[0] is kept as payOrderId and params[1] as orderId. GameChargeTask passes
		 * order.tradeNo first and order.payOrderId second.
		 */
		@Override
		protected BaseResponse doInBackground(String... params) {
			payOrderId = params[0];
			orderId = params[1];
			String ChargeType = null;
			String ChargeTypeId = null;
			String areaId = "";
			String areaName = "";
			String serverId = "";
			String serverName = "";
			String otherMsg = "";
			String jueseNameText = null;
			String yueText = null;
			String passwdString = "";
			// Visible rows give the charge type, area and server, and hidden rows keep null or "".
			if (chargeType.getVisibility() == View.VISIBLE) {
				ChargeType = (String) chargeTypeTextView.getText();
				ChargeTypeId = (String)chargeTypeTextView.getTag();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				areaId = (String) gameAreaTextView.getTag();
				areaName = gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				serverId = (String)gameServerTextView.getTag();
				serverName = gameServerTextView.getText().toString();
			}
			// A null game tag is sent as "0".
			BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(),
				payOrderId, goods.id, gameAccountTextView.getText().toString(), otherMsg, 
				mobIphoneTextView.getText()+"", mobIphoneTextView.getTag()==null?"0":(mobIphoneTextView.getTag()+""), 
				areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText, null, null, orderId, null,
				ChargeType, ChargeTypeId, null, null, "0");
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * 添加订单，调用充值接口数据
	 */
	private void loadAddTBOrder() {
		AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
		addTBOrderTask.execute();
	}
	
	/**
	 * Asks for a charge URL for the selected goods' tbID and the current account. The account gets
	 * the "[||]" prefix when the goods' IsLocal is "1".
	 */
	public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
		private long mGetChargeUrlStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(GetUrlResponse response) {
			super.onPostExecute(response);
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			String id = goods.tbID;
			if (chargeType.getVisibility() == View.VISIBLE) {
				String text1 = (String) chargeTypeTextView.getText();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				String areaId = (String) gameAreaTextView.getTag();
				String areaName = gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				String serverId = (String)gameServerTextView.getTag();
				String serverName = gameServerTextView.getText().toString();
			}
			// The account is read from the field when the task runs, not when the popup was built.
			String accountString = gameAccountTextView.getText().toString();
			if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
				accountString = "[||]" + accountString;
			}
			// The three trailing arguments are passed as empty strings.
			return PTBFuluApi.getChargeUrl(getActivity(), id, accountString, "", "", "");
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the second overlay is shown, and only while attached.
			if ((PhoneGameActivity) getActivity()!=null) {
				mLoadingViewLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Posts the charge request (URL and post data from a CHARGE_URL message). With both tradeNo
	 * and payOrderId returned, it goes on to AddTBOrderTask. Otherwise it reads the first entry of
	 * ret: "ERR_SID_INVALID" resets the login, "NO_ITEM" reports the item as gone, and any other
	 * code shows its message or a generic failure. Each failure path hides both overlays.
	 */
	public class GameChargeTask extends
			AsyncTask<String, Integer, OrderResponse2> {
		private long mGameChargeStartTime = System.currentTimeMillis();

		@Override
		protected void onPostExecute(OrderResponse2 response) {
			super.onPostExecute(response);
			// A null response or a null data object counts as a failed order.
			if(response!=null&&response.data!=null){
				Order2 order = response.data;
				// Both ids must be non-empty for the order to go ahead. The overlays stay up and
				// are hidden later by AddTBOrderTask.
				if(!TextUtils.isEmpty(order.tradeNo)&&!TextUtils.isEmpty(order.payOrderId)){
					AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
					addTBOrderTask.execute(order.tradeNo,order.payOrderId);	
				} else {
					// The ret codes are matched with contains, so a code embedded anywhere in the
					// first entry matches.
					if(response.ret!=null&&!TextUtils.isEmpty(response.ret.get(0))&&response.ret.get(0).contains("ERR_SID_INVALID")){
						if ((PhoneGameActivity) getActivity()!=null) {
							mLoadingParentRl.setVisibility(View.GONE);
						}
						LoginUtil.resetLogin();
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
						mLoadingViewLayout.setVisibility(View.GONE);
					} else if(response.ret!=null&&!TextUtils.isEmpty(response.ret.get(0))&&response.ret.get(0).contains("NO_ITEM")){
						if ((PhoneGameActivity) getActivity()!=null) {
							mLoadingParentRl.setVisibility(View.GONE);
						}
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "商品下架");
						mLoadingViewLayout.setVisibility(View.GONE);
					} else {
						// The split must give more than one part. For example, "E1::out of stock"
						// shows "out of stock", while "E1" or "E1::" shows the generic failure
						// toast.
						if(response.ret!=null&&!TextUtils.isEmpty(response.ret.get(0))){
							// ret entries have the form "CODE::message"
							String[] msgs = response.ret.get(0).split("::");
							if(msgs.length > 1 && !TextUtils.isEmpty(msgs[1])){
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), msgs[1]);
								mLoadingParentRl.setVisibility(View.GONE);
								mLoadingViewLayout.setVisibility(View.GONE);
							} else {
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
								mLoadingParentRl.setVisibility(View.GONE);
								mLoadingViewLayout.setVisibility(View.GONE);
							}
						} else {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
							mLoadingParentRl.setVisibility(View.GONE);
							mLoadingViewLayout.setVisibility(View.GONE);
						}
					}
				}
			} else {
				if ((PhoneGameActivity) getActivity()!=null) {
					mLoadingParentRl.setVisibility(View.GONE);
				}
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
				mLoadingViewLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			// The URL is kept in mGameChargeUrl before the post.
			mGameChargeUrl = params[0];
			return PTBRechargeApi.charge(getActivity(), params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if ((PhoneGameActivity) getActivity()!=null) {
			}
		}
	}
	/**
	 * Carries the JPush alias retry. MSG_SET_ALIAS calls setAliasAndTags with the alias from
	 * msg.obj and no tags, and reports back to mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush", "15：" + (String) msg.obj);
				// The result goes to mAliasCallback, which can queue this message again. Each 6002
				// result leads to one more attempt.
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			}
		}

	};
	/**
	 * Only code 6002 is acted on, by queueing another attempt for the same alias. Every other code
	 * ends the cycle.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// timed out, retry after 60s
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Callback for the handler field. A CHARGE_URL message carries a UrlData, whose url and
	 * postData become GameChargeTask's two params.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Every message with another code is ignored here.
		if(msg.what==CHARGE_URL){
			UrlData data = (UrlData) msg.obj;
			GameChargeTask gameChargeTask = new GameChargeTask();
			gameChargeTask.execute(data.url,data.postData);
		}
		// Returning false tells Handler the message was not consumed, so its own handleMessage
		// also runs.
		return false;
	}

	/**
	 * Accepts only CJK ideographs in the range U+4E00 to U+9FA5, ASCII digits, letters, underscore
	 * and hyphen, zero or more of them. The empty string matches. For example, "abc_1" and "a-b"
	 * pass, while "a b" fails because of the space.
	 */
	public static boolean isValidTagAndAlias(String s) {
		// The pattern is compiled on every call.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	
	/**
	 * Shared by the four selection popups (charge type, area, server, face value). initPopupWindow
	 * sets it to a new window each time.
	 */
	private PopupWindow popupWindow;
	private ListView listView,accountListView;
	private PopupWindow choicePopupWindow;
	private TextView mobIphoneTextView, chargeTypeTextView, gameAreaTextView,
			gameServerTextView, couponTextView,faceValueTextView;
	private TextView title;
	private EditText seachText;
	private EditText gameAccountTextView;
	private RelativeLayout chargeType, gameArea, gameServer, faceValue,gameAccount,srl, mobIphoneType,
	moreArrowAccountRL;
	private ImageView mDelImg;
	private LinearLayout llNew;
	/**
	 * The selected goods. getGoodsFromDB and the face-value popup set it, and the buy button, the
	 * confirm popup and the order tasks read it.
	 */
	public GameMobGoods goods;
	/**
	 * Titles from the selected SKU, or the fixed defaults when the goods has none. They are copied
	 * into the bean for the confirm popup.
	 */
	private String accTitle, pwdTitle;
	protected SearchTask curSearchTask;
	/**
	 * The area popup's adapter is given this same list instance. SearchTask switches the adapter
	 * between it and areaSeachList.
	 */
	public ArrayList<GameMobArea> gameArea2List = new ArrayList<GameMobArea>();
	protected ArrayList<GameMobServer> gameServer2List = new ArrayList<GameMobServer>();

	/**
	 * Id of the last popup built. The scroll listener reads it to close the keyboard only in the
	 * area popup.
	 */
	private String tempId = "";

	/**
	 * Guards the swap of areaSeachList and of the adapter's list in SearchTask.onPostExecute.
	 */
	private Object searchLock = new Object();
	/**
	 * Filtered areas from the last search. While it is non-empty, positions in area-popup clicks
	 * refer to it, not to gameArea2List.
	 */
	private ArrayList<GameMobArea> areaSeachList = new ArrayList<GameMobArea>();

	/**
	 * Builds a full-screen list popup for one of four ids. It closes the keyboard over the related
	 * label, wires the area-search box to this fragment, and fills the list and its click handler
	 * for that id. An unknown id yields a popup with an empty list.
	 */
	private void initPopupWindow(final String id) {

		tempId = id;
		if (id != null && "charge_type".equalsIgnoreCase(id) ) {
			ActivityUtility.closeSoftInput(getActivity(), chargeTypeTextView);
		}
		if (id != null && "game_area".equalsIgnoreCase(id)) {
			ActivityUtility.closeSoftInput(getActivity(), gameAreaTextView);
		}
		if (id != null && "game_server".equalsIgnoreCase(id)) {
			ActivityUtility.closeSoftInput(getActivity(), gameServerTextView);
		}
		if (id != null && "face_value".equalsIgnoreCase(id)) {
			ActivityUtility.closeSoftInput(getActivity(), faceValueTextView);
		}
		// Each call inflates a new layout, so the search box, title and list fields point at the
		// newest popup.
		layout = (RelativeLayout) LayoutInflater.from(this.getActivity()).inflate(
				R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);
		seachText = (EditText) layout.findViewById(R.id.seach_text);
		// While the area list is flung or dragged, the keyboard of the search box is closed. The
		// other popups leave it alone.
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					 switch (scrollState) {
		                case OnScrollListener.SCROLL_STATE_FLING:
		                    if (tempId != null && "game_area".equalsIgnoreCase(tempId)) {
				            	ActivityUtility.closeSoftInput(getActivity(), seachText);
							}
		                    break;
		                case OnScrollListener.SCROLL_STATE_IDLE:
		                    break;
		                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		                	if (tempId != null && "game_area".equalsIgnoreCase(tempId)) {
			                	ActivityUtility.closeSoftInput(getActivity(), seachText);
							}
		                    break;
		                default:
		                    break;
		            }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		title = (TextView) layout.findViewById(R.id.title_textview);
		srl = (RelativeLayout) layout.findViewById(R.id.srl);
		// Every popup registers the fragment as watcher. onTextChanged searches only when the
		// title is the area popup's title.
		seachText.addTextChangedListener(this);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		listView.setFocusableInTouchMode(true);
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// The SKUs of the selected goods are listed. With no goods or no SKUs, the adapter is not
		// set and the list stays empty.
		if (id != null && "charge_type".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择充值类型");
			ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
			Dao<SkuMob, Integer> dao;
			try {
				dao = getHelper().getSkuMobDao();
				if (goods != null) {
					ArrayList<SkuMob> sku2 = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
					skuTemp.addAll(sku2);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				GameMobChoiceAdapter gameChoiceAdapter = new GameMobChoiceAdapter(
						(BaseActivity) getActivity(), skuTemp);
				listView.setAdapter(gameChoiceAdapter);
			}
			// Picking a SKU updates the label, its id tag, both titles and the account hint, then
			// closes the popup.
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (popupWindow != null && popupWindow.isShowing()) {
						if (skuTemp != null && skuTemp.size() > 0) {
							chargeTypeTextView.setText(skuTemp.get(position).name);
							chargeTypeTextView.setTag(skuTemp.get(position).id);
							accTitle = skuTemp.get(position).accTitle;
							pwdTitle = skuTemp.get(position).pwdTitle;
							gameAccountTextView.setHint(skuTemp.get(position).accTitle);
						} else {
							accTitle = "玩家账号";
							pwdTitle = "玩家密码";
						}
						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "game_area".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择游戏分区");
			srl.setVisibility(View.VISIBLE);
			areaSeachList.clear();
			gameChoiceAdapter = new GameMobAreaChoiceAdapter(
					(BaseActivity) getActivity(), gameArea2List);
			listView.setAdapter(gameChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// When a filter is active, the tapped position indexes the filtered list. For
					// example, with areas [A, B, C] filtered to [C], position 0 selects C.
					if (areaSeachList != null && areaSeachList.size() > 0 && gameAreaTextView != null) {
						gameArea.setVisibility(View.VISIBLE);
						gameAreaTextView.setText(areaSeachList.get(position).name);
						gameAreaTextView.setTag(areaSeachList.get(position).id);
					} else {
						if(gameArea2List!=null&&gameArea2List.size()>0&&gameAreaTextView!=null){
							gameArea.setVisibility(View.VISIBLE);
							gameAreaTextView.setText(gameArea2List.get(position).name);
							gameAreaTextView.setTag(gameArea2List.get(position).id);
						}else{
							gameArea.setVisibility(View.GONE);
						}
					}
					
					// The server list is reloaded for the picked area by the same position rule,
					// and its first server is preselected.
					try {
						Dao<GameMobServer, Integer> dao = getHelper().getGameMobServerDao();
						String areaId = areaSeachList != null && areaSeachList.size() > 0
								? areaSeachList.get(position).id : gameArea2List.get(position).id;
						gameServer2List = (ArrayList<GameMobServer>) dao.queryForEq("areaId", areaId);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					// With no servers for the new area, the row is hidden but its previous text
					// and tag remain. The order paths skip hidden rows.
					if (gameServer2List != null && gameServer2List.size() > 0) {
						gameServer.setVisibility(View.VISIBLE);
						if (gameServerTextView != null) {
							gameServerTextView.setText(gameServer2List.get(0).name);
							gameServerTextView.setTag(gameServer2List.get(0).id);
						}
					} else {
						gameServer.setVisibility(View.GONE);
					}

					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "game_server".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择服务器");
			gameServerChoiceAdapter = new GameMobServerChoiceAdapter(
					(BaseActivity) getActivity(), gameServer2List);
			listView.setAdapter(gameServerChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gameServerTextView
							.setText(gameServer2List.get(position).name);
					gameServerTextView.setTag(gameServer2List.get(position).id);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "face_value".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择面值");

			GameMobFacePriceChoiceAdapter gameServerChoiceAdapter = new GameMobFacePriceChoiceAdapter(
					(BaseActivity) getActivity(), gameGoods2List);
			listView.setAdapter(gameServerChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The field is replaced, so the buy button and the order tasks use the newly
					// picked goods.
					goods = gameGoods2List.get(position);
					faceValueTextView.setText(goods.amount+goods.unit);
					costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0"
							: goods.price)
							+ "元");
					parTextView.setText(goods.parvalue + "元");
					jifenGameTextView.setText("+"+(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
					if(TextUtils.isEmpty(goods.remarks)){
						ArrayList<GameMobGoodsResponse> markList = getRemark(goods.cID);
						if(markList!=null&&markList.size()>0){
							GameMobGoodsResponse tmpResponse = markList.get(0);
							if(tmpResponse!=null&&!TextUtils.isEmpty(tmpResponse.remarks)){
								markTextView.setVisibility(View.VISIBLE);
								markTextView.setText(Html
										.fromHtml(tmpResponse.remarks));
							}else{
								markTextView.setVisibility(View.GONE);
							}
						}else{
							markTextView.setVisibility(View.GONE);
						}
					}else{
						markTextView.setVisibility(View.VISIBLE);
						markTextView.setText(Html
								.fromHtml(goods.remarks));
					}
					ArrayList<SkuMob> skuTemp = null;
					Dao<SkuMob, Integer> dao;
					try {
						dao = getHelper().getSkuMobDao();
						skuTemp = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Unlike getGoodsFromDB, no saved SKU is restored here. The first SKU is
					// always taken.
					if (skuTemp != null && skuTemp.size() > 0) {
						chargeType.setVisibility(View.VISIBLE);
						chargeTypeTextView.setTag(skuTemp.get(0).id);
						chargeTypeTextView.setText(skuTemp.get(0).name);
					} else {
						chargeTypeTextView.setTag("");
						chargeTypeTextView.setText("");
						chargeType.setVisibility(View.GONE);
					}
					
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
	}
	private GameMobAreaChoiceAdapter gameChoiceAdapter;
	private GameMobServerChoiceAdapter gameServerChoiceAdapter;
	private boolean isExpire() {
		FuluSharePreference.getExpires();
		boolean isexp = false;
		return isexp;
	}
	
	/**
	 * Filters gameArea2List by substring in the background. An empty keyword is not a search, so
	 * results stay empty and the adapter goes back to the full list.
	 */
	private class SearchTask extends AsyncTask<String, Void, String> {

		boolean inSearchMode;
		ArrayList<GameMobArea> results = new ArrayList<GameMobArea>();

		@Override
		protected String doInBackground(String... params) {
			// onTextChanged trims the keyword before it arrives. Matching uses String.contains,
			// which is case-sensitive.
			String keyword = params[0];
			inSearchMode = keyword.length() > 0;
			if (inSearchMode) {
				for (GameMobArea area : gameArea2List) {
					if (area.name.contains(keyword)) {
						results.add(area);
					}
				}
			}
			return null;
		}

		/**
		 * AsyncTask calls onPostExecute only for tasks not cancelled, so a superseded search
		 * cannot overwrite newer results.
		 */
		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				areaSeachList.clear();
				areaSeachList.addAll(results);
				if (inSearchMode) {
					gameChoiceAdapter.setStringList(areaSeachList);
					gameChoiceAdapter.notifyDataSetChanged();
				} else {
					gameChoiceAdapter.setStringList(gameArea2List);
					gameChoiceAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The keyword is trimmed, so " ab " searches for "ab" and a box of only spaces counts as
		// empty.
		searchString = seachText.getText().toString().trim();
		// A search still running is cancelled before a new one starts, so only the latest keyword
		// updates the list.
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
			}
		}
		// Searches run only in the area popup, identified by its title text.
		if ("选择游戏分区".equalsIgnoreCase(title.getText().toString())) {
			curSearchTask = new SearchTask();
			curSearchTask.execute(searchString);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
