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
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.ralrira.im.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountGameChoiceAdapter;
import com.belredex.app.android.adapter.AccountGameWowChoiceAdapter;
import com.belredex.app.android.adapter.GameAreaChoiceAdapter2;
import com.belredex.app.android.adapter.GameChoiceAdapter2;
import com.belredex.app.android.adapter.GameFacePriceChoiceAdapter2;
import com.belredex.app.android.adapter.GameServerChoiceAdapter2;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.domain.CommonGame;
import com.belredex.app.android.domain.DBGameUpdate;
import com.belredex.app.android.domain.GameArea2;
import com.belredex.app.android.domain.GameGoods2;
import com.belredex.app.android.domain.GameServer2;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.PList;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.domain.Sku2;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.response.GameGoodsResponse2;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiGameActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.LoginActivity;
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
 * 网游充值
 */
public class ChongZhiGameFragment2 extends BaseFragment implements OnClickListener {

	public static final int CHARGE_URL = 11;

	/**
	 * Root view inflated in onCreateView; only the title helpers use it, while the form views are
	 * looked up through the activity.
	 */
	private View view;

	/**
	 * Root of the list popup built by initPopupWindow; a tap on it outside the list dismisses
	 * popupWindow.
	 */
	private RelativeLayout layout;

	/**
	 * Full-screen list popup that initPopupWindow creates anew on every call, so each opening gets
	 * fresh data and fresh listeners.
	 */
	private PopupWindow popupWindow;

	/**
	 * title belongs to the list popup; textView1 to textView3 and orderValue belong to the confirm
	 * popup and are rebound each time that popup is built.
	 */
	private TextView title, textView1, textView2, textView3, orderValue;

	private ListView listView;

	/**
	 * Acquired lazily by getHelper and released in onDestroy; null means no helper is held.
	 */
	private DatabaseHelper databaseHelper = null;

	/**
	 * Arrow areas that open the history dropdowns; they are shown only while the matching history
	 * list is non-empty.
	 */
	private RelativeLayout moreArrowAccountRL, moreArrowZhanwangAccountRL;

	/**
	 * Form rows. Their visibility decides what goes into an order, because every order path copies
	 * a row's value only while that row is VISIBLE.
	 */
	private RelativeLayout gameArea, chargeType, gameServer, otherType,
			zhanwangAccount, gameAccount, faceValue;

	/**
	 * Game account and second account inputs; showAreaServer shows the second account row for one
	 * game name only.
	 */
	private EditText zhanwangAccountTextView, gameAccountTextView;

	/**
	 * The charge type, area and server text views keep the chosen item's id in their tag and its
	 * name in their text, and the order paths read both.
	 */
	private TextView typeTextView, chargeTypeTextView, gameAreaTextView,
			gameServerTextView, faceValueTextView, shopTextTextView,
			costGameTextView, jifenGameTextView, markTextView;

	private TextView goTaobaoButton;

	/**
	 * Face value currently selected. getGoodsFromDB and the face value popup set it, and every
	 * purchase path reads it, so it must be non-null before any of them runs.
	 */
	public GameGoods2 goods;

	private RelativeLayout mLoadingParentRl = null;

	/**
	 * Values from the launching intent. getGoodsFromDB applies them again after every load, so
	 * they override the restored selections.
	 */
	private String mAccountNumStr = "";
	private String mServerName = "";
	private String mServerID = "";

	/**
	 * Login type read in onResume; onClick picks the purchase path from it, so it holds the value
	 * from the last resume.
	 */
	private String userType;

	/**
	 * Column id used when the activity passes no game and no history row exists.
	 */
	private static final String GAME_ID = "16";

	private ArrayList<QQCoinGoods> list;

	private LinearLayout llNew;

	/**
	 * Clear button, shown only while the account input has text.
	 */
	private ImageView delImg;

	/**
	 * Cached goods of the current column. An empty list means nothing can be bought; the purchase
	 * button and the face value row both check for that.
	 */
	private ArrayList<GameGoods2> gameGoods2List = new ArrayList<GameGoods2>();

	/**
	 * Column requested by the latest GetQQGoodsTask; onPostExecute compares it with the current
	 * game to tell whether the user switched games during the fetch.
	 */
	private String mColumnId = "";

	public static final String GAME_AREA_CHAGE = "112";
	public static final String GAME_GOODS_CHAGE2 = "2111";

	/**
	 * Message code that mHandler treats as a request to set the push alias.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	protected ColumnResponse columnResponse;

	/**
	 * History rows for the current game with isChange "1", newest first. Index 0 is the most
	 * recent entry and sets the default face value, sku, area and server. The same query fills
	 * both lists.
	 */
	private ArrayList<CommonGame> commonQQList, commonWowList;

	/**
	 * History dropdowns for the game account and the second account; initPopup and initPopup_
	 * rebuild them on each opening.
	 */
	private PopupWindow choicePopupWindow, choicePopupWindow2;

	private ListView accountListView, accountListView2;

	/**
	 * Second loading layer, shown while an order is being created; the order tasks and the
	 * TaobaoBuyManager listener hide it.
	 */
	private RelativeLayout mLoadingViewLayout;

	/**
	 * Url last posted by GameChargeTask.
	 */
	private String mGameChargeUrl = "";

	/**
	 * Confirm popup shown before an order is created; initSureTaobaoPopuWindow rebuilds it on each
	 * purchase click.
	 */
	private PopupWindow mSureTaobaoPopupWindow;

	private View sureTaobaoMenuView;

	/**
	 * Host activity; the fragment reads its mGameId, mGameName, intent and slidingMenu.
	 */
	private ChongZhiGameActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container attaches the returned view.
		view = inflater.inflate(R.layout.fragment_game_chongzhi, null);
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a ChongZhiGameActivity.
		this.activity = (ChongZhiGameActivity) activity;

	}

	/**
	 * 无数据、缓存数据，设置控件不可见
	 */
	private void setNoDataUI() {
		// Hides every form row except the game picker, so nothing else can be set while there are
		// no goods.
		chargeType.setVisibility(View.GONE);
		gameArea.setVisibility(View.GONE);
		gameServer.setVisibility(View.GONE);
		zhanwangAccount.setVisibility(View.GONE);
		gameAccount.setVisibility(View.GONE);
		faceValue.setVisibility(View.GONE);
		llNew.setVisibility(View.GONE);
	}

	/**
	 * 有数据情况。控件可见
	 */
	private void setHaveDataUI() {
		// Only the face value row and llNew are shown here; getGoodsFromDB and showAreaServer show
		// the other rows according to the data.
		faceValue.setVisibility(View.VISIBLE);
		llNew.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the history row with the largest createTime among rows whose isChange is "1", across
	 * all games, or null when there is none or the query fails. A row with createTime 0 or less is
	 * never chosen, and on a tie the earlier row wins because the test is strict. Example: rows
	 * created at 5, 9 and 7, all with isChange "1", yield the row at 9.
	 */
	private CommonGame queryCommonGame() {
		CommonGame dBQuickQQ = null;
		try {
			Dao<CommonGame, Integer> memberDao = getHelper()
					.getCommonGameDao();
			List<CommonGame> list = memberDao.queryForAll();
			long currentTime = 0;
			for (int i = 0; i < list.size(); i++) {
				CommonGame temp = list.get(i);
				long remainTime = temp.createTime;
				if (remainTime > currentTime) {
					if ("1".equalsIgnoreCase(temp.isChange)) {
						dBQuickQQ = temp;
						currentTime = remainTime;
					}
				}
			}
		} catch (Exception e) {
			dBQuickQQ = null;
			e.printStackTrace();
		}
		return dBQuickQQ;
	}

	/**
	 * Uses the same newest-first pick as queryCommonGame, limited to rows whose gameId column
	 * equals gameId; it returns null on no match or on failure.
	 */
	private CommonGame queryCommonGameWithGameId(String gameId) {
		CommonGame dBQuickQQ = null;
		try {
			Dao<CommonGame, Integer> memberDao = getHelper()
					.getCommonGameDao();
			List<CommonGame> list = memberDao.queryForEq("gameId", gameId);
			long currentTime = 0;
			for (int i = 0; i < list.size(); i++) {
				CommonGame temp = list.get(i);
				long remainTime = temp.createTime;
				if (remainTime > currentTime) {
					if ("1".equalsIgnoreCase(temp.isChange)) {
						dBQuickQQ = temp;
						currentTime = remainTime;
					}
				}
			}
		} catch (Exception e) {
			dBQuickQQ = null;
			e.printStackTrace();
		}
		return dBQuickQQ;
	}

	/**
	 * Saves the chosen account and selections as the newest history row for columnID. A row with
	 * the same account and gameId is updated in place; otherwise the row with the smallest
	 * createTime is overwritten. The method only updates rows, so the history keeps its size, and
	 * with an empty table nothing is saved. The game name comes from typeTextView, and SQL
	 * failures are only printed.
	 */
	private void updateCommomGame(String account,String GoodsName, String goodsID,
			String columnID,String skuId, String skuValue, String areaId,
			String areaName, String serverId, String serverName,String otherMsg) {
		try {
			Dao<CommonGame, Integer> memberDao = getHelper()
					.getCommonGameDao();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account", account);
			params.put("gameId", columnID);
			List<CommonGame> tempAll = memberDao
					.queryForFieldValuesArgs(params);
			if (tempAll != null && tempAll.size() > 0) {
				CommonGame temp = tempAll.get(0);
				// Stamping the current time and setting isChange "1" make this row the first one
				// that queryCommonGame and the history queries return.
				temp.createTime = System.currentTimeMillis();
				temp.isChange = "1";
				temp.gameName = typeTextView.getText().toString();
				temp.gameId = columnID;
				temp.goodsId = goodsID;
				temp.Skuid = skuId;
				temp.Skuvalue = skuValue;
				temp.sectionId = areaId;
				temp.sectionName = areaName;
				temp.serverId = serverId;
				temp.serverName = serverName;
				temp.otherMsg = otherMsg;
				memberDao.update(temp);
			} else {
				List<CommonGame> list = memberDao.queryForAll();
				// The bound is a second past now, so any row can qualify, even one stamped
				// slightly ahead; the loop keeps the smallest createTime. Example: rows at 100, 50
				// and 80 make the row at 50 the one overwritten.
				long currentTime = System.currentTimeMillis() + 1000;
				CommonGame dBQuickQQ = null;
				for (int i = 0; i < list.size(); i++) {
					CommonGame temp = list.get(i);
					long remainTime = temp.createTime;
					if (remainTime < currentTime) {
						dBQuickQQ = temp;
						currentTime = remainTime;
					}
				}
				if (dBQuickQQ != null) {
					dBQuickQQ.account = account;
					dBQuickQQ.createTime = System.currentTimeMillis();
					dBQuickQQ.isChange = "1";
					dBQuickQQ.gameName = typeTextView.getText().toString();
					dBQuickQQ.gameId = columnID;
					dBQuickQQ.goodsId = goodsID;
					dBQuickQQ.Skuid = skuId;
					dBQuickQQ.Skuvalue = skuValue;
					dBQuickQQ.sectionId = areaId;
					dBQuickQQ.sectionName = areaName;
					dBQuickQQ.serverId = serverId;
					dBQuickQQ.serverName = serverName;
					dBQuickQQ.otherMsg = otherMsg;
					memberDao.update(dBQuickQQ);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read again on every resume, and the button label follows it: QQ, SINA and WX logins get
		// one label, every other type gets the other. goTaobaoButton is already bound, because
		// onActivityCreated runs before onResume.
		userType = FuluAccountPreference.getUserType();
		if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
			goTaobaoButton.setText("购  买");
		} else {
			goTaobaoButton.setText("去支付宝付款");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setLeftListener(view);
		setMidTitle(view, "网游充值");

		// When the intent carries titlename, it replaces the default title.
		String nameString = getActivity().getIntent().getStringExtra(
				"titlename");
		if (nameString != null) {
			setMidTitle(view, nameString);
		}
		// These extras may be null; getGoodsFromDB checks each one before using it.
		mAccountNumStr = activity.getIntent().getStringExtra("account");
		mServerName = activity.getIntent().getStringExtra("serverName");
		mServerID = activity.getIntent().getStringExtra("serverID");

		// The form views are found through the activity, so the fragment's view must already be in
		// the activity's hierarchy, as it is by onActivityCreated.
		goTaobaoButton = (TextView) getActivity().findViewById(R.id.go_game_taobao);
		mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
		// Adds a new LoadingView each time onActivityCreated runs.
		mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
		mLoadingParentRl = (RelativeLayout) getActivity().findViewById(R.id.wang_loading_parent_rl);
		// The overlay gets a click listener that has no case in onClick, so while visible it takes
		// taps without acting on them.
		mLoadingParentRl.setOnClickListener(this);
		costGameTextView = (TextView) getActivity().findViewById(R.id.cost_text_game);
		jifenGameTextView = (TextView) getActivity().findViewById(R.id.jifen_game);
		markTextView = (TextView) getActivity().findViewById(R.id.mark);
		llNew = (LinearLayout) getActivity().findViewById(R.id.ll_new);
		moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(
				R.id.more_arrow_account_rl);
		moreArrowZhanwangAccountRL = (RelativeLayout) getActivity()
				.findViewById(R.id.more_arrow_zhanwang_account_rl);

		moreArrowAccountRL.setOnClickListener(this);
		moreArrowZhanwangAccountRL.setOnClickListener(this);

		otherType = (RelativeLayout) getActivity().findViewById(R.id.game_other_type);
		typeTextView = (TextView) getActivity().findViewById(R.id.game_type_textview);

		chargeType = (RelativeLayout) getActivity().findViewById(R.id.charge_type);
		chargeTypeTextView = (TextView) getActivity().findViewById(R.id.charge_type_textview);

		gameArea = (RelativeLayout) getActivity().findViewById(R.id.game_area);
		gameAreaTextView = (TextView) getActivity().findViewById(R.id.game_area_textview);

		gameServer = (RelativeLayout) getActivity().findViewById(R.id.game_server);
		gameServerTextView = (TextView) getActivity().findViewById(R.id.game_server_textview);

		zhanwangAccount = (RelativeLayout) getActivity().findViewById(R.id.zhanwang_account);
		zhanwangAccountTextView = (EditText) getActivity().findViewById(R.id.zhanwang_account_textview);

		gameAccount = (RelativeLayout) getActivity().findViewById(R.id.game_account);
		gameAccountTextView = (EditText) getActivity().findViewById(R.id.game_account_et);

		faceValue = (RelativeLayout) getActivity().findViewById(R.id.face_value);
		faceValueTextView = (TextView) getActivity().findViewById(R.id.face_value_textview);

		delImg = (ImageView) getActivity().findViewById(R.id.net_game_del_img);
		delImg.setOnClickListener(this);

		// Shows the clear button only while the account input has text. afterTextChanged also
		// fires for setText calls, so programmatic fills update the button too.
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
				if (TextUtils.isEmpty(s.toString())) {
					delImg.setVisibility(View.GONE);
				} else {
					delImg.setVisibility(View.VISIBLE);
				}
			}

		});

		otherType.setOnClickListener(this);
		chargeType.setOnClickListener(this);
		// 游戏分区
		gameArea.setOnClickListener(this);
		gameServer.setOnClickListener(this);
		// 战网账号
		zhanwangAccount.setOnClickListener(this);
		gameAccount.setOnClickListener(this);
		// 面值
		faceValue.setOnClickListener(this);
		faceValue.setOnClickListener(this);
		// 去淘宝
		goTaobaoButton.setOnClickListener(this);

		// Initial game precedence: the game passed by the activity (both id and name must be
		// non-empty), else the most recent history entry, else the default column GAME_ID.
		if (!TextUtils.isEmpty(activity.mGameId) && !TextUtils.isEmpty(activity.mGameName)) {
			typeTextView.setText(activity.mGameName);
			typeTextView.setTag(activity.mGameId);
			queryWOWAccount(typeTextView.getTag().toString());
			// Tips come from the column's ToolTips split on ",,": the first part is the hint for
			// the game account and the second the hint for the second account. An empty ToolTips
			// leaves tips null, so the hint calls below throw and their empty catch blocks leave
			// the hints unchanged; a single part leaves only the second hint unset.
			String tipString = getShowTips(activity.mGameId);
			String[] tips = null;
			if (!TextUtils.isEmpty(tipString)) {
				tips = tipString.split(",,");
			}

			// The arrow shows only when there is history to choose from; with no history the tip
			// hint is used instead.
			if (commonWowList != null && commonWowList.size() > 0) {
				moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
			} else {
				moreArrowZhanwangAccountRL.setVisibility(View.GONE);
				try {
					zhanwangAccountTextView.setHint(tips[1]);
				} catch (Exception e) {
				}
			}

			queryGameAccount(typeTextView.getTag().toString());
			if (commonQQList != null && commonQQList.size() > 0) {
				moreArrowAccountRL.setVisibility(View.VISIBLE);
			} else {
				moreArrowAccountRL.setVisibility(View.GONE);
				try {
					gameAccountTextView.setHint(tips[0]);
				} catch (Exception e) {
				}
			}
		} else {
			// The most recent history row across all games restores the game, both accounts and
			// the history lists for that game.
			CommonGame commonGame = queryCommonGame();
			if (commonGame != null) {
				// 游戏账号
				String remainNo = commonGame.account;
				// 战网账号
				String remainOtherMsg = commonGame.otherMsg;
				// 游戏类型
				typeTextView.setText(commonGame.gameName);
				typeTextView.setTag(commonGame.gameId);
				String tipString = getShowTips(commonGame.gameId);
				String[] tips = null;
				if (!TextUtils.isEmpty(tipString)) {
					tips = tipString.split(",,");
				}

				// An empty saved account clears the field and falls back to the first tip as hint;
				// the second account below follows the same rule.
				if (TextUtils.isEmpty(remainNo)) {
					gameAccountTextView.setText("");
					try {
						gameAccountTextView.setHint(tips[0]);
					} catch (Exception e) {
					}
				} else {
					gameAccountTextView.setText(remainNo);
				}
				if (TextUtils.isEmpty(remainOtherMsg)) {
					zhanwangAccountTextView.setText("");
					try {
						zhanwangAccountTextView.setHint(tips[1]);
					} catch (Exception e) {
					}
				} else {
					zhanwangAccountTextView.setText(remainOtherMsg);
				}

				queryWOWAccount(typeTextView.getTag().toString());
				if (commonWowList != null && commonWowList.size() > 0) {
					moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowZhanwangAccountRL.setVisibility(View.GONE);
					try {
						zhanwangAccountTextView.setHint(tips[1]);
					} catch (Exception e) {
					}
				}

				queryGameAccount(typeTextView.getTag().toString());
				if (commonQQList != null && commonQQList.size() > 0) {
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowAccountRL.setVisibility(View.GONE);
					try {
						gameAccountTextView.setHint(tips[0]);
					} catch (Exception e) {
					}
				}
			} else {
				// No history at all: both inputs are emptied and the default column GAME_ID is
				// shown with its fixed name.
				gameAccountTextView.setText("");
				zhanwangAccountTextView.setText("");

				typeTextView.setText("英雄联盟");
				typeTextView.setTag(GAME_ID);

				String tipString = getShowTips(GAME_ID);
				String[] tips = null;
				if (!TextUtils.isEmpty(tipString)) {
					tips = tipString.split(",,");
				}

				queryWOWAccount(typeTextView.getTag().toString());
				if (commonWowList != null && commonWowList.size() > 0) {
					moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowZhanwangAccountRL.setVisibility(View.GONE);
					try {
						zhanwangAccountTextView.setHint(tips[1]);
					} catch (Exception e) {
					}
				}

				queryGameAccount(typeTextView.getTag().toString());
				if (commonQQList != null && commonQQList.size() > 0) {
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowAccountRL.setVisibility(View.GONE);
					try {
						gameAccountTextView.setHint(tips[0]);
					} catch (Exception e) {
					}
				}
			}
		}
		// Loads cached goods for the chosen game; isFirst true also starts the network refresh.
		getGoodsFromDB("" + typeTextView.getTag(), true);

	}

	/**
	 * Returns the ToolTips of the first Column row whose ColumnID equals columnId, or an empty
	 * string when no such row exists or the query fails.
	 */
	private String getShowTips(String columnId) {
		String tips = "";
		ArrayList<Column> columns;
		try {
			columns = (ArrayList<Column>) getHelper().getColumnDao()
					.queryForEq("ColumnID", columnId);
			if (columns != null && columns.size() > 0) {
				Column column = columns.get(0);
				tips = column.ToolTips;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tips;
	}

	/**
	 * Acquires the helper from OpenHelperManager once and reuses it; onDestroy releases it, so
	 * each acquire is matched by one release.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	// search gamgoods
	public void getGoodsFromDB(String columnId, boolean isFirst) {
		// Fills the form from the cache for columnId. With cached goods it picks the face value,
		// sku, area and server, then starts GetQQGoodsTask when isFirst is true or hides the
		// overlay when it is false. With no cached goods and isFirst true it only starts the
		// fetch; with isFirst false it hides the detail rows and shows a sold-out toast.
		// GetQQGoodsTask passes false after writing the cache, which keeps a refresh from starting
		// another refresh.
		if (isFirst) {
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}
		// If the query fails, gameGoods2List keeps its previous contents; choiceGameResult clears
		// it first, so a failure there reads as empty.
		try {
			gameGoods2List = (ArrayList<GameGoods2>) getHelper()
					.getGameGoods2Dao().queryForEq("columnId", columnId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gameGoods2List != null && gameGoods2List.size() > 0) {
			setHaveDataUI();

			gameAccount.setVisibility(View.VISIBLE);
			faceValue.setVisibility(View.VISIBLE);
			// 查找已缓存的面值
			int tempPosition = 0;
			// Default face value: the goods whose id matches the newest history row's goodsId,
			// else the first goods with isHot "1", else index 0. Example: a saved goodsId g2 among
			// ids g1, g2, g3 selects index 1.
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

			goods = gameGoods2List.get(tempPosition);
			faceValueTextView.setText(goods.amount + goods.unit);
			// 使用价格显示
			String costGamePrice = "0";
			// An empty price shows as 0 and empty reward points as +0.
			if (!TextUtils.isEmpty(goods.price)) {
				costGamePrice = goods.price;
			}
			costGameTextView.setText(costGamePrice + "元");
			// 积分显示
			String jifenGamePrice = "0";
			if (!TextUtils.isEmpty(goods.rewardPoints)) {
				jifenGamePrice = goods.rewardPoints;
			}
			jifenGameTextView.setText("+" + jifenGamePrice);
			// The goods' own remarks take priority; otherwise the remarks of the response it came
			// from are shown. Both are rendered as HTML, and the row hides when both are empty.
			if (TextUtils.isEmpty(goods.remarks)) {
				String remarkStr = gameGoods2List.get(tempPosition).gameResponse.remarks;
				if (!TextUtils.isEmpty(remarkStr)) {
					markTextView.setVisibility(View.VISIBLE);
					markTextView.setText(Html.fromHtml(remarkStr));
				} else {
					markTextView.setVisibility(View.GONE);
				}
			} else {
				markTextView.setVisibility(View.VISIBLE);
				markTextView.setText(Html.fromHtml(goods.remarks));
			}
			// Skus of the chosen goods. When there are none, the charge type row is hidden and its
			// tag and text are emptied, so the order paths send no sku.
			ArrayList<Sku2> skuTemp = new ArrayList<Sku2>();
			try {
				Dao<Sku2, Integer> memberDao = getHelper().getSku2Dao();
				skuTemp = (ArrayList<Sku2>) memberDao.queryForEq("goodsId",
						goods.id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				chargeType.setVisibility(View.VISIBLE);
				int skuPostion = 0;
				if (commonQQList != null && commonQQList.size() > 0) {
					// The saved sku is used only when both its id and its value were stored; an id
					// with no match keeps index 0.
					if (!TextUtils.isEmpty(commonQQList.get(0).Skuvalue)
							&& !TextUtils.isEmpty(commonQQList.get(0).Skuid)) {
						for (int i = 0; i < skuTemp.size(); i++) {
							if (commonQQList.get(0).Skuid
									.equalsIgnoreCase(skuTemp.get(i).id)) {
								skuPostion = i;
								break;
							}
						}
						chargeTypeTextView.setText(skuTemp.get(skuPostion).name);
						chargeTypeTextView.setTag(skuTemp.get(skuPostion).id);
					} else {
						chargeTypeTextView.setText(skuTemp.get(0).name);
						chargeTypeTextView.setTag(skuTemp.get(0).id);
					}
				} else {
					chargeTypeTextView.setText(skuTemp.get(0).name);
					chargeTypeTextView.setTag(skuTemp.get(0).id);
				}
			} else {
				chargeTypeTextView.setTag("");
				chargeTypeTextView.setText("");
				chargeType.setVisibility(View.GONE);
			}
			// Area and server are set only when goods exist, from the areas cached for this
			// column.
			showAreaServer(columnId);
			if (isFirst) {
				loadGetQQGoods();
			} else {
				mLoadingParentRl.setVisibility(View.GONE);
			}
		} else {
			if (isFirst) {
				// Before fetching, the overlay is shown only while the fragment is attached and
				// visible.
				if (this != null && (ChongZhiGameActivity) getActivity() != null
						&& isVisible()) {
					mLoadingParentRl.setVisibility(View.VISIBLE);
				}
				loadGetQQGoods();
			} else {
				// With no goods after a refresh, and if the fragment is still attached, the charge
				// type, area, server and second account rows are hidden and a sold-out toast is
				// shown.
				if (getActivity() != null) {
					chargeType.setVisibility(View.GONE);
					gameServer.setVisibility(View.GONE);
					gameArea.setVisibility(View.GONE);
					zhanwangAccount.setVisibility(View.GONE);
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),"亲！宝贝都卖光了，我们会尽快补货。");
				}
				mLoadingParentRl.setVisibility(View.GONE);
			}
		}

		// An account passed in the intent overrides any restored account after every load; without
		// one, only the hint is reset.
		if (mAccountNumStr != null && !"".equals(mAccountNumStr)) {
			gameAccountTextView.setText(mAccountNumStr);
		} else {
			gameAccountTextView.setHint("请输入充值账号");
		}
		// 预先显示服务器
		if (!TextUtils.isEmpty(mServerName) && !TextUtils.isEmpty(mServerID)) {
			// The serverName and serverID extras go into the area row's text and tag, replacing
			// the area chosen by showAreaServer.
			gameAreaTextView.setText(mServerName);
			gameAreaTextView.setTag(mServerID);
		}
	}

	/**
	 * Fetches goods for the column currently shown; the column is read from the tag at call time.
	 */
	private void loadGetQQGoods() {
		String columnId = "" + typeTextView.getTag();
		GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
		qqGoodsTask.execute(columnId);
	}

	// update cache goods
	private boolean updateGoodsToDB(GameGoodsResponse2 gameGoodsResponse2) {
		// Replaces the cached goods, skus and price lists of this response (matched on cID) with
		// the fresh ones. The deletes and inserts are committed together through conn, and any
		// exception rolls the connection back.
		AndroidDatabaseConnection conn = new AndroidDatabaseConnection(
				getHelper().getWritableDatabase(), true);
		try {
			Dao<GameGoodsResponse2, Integer> gameGoodsResponseDao;
			Dao<GameGoods2, Integer> gameGoods2Dao;

			Dao<Sku2, Integer> sku2Dao;
			Dao<PList, Integer> pListDao;

			// databaseHelper is non-null here, because getHelper() was called to open conn above.
			gameGoodsResponseDao = databaseHelper.getGameResponseDao();
			gameGoods2Dao = getHelper().getGameGoods2Dao();
			sku2Dao = getHelper().getSku2Dao();
			pListDao = getHelper().getPListDao();
			// With auto-commit off on conn, the writes below are grouped, so the commit or
			// rollback at the end applies to all of them.
			gameGoods2Dao.setAutoCommit(conn, false);
			sku2Dao.setAutoCommit(conn, false);
			pListDao.setAutoCommit(conn, false);

			// The response row itself is created or updated. The old goods, skus and price lists
			// with its cID are deleted before the fresh ones go in, so items the server no longer
			// lists leave the cache.
			if (gameGoodsResponse2 != null) {
				gameGoodsResponseDao.createOrUpdate(gameGoodsResponse2);
				ArrayList<GameGoods2> cachedGoods = (ArrayList<GameGoods2>) gameGoods2Dao
						.queryForEq("cID", gameGoodsResponse2.id);
				gameGoods2Dao.delete(cachedGoods);

				ArrayList<Sku2> cachedSku = (ArrayList<Sku2>) sku2Dao
						.queryForEq("cID", gameGoodsResponse2.id);
				sku2Dao.delete(cachedSku);

				ArrayList<PList> cachedPlist = (ArrayList<PList>) pListDao
						.queryForEq("cID", gameGoodsResponse2.id);
				pListDao.delete(cachedPlist);
			}

			// Each goods, price list and sku gets its parent reference set before it is written,
			// linking the rows as goods, then price lists, then skus. A null response or a null
			// gList throws here; the catch rolls back and the method returns false.
			for (GameGoods2 gameGoods2 : gameGoodsResponse2.gList) {
				gameGoods2.gameResponse = gameGoodsResponse2;
				gameGoods2Dao.createOrUpdate(gameGoods2);
				if (gameGoods2.pList != null) {
					for (PList pList : gameGoods2.pList) {
						pList.gameGoods2 = gameGoods2;
						pListDao.createOrUpdate(pList);
						for (Sku2 sku2 : pList.tList) {
							sku2.pList = pList;
							sku2Dao.createOrUpdate(sku2);
						}
					}
				}
			}
			// Areas and servers are replaced only when the response lists some; an empty or null
			// rList keeps the cached areas and servers.
			if (gameGoodsResponse2.rList != null
					&& gameGoodsResponse2.rList.size() > 0) {
				Dao<GameArea2, Integer> gameArea2Dao;
				Dao<GameServer2, Integer> gameServer2Dao;
				gameArea2Dao = getHelper().getGameArea2Dao();
				gameServer2Dao = getHelper().getGameServer2Dao();

				ArrayList<GameArea2> cachedGameArea = (ArrayList<GameArea2>) gameArea2Dao
						.queryForEq("cID", gameGoodsResponse2.id);
				gameArea2Dao.delete(cachedGameArea);

				ArrayList<GameServer2> cachedGameServer = (ArrayList<GameServer2>) gameServer2Dao
						.queryForEq("cID", gameGoodsResponse2.id);

				gameServer2Dao.delete(cachedGameServer);
				gameArea2Dao.setAutoCommit(conn, false);
				gameServer2Dao.setAutoCommit(conn, false);
				for (GameArea2 gameArea2 : gameGoodsResponse2.rList) {
					gameArea2.gameResponse = gameGoodsResponse2;
					gameArea2Dao.createOrUpdate(gameArea2);
					for (GameServer2 gameServer2 : gameArea2.sList) {
						gameServer2.gameArea = gameArea2;
						gameServer2Dao.createOrUpdate(gameServer2);
					}
				}
			}
			// Returning true lets GetQQGoodsTask store the response time as the new cache time;
			// false leaves the old time in place.
			conn.commit(null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Areas of the current column; the area popup shows this list.
	 */
	public ArrayList<GameArea2> gameArea2List = new ArrayList<GameArea2>();

	/**
	 * Data for the face value popup in display order; its click listener indexes this list, not
	 * gameGoods2List.
	 */
	ArrayList<GameGoods2> newDatas = new ArrayList<GameGoods2>();

	/**
	 * Shows the area and server rows for columnId and preselects them from the newest history row.
	 * For the one game name compared below, area and server are hidden and the second account row
	 * is shown instead. Otherwise the area row shows when areas are cached, and the server row
	 * shows when the selected area has a non-empty sList.
	 */
	private void showAreaServer(String columnId) {
		try {
			gameArea2List = (ArrayList<GameArea2>) getHelper()
					.getGameArea2Dao().queryForEq("columnId", columnId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if ("魔兽世界".equalsIgnoreCase(typeTextView.getText().toString())) {
			gameArea.setVisibility(View.GONE);
			gameServer.setVisibility(View.GONE);
			zhanwangAccount.setVisibility(View.VISIBLE);
		} else {
			zhanwangAccount.setVisibility(View.GONE);
			if (gameArea2List != null && gameArea2List.size() > 0) {
				gameArea.setVisibility(View.VISIBLE);
				int sectionPostion = 0;
				// The saved area is matched by id only when both its id and its name were stored;
				// with no match, index 0 stays.
				if (commonQQList != null && commonQQList.size() > 0) {
					if (!TextUtils.isEmpty(commonQQList.get(0).sectionId)
							&& !TextUtils.isEmpty(commonQQList.get(0).sectionName)) {
						for (int i = 0; i < gameArea2List.size(); i++) {
							if (commonQQList.get(0).sectionId
									.equalsIgnoreCase(gameArea2List.get(i).id)) {
								sectionPostion = i;
								break;
							}
						}
						gameAreaTextView.setText(gameArea2List
								.get(sectionPostion).name);
						gameAreaTextView.setTag(gameArea2List
								.get(sectionPostion).id);
					} else {
						gameAreaTextView.setText(gameArea2List.get(0).name);
						gameAreaTextView.setTag(gameArea2List.get(0).id);
					}
				} else {
					gameAreaTextView.setText(gameArea2List.get(0).name);
					gameAreaTextView.setTag(gameArea2List.get(0).id);
				}
				// The chosen area's sList decides whether servers exist, but the server list shown
				// comes from a separate query by areaId.
				if (gameArea2List.get(sectionPostion).sList != null
						&& gameArea2List.get(sectionPostion).sList.size() > 0) {
					gameServer.setVisibility(View.VISIBLE);
					try {
						Dao<GameServer2, Integer> memberDao = getHelper()
								.getGameServer2Dao();
						gameServer2List = (ArrayList<GameServer2>) memberDao
								.queryForEq("areaId",
										gameArea2List.get(sectionPostion).id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					int serverPostion = 0;
					if (commonQQList != null && commonQQList.size() > 0) {
						if (!TextUtils.isEmpty(commonQQList.get(0).serverId)
								&& !TextUtils.isEmpty(commonQQList.get(0).serverName)) {
							// The server is matched by its saved id the same way, falling back to
							// the first server.
							for (int i = 0; i < gameServer2List.size(); i++) {
								if (commonQQList.get(0).serverId
										.equalsIgnoreCase(gameServer2List
												.get(i).id)) {
									serverPostion = i;
									break;
								}
							}
							gameServerTextView.setText(gameServer2List.get(
									serverPostion).name);
							gameServerTextView.setTag(gameServer2List.get(
									serverPostion).id);
						} else {
							if (gameServer2List.size() > 0) {
								gameServerTextView.setTag(gameServer2List
										.get(0).id);
								gameServerTextView.setText(gameServer2List
										.get(0).name);
							}
						}
					} else {
						if (gameServer2List.size() > 0) {
							gameServerTextView.setTag(gameServer2List.get(0).id);
							gameServerTextView.setText(gameServer2List.get(0).name);
						}
					}
				} else {
					// With text and tag cleared, the order paths and the confirm popup see no
					// server.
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
	 * Returns isSuccess of the first DBGameUpdate row for gameId, or "0" when none exists or the
	 * query fails.
	 */
	private String getGameUpdate(String gameId) {
		ArrayList<DBGameUpdate> updates;
		try {
			updates = (ArrayList<DBGameUpdate>) getHelper().getDBGameUpdateDao()
					.queryForEq("gameId", gameId);
			if (updates != null && updates.size() > 0) {
				DBGameUpdate update = updates.get(0);
				return update.isSuccess;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 获取商品请求库存。
	 *
	 */
	public class GetQQGoodsTask extends AsyncTask<String, Integer, GameGoodsResponse2> {

		private long mGetQQGoodsStartTime = System.currentTimeMillis();

		@Override
		protected GameGoodsResponse2 doInBackground(String... params) {
			// mColumnId is written here on the worker thread and read in onPostExecute on the main
			// thread, after doInBackground has returned.
			mColumnId = String.valueOf(params[0]);
			// Last cache time stored for the column; a blank value or the text "null" is replaced
			// by "0".
			String pullTime = Util.getCacheTime(mColumnId);
			if (TextUtils.isEmpty(pullTime) || "null".equalsIgnoreCase(pullTime)) {
				pullTime = "0";
			}
			if (!isCancelled()) {
				String userType = FuluAccountPreference.getUserType();
				// QQ, SINA and WX logins pass true as the last argument, all others false; onClick
				// uses the same split to choose the purchase path.
				if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
					return FuluApi.getGoodsList(getActivity(), mColumnId, pullTime, true);
				} else {
					return FuluApi.getGoodsList(getActivity(), mColumnId, pullTime, false);
				}
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(GameGoodsResponse2 result) {
			super.onPostExecute(result);
			if (result != null) {
				// Status "0" with goods writes the cache and reloads the form; "0" with no goods
				// shows sold out and hides the form; "93" resets the login; any other status, or a
				// null result, shows a network error and hides the form. The overlay is hidden in
				// every case.
				if (result != null && "0".equalsIgnoreCase(result.status)) {
					if (result.gList != null && result.gList.size() > 0) {
						// insert or update goods into db
						if (updateGoodsToDB(result)) {
							// The cache time advances only when the write committed, so after a
							// failed write the next fetch asks from the old time.
							Util.updateCacheTime(mColumnId, result.time);
						}
						setHaveDataUI();
						// 加载的数据，是当前数据
						if (mColumnId
								.equals("" + typeTextView.getTag())) {
							// If the game did not change during the fetch, isFirst false only
							// redraws. Otherwise the newly chosen game is loaded with isFirst
							// true, which starts its own fetch.
							getGoodsFromDB(""
									+ typeTextView
											.getTag(), false);
						} else {
							getGoodsFromDB(""
									+ typeTextView
											.getTag(), true);
						}
					} else {
						Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
						setNoDataUI();
					}

				} else if (result != null && "93".equalsIgnoreCase(result.status)) {
					LoginUtil.resetLogin();
					Util.ShowTips("您的账号已在其他的设备登录");
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"网络异常，请检查网络连接");
					setNoDataUI();
				}

			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"网络异常，请检查网络连接");
				setNoDataUI();
			}
			mLoadingParentRl.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取商品详情信息
	 *
	 */
	public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
		private long mGetGoodsStartTime = System.currentTimeMillis();

		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
			// The detail request always passes true as the last argument; onClick starts this task
			// only for QQ, SINA and WX logins.
			if (!isCancelled()) {
				return FuluApi
						.getGoods(getActivity(), params[0], true);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(GoodsDetailResponse result) {
			super.onPostExecute(result);
			// Returns before touching any view when the fragment was detached during the request.
			if (getActivity() == null) {
				return;
			}
			mLoadingParentRl.setVisibility(View.GONE);
			if (result != null && "0".equalsIgnoreCase(result.status)) {
				// The first price table must exist and be non-null; its priceList goes to the
				// payment screen as the "price" extra.
				if (result.data != null && result.data.priceTable != null && !result.data.priceTable.isEmpty() && result.data.priceTable.get(0) != null) {
					ArrayList<GoodsPrice> goodsPrices = result.data.priceTable
							.get(0).priceList;
					String sku = "";
					String areaName = "";
					String serverName = "";
					String otherMsg = "";
					String account = gameAccountTextView.getText().toString();

					// Each value is copied only while its row is visible, so hidden rows send
					// empty strings.
					if (chargeType.getVisibility() == View.VISIBLE) {
						sku = (String) chargeTypeTextView.getText();
					}
					if (gameArea.getVisibility() == View.VISIBLE) {
						areaName = gameAreaTextView.getText().toString();
					}
					if (gameServer.getVisibility() == View.VISIBLE) {
						serverName = gameServerTextView.getText().toString();
					}
					if (zhanwangAccount.getVisibility() == View.VISIBLE) {
						otherMsg = zhanwangAccountTextView.getText().toString();
					}
					// Memo is always empty, and jifen carries the goods' reward points.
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
					Intent intent = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
					intent.putExtra("order", b2COrderSerializable);
					intent.putParcelableArrayListExtra("price", goodsPrices);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "该商品卖完了，请选择其他面值", Toast.LENGTH_SHORT).show();
				}
			} else if (result != null && "93".equals(result.status))

			{
				LoginUtil.resetLogin();
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"您的账号已在其他的设备登录");
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"亲，再来一次吧");
			}

		}

	}

	/**
	 * 获取充值页面的URL。
	 */
	public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {

		private long mGetChargeUrlStartTime = System.currentTimeMillis();

		@Override
		protected GetUrlResponse doInBackground(String... params) {
			// goods.tbID is the item id sent to PTBFuluApi.getChargeUrl; the sku, area and server
			// ids come from view tags and stay empty for hidden rows.
			String id = goods.tbID;
			String skuId = "";
			String areaId = "";
			String serverId = "";
			if (chargeType.getVisibility() == View.VISIBLE) {
				skuId = (String) chargeTypeTextView.getTag();
			}
			if (gameArea.getVisibility() == View.VISIBLE) {
				areaId = (String) gameAreaTextView.getTag();
				String areaName = gameAreaTextView.getText().toString();
			}
			if (gameServer.getVisibility() == View.VISIBLE) {
				serverId = (String) gameServerTextView.getTag();
				String serverNameString = gameServerTextView.getText()
						.toString();
			}
			// otherString joins the second account and the game account with "|" when the second
			// account row is shown; otherwise it is the game account alone. Goods with IsLocal "1"
			// get the prefix "[||]". Example: second account abc, account 123 and IsLocal "1" give
			// "[||]abc|123".
			String otherString = "";
			if (zhanwangAccount.getVisibility() == View.VISIBLE) {
				otherString = zhanwangAccountTextView.getText().toString();
				otherString = otherString + "|" + gameAccountTextView.getText().toString();
			} else {
				otherString = gameAccountTextView.getText().toString();
			}
			if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
				otherString = "[||]" + otherString;
			}

			return PTBFuluApi.getChargeUrl(getActivity(), id, otherString,
					areaId, serverId, skuId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingViewLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// On status "0" the url and postData from the reply go to GameChargeTask, and
				// mLoadingViewLayout stays visible; any other outcome hides it and shows a network
				// error toast.
				if (!TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
					// 生成充值订单
					GameChargeTask loginTask = new GameChargeTask();

					loginTask.execute(result.data.url,
							result.data.postData);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"网络异常，请检查网络连接");
					mLoadingViewLayout.setVisibility(View.GONE);
				}
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"网络异常，请检查网络连接");
				mLoadingViewLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求淘宝充值
	 *
	 */
	public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
		private long mGameChargeStartTime = System.currentTimeMillis();

		@Override
		protected OrderResponse2 doInBackground(String... params) {
			// The url is kept in mGameChargeUrl; params[1] is the body posted to it.
			mGameChargeUrl = params[0];
			return PTBRechargeApi.charge(getActivity(), params[0],
					params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(OrderResponse2 result) {
			super.onPostExecute(result);
			if (result != null && result.data != null) {
				Order2 order = result.data;
				// Both tradeNo and payOrderId are needed to record the order, and AddTBOrderTask
				// receives them in that order.
				if (!TextUtils.isEmpty(order.tradeNo)
						&& !TextUtils.isEmpty(order.payOrderId)) {
					AddTBOrderTask tbOrderTask = new AddTBOrderTask();
					tbOrderTask.execute(order.tradeNo, order.payOrderId);
				} else if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
						&& result.ret.get(0).contains("ERR_SID_INVALID")) {
					// Reached when the first ret entry contains ERR_SID_INVALID: both loading
					// layers are hidden and the login is reset.
					mLoadingParentRl.setVisibility(View.GONE);
					mLoadingViewLayout.setVisibility(View.GONE);
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"您登录过期了，请重新登录!");
				} else {
					mLoadingViewLayout.setVisibility(View.GONE);
					if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))) {
						// Any other first ret entry is split on "::", and its second part is shown
						// when non-empty. Example: "CODE::text" shows text, while "CODE" alone
						// shows the generic failure message.
						String[] ret = result.ret.get(0).split("::");
						if (ret.length > 1 && !TextUtils.isEmpty(ret[1])) {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),
									ret[1]);
							mLoadingParentRl.setVisibility(View.GONE);
						} else {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),
									"生成订单失败！");
							mLoadingParentRl.setVisibility(View.GONE);
						}
					} else {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"生成订单失败！");
						mLoadingParentRl.setVisibility(View.GONE);
					}
				}
			} else if (result != null && result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0)) && result.ret.get(0).contains("NO_ITEM")) {
				// Without data, a first ret entry containing NO_ITEM shows the off-shelf message;
				// anything else shows the generic failure.
				mLoadingParentRl.setVisibility(View.GONE);
				mLoadingViewLayout.setVisibility(View.GONE);
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "商品下架");
			} else {
				mLoadingParentRl.setVisibility(View.GONE);
				mLoadingViewLayout.setVisibility(View.GONE);
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(),
						"生成订单失败！");
			}
		}

	}

	/**
	 * 提交淘宝订单
	 *
	 */
	public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {

		private long mAddTBOrderStartTime = System.currentTimeMillis();

		String payOrderId = "";
		String orderId = "";


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			// params[0] is the tradeNo and params[1] the payOrderId passed by GameChargeTask. They
			// are kept in fields because onPostExecute hands them to XPay.pay.
			payOrderId = params[0];
			orderId = params[1];
			String areaId = "";
			String areaName = "";
			String serverId = "";
			String serverName = "";
			String otherMsg = "";
			String ChargeType = null;
			String ChargeTypeId = null;
			// ChargeType and ChargeTypeId stay null, not empty, when the charge type row is
			// hidden; the other values default to empty strings.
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
			if (zhanwangAccount.getVisibility() == View.VISIBLE) {
				otherMsg = zhanwangAccountTextView.getText().toString();
			}
			// A null game tag is sent as "0", and the account, game name and ids are read from the
			// form as it is now.
			BaseResponse accountResponse = FuluApi.InsertTBOrder(FuluApplication.getContext(),
					payOrderId, goods.id,
					gameAccountTextView.getText().toString(),
					otherMsg, ""
							+ typeTextView.getText(),
					"" + (typeTextView.getTag() == null ? "0" : typeTextView.getTag()),
					areaName, areaId, serverName, serverId,
					null, null, null, null, null,
					orderId, null, ChargeType, ChargeTypeId, null, null, "0");
			return accountResponse;

		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			// Both loading layers are hidden first, whatever the outcome.
			mLoadingParentRl.setVisibility(View.GONE);
			mLoadingViewLayout.setVisibility(View.GONE);
			if (result != null) {
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"账号在其他设备登录，请重新登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else if (result.status != null && "0".equals(result.status)) {
					// On status "0" the price and reward points are parsed as doubles for
					// TalkingDataParams, with empty values counted as 0; a non-numeric value
					// throws NumberFormatException here. Payment then starts with the stored ids
					// and the current sid.
					TalkingDataParams tdParam = new TalkingDataParams();
					tdParam.setTDgameAreaName(typeTextView.getText().toString());
					tdParam.setTDgameGoodsName(goods.name);
					tdParam.setTDPayValue(TextUtils.isEmpty(goods.price) ? 0 : Double.parseDouble(goods.price));
					tdParam.setTDgameJifen(TextUtils.isEmpty(goods.rewardPoints) ? 0 : Double.parseDouble(goods.rewardPoints));
					new XPay().pay(activity, payOrderId, FuluAccountPreference.getSid(), orderId, "game", tdParam);
				} else if (result.status != null && "101".equals(result.status)) {
					// Status "101" resets the login through LoginHelper rather than LoginUtil.
					LoginHelper.getInstance().resetLogin(getActivity(), "");
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released only when getHelper acquired it, and set to null so that a later getHelper
		// acquires again.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	// 选择游戏的回调处理
	public void choiceGameResult(String gameId, String gameName) {
		// Switches the form to the given game: sets its name and id, reloads both history lists,
		// restores the accounts from that game's newest history row or clears them, empties the
		// cached lists and reloads goods with isFirst true.
		typeTextView.setText(gameName);
		typeTextView.setTag(gameId);
		String tipString = getShowTips(activity.mGameId);
		String[] tips = null;
		if (!TextUtils.isEmpty(tipString)) {
			tips = tipString.split(",,");
		}

		queryWOWAccount(typeTextView.getTag().toString());
		if (commonWowList != null && commonWowList.size() > 0) {
			moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
		} else {
			moreArrowZhanwangAccountRL.setVisibility(View.GONE);
			try {
				zhanwangAccountTextView.setHint(tips[1]);
			} catch (Exception e) {
			}
		}

		queryGameAccount(typeTextView.getTag().toString());
		if (commonQQList != null && commonQQList.size() > 0) {
			moreArrowAccountRL.setVisibility(View.VISIBLE);
		} else {
			moreArrowAccountRL.setVisibility(View.GONE);
			try {
				gameAccountTextView.setHint(tips[0]);
			} catch (Exception e) {
			}
		}

		CommonGame commonGame = queryCommonGameWithGameId(gameId);
		if (commonGame != null) {
			// 游戏账号
			String remainNo = commonGame.account;
			// 战网账号
			String remainOtherMsg = commonGame.otherMsg;

			if (TextUtils.isEmpty(remainNo)) {
				gameAccountTextView.setText("");
				try {
					gameAccountTextView.setHint(tips[0]);
				} catch (Exception e) {
				}
			} else {
				gameAccountTextView.setText(remainNo);
			}
			if (TextUtils.isEmpty(remainOtherMsg)) {
				zhanwangAccountTextView.setText("");
				try {
					zhanwangAccountTextView.setHint(tips[1]);
				} catch (Exception e) {
				}
			} else {
				zhanwangAccountTextView.setText(remainOtherMsg);
			}
		} else {
			gameAccountTextView.setText("");
			zhanwangAccountTextView.setText("");
			try {
				gameAccountTextView.setHint(tips[0]);
				zhanwangAccountTextView.setHint(tips[1]);
			} catch (Exception e) {
			}
		}

		// Clearing first means a failed cache query in getGoodsFromDB or showAreaServer leaves
		// empty lists rather than the previous game's data.
		gameGoods2List.clear();
		gameArea2List.clear();
		gameServer2List.clear();

		getGoodsFromDB(gameId, true);

	}

	/**
	 * Servers of the selected area, shown by the server popup; choosing an area refreshes this
	 * list.
	 */
	protected ArrayList<GameServer2> gameServer2List = new ArrayList<GameServer2>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are read only on RESULT_OK. Type "old" restores a full history entry and reloads
		// goods; "new_zhangwang" sets the second account when non-empty; "new_account" sets or
		// clears the game account. Other types are ignored.
		if (resultCode == Activity.RESULT_OK) {
			String type = data.getStringExtra("type");
			String account = data.getStringExtra("account");
			String gameId = data.getStringExtra("gameId");
			String gameName = data.getStringExtra("gameName");
			String otherMsg = data.getStringExtra("otherMsg");
			if ("old".equalsIgnoreCase(type)) {
				gameAccountTextView.setText(account);
				zhanwangAccountTextView.setText(otherMsg);
				typeTextView.setText(gameName);
				typeTextView.setTag(gameId);

				queryWOWAccount(typeTextView.getTag().toString());
				if (commonWowList != null && commonWowList.size() > 0) {
					moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowZhanwangAccountRL.setVisibility(View.GONE);
				}

				queryGameAccount(typeTextView.getTag().toString());
				if (commonQQList != null && commonQQList.size() > 0) {
					moreArrowAccountRL.setVisibility(View.VISIBLE);
				} else {
					moreArrowAccountRL.setVisibility(View.GONE);
				}
				getGoodsFromDB(gameId, true);

			} else if ("new_zhangwang".equalsIgnoreCase(type)) {
				if (!TextUtils.isEmpty(otherMsg)) {
					zhanwangAccountTextView.setText(otherMsg);
				}
			} else if ("new_account".equalsIgnoreCase(type)) {
				if (TextUtils.isEmpty(account)) {
					gameAccountTextView.setText("");
				} else {
					gameAccountTextView.setText(account);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.public_title_left_img:
				getActivity().finish();
				mLoadingParentRl.setVisibility(View.GONE);
				break;
			case R.id.charge_type:
				// initPopupWindow builds a new window anyway, so the reset only drops the old
				// reference.
				popupWindow = null;
				initPopupWindow("charge_type");
				Log.i("dan", "charge_type");
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
				break;
			case R.id.go_game_taobao:
				// When LoginUtil reports expiry, the values stored by putTBUid, putTBOutKey and
				// putTBPoint are cleared. isExpire() returns false, so the branch below is chosen
				// by userType alone.
				if (LoginUtil.isExpire(getActivity())) {
					FuluSharePreference.putTBUid("");
					FuluSharePreference.putTBOutKey("");
					FuluSharePreference.putTBPoint("");
				}
				// TYPE_TAOBAO logins validate the inputs and confirm in a popup; QQ, SINA and WX
				// logins fetch goods details and open the payment screen; any other type goes to
				// LoginActivity.
				if ((!isExpire()) && ("TYPE_TAOBAO".equalsIgnoreCase(userType))) {
					if (gameGoods2List != null && gameGoods2List.size() > 0) {
						// 检测账号
						String account = gameAccountTextView.getText().toString();
						// A break inside this if leaves the switch, so the click ends without
						// opening the confirm popup.
						if (TextUtils.isEmpty(account)) {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),
									"请输入充值账号！");
							break;
						}
						if (zhanwangAccount.getVisibility() == View.VISIBLE) {
							String zhanwangAccount = zhanwangAccountTextView
									.getText().toString();
							if (TextUtils.isEmpty(zhanwangAccount)) {
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(),
										"请输入充值账号！");
								break;
							}
						}
						String tempName = typeTextView.getText().toString();
						// For the names listed here the account must pass
						// ChongZhiQQFragment2.isQQNO; other games accept any non-empty account.
						if ("地下城与勇士".equalsIgnoreCase(tempName) ||
								"幻想世界".equalsIgnoreCase(tempName) ||
								"QQ仙侠传".equalsIgnoreCase(tempName) ||
								"轩辕传奇".equalsIgnoreCase(tempName) ||
								"寻仙".equalsIgnoreCase(tempName) ||
								"御龙在天".equalsIgnoreCase(tempName) ||
								"QQ幻想".equalsIgnoreCase(tempName) ||
								"QQ自由幻想".equalsIgnoreCase(tempName) ||
								"QQ西游".equalsIgnoreCase(tempName) ||
								"QQ三国".equalsIgnoreCase(tempName) ||
								"QQ华夏".equalsIgnoreCase(tempName) ||
								"QQ封神记".equalsIgnoreCase(tempName) ||
								"大明龙权".equalsIgnoreCase(tempName) ||
								"斗战神".equalsIgnoreCase(tempName) ||
								"第九大陆".equalsIgnoreCase(tempName) ||
								"天堂".equalsIgnoreCase(tempName) ||
								"天堂II".equalsIgnoreCase(tempName) ||
								"天堂2".equalsIgnoreCase(tempName) ||
								"九界".equalsIgnoreCase(tempName) ||
								"刀剑2".equalsIgnoreCase(tempName) ||
								"剑灵".equalsIgnoreCase(tempName) ||
								"绿色征途".equalsIgnoreCase(tempName) ||
								"英雄联盟".equalsIgnoreCase(tempName) ||
								"穿越火线".equalsIgnoreCase(tempName) ||
								"NBA2K OL".equalsIgnoreCase(tempName) ||
								"逆战".equalsIgnoreCase(tempName) ||
								"Call Of Duty Online".equalsIgnoreCase(tempName) ||
								"生化战场".equalsIgnoreCase(tempName) ||
								"战争前线".equalsIgnoreCase(tempName) ||
								"烈焰行动".equalsIgnoreCase(tempName) ||
								"炫斗之王".equalsIgnoreCase(tempName) ||
								"战地之王".equalsIgnoreCase(tempName) ||
								"英雄岛".equalsIgnoreCase(tempName) ||
								"枪神纪".equalsIgnoreCase(tempName) ||
								"众神争霸".equalsIgnoreCase(tempName) ||
								"霸三国".equalsIgnoreCase(tempName) ||
								"超神英雄".equalsIgnoreCase(tempName) ||
								"QQ炫舞".equalsIgnoreCase(tempName) ||
								"QQ飞车".equalsIgnoreCase(tempName) ||
								"QQ堂".equalsIgnoreCase(tempName) ||
								"QQ音速".equalsIgnoreCase(tempName)) {
							if (!ChongZhiQQFragment2.isQQNO(account)) {
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "请输入正确的QQ号！");
								break;
							}
						}

						initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu);
						Log.i("dan", "initSureTaobaoPopuWindow");
						mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					} else {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"亲！宝贝都卖光了，我们会尽快补货。");
					}
				} else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))) {
					// 检查网络状态
					if (gameGoods2List != null && gameGoods2List.size() > 0){
						// The detail request starts only when an active network is available, and
						// it uses the goods chosen at this moment.
						ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo netInfo = cm.getActiveNetworkInfo();
						if (netInfo != null && netInfo.isAvailable()) {
							GetGoodsTask getGoodsTask = new GetGoodsTask();
							getGoodsTask.execute(goods.id);
						} else {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),
									"网络异常，请检查网络连接");
						}

					}else{
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(),
								"没有对应商品！");
					}

				} else {
					// 跳转到登录页面
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.game_other_type:  //选择游戏
				// Toggles the activity's slidingMenu.
				activity.slidingMenu.toggle();
				break;
			case R.id.game_area:  //游戏分区
				popupWindow = null;
				initPopupWindow("game_area");
				Log.i("dan", "game_area");
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
				break;
			case R.id.game_server: //游戏服务器
				popupWindow = null;
				initPopupWindow("game_server");
				Log.i("dan", "game_server");
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
				break;
			case R.id.more_arrow_zhanwang_account_rl:  //战网账号区域
				// The dropdown opens only when there is history; it is anchored under the row and
				// shifted up by 4 pixels.
				if (commonWowList != null && commonWowList.size() > 0) {
					initPopup_(getActivity(), R.layout.popup_account_chong_listview);
					choicePopupWindow2.showAsDropDown(getActivity().findViewById(R.id.zhanwang_account), 0, -4);
				}
				break;
			case R.id.net_game_del_img:
				// The TextWatcher would also hide the button once the text is empty.
				gameAccountTextView.setText("");
				gameAccountTextView.setHint("请输入充值账号");
				delImg.setVisibility(View.GONE);
				break;
			case R.id.more_arrow_account_rl:  //充值账号区域
				if (commonQQList != null && commonQQList.size() > 0) {
					initPopup(getActivity(),
							R.layout.popup_account_chong_listview);
					choicePopupWindow.showAsDropDown(
							getActivity().findViewById(R.id.game_account), 0,
							-4);
				}
				break;
			case R.id.face_value:  //游戏面值
				// The face value popup opens only when goods are cached; otherwise a sold-out
				// toast is shown.
				if (gameGoods2List != null && gameGoods2List.size() > 0) {
					popupWindow = null;
					initPopupWindow("face_value");
					Log.i("dan", "face_value");
					popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
				} else {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(),
							"亲！宝贝都卖光了，我们会尽快补货。");
				}
				break;
		}

	}

	/**
	 * 删除记录。
	 *
	 */
	public void deleteAccount(CommonGame dbAccount, boolean isLastOne) {
		// The arrow visibility is changed before the delete, so it stays changed even if the
		// delete fails. When isLastOne is true, the history arrow is hidden.
		try {
			if (isLastOne) {
				moreArrowAccountRL.setVisibility(View.GONE);
			} else {
				moreArrowAccountRL.setVisibility(View.VISIBLE);
			}
			Dao<CommonGame, Integer> memberDao = getHelper().getCommonGameDao();
			memberDao.delete(dbAccount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除记录。
	 *
	 */
	public void deleteWowAccount(CommonGame dbAccount, boolean isLastOne) {
		// Works like deleteAccount for the second account history: the arrow follows isLastOne
		// before the row is deleted, and SQL failures are only printed.
		try {
			if (isLastOne) {
				moreArrowZhanwangAccountRL.setVisibility(View.GONE);
			} else {
				moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
			}
			Dao<CommonGame, Integer> memberDao = getHelper().getCommonGameDao();
			memberDao.delete(dbAccount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void queryWOWAccount(String gameId) {
		try {
			Dao<CommonGame, Integer> memberDao = getHelper().getCommonGameDao();
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(gameId)) {
				params.put("gameId", gameId);
			}
			params.put("isChange", "1");
			List<CommonGame> gList = memberDao.queryForFieldValuesArgs(params);
			commonWowList = (ArrayList<CommonGame>) gList;
			if (!TextUtils.isEmpty(gameId)) {
				commonWowList = (ArrayList<CommonGame>) memberDao.queryBuilder()
						.orderBy("createTime", false).where().eq("isChange", "1").and()
						.eq("gameId", gameId).query();
			} else {
				commonWowList = (ArrayList<CommonGame>) memberDao.queryBuilder()
						.orderBy("createTime", false).where().eq("isChange", "1")
						.query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化历史账号界面。
	 *
	 */
	public void initPopup_(Context context, int resourceId) {
		// Builds a new dropdown over commonWowList. Picking an entry copies its otherMsg into the
		// second account input, moves the cursor to the end and closes the dropdown. Row positions
		// index commonWowList directly, so the list must not change while the dropdown is open.
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loginView = mLayoutInflater.inflate(resourceId, null);

		accountListView2 = (ListView) loginView
				.findViewById(R.id.game_choice_list);
		choicePopupWindow2 = new PopupWindow(loginView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable lets outside touches dismiss the window, and focusable lets it
		// take key input, so back dismisses it.
		choicePopupWindow2.setBackgroundDrawable(new BitmapDrawable());
		choicePopupWindow2.setOutsideTouchable(true);
		choicePopupWindow2.setTouchable(true);
		choicePopupWindow2.setFocusable(true);
		choicePopupWindow2.update();
		choicePopupWindow2.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		AccountGameWowChoiceAdapter adapter = new AccountGameWowChoiceAdapter(
				this, commonWowList);
		accountListView2.setAdapter(adapter);
		accountListView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				zhanwangAccountTextView
						.setText(commonWowList.get(position).otherMsg);
				zhanwangAccountTextView
						.setSelection(zhanwangAccountTextView.getText()
								.length());
				if (choicePopupWindow2 != null && choicePopupWindow2.isShowing()) {
					choicePopupWindow2.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化历史账号界面。
	 *
	 */
	public void initPopup(Context context, int resourceId) {
		// Same dropdown built over commonQQList; picking an entry copies its account into the game
		// account input.
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loginView = mLayoutInflater.inflate(resourceId, null);

		accountListView = (ListView) loginView
				.findViewById(R.id.game_choice_list);
		choicePopupWindow = new PopupWindow(loginView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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

		AccountGameChoiceAdapter adapter = new AccountGameChoiceAdapter(this,
				commonQQList);
		accountListView.setAdapter(adapter);
		accountListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				gameAccountTextView.setText(commonQQList.get(position).account);
				gameAccountTextView.setSelection(gameAccountTextView.getText()
						.length());
				if (choicePopupWindow != null && choicePopupWindow.isShowing()) {
					choicePopupWindow.dismiss();
				}

			}
		});
	}

	@SuppressWarnings("unchecked")
	private void queryGameAccount(String gameId) {
		try {
			Dao<CommonGame, Integer> memberDao = getHelper().getCommonGameDao();
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(gameId)) {
				params.put("gameId", gameId);
			}
			params.put("isChange", "1");
			List<CommonGame> gList = memberDao.queryForFieldValuesArgs(params);
			commonQQList = (ArrayList<CommonGame>) gList;
			if (!TextUtils.isEmpty(gameId)) {
				commonQQList = (ArrayList<CommonGame>) memberDao.queryBuilder()
						.orderBy("createTime", false).where().eq("isChange", "1").and()
						.eq("gameId", gameId).query();
			} else {
				commonQQList = (ArrayList<CommonGame>) memberDao.queryBuilder()
						.orderBy("createTime", false).where().eq("isChange", "1")
						.query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化确认购买弹窗
	 *
	 */
	private void initSureTaobaoPopuWindow(int menuViewID) {
		// Builds the confirm popup from the current form: it closes the keyboard, fills the
		// summary views and wires three buttons. Tapping the background or cancel only dismisses
		// it; the confirm button saves the selection to history and starts the order.
		ActivityUtility.closeSoftInput(getActivity(), gameAccountTextView);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sureTaobaoMenuView = inflater.inflate(menuViewID, null);
		mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSureTaobaoPopupWindow.setOutsideTouchable(true);
		mSureTaobaoPopupWindow.setAnimationStyle(R.style.PupupAnimation);
		mSureTaobaoPopupWindow.setTouchable(true);
		mSureTaobaoPopupWindow.setFocusable(true);
		mSureTaobaoPopupWindow.update();
		textView1 = (TextView) sureTaobaoMenuView.findViewById(R.id.text1);
		textView2 = (TextView) sureTaobaoMenuView.findViewById(R.id.text2);
		textView3 = (TextView) sureTaobaoMenuView.findViewById(R.id.text3);
		orderValue = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);
		shopTextTextView = (TextView) sureTaobaoMenuView
				.findViewById(R.id.shop_text);

		RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView
				.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView) sureTaobaoMenuView
				.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView) sureTaobaoMenuView
				.findViewById(R.id.menu_cancel);

		textView1.setText(gameAccountTextView.getText().toString());
		String type = (String) chargeTypeTextView.getText();
		if (TextUtils.isEmpty(type)) {
			textView2.setVisibility(View.GONE);
		} else {
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(type);
		}
		// Area and server are joined with a space, skipping empty or "null" text. Example: A and B
		// give "A B", only B gives " B", and neither hides textView3.
		String text = "";
		String region = gameAreaTextView.getText().toString();
		String server = gameServerTextView.getText().toString();
		if (!TextUtils.isEmpty(region) && !"null".equalsIgnoreCase(region)) {
			text = region;
		}
		if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server)) {
			text = text + " " + server;
		}
		if (!TextUtils.isEmpty(text)) {
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(text);
		} else {
			textView3.setVisibility(View.GONE);
		}
		orderValue.setText(goods.price + "元");
		shopTextTextView.setText(Html.fromHtml("本商品由 " + goods.supplier + " 独家提供"));
		menuLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
		menuSureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Visible rows give their tag as id and their text as name, and hidden rows stay
				// empty; the account is taken only while the game account row is visible.
				if (mSureTaobaoPopupWindow != null) {
					String skuId = "";
					String skuValue = "";
					String areaId = "";
					String areaName = "";
					String serverId = "";
					String serverName = "";
					String OtherMsg = "";
					String account = "";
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
					if (zhanwangAccount.getVisibility() == View.VISIBLE) {
						OtherMsg = zhanwangAccountTextView.getText().toString();
					}
					if (gameAccount.getVisibility() == View.VISIBLE) {
						account = gameAccountTextView.getText().toString();
					}
					// History is saved before the order starts, with goods.cID as the game id, so
					// the history is updated even if the order later fails.
					updateCommomGame(account, goods.name, goods.id, goods.cID,
							skuId, skuValue, areaId, areaName, serverId,
							serverName, OtherMsg);
					if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
						mSureTaobaoPopupWindow.dismiss();
					}
					// Config.useOrderOne selects TaobaoBuyManager, which receives ids and names in
					// one call while the loading layer stays up until its listener fires;
					// otherwise the GetChargeUrlTask chain runs.
					if (Config.useOrderOne) {
						mLoadingViewLayout.setVisibility(View.VISIBLE);
						String itemId = goods.tbID;
						if (chargeType.getVisibility() == View.VISIBLE) {
							skuId = (String) chargeTypeTextView.getTag();
						}
						if (gameArea.getVisibility() == View.VISIBLE) {
							areaId = (String) gameAreaTextView.getTag();
							areaName = gameAreaTextView.getText().toString();
						}
						if (gameServer.getVisibility() == View.VISIBLE) {
							serverId = (String) gameServerTextView.getTag();
							serverName = gameServerTextView.getText().toString();
						}
						// Built as in GetChargeUrlTask: the second account and the game account
						// joined by "|", with the "[||]" prefix for IsLocal "1".
						String otherString = "";
						if (zhanwangAccount.getVisibility() == View.VISIBLE) {
							otherString = zhanwangAccountTextView.getText().toString();
							otherString = otherString + "|" + gameAccountTextView.getText().toString();
						} else {
							otherString = gameAccountTextView.getText().toString();
						}
						if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
							otherString = "[||]" + otherString;
						}
						String ChargeType = null;
						String ChargeTypeId = null;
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
						if (zhanwangAccount.getVisibility() == View.VISIBLE) {
							OtherMsg = zhanwangAccountTextView.getText().toString();
						}
						// A null game tag is sent as "0"; the listener hides both loading layers
						// when a result arrives, whatever its value.
						new TaobaoBuyManager(getActivity(), itemId,
								otherString, areaId, serverId, skuId, "",
								goods.id, gameAccountTextView.getText()
								.toString(), OtherMsg, ""
								+ typeTextView.getText(),
								"" + (typeTextView.getTag() == null ? "0"
										: typeTextView.getTag()),
								areaName, areaId, serverName, serverId,
								null, null, null,
								null, null, "", null, ChargeType, ChargeTypeId, null
								, null, "0", "game", goods.price,
								new LoopRequestManager.OnLoopRequestListener() {
									@Override
									public void onResult(String value) {
										mLoadingParentRl
												.setVisibility(View.GONE);
										mLoadingViewLayout
												.setVisibility(View.GONE);
									}
								});
					} else {
						GetChargeUrlTask tasktask = new GetChargeUrlTask();
						tasktask.execute();
					}
				}
			}
		});
		menuCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
	}

	private void setAlias(String alias) {
		// Invalid aliases are dropped; valid ones go through mHandler, which handles them on the
		// looper it was created on.
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	// 校验Tag Alias 只能是数字,英文字母和中文
	public static boolean isValidTagAndAlias(String s) {
		// The quantifier accepts any length, including zero, and underscore and hyphen are
		// accepted as well.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Result code 6002 resends the same alias after 60 seconds (1000 * 60 ms); any other
			// code ends the attempt.
			switch (code) {
				case 6002:

					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
					break;
				default:
					break;
			}
		}
	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:

					Log.i("JPush", "15：" + (String) msg.obj);
					// Tags are passed as null, and mAliasCallback receives the result, which may
					// schedule the next retry.
					JPushInterface.setAliasAndTags(FuluApplication.getContext(),
							(String) msg.obj, null, mAliasCallback);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 初始化弹出菜单
	 *
	 */
	public void initPopupWindow(String target) {
		// Closes the keyboard for the target's field, then builds a new full-screen list popup and
		// fills it by target: skus of goods, areas, servers or face values. An unknown target
		// leaves the list empty. The caller shows the window.
		if (target != null && "charge_type".equalsIgnoreCase(target)) // 充值类别
		{
			ActivityUtility.closeSoftInput(getActivity(), chargeTypeTextView);
		}
		if (target != null && "game_area".equalsIgnoreCase(target)) // 游戏分区
		{
			ActivityUtility.closeSoftInput(getActivity(), gameAreaTextView);
		}
		if (target != null && "game_server".equalsIgnoreCase(target)) // 游戏服务器
		{
			ActivityUtility.closeSoftInput(getActivity(), gameServerTextView);
		}
		if (target != null && "face_value".equalsIgnoreCase(target)) // 游戏面值
		{
			ActivityUtility.closeSoftInput(getActivity(), faceValueTextView);
		}
		layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);
		title = (TextView) layout.findViewById(R.id.title_textview);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		listView.setFocusableInTouchMode(true);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// popupWindow was just created, so the isShowing check is false here and only the target
		// decides the branch.
		if (target != null && "charge_type".equalsIgnoreCase(target) && !popupWindow.isShowing()) // 充值类别
		{
			title.setText("选择充值类型");
			// Declared final so the listener sees the same list. It stays empty when goods is null
			// or the query fails, and the list then gets no adapter.
			final ArrayList<Sku2> skuTemp = new ArrayList<Sku2>();
			try {
				Dao<Sku2, Integer> memberDao = getHelper().getSku2Dao();
				if (goods != null) {
					ArrayList<Sku2> tempSku = (ArrayList<Sku2>) memberDao
							.queryForEq("goodsId", goods.id);
					skuTemp.addAll(tempSku);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (skuTemp != null && skuTemp.size() > 0) {
				GameChoiceAdapter2 gameChoiceAdapter = new GameChoiceAdapter2(
						(BaseActivity) getActivity(), skuTemp);
				listView.setAdapter(gameChoiceAdapter);
			}
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long id) {
					if (popupWindow != null && popupWindow.isShowing()) {
						if (skuTemp != null && skuTemp.size() > 0) {
							chargeTypeTextView.setText(skuTemp.get(position).name);
							chargeTypeTextView.setTag(skuTemp.get(position).id);
						}
						popupWindow.dismiss();
					}
				}
			});
		} else if (target != null && "game_area".equalsIgnoreCase(target) && !popupWindow.isShowing())   // 游戏分区
		{
			title.setText("选择游戏分区");
			GameAreaChoiceAdapter2 gameChoiceAdapter = new GameAreaChoiceAdapter2(
					(BaseActivity) getActivity(), gameArea2List);
			listView.setAdapter(gameChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										final int position, long id) {
					// Picking an area loads its servers by areaId and preselects the first one;
					// with no servers, the server row is hidden.
					if (gameArea2List != null && gameArea2List.size() > 0
							&& gameAreaTextView != null) {
						gameArea.setVisibility(View.VISIBLE);
						gameAreaTextView
								.setText(gameArea2List.get(position).name);
						gameAreaTextView
								.setTag(gameArea2List.get(position).id);
					} else {
						gameArea.setVisibility(View.GONE);
					}
					try {
						Dao<GameServer2, Integer> memberDao = getHelper()
								.getGameServer2Dao();
						gameServer2List = (ArrayList<GameServer2>) memberDao
								.queryForEq("areaId",
										gameArea2List.get(position).id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if (gameServer2List != null
							&& gameServer2List.size() > 0) {
						gameServer.setVisibility(View.VISIBLE);
						if (gameServerTextView != null) {
							gameServerTextView
									.setText(gameServer2List.get(0).name);
							gameServerTextView
									.setTag(gameServer2List.get(0).id);
						}
					} else {
						gameServer.setVisibility(View.GONE);
					}
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (target != null && "game_server".equalsIgnoreCase(target) && !popupWindow.isShowing()) {
			title.setText("选择服务器");
			GameServerChoiceAdapter2 gameServerChoiceAdapter = new GameServerChoiceAdapter2(
					(BaseActivity) getActivity(), gameServer2List);
			listView.setAdapter(gameServerChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										final int position, long id) {
					// Positions index gameServer2List, the same list the adapter above shows.
					gameServerTextView
							.setText(gameServer2List.get(position).name);
					gameServerTextView
							.setTag(gameServer2List.get(position).id);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		} else if (target != null && "face_value".equalsIgnoreCase(target) && !popupWindow.isShowing()) {
			title.setText("选择面值");
			// Rebuilds newDatas so that the goods with the lowest price per amount comes first and
			// is marked isMin 1; because the test is <=, a tie goes to the later goods. Example:
			// price/amount 10/100, 45/500 and 9/100 give 0.1, 0.09 and 0.09, so index 2 moves to
			// the front and newDatas holds goods 2, 0, 1. A price or amount that fails to parse
			// keeps the original order.
			newDatas.clear();
			try {
				// 单价最低的面值排在首位
				float min = Float.parseFloat(gameGoods2List.get(0).price) / Float.parseFloat(gameGoods2List.get(0).amount);
				int position = 0;
				for (int i = 0; i < gameGoods2List.size(); i++) {
					float tempMin = Float.parseFloat(gameGoods2List.get(i).price) / Float.parseFloat(gameGoods2List.get(i).amount);
					if (tempMin <= min) {
						min = tempMin;
						position = i;
					}
				}
				gameGoods2List.get(position).isMin = 1;
				for (int i = 0; i < gameGoods2List.size(); i++) {
					if (i == position) {
						newDatas.add(0, gameGoods2List.get(i));
					} else {
						newDatas.add(gameGoods2List.get(i));
					}
				}
			} catch (Exception e) {
				newDatas.addAll(gameGoods2List);
			}
			GameFacePriceChoiceAdapter2 gameServerChoiceAdapter = new GameFacePriceChoiceAdapter2(
					(BaseActivity) getActivity(), newDatas);
			listView.setAdapter(gameServerChoiceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										final int position, long id) {
					// goods is taken from newDatas because positions follow the reordered list;
					// the sku resets to the first sku of the new goods rather than the saved one.
					goods = newDatas.get(position);
					faceValueTextView.setText(goods.amount + goods.unit);
					// 使用价格显示
					String costGamePrice = "0";
					if (!TextUtils.isEmpty(goods.price)) {
						costGamePrice = goods.price;
					}
					costGameTextView.setText(costGamePrice + "元");
					// 积分显示
					String jifenGamePrice = "0";
					if (!TextUtils.isEmpty(goods.rewardPoints)) {
						jifenGamePrice = goods.rewardPoints;
					}
					jifenGameTextView.setText("+" + jifenGamePrice);
					if (TextUtils.isEmpty(goods.remarks)) {
						String remarkStr = newDatas.get(position).gameResponse.remarks;
						if (!TextUtils.isEmpty(remarkStr)) {
							markTextView.setVisibility(View.VISIBLE);
							markTextView.setText(Html.fromHtml(remarkStr));
						} else {
							markTextView.setVisibility(View.GONE);
						}
					} else {
						markTextView.setVisibility(View.VISIBLE);
						markTextView.setText(Html.fromHtml(goods.remarks));
					}

					ArrayList<Sku2> skuTemp = null;
					try {
						Dao<Sku2, Integer> memberDao = getHelper().getSku2Dao();
						skuTemp = (ArrayList<Sku2>) memberDao.queryForEq(
								"goodsId", goods.id);
					} catch (SQLException e) {
						e.printStackTrace();
					}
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


	/**
	 * 登录是否过期，始终视为未过期
	 *
	 */
	private boolean isExpire() {
		FuluSharePreference.getExpires();
		return false;
	}

}
