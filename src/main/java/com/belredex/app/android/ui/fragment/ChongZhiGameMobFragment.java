/*
 * Lets a user pick a mobile game and a face value, plus a charge type, area, server and role name
 * where the game needs them, and then starts a purchase for that item. Goods, SKUs, areas and
 * servers are cached in ORMLite tables. The screen first reads them by column id; GetQQGoodsTask
 * then refreshes them from FuluApi, writes them through updateGoodsToDB and reads them back. The
 * current selection lives in the text and tags of the activity's views and in the shared field
 * goods, which the popups, the confirm window and every AsyncTask read. A purchase runs one of
 * three paths: GetGoodsTask to ChoosePayTypeNewActivity, TaobaoBuyManager, or GetChargeUrlTask,
 * then the Handler callback, GameChargeTask and AddTBOrderTask in that order.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.belredex.app.android.adapter.AccountGameMobChoiceAdapter;
import com.belredex.app.android.adapter.GameMobAreaChoiceAdapter;
import com.belredex.app.android.adapter.GameMobChoiceAdapter;
import com.belredex.app.android.adapter.GameMobFacePriceChoiceAdapter;
import com.belredex.app.android.adapter.GameMobServerChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.domain.DBGameUpdate;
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
import com.belredex.app.android.ptbdomain.SkuTemp;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnMobResponse;
import com.belredex.app.android.response.GameMobGoodsResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiGameMobActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.LoadingView;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手游
 *
 */
public class ChongZhiGameMobFragment extends BaseTabFragment implements OnClickListener, Callback{
	/**
	 * The inflated fragment layout; the widgets below are all found through
	 * getActivity().findViewById, so their ids must be reachable from the activity's window.
	 */
	private View view;
	private ListView listView ;
	private ListView accountListView;
	private RelativeLayout layout ;
	/**
	 * Set in onAttach by a cast, so hosting this fragment in any other activity throws
	 * ClassCastException; its mGameId, mGameName and slidingMenu are read later.
	 */
	private ChongZhiGameMobActivity activity;
	/**
	 * Filled lazily by getHelper and released in onDestroy; updateGoodsToDB reads this field
	 * directly and relies on a getHelper call just before.
	 */
	private DatabaseHelper databaseHelper = null ;
	private PopupWindow mSureTaobaoPopupWindow ;
	private View sureTaobaoMenuView; 
	private TextView textView1 ;
	private TextView textView2 ;
	private TextView textView3 ;
	private TextView markTextView ; 
	private RelativeLayout chargeType ;
	private RelativeLayout mLoadingViewLayout ;
	private RelativeLayout gameArea ;
	private RelativeLayout gameServer ;
	private RelativeLayout gameAccount;
	private RelativeLayout accountPasswd ;
	private RelativeLayout faceValue;
	private RelativeLayout jueseName;
	private RelativeLayout otherType;
	private RelativeLayout moreArrowAccountRL;
	private EditText gameAccountTextView, accountPasswdTextView;
	private TextView jueseNameTextView ;
	private TextView gameServerTextView ;
	private TextView costGameTextView;
	private TextView jifenGameTextView;
	private PopupWindow choicePopupWindow;
	private TextView typeTextView ;
	private TextView orderValue ;
	private TextView chargeTypeTextView ;
	private TextView gameAreaTextView ;
	private TextView title ;
	private TextView faceValueTextView ;
	private ImageView backButton;
	private PopupWindow popupWindow ;
	private TextView shopTextTextView ;
	private TextView goTaobaoButton;
	private TextView titleText;
	/**
	 * Goods of the current column, replaced on every getGoodsFromDB; it feeds the face value popup
	 * and gates both buy paths and the face value click.
	 */
	private ArrayList<GameMobGoods> gameGoods2List = new ArrayList<GameMobGoods>();
	private ArrayList<SkuTemp> skulist;
	
	/**
	 * Saved accounts for the current game, newest first, rebuilt by queryGameAccount; its size
	 * decides whether the account dropdown arrow shows.
	 */
	private ArrayList<CommonGameMob> commonQQList;
	private LinearLayout llNew;
	/**
	 * Read in onResume and used in onClick to choose the payment path; GetQQGoodsTask reads the
	 * preference again on its own.
	 */
	private String userType;

	protected ColumnMobResponse columnResponse ;
	
	/**
	 * The selected face value, set by getGoodsFromDB and by the face value popup and read by the
	 * confirm window and every order task; it stays null until a non-empty goods list has been
	 * loaded.
	 */
	public GameMobGoods goods ;
	/**
	 * Column id of the most recent GetQQGoodsTask, written in its doInBackground and compared with
	 * the current game tag in onPostExecute to detect a game switch during the request.
	 */
	private String mColumnId = "0";
	/**
	 * Its Callback is this fragment, so messages land in handleMessage on the thread that built
	 * the fragment; GetChargeUrlTask uses it to hand its URL data to GameChargeTask.
	 */
	Handler handler = new Handler(this);
	/**
	 * Holds the last URL that GameChargeTask sent a charge request to.
	 */
	private String mGameChargeUrl = "";

	public static final String GAME_MOB_AREA_CHAGE = "1123";

	/**
	 * 手游商品
	 */
	public static final String GAME_MOB_GOODS_CHAGE2 = "21113";
	/**
	 * 充值地址
	 */
	public static final int CHARGE_URL = 11;

	/**
	 * Areas of the current column; showAreaServer preselects the first one and the area popup
	 * lists them all.
	 */
	public ArrayList<GameMobArea> gameArea2List = new ArrayList<GameMobArea>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no container layout params are applied to the root view.
		view = inflater.inflate(R.layout.fragment_mob_iphone ,null);
		return view ;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ChongZhiGameMobActivity) activity;
	}

	/**
	 * 没有数据的情况UI
	 */
	private void setNoDataUI(){
		// Hides the charge type, area, server, account, password and face value rows and the price
		// block; used when GetQQGoodsTask returns no goods or fails. The role name and other-game
		// rows keep their state.
		chargeType.setVisibility(View.GONE);
		gameArea.setVisibility(View.GONE);
		gameServer.setVisibility(View.GONE);
		gameAccount.setVisibility(View.GONE);
		accountPasswd.setVisibility(View.GONE);
		faceValue.setVisibility(View.GONE);
		llNew.setVisibility(View.GONE);

	}
	/**
	 * 有数据的情况下
	 */
	private void setHaveDataUI(){
		// Shows only the face value row and the price block; getGoodsFromDB reveals the remaining
		// rows itself.
		faceValue.setVisibility(View.VISIBLE);
		llNew.setVisibility(View.VISIBLE);
	}

	/**
	 * 查询常用游戏（默认号码）
	 */
	private CommonGameMob queryCommonGame(){
		// Picks the saved account with the largest createTime among rows whose isChange is "1";
		// for example, rows created at 100 and 300 give the 300 row. Because remainTime starts at
		// 0 and the test is strict, a row with createTime 0 is never picked; an empty table or any
		// exception gives null.
		CommonGameMob commonGameMob = null ;
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			List<CommonGameMob> all = dao.queryForAll();

			long remainTime = 0l ;
			for (int temp = 0 ; temp < all.size() ; temp++) {
				CommonGameMob gameQQ = all.get(temp) ;
				long currentTime = gameQQ.createTime ;
				if(currentTime > remainTime && "1".equalsIgnoreCase(gameQQ.isChange)){
					commonGameMob = gameQQ;
					remainTime = currentTime ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			commonGameMob = null ;
		}
		return commonGameMob ;
	}

	private CommonGameMob queryCommonGame(String account){
		// Same newest-row rule as the method above, limited to rows whose account column equals
		// the argument.
		CommonGameMob dbQuickQQ = null ;
		try {
			List<CommonGameMob> commonGames = getHelper().getCommonGameMobDao().queryForEq("account", account);

			long remainTime = 0l ;
			for (int temp = 0 ; temp < commonGames.size() ; temp++) {
				CommonGameMob gameQQ = commonGames.get(temp) ;
				long currentTime = gameQQ.createTime ;
				if(currentTime > remainTime && "1".equalsIgnoreCase(gameQQ.isChange)){
					dbQuickQQ = gameQQ;
					remainTime = currentTime ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbQuickQQ = null ;
		}
		return dbQuickQQ;
	}

	private CommonGameMob queryCommonGameWithGameId(String goodId){
		// Same newest-row rule, limited to rows whose gameId column equals the given id;
		// choiceGameResult uses it to prefill the account for a newly chosen game.
		CommonGameMob dbQuickQQ = null ;
		try {
			List<CommonGameMob> commonGames = getHelper().getCommonGameMobDao().queryForEq("gameId", goodId);

			long remainTime = 0l ;
			for (int temp = 0 ; temp < commonGames.size() ; temp++) {
				CommonGameMob gameQQ = commonGames.get(temp) ;
				long currentTime = gameQQ.createTime ;
				if(currentTime > remainTime && "1".equalsIgnoreCase(gameQQ.isChange)){
					dbQuickQQ = gameQQ;
					remainTime = currentTime ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbQuickQQ = null ;
		}
		return dbQuickQQ;
	}

	/**
	 * 更新默认号码
	 * @param account
	 */
	private void updateCommomGame(String account, String GoodsName,
								  String goodsID, String columnID, String skuId, String skuValue,
								  String areaId, String areaName, String serverId,
								  String serverName, String otherMsg) {
		// Keeps a fixed pool of saved accounts. A row matching both account and game is refreshed
		// in place; otherwise the row with the smallest createTime is overwritten with the new
		// order details. No row is ever inserted.
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account", account);
			// The gameId key receives columnID, the column of the goods, which matches how gameId
			// is written below and queried in queryGameAccount.
			map.put("gameId", columnID);
			List<CommonGameMob> tempAll = (List<CommonGameMob>) dao.queryForFieldValuesArgs(map);
			// On a match only the timestamp and flag change, so the stored SKU, area and server
			// remain those from the row's earlier save.
			if (tempAll != null && tempAll.size() > 0 ) {
				CommonGameMob gametemp = tempAll.get(0);
				gametemp.createTime = System.currentTimeMillis();
				gametemp.isChange = "1";
				dao.update(gametemp);
			}else{
				List<CommonGameMob> all = dao.queryForAll();
				// The bound starts one second in the future so that every existing row, even one
				// saved just now, can qualify; rows at 500, 200 and 900 leave the 200 row to be
				// replaced. An empty table leaves dbQuickQQ null and nothing is saved.
				long remainTime = System.currentTimeMillis()+1000 ;
				CommonGameMob dbQuickQQ = null ;
				for (int temp = 0 ; temp < all.size() ; temp++) {
					CommonGameMob gameQQ = all.get(temp) ;
					long currentTime = gameQQ.createTime ;
					if(currentTime < remainTime){
						dbQuickQQ = gameQQ;
						remainTime = currentTime ;
					}
				}
				if (dbQuickQQ != null) {
					dbQuickQQ.account = account ;
					dbQuickQQ.createTime = System.currentTimeMillis();
					dbQuickQQ.isChange = "1" ;
					// The game name stored is the text on the visible game label.
					dbQuickQQ.gameName = typeTextView.getText().toString();
					dbQuickQQ.gameId = columnID;
					dbQuickQQ.goodsId = goodsID;
					dbQuickQQ.Skuid = skuId;
					dbQuickQQ.Skuvalue = skuValue;
					dbQuickQQ.sectionId = areaId;
					dbQuickQQ.sectionName = areaName;
					dbQuickQQ.serverId = serverId;
					dbQuickQQ.serverName = serverName;
					dbQuickQQ.otherMsg = otherMsg;
					dao.update(dbQuickQQ);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so that a login change made elsewhere relabels the buy button on
		// return.
		userType = FuluAccountPreference.getUserType();
		// QQ, Sina and WX users get the buy label; every other type, including a null type, gets
		// the other label.
		if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
			goTaobaoButton.setText("购  买");
		}else{
			goTaobaoButton.setText("去支付宝付款");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView and before any click can arrive, so every listener below is in
		// place by the time onClick can fire.
		goTaobaoButton = (TextView) getActivity().findViewById(R.id.go_game_taobao);
		mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
		// The loading overlay gets its spinner view once here; later code only toggles the
		// visibility of mLoadingViewLayout.
		mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
		titleText = (TextView) getActivity().findViewById(R.id.title_text);
		titleText.setText("手游充值");
		// A titlename intent extra, when present, replaces the default title.
		String nameString = getActivity().getIntent().getStringExtra("titlename");
		if (nameString != null) {
			titleText.setText(nameString);
		}
		backButton = (ImageView) getActivity().findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		costGameTextView = (TextView) getActivity().findViewById(R.id.cost_text_game);
		jifenGameTextView = (TextView) getActivity().findViewById(R.id.jifen_game);
		markTextView = (TextView) getActivity().findViewById(R.id.mark);
		llNew = (LinearLayout) getActivity().findViewById(R.id.ll_new);
		moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(R.id.more_arrow_account_rl);
		moreArrowAccountRL.setOnClickListener(this);
		otherType = (RelativeLayout) getActivity().findViewById(R.id.game_other_type);
		typeTextView = (TextView) getActivity().findViewById(R.id.game_type_textview);
		chargeType = (RelativeLayout) getActivity().findViewById(R.id.charge_type);
		chargeTypeTextView = ((TextView) getActivity().findViewById(R.id.charge_type_textview));
		gameArea = (RelativeLayout) getActivity().findViewById(R.id.game_area);
		gameAreaTextView = (TextView) getActivity().findViewById(R.id.game_area_textview);
		gameServer = (RelativeLayout) getActivity().findViewById(R.id.game_server);
		jueseName = (RelativeLayout) getActivity().findViewById(R.id.juese_name);
		jueseNameTextView = (TextView) getActivity().findViewById(R.id.juese_name_textview);
		gameServerTextView = (TextView) getActivity().findViewById(R.id.game_server_textview);
		gameAccount = (RelativeLayout) getActivity().findViewById(R.id.game_account);
		gameAccountTextView = ((EditText) getActivity().findViewById(R.id.iphonegame_account_et));
		accountPasswd = (RelativeLayout) getActivity().findViewById(R.id.account_passwd);
		accountPasswdTextView = ((EditText) getActivity().findViewById(R.id.account_passwd_edit));
		faceValue = ((RelativeLayout) getActivity().findViewById(R.id.face_value));
		faceValueTextView = ((TextView) getActivity().findViewById(R.id.face_value_textview));
		otherType.setOnClickListener(this);
		chargeType.setOnClickListener(this);
		gameArea.setOnClickListener(this);
		gameServer.setOnClickListener(this);
		gameAccount.setOnClickListener(this);
		faceValue.setOnClickListener(this);
		faceValue.setOnClickListener(this);
		goTaobaoButton.setOnClickListener(this);
		// Without a game from the activity, the newest saved account supplies the game and the
		// account. With no saved account either, ColumTask fetches the server's default game and
		// then calls showDefault. With a game from the activity, that game is used and the account
		// field is left as it is.
		if (TextUtils.isEmpty(activity.mGameId) || TextUtils.isEmpty(activity.mGameName)) {
			CommonGameMob game = queryCommonGame();
			if(game!=null){
				String remainNo = game.account ;
				String otherMsg = game.otherMsg ;
				if(TextUtils.isEmpty(remainNo)){
					gameAccountTextView.setText("");
				}else{
					gameAccountTextView.setText(remainNo);
				}
				typeTextView.setText(game.gameName);
				typeTextView.setTag(game.gameId);
				// queryGameAccount must run before the arrow check because it rebuilds
				// commonQQList for the game just set.
				queryGameAccount(typeTextView.getTag().toString());
				if (commonQQList != null && commonQQList.size() > 0) {
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				}else{
					moreArrowAccountRL.setVisibility(View.GONE);
				}
				// isFirst is true, so cached goods appear at once and a network refresh follows.
				getGoodsFromDB(""+typeTextView.getTag(), true);
			}else{
				ColumTask columTask = new ColumTask() ;
				columTask.execute();
			}
		}else{
			typeTextView.setText(activity.mGameName);
			typeTextView.setTag(activity.mGameId);
			queryGameAccount(typeTextView.getTag().toString());
			if (commonQQList != null && commonQQList.size() > 0) {
				moreArrowAccountRL.setVisibility(View.VISIBLE);
			}else{
				moreArrowAccountRL.setVisibility(View.GONE);
			}
			getGoodsFromDB(""+typeTextView.getTag(), true);
		}
	}

	/**
	 * Loads the default game that ColumTask stored in preferences, clearing the account field
	 * first.
	 */
	private void showDefault(){
		gameAccountTextView.setText("");
		typeTextView.setText(FuluAccountPreference.getGameMobName());
		typeTextView.setTag(FuluAccountPreference.getGameMobId());
		queryGameAccount(typeTextView.getTag().toString());
		if (commonQQList != null && commonQQList.size() > 0) {
			moreArrowAccountRL.setVisibility(View.VISIBLE);
		}else{
			moreArrowAccountRL.setVisibility(View.GONE);
		}
		getGoodsFromDB("" + typeTextView.getTag(), true);
	}
	private DatabaseHelper getHelper() {
		// Acquired once and cached; the single OpenHelperManager.getHelper here is matched by the
		// one releaseHelper in onDestroy.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper ;
	}

	/**
	 * Servers of the selected area, filled by showAreaServer and by the area popup and listed by
	 * the server popup.
	 */
	protected ArrayList<GameMobServer> gameServer2List = new ArrayList<GameMobServer>();
	/**
	 * 从数据库拿商品数据
	 * @param columnId 分类ID
	 * @param isFirst 是否首次加载
	 * */
	@SuppressWarnings("unchecked")
	public void getGoodsFromDB(String columnId,boolean isFirst) {
		try {
			// If this query throws, gameGoods2List keeps whatever it held before.
			gameGoods2List = (ArrayList<GameMobGoods>) getHelper().getGameMobGoodsDao().queryForEq("columnId", columnId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Non-empty cache fills every row from the database. An empty cache with isFirst shows
		// progress and fetches; without isFirst it hides the selectors and shows the sold-out
		// toast, which ends the fetch-then-reload cycle.
		if (gameGoods2List != null && gameGoods2List.size() > 0) {
			setHaveDataUI();//设置有数据情况下的UI
			gameAccount.setVisibility(View.VISIBLE);
			accountPasswd.setVisibility(View.VISIBLE);
			faceValue.setVisibility(View.VISIBLE);
			
			// The last goods with isHot "1" is preselected, and the first one if none is hot; with
			// hot flags on positions 1 and 3 of four goods, position 3 is chosen.
			int tempPosition = 0 ;
			for (int i = 0 ;  i < gameGoods2List.size() ; i ++) {
				if ("1".equals(gameGoods2List.get(i).isHot)) {
					tempPosition = i ;
				}
			}
			goods = gameGoods2List.get(tempPosition);
			faceValueTextView.setText(goods.amount + goods.unit);
			// A missing price or point value shows as 0, so goods with an empty price read "0元".
			costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
			jifenGameTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
			if (TextUtils.isEmpty(goods.remarks)) {
				markTextView.setVisibility(View.GONE);
			}else{
				markTextView.setVisibility(View.VISIBLE);
				markTextView.setText(Html.fromHtml(goods.remarks));
			}
			// inputFormat is split on slashes and the role name row shows only if some part equals
			// the role word, for example a two-part format whose second part is that word; an
			// empty format leaves the row's visibility unchanged.
			if (!TextUtils.isEmpty(goods.inputFormat)) {// 以“/”分段，含“角色”时显示角色名输入
				String[] strs = goods.inputFormat.split("\\/");
				jueseName.setVisibility(View.GONE);
				for (int i = 0 ; i < strs.length ; i++) {
					if ("角色".equalsIgnoreCase(strs[i])) {
						jueseName.setVisibility(View.VISIBLE);
					}
				}
			}
			// SKUs are looked up by the selected goods id; the first becomes the default charge
			// type, and its id goes into the tag that the order code later casts back to String.
			ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
			try {
				Dao<SkuMob, Integer> dao = getHelper().getSkuMobDao();
				skuTemp = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				chargeType.setVisibility(View.VISIBLE);
				chargeTypeTextView.setTag(skuTemp.get(0).id);
				chargeTypeTextView.setText(skuTemp.get(0).name);
			}else{
				chargeTypeTextView.setTag("");
				chargeTypeTextView.setText("");
				chargeType.setVisibility(View.GONE);
			}
			// Area and server rows are rebuilt for the same column after the goods are shown.
			showAreaServer(columnId);
			// With isFirst the cached data shown above is refreshed from the network;
			// GetQQGoodsTask then calls back here with isFirst false, which stops the loop.
			if (isFirst) {
				loadGetQQGoods();
			}
		} else {
			if (isFirst) {//首次进来，如果没有信息，从网络获取
				// Progress is shown only while the fragment is visible; GetQQGoodsTask hides it
				// under the same check.
				if (this != null && getActivity() != null
						&& ((ChongZhiGameMobActivity) getActivity()) != null && isVisible()) {
					((ChongZhiGameMobActivity) getActivity()).showProgress();
				}
				loadGetQQGoods();
			}else{
				if (getActivity() != null) {
					chargeType.setVisibility(View.GONE);
					gameServer.setVisibility(View.GONE);
					gameArea.setVisibility(View.GONE);
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
				}
			}
		}
	}


	/**
	 * 获取列表商品数据
	 * */
	private void loadGetQQGoods() {
		// The column id is read from the game label's tag at call time, so the request always
		// targets the game currently shown; a null tag becomes the text "null".
		String columnId = "" + typeTextView.getTag();
		GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
		qqGoodsTask.execute(columnId);
	}

	/**
	 * 把返回来的数据存到数据库
	 * @param qqGoodsResponse
	 */
	private boolean updateGoodsToDB(GameMobGoodsResponse qqGoodsResponse){
		// All deletes and inserts share this connection with auto-commit turned off, so goods,
		// price lists, skus, areas and servers are committed together. Any exception rolls back
		// what has not been committed.
		AndroidDatabaseConnection conn;
		// Calling getHelper here also fills databaseHelper, which the next line reads directly.
		conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);

		try {
			Dao<GameMobGoodsResponse, Integer> gameGoodsResponseDao = databaseHelper.getGameMobResponseDao();
			Dao<GameMobGoods, Integer> gameGoods2Dao  = getHelper().getGameMobGoodsDao();
			Dao<SkuMob, Integer> sku2Dao  = getHelper().getSkuMobDao();
			Dao<PListMob, Integer> pListDao  = getHelper().getPListMobDao();
			gameGoods2Dao.setAutoCommit(conn, false);
			sku2Dao.setAutoCommit(conn, false);
			pListDao.setAutoCommit(conn, false);
			// Old rows for this response id are deleted before the new ones are written, so goods,
			// price lists or SKUs the server no longer sends leave the cache.
			if (qqGoodsResponse != null) {
				gameGoodsResponseDao.createOrUpdate(qqGoodsResponse);

				ArrayList<GameMobGoods> gameGoodsList = (ArrayList<GameMobGoods>) gameGoods2Dao.queryForEq("cID", qqGoodsResponse.id);
				gameGoods2Dao.delete(gameGoodsList);

				ArrayList<SkuMob> sku2List = (ArrayList<SkuMob>) sku2Dao.queryForEq("cID", qqGoodsResponse.id);
				sku2Dao.delete(sku2List);

				ArrayList<PListMob> pList = (ArrayList<PListMob>) pListDao.queryForEq("cID", qqGoodsResponse.id);
				pListDao.delete(pList);
			}

			// A null response skips the deletes and then throws here; the catch rolls back and the
			// method returns false.
			for (Iterator<GameMobGoods> iterator = qqGoodsResponse.gList.iterator(); iterator.hasNext();) {
				GameMobGoods gameGoods2 = iterator.next();
				// Each child gets its parent reference before it is saved so its foreign key is
				// filled; the nesting runs goods, then price lists, then SKUs.
				gameGoods2.gameResponse = qqGoodsResponse;
				gameGoods2Dao.createOrUpdate(gameGoods2); //Goods

				if (gameGoods2.pList != null) {

					for (Iterator<PListMob> iterator3 = gameGoods2.pList.iterator(); iterator3.hasNext();) {
						PListMob pList = iterator3.next();
						pList.gameGoods2 = gameGoods2;
						pListDao.createOrUpdate(pList);
						for (Iterator<SkuMob> iterator4 = pList.tList.iterator(); iterator4.hasNext();) {
							SkuMob sku2 = iterator4.next();
							sku2.pList = pList;
							sku2Dao.createOrUpdate(sku2);
						}
					}
				}
			}

			// Areas and servers are replaced only when the response carries areas; an empty or
			// missing rList keeps the areas already cached for this id.
			if (qqGoodsResponse.rList != null && qqGoodsResponse.rList.size() > 0) {
				Dao<GameMobArea, Integer> gameArea2Dao = getHelper().getGameMobAreaDao();
				Dao<GameMobServer, Integer> gameServer2Dao = getHelper().getGameMobServerDao();

				ArrayList<GameMobArea> gameAreaList = (ArrayList<GameMobArea>) gameArea2Dao.queryForEq("cID", qqGoodsResponse.id);
				gameArea2Dao.delete(gameAreaList);

				ArrayList<GameMobServer> gameServerList = (ArrayList<GameMobServer>) gameServer2Dao.queryForEq("cID", qqGoodsResponse.id);
				gameServer2Dao.delete(gameServerList);

				gameArea2Dao.setAutoCommit(conn, false);
				gameServer2Dao.setAutoCommit(conn, false);
				for (Iterator<GameMobArea> iterator1 = qqGoodsResponse.rList.iterator(); iterator1.hasNext();) {

					GameMobArea gameArea2 = iterator1.next();
					gameArea2.gameResponse = qqGoodsResponse;
					gameArea2Dao.createOrUpdate(gameArea2);  //Area

					for (Iterator<GameMobServer> iterator2 = gameArea2.sList.iterator(); iterator2.hasNext();) {
						GameMobServer gameServer2 = iterator2.next();
						gameServer2.gameArea = gameArea2;
						gameServer2Dao.createOrUpdate(gameServer2); //Area 的服务器列表
					}
				}
			}

			// Nothing is kept permanently until this commit; returning true tells GetQQGoodsTask
			// it may store the new cache time.
			conn.commit(null);
			return true;
		} catch (Exception e) {
			// On any exception the partial writes are rolled back and false is returned, so the
			// cache time is not advanced.
			e.printStackTrace();

			try {
				conn.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}

	private void showAreaServer(String columnId){
		try {
			// On an SQL error gameArea2List keeps its previous contents.
			gameArea2List  = (ArrayList<GameMobArea>) getHelper().getGameMobAreaDao().queryForEq("columnId", columnId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// One game, matched by its exact display name, never shows area or server rows, even when
		// areas are cached for it.
		if ("魔兽世界".equalsIgnoreCase(typeTextView.getText().toString())) {
			gameArea.setVisibility(View.GONE);
			gameServer.setVisibility(View.GONE);
		}else if (gameArea2List != null && gameArea2List.size() > 0) {//分区数据
			gameArea.setVisibility(View.VISIBLE);
			gameAreaTextView.setText(gameArea2List.get(0).name);
			gameAreaTextView.setTag(gameArea2List.get(0).id);

			if (gameArea2List.get(0).sList != null && gameArea2List.get(0).sList.size() > 0) {
				gameServer.setVisibility(View.VISIBLE);//服务器列表
				try {
					Dao<GameMobServer, Integer> dao = getHelper().getGameMobServerDao();
					gameServer2List  = (ArrayList<GameMobServer>) dao.queryForEq("areaId", gameArea2List.get(0).id);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				gameServerTextView.setTag(gameServer2List.get(0).id);
				gameServerTextView.setText(gameServer2List.get(0).name);
			}else{
				gameServer.setVisibility(View.GONE);
				gameServerTextView.setText("");
				gameServerTextView.setTag("");
			}
		}else{
			// With no areas, the text and tags of both rows are reset to empty before they are
			// hidden.
			gameAreaTextView.setText("");
			gameAreaTextView.setTag("");
			gameServerTextView.setText("");
			gameServerTextView.setTag("");
			
			gameServer.setVisibility(View.GONE);
			gameArea.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取游戏更新状态
	 * @param gameId  游戏ID
	 * @return
	 */
	private String getGameUpdate(String gameId){
		// Returns the isSuccess value of the first row for the game, or "0" when there is no row
		// or the query fails.
		String isSuccess = "0" ;
		try {
			ArrayList<DBGameUpdate> dbGameUpdateList = (ArrayList<DBGameUpdate>) getHelper().getDBGameUpdateDao().queryForEq("gameId", gameId);
			if (dbGameUpdateList != null && dbGameUpdateList.size() > 0) {
				isSuccess = dbGameUpdateList.get(0).isSuccess ;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess ;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases only when this fragment acquired a helper; nulling the field lets a later
		// getHelper acquire again.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	/**
	 * 选择游戏结果
	 * @param id
	 * @param name
	 */
	public void choiceGameResult(String id, String name){
		// Called when another game is chosen. Password and role are cleared because they belonged
		// to the previous game, and the account becomes the newest saved one for the new game, or
		// empty.
		typeTextView.setText(name);
		typeTextView.setTag(id);
		accountPasswdTextView.setText("");
		jueseNameTextView.setText("");
		queryGameAccount(typeTextView.getTag().toString());
		if (commonQQList != null && commonQQList.size() > 0) {
			moreArrowAccountRL.setVisibility(View.VISIBLE);
		}else{
			moreArrowAccountRL.setVisibility(View.GONE);
		}
		CommonGameMob games = queryCommonGameWithGameId(id);
		if(games!=null){
			String remainNo = games.account ;
			String otherMsg = games.otherMsg ;
			if(TextUtils.isEmpty(remainNo)){
				gameAccountTextView.setText("");
			}else{
				gameAccountTextView.setText(remainNo);
			}
		}else{
			gameAccountTextView.setText("");
		}
		
		// The lists are emptied before the reload so that, when the new game has no cached goods,
		// the popups do not list the previous game's entries.
		gameGoods2List.clear();
		gameArea2List.clear();
		gameServer2List.clear();
		getGoodsFromDB(id, true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and data must then be non-null.
		if (resultCode == Activity.RESULT_OK) {
			String type = data.getStringExtra("type");
			String account = data.getStringExtra("account");
			String gameId = data.getStringExtra("gameId");
			String gameName = data.getStringExtra("gameName");
			String otherMsg = data.getStringExtra("otherMsg");
			// "old" switches both game and account and reloads goods; "new_account" only fills the
			// account; "new_zhangwang" and any other type change nothing.
			if ("old".equalsIgnoreCase(type)) {
				gameAccountTextView.setText(account);
				typeTextView.setText(gameName);
				typeTextView.setTag(gameId);
				queryGameAccount(typeTextView.getTag().toString());
				if (commonQQList != null && commonQQList.size() > 0) {
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				}else{
					moreArrowAccountRL.setVisibility(View.GONE);
				}
				getGoodsFromDB(gameId, true);
			}else if("new_zhangwang".equalsIgnoreCase(type)){
			}else if("new_account".equalsIgnoreCase(type)){
				if(TextUtils.isEmpty(account)){
					gameAccountTextView.setText("");
				}else{
					gameAccountTextView.setText(account);
				}
	        }
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_other_type://change other game
			// Opens or closes the activity's sliding menu, where other games are listed.
			activity.slidingMenu.toggle();
			break;
		case R.id.charge_type://change charge type

			// Each selector click builds a fresh popup; initPopupWindow fills it for the given key
			// and it is centred over main_rl.
			popupWindow = null;
			initPopupWindow("charge_type");
			Log.i("dan", "charge_type");
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl),Gravity.CENTER, 0, 0);
			break;

		case R.id.game_area://change game  area
			popupWindow = null;
			initPopupWindow("game_area");
			Log.i("dan", "game_area");
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl),Gravity.CENTER, 0, 0);

			break;
		case R.id.game_server://change game server
			popupWindow = null;
			initPopupWindow("game_server");
			Log.i("dan", "game_server");
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl),Gravity.CENTER, 0, 0);

			break;
		case R.id.more_arrow_account_rl:// change account
			// The dropdown opens only when saved accounts exist for the current game; it is
			// anchored under the account row, 4 pixels up.
			if (commonQQList != null && commonQQList.size() > 0) {
				initPopup(getActivity(), R.layout.popup_account_chong_listview);
				choicePopupWindow.showAsDropDown(getActivity().findViewById(R.id.game_account), 0, -4);
			}
			break;
		case R.id.face_value:
			// The face value popup needs loaded goods; without them the sold-out toast shows
			// instead.
			if (gameGoods2List != null && gameGoods2List.size() > 0) {
				popupWindow = null;
				initPopupWindow("face_value");
				Log.i("dan", "face_value");
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl),Gravity.CENTER, 0, 0);

			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
			}

			break;
		case R.id.go_game_taobao:
					
			// When LoginUtil reports expiry, the stored TB uid, key and points are blanked before
			// the checks below run.
			if (LoginUtil.isExpire(getActivity())) {
				FuluSharePreference.putTBUid("");
				FuluSharePreference.putTBOutKey("");
				FuluSharePreference.putTBPoint("");
			}
			
			// Checks run in the order account, password, then role name only when that row is
			// shown; the first empty field shows a toast and stops the click.
			String account = gameAccountTextView.getText().toString();
			if (TextUtils.isEmpty(account)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"请输入充值账号！");
				return ;
			}
			String accountPassWd = accountPasswdTextView.getText().toString();
			if (TextUtils.isEmpty(accountPassWd)) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),"请输入充值密码！");
				return ;
			}
			if (jueseName.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(jueseNameTextView.getText().toString())) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"请输入角色名！");
					return ;
				}
			}
			// isExpire returns false in every case, so userType alone picks the branch:
			// TYPE_TAOBAO opens the confirm window, QQ, Sina and WX check connectivity and start
			// GetGoodsTask for the selected goods, and any other type opens LoginActivity.
			if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
				if (gameGoods2List != null && gameGoods2List.size() > 0) {
					// 自定义弹出层
					initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu);
					mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "没有对应商品！");
				}
			}else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))) {
				if (gameGoods2List != null && gameGoods2List.size() > 0) {
					ConnectivityManager con = (ConnectivityManager)getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
					NetworkInfo info = con.getActiveNetworkInfo();
					// getActiveNetworkInfo returns null when there is no active network, which
					// this check treats the same as unavailable.
					if (info!=null&&info.isAvailable()) {
						GetGoodsTask getGoodsTask = new GetGoodsTask();
						getGoodsTask.execute(goods.id);
					}else{
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					}
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "没有对应商品！");
				}
			}else{
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.back_button:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The caller chooses the arrow's visibility through isLastOne. The arrow changes even if the
	 * delete fails.
	 */
	public void deleteAccount(CommonGameMob dbAccount, boolean isLastOne){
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
	 * 常用账号列表
	 */
	public void initPopup(Context context,int layoutId){
		// Builds the saved-account dropdown over commonQQList; the adapter receives this fragment,
		// and a tapped item copies its account into the account field.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(layoutId, null);
		accountListView = (ListView) view.findViewById(R.id.game_choice_list);
		// Full screen width and wrap-content height, so the dropdown grows with the number of
		// saved accounts.
		choicePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		choicePopupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		choicePopupWindow.setTouchable(true);
		choicePopupWindow.setFocusable(true);
		choicePopupWindow.update();

		choicePopupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {

			}
		});
		AccountGameMobChoiceAdapter gameChoiceAdapter = new AccountGameMobChoiceAdapter(ChongZhiGameMobFragment.this, commonQQList);
		accountListView.setAdapter(gameChoiceAdapter);
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes commonQQList, the same list given to the adapter; the
				// cursor is then moved to the end of the text.
				gameAccountTextView.setText(commonQQList.get(position).account);
				gameAccountTextView.setSelection(gameAccountTextView.getText().length());
				if (choicePopupWindow !=null && choicePopupWindow.isShowing())
					choicePopupWindow.dismiss();

			}
		});

	}
	
	/**
	 * Rebuilds commonQQList as rows with isChange "1", newest createTime first, limited to the
	 * game when gameId is non-empty and across all games otherwise. On an SQLException the list
	 * keeps its last assigned value.
	 */
	private void queryGameAccount(String gameId) {
		try {
			Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(gameId)) {
				map.put("gameId", gameId);
			}
			map.put("isChange", "1");
			commonQQList = (ArrayList<CommonGameMob>) dao.queryForFieldValuesArgs(map);
			
			if (!TextUtils.isEmpty(gameId)) {
				commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query();
			}else{
				commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确定支付窗口
	 * */
	private void initSureTaobaoPopuWindow(int menuViewID) {
		// Hides the keyboard, then builds the order summary from the current selections: account,
		// charge type when set, area and server, price and supplier.
		ActivityUtility.closeSoftInput(getActivity(), gameAccountTextView);
		sureTaobaoMenuView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				menuViewID, null);
		mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		mSureTaobaoPopupWindow.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		mSureTaobaoPopupWindow.setAnimationStyle(R.style.PupupAnimation);
		// 设置此参数获得焦点，否则无法点击
		mSureTaobaoPopupWindow.setTouchable(true);
		mSureTaobaoPopupWindow.setFocusable(true);
		mSureTaobaoPopupWindow.update();
		
		textView1 = (TextView) sureTaobaoMenuView.findViewById(R.id.text1);// 账号
		textView2 = (TextView) sureTaobaoMenuView.findViewById(R.id.text2);// 类型
		textView3 = (TextView) sureTaobaoMenuView.findViewById(R.id.text3);// 分区/服务器
		orderValue = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);//订单金额
		shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);
		RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);

		//订单信息
		textView1.setText(gameAccountTextView.getText().toString());
		String type = (String) chargeTypeTextView.getText();
		if (TextUtils.isEmpty(type)) {
			textView2.setVisibility(View.GONE);
		}else{
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(type);
		}
		// Area and server are joined with a space and the literal text "null" is skipped; area A
		// with server S gives "A S", a server alone gives " S", and neither hides the line.
		String region = "";
		String area = (String) gameAreaTextView.getText();
		String server = (String) gameServerTextView.getText();
		if (!TextUtils.isEmpty(area) && !"null".equalsIgnoreCase(area)) {
			region += (area);
		}
		if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server)) {
			region+= (" " + server);
		}
		if (!TextUtils.isEmpty(region)) {
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(region);
		}else{
			textView3.setVisibility(View.GONE);
		}
		orderValue.setText(goods.price+"元");
		shopTextTextView.setText(Html.fromHtml("本商品由 "+ goods.supplier + " 独家提供"));
		
		menuLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing())
					mSureTaobaoPopupWindow.dismiss();
			}
		});
		
		menuSureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null) {
					// Values are taken only from visible rows, so hidden selectors leave empty
					// strings; otherMsg always stays empty.
					String skuId = "" , skuValue = "" , areaId ="" , areaName = "" , serverId = "" , serverName = "",otherMsg ="",account = "";
					if (chargeType.getVisibility() == View.VISIBLE) {
						skuId = (String) chargeTypeTextView.getTag();
						skuValue = (String) chargeTypeTextView.getText();
					}
					if (gameArea.getVisibility() == View.VISIBLE) {
						areaId = (String) gameAreaTextView.getTag();
						areaName = gameAreaTextView.getText().toString();
					}
					if (gameServer.getVisibility() == View.VISIBLE) {
						serverId = (String) gameServerTextView.getTag();
						serverName = gameServerTextView.getText().toString();
					}
					if (gameAccount.getVisibility() == View.VISIBLE) {
						account = gameAccountTextView.getText().toString();
					}
					// The account is saved or refreshed in the saved-account table before the
					// popup closes and the order starts.
					updateCommomGame(account, goods.name,goods.id ,goods.cID, skuId, skuValue, areaId, areaName, serverId, serverName, otherMsg);
					if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing())
						mSureTaobaoPopupWindow.dismiss();
					// Config.useOrderOne picks the path: TaobaoBuyManager places the order
					// directly and hides the overlay on its result; otherwise GetChargeUrlTask
					// starts the URL, charge and order chain.
					if (Config.useOrderOne) {
						mLoadingViewLayout.setVisibility(View.VISIBLE);
						String id = goods.tbID;
						if (chargeType.getVisibility() == View.VISIBLE) {
							String tag = (String) chargeTypeTextView.getText();
						}
						if (gameArea.getVisibility() == View.VISIBLE) {
							areaId = (String) gameAreaTextView.getTag();
							areaName = gameAreaTextView.getText().toString();
						}
						if (gameServer.getVisibility() == View.VISIBLE) {
							serverId = (String) gameServerTextView.getTag();
							serverName = gameServerTextView.getText().toString();
						}
						String accountString = gameAccountTextView.getText().toString();
						// Goods whose IsLocal is "1" get a fixed prefix in front of the account
						// sent with the order.
						if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
							accountString = "[||]" + accountString;
						}
						// Charge type text and id stay null, not empty, when that row is hidden;
						// the same holds for the role name.
						String ChargeType = null , ChargeTypeId = null;
						if (chargeType.getVisibility() == View.VISIBLE) {
							ChargeType = (String) chargeTypeTextView.getText();
							ChargeTypeId = (String) chargeTypeTextView.getTag();
						}
						if (gameArea.getVisibility() == View.VISIBLE) {
							areaId = (String) gameAreaTextView.getTag();
							areaName = gameAreaTextView.getText().toString();
						}
						if (gameServer.getVisibility() == View.VISIBLE) {
							serverId = (String) gameServerTextView.getTag();
							serverName = gameServerTextView.getText().toString();
						}
						String jueseNameText = null,yueText = null;
						if (jueseName.getVisibility() == View.VISIBLE) {
							jueseNameText = jueseNameTextView.getText().toString();
						}
						String passwdString = accountPasswdTextView.getText().toString();
						// The arguments are positional and must follow TaobaoBuyManager's
						// constructor order; a null game tag is sent as "0", and the goods price
						// and "mobgame" type go near the end.
						new TaobaoBuyManager(getActivity(), id, accountString, "", "", "", "", goods.id, gameAccountTextView.getText().toString(), otherMsg, "" + typeTextView.getText(),
								(typeTextView.getTag() == null ? "0" : "" + typeTextView.getTag()), areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText, null, null, "", null, ChargeType, ChargeTypeId, null, null, "0", "mobgame", goods.price, new LoopRequestManager.OnLoopRequestListener() {

							@Override
							public void onResult(String result) {
								mLoadingViewLayout.setVisibility(View.GONE);
							}
						});
					}	else{
						GetChargeUrlTask tasktask = new GetChargeUrlTask();
						tasktask.execute();
					}
				}
			}
		});

		menuCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing())
					mSureTaobaoPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 提交淘宝订单
	 * */
	public class AddTBOrderTask extends AsyncTask<String,Integer,BaseResponse> {
		private long mAddTBOrderStartTime = System.currentTimeMillis();
		/**
		 * Filled in doInBackground from the two execute arguments and read in onPostExecute to
		 * build the payment intent.
		 */
		String payOrderId = "" , orderId = "";
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			
			// Progress and the overlay are hidden only while the fragment is still attached.
			if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
				((ChongZhiGameMobActivity)getActivity()).hideProgress();
				mLoadingViewLayout.setVisibility(View.GONE);
			}
			
			// Status "93" resets login and opens LoginActivity, "0" opens AlipayWebActivity with
			// both ids and the "mobgame" type, and "101" resets login through LoginHelper; any
			// other status, or no response, shows the network toast.
			if (result != null ) {
				if (result.status != null && "93".equals(result.status) ) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					startActivity(new Intent(ChongZhiGameMobFragment.this.getActivity(), LoginActivity.class));
				}else if(result.status != null && "0".equals(result.status)){
					Intent intent = new Intent(getActivity(),AlipayWebActivity.class);
					intent.putExtra("alipay_trade_no", payOrderId);
					intent.putExtra("pay_order_id", orderId);
					intent.putExtra("chongzhi_type", "mobgame");
					getActivity().startActivity(intent);
				}else if (result.status != null && "101".equals(result.status)) {
					LoginHelper.getInstance().resetLogin(getActivity(), "");
				}else{
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
			}else{
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {

			// GameChargeTask passes tradeNo first and payOrderId second, so payOrderId here holds
			// the trade number and orderId the pay order id; they become the alipay_trade_no and
			// pay_order_id extras.
			payOrderId = params[0];
			orderId = params[1];
			
			// Same visible-row rules as the confirm window: hidden charge type and role are sent
			// as null, and hidden area and server as empty strings.
			String areaId = "" , areaName = "" , serverId = "" , serverName = "",otherMsg ="";
			
			String ChargeType = null , ChargeTypeId = null;
			if (chargeType.getVisibility() == View.VISIBLE) {
				ChargeType = (String) chargeTypeTextView.getText();
				ChargeTypeId = (String) chargeTypeTextView.getTag();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				areaId = (String) gameAreaTextView.getTag();
				areaName = gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				serverId = (String) gameServerTextView.getTag();
				serverName = gameServerTextView.getText().toString();
			}
			
			String jueseNameText = null,yueText = null;
			if (jueseName.getVisibility() == View.VISIBLE) {
				jueseNameText = jueseNameTextView.getText().toString();
			}
			String passwdString = accountPasswdTextView.getText().toString();

			// The arguments are positional and must follow FuluApi.InsertTBOrder's order; orderId
			// has its own slot, and a null game tag becomes "0".
			BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, goods.id,gameAccountTextView.getText().toString() 
					, otherMsg, "" + typeTextView.getText(), (typeTextView.getTag() == null ? "0" : "" + typeTextView.getTag()) ,areaName, areaId, serverName, serverId
					, passwdString,jueseNameText,yueText, null,null, orderId, null, ChargeType, ChargeTypeId,null,null,"0");
			return response;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 获取充值地址
	 *
	 */
	public class GetChargeUrlTask extends AsyncTask<String,Integer,GetUrlResponse> {
		private long mGetChargeUrlStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			// Only status "0" forwards result.data through the handler as CHARGE_URL, and
			// handleMessage then starts GameChargeTask. On failure the overlay is hidden here; on
			// success it stays up for the next task.
			if (result != null && !TextUtils.isEmpty(result.status)
					&& "0".equals(result.status)) {
				handler.sendMessage(handler.obtainMessage(CHARGE_URL,result.data));
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				mLoadingViewLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			// Only the goods tbID and the account, prefixed for IsLocal "1" goods, reach
			// getChargeUrl; its last three arguments are empty.
			String id = goods.tbID;
			if (chargeType.getVisibility() == View.VISIBLE) {
				String tag = (String) chargeTypeTextView.getText();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				String tag = (String) gameAreaTextView.getTag();
				gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				String tag = (String) gameServerTextView.getTag();
				gameServerTextView.getText().toString();
			}
			String accountString = gameAccountTextView.getText().toString();
			if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
				accountString = "[||]" + accountString;
			}
			return PTBFuluApi.getChargeUrl(getActivity(), id, accountString ,"","","");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is shown before the request, but only while the fragment is attached.
			if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
				mLoadingViewLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取商品信息
	 *
	 */
	public class GetGoodsTask extends AsyncTask<String,Integer,GoodsDetailResponse> {
		private long mGetGoodsStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(GoodsDetailResponse result) {
			super.onPostExecute(result);
			// Returns early when detached, so no UI is touched after the fragment has left its
			// activity.
			if (getActivity() == null) {
				return;
			}
			((ChongZhiGameMobActivity)getActivity()).hideProgress();
			// Status "0" with a non-empty first price table opens ChoosePayTypeNewActivity with an
			// order built from the visible rows and that table's price list; "0" without prices
			// shows the sold-out toast, "93" resets login, and anything else shows a retry toast.
			if (result != null && "0".equalsIgnoreCase(result.status)) {
				
				if (result.data != null && result.data.priceTable != null && !result.data.priceTable.isEmpty() && result.data.priceTable.get(0) != null) {
					ArrayList<GoodsPrice> priceList = result.data.priceTable.get(0).priceList ;
					String sku = "" , areaName = "" , serverName = "" , otherMsg = "";
					String account = gameAccountTextView.getText().toString();
					if (chargeType.getVisibility() == View.VISIBLE) {
						sku = (String) chargeTypeTextView.getText();
					}
					if (gameArea.getVisibility() == View.VISIBLE) {
						areaName = gameAreaTextView.getText().toString();
					}
					if (gameServer.getVisibility() == View.VISIBLE) {
						serverName = gameServerTextView.getText().toString();
					}
					B2COrderSerializable b2COrderSerializable = new B2COrderSerializable();
					b2COrderSerializable.ChargeAccount = account;
					b2COrderSerializable.goodsName = goods.name;
					b2COrderSerializable.OtherMsg = otherMsg;
					b2COrderSerializable.goodsId = goods.id;
					b2COrderSerializable.ChargeRegion = areaName;
					b2COrderSerializable.ChargeServer = serverName;
					b2COrderSerializable.Memo = "";
					b2COrderSerializable.ChargeType = sku;
					b2COrderSerializable.jifen = goods.rewardPoints;
					
					Intent intent = new Intent(getActivity(),ChoosePayTypeNewActivity.class);
					intent.putExtra("order", b2COrderSerializable);
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
				}else{
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
				}
			}else if(result !=null && "93".equals(result.status)){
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
			// A task cancelled before it runs returns null, which leads to the retry toast.
			return !isCancelled() ? FuluApi.getGoods(getActivity(),params[0],true) : null;
		}

		@Override
		protected void onPreExecute() {
			// showProgress here is paired with the hideProgress in onPostExecute.
			super.onPreExecute();
			((ChongZhiGameMobActivity)getActivity()).showProgress();
		}
	}

	/**
	 * 获取列表商品
	 *
	 */
	public class GetQQGoodsTask extends AsyncTask<String,Integer,GameMobGoodsResponse> {
		private long mGetQQGoodsStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(GameMobGoodsResponse result) {
			super.onPostExecute(result);
			if (this != null && getActivity() != null
					&& ((ChongZhiGameMobActivity) getActivity()) != null && isVisible()) {
				((ChongZhiGameMobActivity) getActivity()).hideProgress();
			}
			
			// Status "0" with goods saves them and reloads from the database; "0" with no goods,
			// or any failure, hides the selectors through setNoDataUI.
			if (result != null && "0".equalsIgnoreCase(result.status)) {
				if(result.gList != null && result.gList.size() > 0){
					// The cache time for this game is saved once the goods are stored, so the
					// next request for the same game sends it.
					if (updateGoodsToDB(result)) {
						Util.updateCacheTime(mColumnId, result.time);
					}
					setHaveDataUI();//设置有数据情况下的UI
					// When the game shown is still the one requested, the reload uses isFirst
					// false so no new fetch starts; when the user switched games during the
					// request, it uses true so the new game is fetched as well.
					if (mColumnId.equals("" + typeTextView.getTag())) {
						getGoodsFromDB("" + typeTextView.getTag(), false);
					}else{
						getGoodsFromDB("" + typeTextView.getTag(), true);
					}
				}else{
					Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
					setNoDataUI();//设置无数据情况下的UI
				}
				
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				setNoDataUI();//设置无数据情况下的UI
			}
		}

		@Override
		protected GameMobGoodsResponse doInBackground(String... params) {
			// mColumnId is written here on the worker thread and read in onPostExecute, tying the
			// response to the game that was requested.
			mColumnId = String.valueOf(params[0]);
			String time = Util.getCacheTime(mColumnId);
			// A missing or "null" cache time becomes "0" before it is sent with the column id.
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)){
				time = "0" ;
			}
			
			String userType = FuluAccountPreference.getUserType();
			GameMobGoodsResponse gameGoodsResponse = null ;
			if (!isCancelled()) {
				// QQ, Sina and WX users request with the last flag true, and all other user types
				// with false.
				if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
					gameGoodsResponse = FuluApi.getMobGoodsList(getActivity(),  mColumnId, time, true);
				}else{
					gameGoodsResponse = FuluApi.getMobGoodsList(getActivity(),  mColumnId, time, false);
				}
			}
			return gameGoodsResponse;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * 获取默认游戏
	 */
	public class ColumTask extends AsyncTask<String,Integer,ColumnMobResponse> {
		private long mColumStartTime = System.currentTimeMillis();
		@Override
		protected void onPostExecute(ColumnMobResponse result) {
			super.onPostExecute(result);
			// "93" resets login and "0" stores the default game id and name in preferences;
			// showDefault runs in every case, so a failed request falls back to whatever default
			// was stored before.
			if (result!= null) {
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
				}else if (result.status != null && "0".equals(result.status)) {
					FuluAccountPreference.putGameMobId(result.defaultID);
					FuluAccountPreference.putGameMobName(result.defaultName);
				}
			}
			showDefault();
		}

		@Override
		protected ColumnMobResponse doInBackground(String... params) {
			// Requests column "0" with "0" as the second argument; a task cancelled before it runs
			// returns null, and showDefault still runs.
			return !isCancelled() ? FuluApi.getColumnMob(getActivity(),"0", "0") : null;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is hidden by GetQQGoodsTask, which showDefault starts
			// through getGoodsFromDB.
			super.onPreExecute();
			((ChongZhiGameMobActivity) getActivity()).showProgress();
		}
	}


	private boolean isExpire(){
		// Reads the stored expiry but ignores it and returns false in every case.
		FuluSharePreference.getExpires() ;
		return false ;
	}

	private void setAlias(String alias) {
		// An alias that fails isValidTagAndAlias is dropped without any message.
		if (!isValidTagAndAlias(alias)) {
			return;
		}
		
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created with the looper of the thread that builds the fragment; each MSG_SET_ALIAS message
	 * calls JPush setAliasAndTags with the alias, null tags and mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush", "15：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				
				break;
			}
		}
	};
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 6002 re-posts the same alias after 60000 ms, which repeats for as long as that
			// code comes back; any other code ends the sequence.
			switch (code) {
			case 6002:
				// 超时，60秒后重试
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
				break;

			default:
				break;
			}
		}
	};
	
	public static boolean isValidTagAndAlias(String s) {
		// Accepts zero or more characters from the given CJK ideograph range, digits, ASCII
		// letters, underscore and hyphen; "ab_1-c" passes and "a b" fails on the space. The
		// pattern is compiled on every call.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	
	/**
	 * 弹出弹窗	
	 * */
	@SuppressWarnings("unchecked")
	public void initPopupWindow(String id) {
		// The key decides which field's keyboard is closed and which list the popup shows; an
		// unknown key gets an empty list with no title.
		if (id != null && "charge_type".equalsIgnoreCase(id)) {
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
		// A full-screen popup_listview layout is inflated each time, and a tap on that layout
		// outside the list dismisses it.
		layout =  (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);
		title = (TextView) layout.findViewById(R.id.title_textview);
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		listView.setFocusableInTouchMode(true);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow !=null && popupWindow.isShowing())
					popupWindow.dismiss();
			}
		});
	
		// The popup was just created and not yet shown, so !isShowing is true here and only the
		// key decides the branch.
		if (id != null && "charge_type".equalsIgnoreCase(id) && !popupWindow.isShowing())  {
			title.setText("选择充值类型");
			// SKUs for the selected goods are read fresh; with no goods or no SKUs the list gets
			// no adapter and stays empty.
			ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
			try {
				Dao<SkuMob, Integer> dao = getHelper().getSkuMobDao();
				if (goods != null) {
					ArrayList<SkuMob> sku2 = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
					skuTemp.addAll(sku2);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				GameMobChoiceAdapter gameChoiceAdapter = new GameMobChoiceAdapter((BaseActivity) getActivity() ,  skuTemp);
				listView.setAdapter(gameChoiceAdapter);
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes skuTemp, the same list the adapter shows.
					if (popupWindow !=null && popupWindow.isShowing()) {
						if (skuTemp != null && skuTemp.size() > 0) {
							chargeTypeTextView.setText(skuTemp.get(position).name); 
							chargeTypeTextView.setTag(skuTemp.get(position).id); 
						}

						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "game_area".equalsIgnoreCase(id) && !popupWindow.isShowing())  {
			title.setText("选择游戏分区");
				// The area list is attached even when it is empty.
				GameMobAreaChoiceAdapter gameChoiceAdapter = new GameMobAreaChoiceAdapter((BaseActivity) getActivity() ,  gameArea2List);
				listView.setAdapter(gameChoiceAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Picking an area reloads its servers from the database and preselects the
					// first one; with none, the server row is hidden and keeps its old text.
					if (gameArea2List != null && gameArea2List.size() > 0 && gameAreaTextView != null) {
						gameArea.setVisibility(View.VISIBLE);
						gameAreaTextView.setText(gameArea2List.get(position).name); 
						gameAreaTextView.setTag(gameArea2List.get(position).id); 
					}else{
						gameArea.setVisibility(View.GONE);
					}
					
					try {
						Dao<GameMobServer, Integer> dao = getHelper().getGameMobServerDao();
						gameServer2List  = (ArrayList<GameMobServer>) dao.queryForEq("areaId", gameArea2List.get(position).id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (gameServer2List != null && gameServer2List.size() > 0) {
						gameServer.setVisibility(View.VISIBLE);//服务器信息
						if (gameServerTextView != null) {
							gameServerTextView.setText(gameServer2List.get(0).name);
							gameServerTextView.setTag(gameServer2List.get(0).id);
						}
					}else{
						gameServer.setVisibility(View.GONE);
					}
					if (popupWindow !=null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "game_server".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择服务器");
			GameMobServerChoiceAdapter gameServerChoiceAdapter = new GameMobServerChoiceAdapter((BaseActivity) getActivity(),  gameServer2List);
			listView.setAdapter(gameServerChoiceAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes gameServer2List, the list the adapter was built from.
					gameServerTextView.setText(gameServer2List.get(position).name); 
					gameServerTextView.setTag(gameServer2List.get(position).id); 
					if (popupWindow !=null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (id != null && "face_value".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
			title.setText("选择面值");
			GameMobFacePriceChoiceAdapter gameServerChoiceAdapter = new GameMobFacePriceChoiceAdapter((BaseActivity) getActivity(),  gameGoods2List);
			listView.setAdapter(gameServerChoiceAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a face value replaces goods, updates price, points and remark, and
					// resets the charge type to the first SKU of the new goods; area, server and
					// role rows keep their state.
					goods = gameGoods2List.get(position);
					faceValueTextView.setText(goods.amount + goods.unit);
					costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
					jifenGameTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
					if (TextUtils.isEmpty(goods.remarks)) {
						markTextView.setVisibility(View.GONE);
					}else{
						markTextView.setVisibility(View.VISIBLE);
						markTextView.setText(Html.fromHtml(goods.remarks));
					}
					ArrayList<SkuMob> skuTemp = null;
					try {
						Dao<SkuMob, Integer> dao = getHelper().getSkuMobDao();
						skuTemp = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (skuTemp != null && skuTemp.size() > 0) {
						chargeType.setVisibility(View.VISIBLE);
						chargeTypeTextView.setTag(skuTemp.get(0).id);
						chargeTypeTextView.setText(skuTemp.get(0).name);
					}else{
						chargeTypeTextView.setTag("");
						chargeTypeTextView.setText("");
						chargeType.setVisibility(View.GONE);
					}
					if (popupWindow !=null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} 
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		// CHARGE_URL carries the UrlData posted by GetChargeUrlTask, whose url and postData become
		// GameChargeTask's two arguments. Returning false lets the Handler's own handleMessage run
		// as well.
		switch (msg.what){
		case CHARGE_URL:
			UrlData datas = (UrlData) msg.obj ;
			GameChargeTask loginTask = new GameChargeTask();
			loginTask.execute(datas.url, datas.postData);
			break ;
		}
		return false;
	}

	/**
	 * Third step of the charge-URL path: it sends the URL and post data, then either hands tradeNo
	 * and payOrderId to AddTBOrderTask or reports the error found in ret.
	 */
	public class GameChargeTask extends AsyncTask<String,Integer,OrderResponse2> {
		private long mGameChargeStartTime = System.currentTimeMillis();

		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			if (result != null && result.data != null) {
				Order2 order = result.data;
				// With both tradeNo and payOrderId present the chain continues, and the overlay
				// stays up until AddTBOrderTask finishes.
				if (!TextUtils.isEmpty(order.tradeNo)
						&& !TextUtils.isEmpty(order.payOrderId)) {
					AddTBOrderTask task = new AddTBOrderTask();
					task.execute(order.tradeNo, order.payOrderId);
					}else{
						// Errors are read from the first ret entry: ERR_SID_INVALID resets login,
						// NO_ITEM reports the goods as delisted, and otherwise the text after "::"
						// is shown, so "CODE::some message" shows "some message"; with no such
						// part a generic order-failure toast appears.
						if(result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("ERR_SID_INVALID")){
							if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
								((ChongZhiGameMobActivity)getActivity()).hideProgress();
							}
							LoginUtil.resetLogin();
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
							mLoadingViewLayout.setVisibility(View.GONE);
						}else if(result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")){
							if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
								((ChongZhiGameMobActivity)getActivity()).hideProgress();
							}
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "商品下架");
							mLoadingViewLayout.setVisibility(View.GONE);
						}else{
							mLoadingViewLayout.setVisibility(View.GONE);
							if(result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))){
								String[] msgs = result.ret.get(0).split("::");
								if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
									if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
										((ChongZhiGameMobActivity)getActivity()).hideProgress();
									}
									CommToast.getInstance();
									CommToast.showToast(FuluApplication.getContext(), msgs[1]);
								}else{
									if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
										((ChongZhiGameMobActivity)getActivity()).hideProgress();
									}
									CommToast.getInstance();
									CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
								}
							}else{
								if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
									((ChongZhiGameMobActivity)getActivity()).hideProgress();
								}
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
							}

						}
					}
			}else{
				// No response or no data hides progress and the overlay without any toast.
				if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
					((ChongZhiGameMobActivity)getActivity()).hideProgress();
				}
				mLoadingViewLayout.setVisibility(View.GONE);
			}
		}

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			String tbID = goods.tbID;
			if (chargeType.getVisibility() == View.VISIBLE) {
				String tag = (String) chargeTypeTextView.getTag();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				String tag = (String) gameAreaTextView.getTag();
				String string = gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				String tag = (String) gameServerTextView.getTag();
				String string = gameServerTextView.getText().toString();
			}
			String accountString = "[|#|]"+gameAccountTextView.getText().toString();
			// The URL is recorded first, then PTBRechargeApi.charge is called with the URL and the
			// post data from UrlData.
			mGameChargeUrl = params[0];
			return PTBRechargeApi.charge(getActivity(), params[0], params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (getActivity() != null && (ChongZhiGameMobActivity)getActivity() != null ) {
			}
		}
	}

}
