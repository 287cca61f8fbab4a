/*
 * Runs a screen for recharging an online game. The user picks a game, a face value (one goods row)
 * and, where offered, a charge type, an area, a server and a secondary account, then enters an
 * account and buys. Goods, SKUs, areas and servers are cached per column in ORMLite tables:
 * getGoodsFromDB fills the form from that cache, then starts GetQQGoodsTask, which refreshes the
 * cache from the server and reloads the form. The form's state lives in the `goods` field and in
 * the visibility, text and tags of the row views, which every purchase path reads back. Depending
 * on userType, a purchase either goes through a confirm popup, updateCommomGame and then
 * TaobaoBuyManager or the GetChargeUrlTask → GameChargeTask → AddTBOrderTask → XPay chain, or
 * fetches goods detail with GetGoodsTask and opens ChoosePayTypeNewActivity. onAttach and
 * onActivityCreated must run first, because they set the host activity and bind the views that
 * every other method uses.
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
import com.belredex.app.android.adapter.AccountGameWebChoiceAdapter;
import com.belredex.app.android.adapter.GameWebAreaChoiceAdapter;
import com.belredex.app.android.adapter.GameWebChoiceAdapter;
import com.belredex.app.android.adapter.GameWebFacePriceChoiceAdapter;
import com.belredex.app.android.adapter.GameWebServerChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CommonGameWeb;
import com.belredex.app.android.domain.GameWebArea;
import com.belredex.app.android.domain.GameWebGoods;
import com.belredex.app.android.domain.GameWebServer;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.PListWeb;
import com.belredex.app.android.domain.SkuWeb;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbdomain.SkuTemp;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnWebResponse;
import com.belredex.app.android.response.GameWebGoodsResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiGameWebActivity;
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

import obnevel.android.app.XPay;

/**
 * @description: 页游
 */
public class ChongZhiGameWebFragment extends BaseFragment implements OnClickListener {
    public static final int CHARGE_URL = 11;
    public static final String GAME_WEB_AREA_CHAGE = "1122";
    public static final String GAME_WEB_GOODS_CHAGE2 = "21112";
    /**
     * Obtained lazily by getHelper() and released in onDestroy; null means it has not been
     * acquired yet or has already been released. Other code should reach it through getHelper(),
     * except right after a getHelper() call in the same method that is known to have set it.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Several of these views also hold state in their tags: typeTextView's tag is the game
     * (column) id, chargeTypeTextView's tag is the SKU id, and gameAreaTextView's and
     * gameServerTextView's tags are the area and server ids. The purchase tasks read those tags
     * back as the ids they send.
     */
    private TextView typeTextView, chargeTypeTextView, faceValueTextView, gameServerTextView, title, gameAreaTextView;
    /**
     * gameAccountTextView holds the main recharge account. zhanwangAccountTextView holds the
     * secondary account, which is only shown for one hard-coded game title; when it is visible,
     * the charge requests join the two as "secondary|main".
     */
    private EditText gameAccountTextView, zhanwangAccountTextView;
    private TextView costGameTextView, jifenGameTextView;
    /**
     * Filled from the "account" intent extra. When it is non-empty, getGoodsFromDB writes it into
     * the account field at the end of every run, so it overrides any account restored from the
     * database.
     */
    private String mAccountNumStr = "";
    private LinearLayout llNew;

    private TextView markTextView;

    private ImageView mDelImg;
    /**
     * Row containers whose visibility doubles as form state. Each purchase path reads a row's text
     * or tag only while the row is VISIBLE, so a row set to GONE contributes an empty string (or
     * null for the charge type in AddTBOrderTask).
     */
    private RelativeLayout faceValue, chargeType, gameArea, gameServer, gameAccount, zhanwangAccount, otherType;
    private ListView listView;
    private PopupWindow popupWindow;
    private RelativeLayout layout;
    private PopupWindow choicePopupWindow;
    private RelativeLayout moreArrowAccountRL, moreArrowZhanwangAccountRL;
    /**
     * Saved accounts for the current game, newest createTime first, filled by queryGameAccount.
     * Whether it is empty decides whether the account dropdown arrow is shown, and it backs the
     * account popup's adapter and item clicks.
     */
    private ArrayList<CommonGameWeb> commonQQList;
    private ListView accountListView;

    private ListView accountListView2;
    private PopupWindow choicePopupWindow2;

    private TextView goTaobaoButton;
    private View view;
    private PopupWindow mSureTaobaoPopupWindow;
    private View sureTaobaoMenuView;
    private TextView textView1, textView2, textView3, orderValue, shopTextTextView;
    /**
     * The goods row currently selected for purchase. getGoodsFromDB sets it to the hot (or first)
     * row and the face-value popup replaces it. Every purchase path dereferences it, so it must be
     * set before the buy button can do any work.
     */
    public GameWebGoods goods;
    private ChongZhiGameWebActivity activity;
    private String userType;
    protected ColumnWebResponse columnResponse;
    /**
     * mLoadingViewLayout hosts the LoadingView added in onActivityCreated and is shown during the
     * charge-URL and order steps. mLoadingParentRl is the overlay shown while goods load, and
     * every fetch path hides it again when it finishes.
     */
    private RelativeLayout mLoadingViewLayout;
    private RelativeLayout mLoadingParentRl = null;
    /**
     * Taken from the "gameId" and "gameName" intent extras. When both are non-empty,
     * onActivityCreated preselects that game instead of the most recently used one.
     */
    private String mGameId;
    private String mGameName;
    /**
     * Taken from the "serverName" and "serverID" extras. getGoodsFromDB writes them into the area
     * row's text and tag, not the server row, and only when both are non-empty.
     */
    private String mServerName = "";
    private String mServerID = "";
    private ArrayList<SkuTemp> skulist;
    /**
     * Goods rows of the displayed column, as read from the database. It is replaced on each
     * getGoodsFromDB call, or keeps its old contents if that query throws. Whether it is empty
     * gates both the buy button and the face-value popup.
     */
    private ArrayList<GameWebGoods> gameGoods2List = new ArrayList<GameWebGoods>();
    /**
     * Backing list of the face-value popup, reordered so the lowest price-per-amount row comes
     * first. The popup's item positions index this list, not gameGoods2List.
     */
    ArrayList<GameWebGoods> newDatas = new ArrayList<GameWebGoods>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent. Most views are later found through getActivity().findViewById,
        // which only works once this view is attached to the activity's hierarchy, and that is the
        // case by onActivityCreated.
        view = inflater.inflate(R.layout.fragment_webgame_chongzhi, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ChongZhiGameWebActivity, or this cast throws ClassCastException. The
        // field is later used for intent extras, the sliding menu and XPay.pay.
        this.activity = (ChongZhiGameWebActivity) activity;
    }

    /**
     * Hides every selection row plus llNew. otherType and the buy button stay visible, so the user
     * can still switch games.
     */
    private void setNoDataUI() {
        chargeType.setVisibility(View.GONE);
        gameArea.setVisibility(View.GONE);
        gameServer.setVisibility(View.GONE);
        zhanwangAccount.setVisibility(View.GONE);
        gameAccount.setVisibility(View.GONE);
        faceValue.setVisibility(View.GONE);
        llNew.setVisibility(View.GONE);
    }

    /**
     * Shows only the face-value row and llNew. The charge-type, area, server and secondary-account
     * rows are shown or hidden separately by getGoodsFromDB and showAreaServer.
     */
    private void setHaveDataUI() {
        faceValue.setVisibility(View.VISIBLE);
        llNew.setVisibility(View.VISIBLE);
    }

    /**
     * Stamped with the current time each time loadGetQQGoods starts a fetch.
     */
    private long mGetQQGoodsStartTime = 0;

    /**
     * Returns the saved row with the largest createTime among rows whose isChange is "1", or null.
     * remainTime starts at 0, so a row with createTime 0 or less is never picked, and ties keep
     * the earlier row. Example: rows (100, "1"), (300, "0"), (200, "1") return the 200 row. Any
     * exception gives null, and onActivityCreated then falls back to ColumTask.
     */
    private CommonGameWeb queryCommonGame() {
        CommonGameWeb web = null;
        try {
            Dao<CommonGameWeb, Integer> dao = getHelper().getCommonGameWebDao();
            List<CommonGameWeb> all = dao.queryForAll();
            long remainTime = 0;
            web = null;
            for (int i = 0; i < all.size(); i++) {
                CommonGameWeb temp = all.get(i);
                long currentTime = temp.createTime;
                if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
                    remainTime = currentTime;
                    web = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            web = null;
        }
        return web;
    }

    /**
     * Same newest-with-isChange-"1" search as queryCommonGame, but only over rows whose gameId
     * equals the argument. Any exception gives null, and choiceGameResult then clears both account
     * fields.
     */
    private CommonGameWeb queryCommonGameWithGameId(String gameId) {
        CommonGameWeb web = null;
        try {
            List<CommonGameWeb> all = getHelper().getCommonGameWebDao().queryForEq("gameId", gameId);
            long remainTime = 0;
            web = null;
            for (int i = 0; i < all.size(); i++) {
                CommonGameWeb temp = all.get(i);
                long currentTime = temp.createTime;
                if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
                    remainTime = currentTime;
                    web = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            web = null;
        }
        return web;
    }

    /**
     * Records the account the user just bought for. If a row with this account and gameId exists,
     * only its createTime and isChange are refreshed, and its stored SKU, area, server and
     * otherMsg stay as they were. Otherwise no row is inserted: the row with the oldest createTime
     * is overwritten, so the table works as a fixed pool of slots, and nothing is saved when the
     * table is empty. gameName is taken from the displayed game title.
     */
    private void updateCommomGame(String account, String GoodsName, String goodsID, String columnID, String skuId, String skuValue, String areaId, String areaName, String serverId, String serverName, String otherMsg) {
        try {
            Dao<CommonGameWeb, Integer> dao = getHelper().getCommonGameWebDao();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("account", account);
            map.put("gameId", columnID);
            List<CommonGameWeb> tempAll = dao.queryForFieldValuesArgs(map);
            if (tempAll != null && tempAll.size() > 0) {
                // 修改时间
                CommonGameWeb temp = tempAll.get(0);
                // Touching createTime makes this row the newest, so queryCommonGame and
                // queryGameAccount list it first next time.
                temp.createTime = System.currentTimeMillis();
                temp.isChange = "1";
                dao.update(temp);
            } else {
                List<CommonGameWeb> all = dao.queryForAll();
                // change the oldest
                long remainTime = System.currentTimeMillis() + 1000;
                CommonGameWeb dBQuickQQ = null;
                for (int i = 0; i < all.size(); i++) {
                    CommonGameWeb temp = all.get(i);
                    long currentTime = temp.createTime;
                    if (currentTime < remainTime) {
                        remainTime = currentTime;
                        dBQuickQQ = temp;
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
                    dao.update(dBQuickQQ);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, because onClick uses this field to pick the purchase path. A login
        // done in another activity is therefore picked up on return. The three third-party types
        // get one button label and all other types get the other.
        userType = FuluAccountPreference.getUserType();
        if ("TYPE_QQ".equalsIgnoreCase(userType) ||
                "TYPE_SINA".equalsIgnoreCase(userType) ||
                "TYPE_WX".equalsIgnoreCase(userType)) {
            goTaobaoButton.setText("购  买");
        } else {
            goTaobaoButton.setText("去支付宝付款");
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLeftListener(view);
        setMidTitle(view, "页游充值");
        // A non-null "titlename" extra replaces the default title set on the line above.
        final String nameString = getActivity().getIntent().getStringExtra("titlename");
        if (nameString != null) {
            setMidTitle(view, nameString);
        }
        // Uses the activity stored in onAttach, which runs before onActivityCreated.
        mGameId = activity.getIntent().getStringExtra("gameId");
        mGameName = activity.getIntent().getStringExtra("gameName");
        mAccountNumStr = activity.getIntent().getStringExtra("account");
        mServerName = activity.getIntent().getStringExtra("serverName");
        mServerID = activity.getIntent().getStringExtra("serverID");
        // Must be bound here because onResume, which runs after onActivityCreated, sets this
        // button's label.
        goTaobaoButton = (TextView) getActivity().findViewById(R.id.go_game_taobao);
        mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
        // Adds a new LoadingView instance each time onActivityCreated runs.
        mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
        mLoadingParentRl = (RelativeLayout) getActivity().findViewById(R.id.ye_loading_parent_rl);
        mLoadingParentRl.setOnClickListener(this);
        costGameTextView = (TextView) getActivity().findViewById(R.id.cost_text_game);
        jifenGameTextView = (TextView) getActivity().findViewById(R.id.jifen_game);
        markTextView = (TextView) getActivity().findViewById(R.id.mark);
        llNew = (LinearLayout) getActivity().findViewById(R.id.ll_new);
        moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(R.id.more_arrow_account_rl);
        moreArrowZhanwangAccountRL = (RelativeLayout) getActivity().findViewById(R.id.more_arrow_zhanwang_account_rl);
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
        gameAccountTextView = (EditText) getActivity().findViewById(R.id.wevgame_account_et);

        mDelImg = (ImageView) getActivity().findViewById(R.id.webgame_del_img);
        mDelImg.setOnClickListener(this);
        // Shows the clear icon only while the account field has text. Typing, restored accounts
        // and popup choices all update it through afterTextChanged.
        gameAccountTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mDelImg.setVisibility(View.GONE);
                } else {
                    mDelImg.setVisibility(View.VISIBLE);
                }
            }
        });

        faceValue = (RelativeLayout) getActivity().findViewById(R.id.face_value);
        faceValueTextView = (TextView) getActivity().findViewById(R.id.face_value_textview);
        // 设置监听事件
        otherType.setOnClickListener(this);
        chargeType.setOnClickListener(this);
        gameArea.setOnClickListener(this);
        gameServer.setOnClickListener(this);
        zhanwangAccount.setOnClickListener(this);
        gameAccount.setOnClickListener(this);
        faceValue.setOnClickListener(this);
        faceValue.setOnClickListener(this);
        goTaobaoButton.setOnClickListener(this);

        // Entry from a recharge record: both the game id and name were passed in, so that game is
        // shown directly.
        if (!TextUtils.isEmpty(mGameId) && !TextUtils.isEmpty(mGameName)) {
            // 如果是充值记录跳进来
            typeTextView.setText(mGameName);
            typeTextView.setTag(mGameId);
            // queryGameAccount must run before the size check below, because it refills
            // commonQQList for the newly tagged game.
            queryGameAccount(typeTextView.getTag().toString());
            if (commonQQList != null && commonQQList.size() > 0) {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
            } else {
                moreArrowAccountRL.setVisibility(View.GONE);
            }
            // With isFirst true the loading overlay is shown, and the method always goes on to
            // start GetQQGoodsTask, whose onPostExecute hides the overlay.
            getGoodsFromDB(typeTextView.getTag() + "", true);

        } else {
            // 如果是正常流程
            CommonGameWeb game = queryCommonGame();
            if (game != null) {
                String remainNo = game.account;
                String remainOtherMsg = game.otherMsg;

                if (TextUtils.isEmpty(remainNo)) {
                    gameAccountTextView.setText("");
                } else {
                    gameAccountTextView.setText(remainNo);
                }

                if (TextUtils.isEmpty(remainOtherMsg)) {
                    zhanwangAccountTextView.setText("");
                } else {
                    zhanwangAccountTextView.setText(remainOtherMsg);
                }

                typeTextView.setText(game.gameName);
                typeTextView.setTag(game.gameId);

                queryGameAccount(typeTextView.getTag().toString());
                if (commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(typeTextView.getTag() + "", true);

            } else {
                // 没有常用游戏时先获取默认游戏
                ColumTask task = new ColumTask();
                task.execute();
            }
        }
    }

    /**
     * Loads the default game whose id and name are stored in FuluAccountPreference, which
     * ColumTask writes on a successful response. On a failed response the previously stored
     * default is used. Both account fields are cleared first.
     */
    private void showDefault() {
        gameAccountTextView.setText("");
        zhanwangAccountTextView.setText("");

        typeTextView.setText(FuluAccountPreference.getGameWebName());
        typeTextView.setTag(FuluAccountPreference.getGameWebId());

        queryGameAccount(typeTextView.getTag().toString());
        if (commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        getGoodsFromDB(typeTextView.getTag() + "", true);
    }

    /**
     * Lazily takes an ORMLite helper from OpenHelperManager, which counts its users; onDestroy
     * gives it back with releaseHelper. Every database access in this class goes through here.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Column id of the most recent goods fetch. GetQQGoodsTask.doInBackground writes it on the
     * worker thread, and onPostExecute compares it with the displayed game's tag to see whether
     * the user switched games while the fetch ran. Util's cache time is also keyed by it.
     */
    private String mColumnId = "0";

    /**
     * Fills the form from the cached goods of columnId: it picks the default goods row, price,
     * points, remarks, the first SKU, and the area and server. With isFirst true it shows the
     * overlay and always starts a network refresh, cached rows or not. With isFirst false it hides
     * the overlay, and on an empty cache it hides the rows and shows a sold-out toast.
     * GetQQGoodsTask calls back with false when the column has not changed, which keeps the
     * refresh from starting again.
     */
    public void getGoodsFromDB(String columnId, boolean isFirst) {
        if (isFirst) {
            mLoadingParentRl.setVisibility(View.VISIBLE);
        }
        try {
            // If this query throws, gameGoods2List keeps whatever it held before.
            gameGoods2List = (ArrayList<GameWebGoods>) getHelper().getGameWebGoodsDao().queryForEq("columnId", columnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gameGoods2List != null && gameGoods2List.size() > 0) {
            setHaveDataUI();
            gameAccount.setVisibility(View.VISIBLE);
            faceValue.setVisibility(View.VISIBLE);

            // Preselects the last row whose isHot is "1", or row 0 if none is. Example: isHot
            // flags "0", "1", "0", "1" select index 3.
            int tempPosition = 0;
            for (int i = 0; i < gameGoods2List.size(); i++) {
                if ("1".equals(gameGoods2List.get(i).isHot)) {
                    tempPosition = i;
                }
            }
            // 默认选中热门商品
            goods = gameGoods2List.get(tempPosition);
            // The face value shown is amount and unit joined directly, e.g. "100" and a unit
            // string give "100" followed by the unit. An empty price shows as "0" with the
            // currency suffix.
            faceValueTextView.setText(goods.amount + goods.unit);
            costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
            // A goods row's own remarks win. Otherwise the parent response's remarks are shown as
            // HTML, and if both are empty the remark view is hidden.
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

            jifenGameTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
            ArrayList<SkuWeb> skuTemp = new ArrayList<SkuWeb>();
            try {
                Dao<SkuWeb, Integer> dao = getHelper().getSkuWebDao();
                skuTemp = (ArrayList<SkuWeb>) dao.queryForEq("goodsId", goods.id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The first SKU of the goods row is preselected, with its id in the tag. With no SKUs,
            // the tag and text are set to "" and the row is hidden, so purchase paths skip it.
            if (skuTemp != null && skuTemp.size() > 0) {
                chargeType.setVisibility(View.VISIBLE);
                chargeTypeTextView.setTag(skuTemp.get(0).id);
                chargeTypeTextView.setText(skuTemp.get(0).name);
            } else {
                chargeTypeTextView.setTag("");
                chargeTypeTextView.setText("");
                chargeType.setVisibility(View.GONE);
            }
            showAreaServer(columnId);
            if (isFirst) {
                loadGetQQGoods();
            } else {
                mLoadingParentRl.setVisibility(View.GONE);
            }
        } else {
            // An empty cache on the first call still starts a fetch. Only the follow-up call
            // (isFirst false) hides the rows and shows the sold-out toast. The getActivity() check
            // avoids touching a fragment that is no longer attached.
            if (isFirst) {
                loadGetQQGoods();
            } else {
                if (getActivity() != null) {
                    chargeType.setVisibility(View.GONE);
                    gameServer.setVisibility(View.GONE);
                    gameArea.setVisibility(View.GONE);
                    zhanwangAccount.setVisibility(View.GONE);
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                mLoadingParentRl.setVisibility(View.GONE);
            }

        }
        // Runs after every load, so an account or server passed in the intent is applied again
        // each time, even after the user changes game.
        if (!TextUtils.isEmpty(mAccountNumStr)) {
            // 给账号赋值
            gameAccountTextView.setText(mAccountNumStr);
        }
        // The passed server name and id go into the area row, and only when both are present.
        if (!TextUtils.isEmpty(mServerName) && !TextUtils.isEmpty(mServerID)) {
            gameAreaTextView.setText(mServerName);
            gameAreaTextView.setTag(mServerID);
        }
    }

    /**
     * Starts a goods refresh for the displayed game. The column id comes from typeTextView's tag
     * concatenated with "", so a null tag is sent as the string "null".
     */
    private void loadGetQQGoods() {
        mGetQQGoodsStartTime = System.currentTimeMillis();
        String columnId = typeTextView.getTag() + "";
        GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
        qqGoodsTask.execute(columnId);
    }

    /**
     * Replaces the cached goods, price lists, SKUs, areas and servers of one column. Auto-commit is
     * switched off on the connection first, then old rows are deleted by cID, the new rows are
     * written and all is committed together, and any exception triggers a rollback.
     */
    private boolean updateGoodsToDB(GameWebGoodsResponse response) {
        Dao<GameWebGoodsResponse, Integer> gameGoodsResponseDao;
        Dao<GameWebGoods, Integer> gameGoods2Dao;
        Dao<SkuWeb, Integer> sku2Dao;
        Dao<PListWeb, Integer> pListDao;

        // The second argument opens the connection in read-write mode. Commit and rollback below
        // act on this connection.
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
        try {
            // databaseHelper is non-null here because getHelper() on the connection line has just
            // set it.
            gameGoodsResponseDao = databaseHelper.getGameWebResponseDao();
            gameGoods2Dao = getHelper().getGameWebGoodsDao();
            sku2Dao = getHelper().getSkuWebDao();
            pListDao = getHelper().getPListWebDao();
            // Auto-commit is switched off before the deletes below, so a rollback restores them.
            gameGoods2Dao.setAutoCommit(connection, false);
            sku2Dao.setAutoCommit(connection, false);
            pListDao.setAutoCommit(connection, false);
            if (response != null) {
                // The response row itself is created or updated before its child rows are deleted
                // and rewritten.
                gameGoodsResponseDao.createOrUpdate(response);

                // Old goods, price lists and SKUs are matched by cID equal to the response id, so
                // only this column's rows are removed.
                ArrayList<GameWebGoods> gameGoodsList = (ArrayList<GameWebGoods>) gameGoods2Dao.queryForEq("cID", response.id);
                gameGoods2Dao.delete(gameGoodsList);
                ArrayList<SkuWeb> sku2List = (ArrayList<SkuWeb>) sku2Dao.queryForEq("cID", response.id);
                sku2Dao.delete(sku2List);
                ArrayList<PListWeb> pList = (ArrayList<PListWeb>) pListDao.queryForEq("cID", response.id);
                pListDao.delete(pList);
            }
            // Writes the tree goods → pList → tList (SKUs). Each child gets its parent reference
            // before it is written, so its foreign column points at the row just stored.
            Iterator<GameWebGoods> iterator = response.gList.iterator();
            while (iterator.hasNext()) {
                GameWebGoods gameGoods2 = iterator.next();
                gameGoods2.gameResponse = response;
                gameGoods2Dao.createOrUpdate(gameGoods2);
                if (gameGoods2.pList != null) {
                    Iterator<PListWeb> iterator3 = gameGoods2.pList.iterator();
                    while (iterator3.hasNext()) {
                        PListWeb pList = iterator3.next();
                        pList.gameGoods2 = gameGoods2;
                        pListDao.createOrUpdate(pList);

                        Iterator<SkuWeb> iterator4 = pList.tList.iterator();
                        while (iterator4.hasNext()) {
                            SkuWeb sku2 = iterator4.next();
                            sku2.pList = pList;
                            sku2Dao.createOrUpdate(sku2);
                        }
                    }
                }

            }
            // Areas and servers are replaced only when the response has a non-empty rList.
            // Otherwise the column's cached areas and servers are left as they are.
            if (response.rList != null && response.rList.size() > 0) {
                Dao<GameWebArea, Integer> gameArea2Dao;
                Dao<GameWebServer, Integer> gameServer2Dao;
                gameArea2Dao = getHelper().getGameWebAreaDao();
                gameServer2Dao = getHelper().getGameWebServerDao();
                ArrayList<GameWebArea> gameAreaList = (ArrayList<GameWebArea>) gameArea2Dao.queryForEq("cID", response.id);
                gameArea2Dao.delete(gameAreaList);
                ArrayList<GameWebServer> gameServerList = (ArrayList<GameWebServer>) gameServer2Dao.queryForEq("cID", response.id);
                gameServer2Dao.delete(gameServerList);
                gameArea2Dao.setAutoCommit(connection, false);
                gameServer2Dao.setAutoCommit(connection, false);
                Iterator<GameWebArea> iterator1 = response.rList.iterator();

                while (iterator1.hasNext()) {
                    GameWebArea gameArea2 = iterator1.next();
                    gameArea2.gameResponse = response;
                    gameArea2Dao.createOrUpdate(gameArea2);
                    Iterator<GameWebServer> iterator2 = gameArea2.sList.iterator();
                    while (iterator2.hasNext()) {
                        GameWebServer gameServer2 = iterator2.next();
                        gameServer2.gameArea = gameArea2;
                        gameServer2Dao.createOrUpdate(gameServer2);
                    }
                }
            }
            // The true result tells GetQQGoodsTask it may store the new cache time. On any
            // exception the connection is rolled back and false is returned, so the old cache time
            // stays and the next fetch asks again from that older time.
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
     * Areas of the displayed column. showAreaServer fills it, and the area popup's adapter and
     * item positions index it.
     */
    public ArrayList<GameWebArea> gameArea2List = new ArrayList<GameWebArea>();
    /**
     * Servers of the selected area, refilled whenever an area is chosen. The server popup indexes
     * it.
     */
    protected ArrayList<GameWebServer> gameServer2List = new ArrayList<GameWebServer>();

    /**
     * Loads the column's areas and sets up the area, server and secondary-account rows. For one
     * hard-coded game title, area and server are hidden and only the secondary account is shown.
     * Otherwise the first area is preselected. The server row is shown when that area's in-memory
     * sList is non-empty, but the server values come from a database query by areaId.
     */
    private void showAreaServer(String columnId) {
        try {
            gameArea2List = (ArrayList<GameWebArea>) getHelper().getGameWebAreaDao().queryForEq("columnId", columnId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The test is on the displayed game name, not on the column id.
        if ("魔兽世界".equalsIgnoreCase(typeTextView.getText().toString())) {
            gameArea.setVisibility(View.GONE);
            gameServer.setVisibility(View.GONE);
            zhanwangAccount.setVisibility(View.VISIBLE);
        } else {
            zhanwangAccount.setVisibility(View.GONE);

            if (gameArea2List != null && gameArea2List.size() > 0) {
                gameArea.setVisibility(View.VISIBLE);
                // 给分区赋初始值
                gameAreaTextView.setText(gameArea2List.get(0).name);
                gameAreaTextView.setTag(gameArea2List.get(0).id);
                if (gameArea2List.get(0).sList != null && gameArea2List.get(0).sList.size() > 0) {
                    gameServer.setVisibility(View.VISIBLE);

                    try {
                        Dao<GameWebServer, Integer> dao = getHelper().getGameWebServerDao();
                        gameServer2List = (ArrayList<GameWebServer>) dao.queryForEq("areaId", gameArea2List.get(0).id);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Preselects the first server of the first area, with its id in the tag.
                    gameServerTextView.setTag(gameServer2List.get(0).id);
                    gameServerTextView.setText(gameServer2List.get(0).name);
                } else {
                    gameServer.setVisibility(View.GONE);
                    gameServerTextView.setText("");
                    gameServerTextView.setTag("");
                }
            } else {
                // With no areas, both rows are hidden and their text and tags set to "".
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
     * Gives the helper back and nulls the field, so a later getHelper() would acquire a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * 选择游戏后的回调
     *
     * @param gameId
     * @param gameName
     */
    public void choiceGameResult(final String gameId, final String gameName) {
        // Saved accounts and the last used account are looked up for the newly chosen game. With
        // no saved row for it, both account fields are cleared.
        typeTextView.setText(gameName);
        typeTextView.setTag(gameId);

        queryGameAccount(typeTextView.getTag().toString());
        if (commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }

        CommonGameWeb game = queryCommonGameWithGameId(gameId);
        if (game != null) {
            String remainNo = game.account;
            String remainOtherMsg = game.otherMsg;

            if (TextUtils.isEmpty(remainNo)) {
                gameAccountTextView.setText("");
            } else {
                gameAccountTextView.setText(remainNo);
            }

            if (TextUtils.isEmpty(remainOtherMsg)) {
                zhanwangAccountTextView.setText("");
            } else {
                zhanwangAccountTextView.setText(remainOtherMsg);
            }
        } else {
            gameAccountTextView.setText("");
            zhanwangAccountTextView.setText("");
        }
        // The lists are emptied before reloading, so a failed database query cannot leave the
        // previous game's goods, areas or servers behind.
        gameGoods2List.clear();
        gameArea2List.clear();
        gameServer2List.clear();
        getGoodsFromDB(gameId, true);
    }


    /**
     * On RESULT_OK the data intent is dereferenced, so callers returning OK must supply one. "old"
     * switches to the returned game and account and reloads its goods. "new_zhangwang" sets the
     * secondary account only when one was returned. "new_account" sets the main account, or clears
     * it when none was returned.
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
            if ("old".equalsIgnoreCase(type)) {
                // 更换账号（从老账号更换）
                gameAccountTextView.setText(account);
                zhanwangAccountTextView.setText(otherMsg);

                typeTextView.setText(gameName);
                typeTextView.setTag(gameId);

                queryGameAccount(typeTextView.getTag().toString());
                if (commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(gameId, true);
            } else if ("new_zhangwang".equalsIgnoreCase(type)) {
                // 从new里面来的
                if (!TextUtils.isEmpty(otherMsg)) {
                    zhanwangAccountTextView.setText(otherMsg);
                }
            } else if ("new_account".equalsIgnoreCase(type)) {
                // 从new里面来的
                if (TextUtils.isEmpty(account)) {
                    gameAccountTextView.setText("");
                } else {
                    gameAccountTextView.setText(account);
                }
            }
        }

    }

    /**
     * Fetches column data with both arguments "0", only to learn the default game. Status "0"
     * stores defaultID and defaultName, and status "93" resets the login and shows a toast.
     * showDefault runs whatever the outcome, including a null response, so a failed call falls
     * back to the stored default.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnWebResponse> {
        private long mColumStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(final ColumnWebResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                } else if (response.status != null && "0".equals(response.status)) {
                    // 成功
                    FuluAccountPreference.putGameWebId(response.defaultID);
                    FuluAccountPreference.putGameWebName(response.defaultName);


                }
            }
            showDefault();


        }

        @Override
        protected ColumnWebResponse doInBackground(final String... params) {
            // A cancelled task skips the network call and returns null, which onPostExecute treats
            // as a failed response.
            return !isCancelled() ? FuluApi.getColumnWeb(getActivity(), "0", "0") : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay shown here is hidden by the GetQQGoodsTask that showDefault →
            // getGoodsFromDB starts.
            mLoadingParentRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes one column's goods from the server, starting from the column's stored cache time.
     * The response is written to the database, and the form is then reloaded from the database
     * rather than from the response.
     */
    public class GetQQGoodsTask extends AsyncTask<String, Integer, GameWebGoodsResponse> {

        @Override
        protected void onPostExecute(final GameWebGoodsResponse response) {
            super.onPostExecute(response);
            // Status "0" with goods writes the cache, and the new cache time is kept only if the
            // write committed.
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                if (response.gList != null && response.gList.size() > 0) {
                    // The new cache time is saved only after the database write commits.
                    if (updateGoodsToDB(response)) {
                        Util.updateCacheTime(mColumnId, response.time);
                    }
                    new Intent(GAME_WEB_GOODS_CHAGE2);
                    setHaveDataUI();
                    // If the displayed game is still the fetched column, the reload uses isFirst
                    // false and ends without another fetch. If the user switched games meanwhile,
                    // isFirst true starts a fetch for the displayed game.
                    if (mColumnId.equals(typeTextView.getTag() + "")) {
                        getGoodsFromDB(typeTextView.getTag() + "", false);
                    } else {
                        getGoodsFromDB(typeTextView.getTag() + "", true);
                    }
                } else {
                    // Status "0" with no goods shows a tip and hides the rows. The cache and its
                    // time are left as they were.
                    Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
                    setNoDataUI();
                }
            } else if (response != null && "93".equalsIgnoreCase(response.status)) {
                LoginUtil.resetLogin();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
            } else {
                // A null response or any other status hides all selection rows.
                setNoDataUI();
            }
            // Reached on every path, so the overlay never stays up after this task.
            mLoadingParentRl.setVisibility(View.GONE);
        }

        @Override
        protected GameWebGoodsResponse doInBackground(final String... params) {
            // Written on the worker thread; onPostExecute reads it on the main thread.
            mColumnId = String.valueOf(params[0]);
            String time = Util.getCacheTime(mColumnId);
            // A missing cache time, or the literal string "null", is sent as "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            GameWebGoodsResponse response;
            if (!isCancelled()) {
                String userType = FuluAccountPreference.getUserType();
                // 第三方登录用户请求时带上标记
                if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
                    response = FuluApi.getWebGoodsList(getActivity(), mColumnId, time, true);
                } else {
                    response = FuluApi.getWebGoodsList(getActivity(), mColumnId, time, false);
                }
            } else {
                response = null;
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Central click handler for the title, rows, buy button, dropdown arrow and clear icon. Views
     * with no case, such as the loading overlay, fall through to the default branch, which does
     * nothing.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                getActivity().finish();
                mLoadingParentRl.setVisibility(View.GONE);
                break;
            // 点击充值卡类型
            case R.id.charge_type:
                // Each row click builds a new popup, because initPopupWindow only fills a popup
                // that is not yet showing.
                popupWindow = null;
                initPopupWindow("charge_type");
                Log.i("dan", "charge_type");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);

                break;
            // 购买按钮被点
            case R.id.go_game_taobao:
                // When LoginUtil reports the login as expired, three stored values are set to ""
                // before the purchase path is chosen.
                if (LoginUtil.isExpire(getActivity())) {
                    FuluSharePreference.putTBUid("");
                    FuluSharePreference.putTBOutKey("");
                    FuluSharePreference.putTBPoint("");
                }
                // The private isExpire() returns false, so userType alone selects this branch. The
                // account must be non-empty, the secondary account must be non-empty while its row
                // is visible, and for the listed titles the account must pass
                // ChongZhiQQFragment2.isQQNO. Each failed check shows a toast and breaks out
                // before the confirm popup.
                if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                    // 淘宝登录
                    if (gameGoods2List != null && gameGoods2List.size() > 0) {
                        // 判断账号是否为合法
                        String account = gameAccountTextView.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
                            break;
                        }
                        if (zhanwangAccount.getVisibility() == View.VISIBLE) {
                            String zhanwangAccount = zhanwangAccountTextView.getText().toString();
                            if (TextUtils.isEmpty(zhanwangAccount)) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
                                break;
                            }
                        }
                        String tempName = typeTextView.getText().toString();
                        // Case-insensitive match of the displayed game title against a fixed list
                        // of titles. Only these titles get the account-format check.
                        if ("地下城与勇士".equalsIgnoreCase(tempName) || "幻想世界".equalsIgnoreCase(tempName) || "QQ仙侠传".equalsIgnoreCase(tempName)
                                || "轩辕传奇".equalsIgnoreCase(tempName) || "寻仙".equalsIgnoreCase(tempName) || "御龙在天".equalsIgnoreCase(tempName)
                                || "QQ幻想".equalsIgnoreCase(tempName) || "QQ自由幻想".equalsIgnoreCase(tempName) || "QQ西游".equalsIgnoreCase(tempName)
                                || "QQ三国".equalsIgnoreCase(tempName) || "QQ华夏".equalsIgnoreCase(tempName) || "QQ封神记".equalsIgnoreCase(tempName)
                                || "大明龙权".equalsIgnoreCase(tempName) || "斗战神".equalsIgnoreCase(tempName) || "第九大陆".equalsIgnoreCase(tempName)
                                || "天堂".equalsIgnoreCase(tempName) || "天堂II".equalsIgnoreCase(tempName) || "天堂2".equalsIgnoreCase(tempName)
                                || "九界".equalsIgnoreCase(tempName) || "刀剑2".equalsIgnoreCase(tempName) || "剑灵".equalsIgnoreCase(tempName)
                                || "绿色征途".equalsIgnoreCase(tempName) || "英雄联盟".equalsIgnoreCase(tempName) || "穿越火线".equalsIgnoreCase(tempName)
                                || "NBA2K OL".equalsIgnoreCase(tempName) || "逆战".equalsIgnoreCase(tempName) || "Call Of Duty Online".equalsIgnoreCase(tempName)
                                || "生化战场".equalsIgnoreCase(tempName) || "战争前线".equalsIgnoreCase(tempName) || "烈焰行动".equalsIgnoreCase(tempName)
                                || "炫斗之王".equalsIgnoreCase(tempName) || "战地之王".equalsIgnoreCase(tempName) || "英雄岛".equalsIgnoreCase(tempName)
                                || "枪神纪".equalsIgnoreCase(tempName) || "众神争霸".equalsIgnoreCase(tempName) || "霸三国".equalsIgnoreCase(tempName)
                                || "超神英雄".equalsIgnoreCase(tempName) || "QQ炫舞".equalsIgnoreCase(tempName) || "QQ飞车".equalsIgnoreCase(tempName)
                                || "QQ堂".equalsIgnoreCase(tempName) || "QQ音速".equalsIgnoreCase(tempName)) {
                            if (!ChongZhiQQFragment2.isQQNO(account)) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "请输入正确的QQ号码！");
                                break;
                            }
                        }

                        // 显示淘宝弹层
                        initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu);
                        Log.i("dan", "initSureTaobaoPopuWindow");
                        mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else if (gameGoods2List == null || gameGoods2List.size() <= 0) {
                        // 暂时无商品可买
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                    }
                } else {
                    // 第三方登录
                    if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))) {
                        // 检查网络是否畅通
                        if (gameGoods2List != null && gameGoods2List.size() > 0) {
                            ConnectivityManager connectivityManager = (ConnectivityManager)
                                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetInfo =
                                    connectivityManager.getActiveNetworkInfo();
                            // getActiveNetworkInfo returns null when no network is active, which
                            // is handled like an unavailable one.
                            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                                GetGoodsTask getGoodsTask = new GetGoodsTask();
                                getGoodsTask.execute(goods.id);
                            } else {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                            }
                        } else if (gameGoods2List == null || gameGoods2List.size() <= 0) {
                            // 无对应商品可购买
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "没有对应商品！");
                        }
                    } else {
                        // 未登录
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            case R.id.game_other_type:
                // Toggles the host activity's sliding menu.
                activity.slidingMenu.toggle();
                break;
            // 点击服务区
            case R.id.game_area:

                popupWindow = null;
                initPopupWindow("game_area");
                Log.i("dan", "game_area");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                break;
            // 点击服务器
            case R.id.game_server:

                popupWindow = null;
                initPopupWindow("game_server");
                Log.i("dan", "game_server");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                break;
            // The dropdown opens only while saved accounts exist. It is anchored under the account
            // row and shifted up 4 pixels.
            case R.id.more_arrow_account_rl:
                if (commonQQList != null && commonQQList.size() > 0) {
                    initPopup(getActivity(), R.layout.popup_account_chong_listview);
                    choicePopupWindow.showAsDropDown(getActivity().findViewById(
                            R.id.game_account), 0, -4);
                }
                break;
            // 点击面值
            case R.id.face_value:
                // The face-value popup needs at least one goods row, because its sort reads index
                // 0.
                if (gameGoods2List != null && gameGoods2List.size() > 0) {
                    popupWindow = null;
                    initPopupWindow("face_value");
                    Log.i("dan", "face_value");
                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                break;
            // Clears the account, restores the hint and hides the icon directly, although
            // afterTextChanged would also hide it.
            case R.id.webgame_del_img:
                gameAccountTextView.setText("");
                gameAccountTextView.setHint("请输入充值账号");
                mDelImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches detail for the selected goods row. On success with a non-null first price table, it
     * builds a B2COrderSerializable from the visible rows and opens ChoosePayTypeNewActivity with
     * the order and that table's price list.
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
        private long mGetGoodsStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(final GoodsDetailResponse response) {
            super.onPostExecute(response);
            // The fragment may have been detached while the request ran, and the code below needs
            // an attached activity.
            if (getActivity() == null) {
                return;
            }
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // 正确返回
                if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty() && response.data.priceTable.get(0) != null) {
                    ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;
                    String sku = "";
                    String areaName = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = gameAccountTextView.getText().toString();
                    // As elsewhere, a hidden row contributes "" to the order.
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

                    B2COrderSerializable order = new B2COrderSerializable();
                    order.ChargeAccount = account;
                    order.goodsName = goods.name;
                    order.OtherMsg = otherMsg;
                    order.goodsId = goods.id;
                    order.ChargeRegion = areaName;
                    order.ChargeServer = serverName;
                    order.Memo = "";
                    order.ChargeType = sku;
                    // The order carries the goods row's reward points in jifen.
                    order.jifen = goods.rewardPoints;

                    Intent intent = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
                    intent.putExtra("order", order);
                    intent.putParcelableArrayListExtra("price", priceList);
                    startActivity(intent);

                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
                }
            } else if (response != null && "93".equals(response.status)) {
                LoginUtil.resetLogin();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
            }
        }

        @Override
        protected GoodsDetailResponse doInBackground(final String... params) {
            return !isCancelled() ? FuluApi.getGoods(getActivity(), params[0], true) : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Reads the stored expiry and returns false, so callers in onClick never take an expired path
     * from this method.
     */
    private boolean isExpire() {
        FuluSharePreference.getExpires();
        return false;
    }


    /**
     * @comments 获取充值地址, 生成订单
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mGetChargeUrlStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(final GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null && !TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                // 成功去充值
                GameChargeTask loginTask = new GameChargeTask();
                // On status "0", response.data is dereferenced without a check.
                loginTask.execute(response.data.url, response.data.postData);

            } else {
                // 网络异常，请检查网络连接
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                mLoadingViewLayout.setVisibility(View.GONE);
            }

        }

        @Override
        protected GetUrlResponse doInBackground(final String... params) {
            // The request uses goods.tbID, not goods.id.
            String id = goods.tbID;
            String skuId = "";
            String areaId = "";
            String serverId = "";
            String areaName = "";
            String serverName = "";
            String otherMsg = "";
            String accountString = "";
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
            // With the secondary row visible the account becomes "secondary|main". Example: "abc"
            // and "123" give "abc|123".
            if (zhanwangAccount.getVisibility() == View.VISIBLE) {
                otherMsg = zhanwangAccountTextView.getText().toString();
                accountString = otherMsg + "|" + gameAccountTextView.getText().toString();
            } else {
                accountString = gameAccountTextView.getText().toString();
            }
            // 添加离线充值标识
            if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                accountString = "[||]" + accountString;
            }
            return PTBFuluApi.getChargeUrl(getActivity(), id, accountString, areaId, serverId, skuId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden by this task's failure path or by the later tasks in the
            // chain.
            mLoadingViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the charge request to the URL from GetChargeUrlTask. A response whose order has both
     * tradeNo and payOrderId continues to AddTBOrderTask. Otherwise ret[0] decides the message,
     * and both loading views are hidden.
     */
    public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        private long mGameChargeStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(final OrderResponse2 response) {
            super.onPostExecute(response);
            if (response != null && response.data != null) {
                final Order2 order = response.data;
                if (!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
                    // 成功去支付,插入数据
                    AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                    // Arguments are positional: AddTBOrderTask stores params[0] (tradeNo here) as
                    // its payOrderId and params[1] (payOrderId here) as its orderId.
                    addTBOrderTask.execute(order.tradeNo, order.payOrderId);
                } else {
                    // ret[0] containing "ERR_SID_INVALID" resets the login. ret[0] containing
                    // "NO_ITEM" reports the goods as delisted. Both checks also require ret to be
                    // non-null, non-empty and its first entry non-empty.
                    if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("ERR_SID_INVALID")) {
                        mLoadingParentRl.setVisibility(View.GONE);
                        mLoadingViewLayout.setVisibility(View.GONE);
                        // 会话失效，需要重新登录
                        LoginUtil.resetLogin();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                    } else if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("NO_ITEM")) {
                        mLoadingParentRl.setVisibility(View.GONE);
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品下架");
                        mLoadingViewLayout.setVisibility(View.GONE);
                    } else {
                        // 有返回信息则提示其中的错误信息，否则提示生成订单失败
                        if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0))) {
                            // Messages shaped like "CODE::text" show the part after the first
                            // "::". Example: "E1::bad account" shows "bad account". A message with
                            // no "::", or an empty second part, shows the generic order-failure
                            // toast.
                            String[] msgs = response.ret.get(0).split("::");
                            if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), msgs[1]);
                                mLoadingParentRl.setVisibility(View.GONE);
                            } else {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                                mLoadingParentRl.setVisibility(View.GONE);
                            }
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                            mLoadingParentRl.setVisibility(View.GONE);
                        }
                        mLoadingViewLayout.setVisibility(View.GONE);
                    }
                }


            } else {
                mLoadingParentRl.setVisibility(View.GONE);
                mLoadingViewLayout.setVisibility(View.GONE);
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected OrderResponse2 doInBackground(final String... params) {
            return PTBRechargeApi.charge(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * @comments 添加淘宝订单
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {

        private long mAddTBOrderStartTime = System.currentTimeMillis();
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes background-thread
         * writes visible to onPostExecute.
         */
        String payOrderId = "";
        String orderId = "";

        @Override
        protected void onPostExecute(final BaseResponse response) {
            super.onPostExecute(response);
            // Both loading views are hidden before any branch, so no result can leave them
            // showing.
            mLoadingParentRl.setVisibility(View.GONE);
            mLoadingViewLayout.setVisibility(View.GONE);
            if (response != null) {
                if (response != null && response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (response != null && response.status != null && "0".equals(response.status)) {

                    XPay xPay = new XPay();

                    xPay.pay(activity, payOrderId, FuluAccountPreference.getSid(),
                            orderId, "game", null);

                } else if (response.status != null && "101".equals(response.status)) {

                    LoginHelper.getInstance().resetLogin(getActivity(), "");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), response.msg);
                }
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected BaseResponse doInBackground(final String... params) {
            payOrderId = params[0];
            orderId = params[1];
            String areaId = "";
            String areaName = "";
            String serverId = "";
            String serverName = "";
            String otherMsg = "";
            String ChargeType = null;
            String ChargeTypeId = null;
            // Unlike the other tasks, a hidden charge-type row sends null, not "", for ChargeType
            // and ChargeTypeId.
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
            // Positional call. The game id is the tag of typeTextView, or "0" when the tag is
            // null, and the null arguments fill parameters this screen does not supply.
            BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(),
                    payOrderId, goods.id, gameAccountTextView.getText().toString(),
                    otherMsg, typeTextView.getText() + "",
                    typeTextView.getTag() == null ? "0" : typeTextView.getTag() + "",
                    areaName, areaId, serverName, serverId, null, null, null, null, null, orderId, null,
                    ChargeType, ChargeTypeId, null, null, "0");
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * With isLastOne true the account dropdown arrow is hidden, otherwise it is shown; the row is deleted
     * either way.
     */
    public void deleteAccount(final CommonGameWeb dbAccount, final boolean isLastOne) {
        try {
            if (isLastOne) {
                // The arrow is updated before the delete, so if the delete throws SQLException the
                // arrow has still changed.
                moreArrowAccountRL.setVisibility(View.GONE);
            } else {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
            }


            Dao<CommonGameWeb, Integer> dao = getHelper().getCommonGameWebDao();
            dao.delete(dbAccount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as deleteAccount, but toggles the secondary account's dropdown arrow. It deletes from
     * the same CommonGameWeb table.
     */
    public void deleteWowAccount(final CommonGameWeb dbAccount, final boolean isLastOne) {
        try {
            if (isLastOne) {
                moreArrowZhanwangAccountRL.setVisibility(View.GONE);
            } else {
                moreArrowZhanwangAccountRL.setVisibility(View.VISIBLE);
            }


            Dao<CommonGameWeb, Integer> dao = getHelper().getCommonGameWebDao();
            dao.delete(dbAccount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a second focusable account popup around game_choice_list, but sets no adapter on it
     * and does not show it.
     */
    public void initPopup_(Context context, int viewId) {
        View loginView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewId, null);
        accountListView2 = (ListView) loginView.findViewById(R.id.game_choice_list);

        choicePopupWindow2 = new PopupWindow(loginView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        choicePopupWindow2.setBackgroundDrawable(new BitmapDrawable());
        choicePopupWindow2.setOutsideTouchable(true);
        choicePopupWindow2.setTouchable(true);
        // 这个很重要 - setFocusable
        choicePopupWindow2.setFocusable(true);
        // setFocusable(true) lets the popup take focus, so taps outside it and the back key
        // dismiss it.
        choicePopupWindow2.update();

        choicePopupWindow2.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Builds a new dropdown of the saved accounts on each call. The adapter gets this fragment and
     * commonQQList.
     */
    public void initPopup(Context context, int viewId) {
        View loginView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewId, null);
        accountListView = (ListView) loginView.findViewById(R.id.game_choice_list);
        choicePopupWindow = new PopupWindow(loginView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        choicePopupWindow.setOutsideTouchable(true);
        choicePopupWindow.setTouchable(true);
        // 这个很重要 - setFocusable
        choicePopupWindow.setFocusable(true);
        choicePopupWindow.update();

        choicePopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        AccountGameWebChoiceAdapter adapter = new AccountGameWebChoiceAdapter(this, commonQQList);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // 填入选中的账号
                gameAccountTextView.setText(commonQQList.get(position).account);
                gameAccountTextView.setSelection(gameAccountTextView.getText().length());
                if (choicePopupWindow != null && choicePopupWindow.isShowing()) {
                    choicePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Refills commonQQList with saved rows whose isChange is "1", newest createTime first, limited
     * to gameId when one is given and across all games otherwise. On SQLException the list keeps
     * its previous value.
     */
    private void queryGameAccount(String gameId) {
        try {
            Dao<CommonGameWeb, Integer> dao = getHelper().getCommonGameWebDao();
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(gameId)) {
                map.put("gameId", gameId);
            }
            map.put("isChange", "1");
            commonQQList = (ArrayList<CommonGameWeb>) dao.queryForFieldValuesArgs(map);
            if (!TextUtils.isEmpty(gameId)) {
                // The ordered query below is what ends up in commonQQList.
                commonQQList = (ArrayList<CommonGameWeb>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query();
            } else {
                commonQQList = (ArrayList<CommonGameWeb>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param menuViewID
     * @comments 初始化确定购买淘宝弹出层
     */
    private void initSureTaobaoPopuWindow(final int menuViewID) {
        ActivityUtility.closeSoftInput(getActivity(), gameAccountTextView);
        sureTaobaoMenuView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(menuViewID, null);
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSureTaobaoPopupWindow.setOutsideTouchable(true);
        mSureTaobaoPopupWindow.setAnimationStyle(R.style.PupupAnimation);

        mSureTaobaoPopupWindow.setTouchable(true);
        // 这个很重要 - setFocusable
        mSureTaobaoPopupWindow.setFocusable(true);
        mSureTaobaoPopupWindow.update();

        textView1 = (TextView) sureTaobaoMenuView.findViewById(R.id.text1);
        textView2 = (TextView) sureTaobaoMenuView.findViewById(R.id.text2);
        textView3 = (TextView) sureTaobaoMenuView.findViewById(R.id.text3);
        orderValue = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);
        shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);

        RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);

        ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);

        textView1.setText(gameAccountTextView.getText().toString());
        String type = (String) chargeTypeTextView.getText();
        if (TextUtils.isEmpty(type)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(type);
        }
        String region = (String) gameAreaTextView.getText();
        String server = (String) gameServerTextView.getText();
        String service = "";
        if (!TextUtils.isEmpty(region) && !"null".equalsIgnoreCase(region)) {
            service = region;
        }
        if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server)) {
            service = service + " " + server;
        }
        if (TextUtils.isEmpty(service)) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(service);
        }
        orderValue.setText(goods.price + "元");
        // The supplier text is wrapped in fixed text and rendered as HTML.
        shopTextTextView.setText(Html.fromHtml("本商品由 " + goods.supplier + " 独家提供"));

        // A tap on the popup's outer layout dismisses it.
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });


        // Confirm: collects values from the visible rows and saves the account with
        // updateCommomGame before the popup is dismissed and the order starts. Config.useOrderOne
        // then chooses between TaobaoBuyManager and GetChargeUrlTask.
        menuSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null) {
                    // 点击购买的时候更新数据库
                    String skuId = "";
                    String skuValue = "";
                    String areaId = "";
                    String areaName = "";
                    String serverId = "";
                    String serverName = "";
                    String otherMsg = "";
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
                        otherMsg = zhanwangAccountTextView.getText().toString();
                    }
                    // The account saved here is "" when the account row is hidden.
                    if (gameAccount.getVisibility() == View.VISIBLE) {
                        account = gameAccountTextView.getText().toString();
                    }
                    // goods.cID is saved as the game id of the row.
                    updateCommomGame(account, goods.name, goods.id, goods.cID, skuId, skuValue, areaId, areaName, serverId, serverName, otherMsg);

                    if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                    if (Config.useOrderOne) {
                        mLoadingViewLayout.setVisibility(View.VISIBLE);
                        String tmallId = goods.tbID;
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
                        // Same account-string rule as GetChargeUrlTask: "secondary|main" when the
                        // secondary row is visible, with "[||]" prefixed when IsLocal is "1".
                        String accountString;
                        if (zhanwangAccount.getVisibility() == View.VISIBLE) {
                            otherMsg = zhanwangAccountTextView.getText().toString();
                            accountString = otherMsg + "|" + gameAccountTextView.getText().toString();
                        } else {
                            accountString = gameAccountTextView.getText().toString();
                        }
                        // 添加离线充值标识
                        if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                            accountString = "[||]" + accountString;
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
                            otherMsg = zhanwangAccountTextView.getText().toString();
                        }
                        // The manager receives the item id, account string, ids, display names and
                        // price. Its result listener only hides both loading views.
                        TaobaoBuyManager taobaoBuyManager = new TaobaoBuyManager(
                                getActivity(),
                                tmallId,
                                accountString,
                                areaId,
                                serverId,
                                skuId,
                                "",
                                goods.id,
                                gameAccountTextView.getText().toString(),
                                otherMsg,
                                typeTextView.getText() + "",
                                typeTextView.getTag() == null ? "0" : typeTextView.getTag() + "",
                                areaName,
                                areaId,
                                serverName,
                                serverId,
                                null,
                                null,
                                null,
                                null,
                                null,
                                "",
                                null,
                                ChargeType,
                                ChargeTypeId,
                                null,
                                null,
                                "0",
                                "game",
                                goods.price,
                                new LoopRequestManager.OnLoopRequestListener() {
                                    @Override
                                    public void onResult(String value) {
                                        mLoadingParentRl.setVisibility(View.GONE);
                                        mLoadingViewLayout.setVisibility(View.GONE);
                                    }
                                });

                    } else {
                        // Without the single-step flag, the three-task chain starts here.
                        GetChargeUrlTask tasktask = new GetChargeUrlTask();
                        tasktask.execute();
                    }

                }
            }
        });
        menuCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });
    }

    private final static int MSG_SET_ALIAS = 1001;
    /**
     * Created when the fragment is constructed and bound to that thread's looper. MSG_SET_ALIAS
     * passes msg.obj to JPushInterface.setAliasAndTags with null tags, and the result comes back
     * through mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "15：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;

            }
        }

    };
    /**
     * Code 6002 re-posts the same alias after 1000 * 60 = 60000 ms, so the alias is retried every
     * minute for as long as that code comes back. Every other code ends the attempt.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(final int code, final String alias, final Set<String> tags) {
            switch (code) {
                case 6002: {
                    // 一分钟后重试设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Only aliases that pass isValidTagAndAlias are posted to the handler.
     */
    private void setAlias(final String alias) {
        if (!isValidTagAndAlias(alias)) {
            return;
        }
        // 调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Accepts strings made only of characters U+4E00–U+9FA5, digits, ASCII letters, underscore and
     * hyphen. Example: "user_01" matches, and "a b" fails because of the space. A null argument
     * throws from matcher().
     */
    public static boolean isValidTagAndAlias(final String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * @param id
     * @comments 初始化选择列表弹窗
     */
    public void initPopupWindow(final String id) {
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
        layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview, null);
        listView = (ListView) layout.findViewById(R.id.game_choice_list);

        title = (TextView) layout.findViewById(R.id.title_textview);

        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        listView.setFocusableInTouchMode(true);
        // Tapping outside the list, on the popup's root layout, dismisses it.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // 选择充值卡类型
        if (id != null && "charge_type".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择充值类型");
                final ArrayList<SkuWeb> skuTemp = new ArrayList<SkuWeb>();
                try {
                    Dao<SkuWeb, Integer> dao = getHelper().getSkuWebDao();
                    if (goods != null) {
                        ArrayList<SkuWeb> sku2 = (ArrayList<SkuWeb>) dao.queryForEq("goodsId", goods.id);
                        skuTemp.addAll(sku2);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Charge types are read from the database for the current goods row. With none, no
                // adapter is set and the list stays empty.
                if (skuTemp != null && skuTemp.size() > 0) {
                    final GameWebChoiceAdapter gameChoiceAdapter = new GameWebChoiceAdapter((BaseActivity) getActivity(), skuTemp);
                    listView.setAdapter(gameChoiceAdapter);
                }
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            // The position indexes skuTemp, which is final and captured, so it
                            // matches what the adapter shows.
                            if (skuTemp != null && skuTemp.size() > 0) {
                                chargeTypeTextView.setText(skuTemp.get(position).name);
                                chargeTypeTextView.setTag(skuTemp.get(position).id);
                            }
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }
        // 选择服务区
        else if (id != null && "game_area".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择游戏分区");
                final GameWebAreaChoiceAdapter gameChoiceAdapter = new GameWebAreaChoiceAdapter((BaseActivity) getActivity(), gameArea2List);
                listView.setAdapter(gameChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Selecting an area reloads its servers by areaId and preselects the first
                        // one. With no servers the server row is hidden, but its previous text and
                        // tag are kept.
                        if (gameArea2List != null && gameArea2List.size() > 0 && gameAreaTextView != null) {
                            gameArea.setVisibility(View.VISIBLE);
                            gameAreaTextView.setText(gameArea2List.get(position).name);
                            gameAreaTextView.setTag(gameArea2List.get(position).id);
                        } else {
                            gameArea.setVisibility(View.GONE);
                        }
                        try {
                            Dao<GameWebServer, Integer> dao = getHelper().getGameWebServerDao();
                            gameServer2List = (ArrayList<GameWebServer>) dao.queryForEq("areaId", gameArea2List.get(position).id);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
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
            }
        }
        // 选择服务器
        else if (id != null && "game_server".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择服务器");
                final GameWebServerChoiceAdapter gameServerChoiceAdapter = new GameWebServerChoiceAdapter((BaseActivity) getActivity(), gameServer2List);
                listView.setAdapter(gameServerChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Sets the chosen server's name and id. gameServer2List is the list this
                        // popup's adapter was built from, as long as no area is picked meanwhile.
                        gameServerTextView.setText(gameServer2List.get(position).name);
                        gameServerTextView.setTag(gameServer2List.get(position).id);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        }
        // 选择面值
        else if (id != null && "face_value".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择面值");
                // 计算比例，单价最低的排在最前
                newDatas.clear();
                try {
                    float min = Float.parseFloat(gameGoods2List.get(0).price) / Float.parseFloat(gameGoods2List.get(0).amount);
                    int index = 0;
                    for (int i = 0; i < gameGoods2List.size(); i++) {
                        // An amount of "0" gives Infinity, or NaN when the price is also 0, not an
                        // exception. NaN never passes the <= test. Only a parse failure or null
                        // value throws, and then the unsorted list is used.
                        float p = Float.parseFloat(gameGoods2List.get(i).price) / Float.parseFloat(gameGoods2List.get(i).amount);
                        if (p <= min) {
                            min = p;
                            index = i;
                        }
                    }
                    // isMin is set on the goods object itself, so it stays set for later openings
                    // of the popup.
                    gameGoods2List.get(index).isMin = 1;
                    for (int i = 0; i < gameGoods2List.size(); i++) {
                        if (i == index) {
                            newDatas.add(0, gameGoods2List.get(i));
                        } else {
                            newDatas.add(gameGoods2List.get(i));
                        }
                    }
                } catch (Exception e) {
                    newDatas.addAll(gameGoods2List);
                }
                final GameWebFacePriceChoiceAdapter gameServerChoiceAdapter = new GameWebFacePriceChoiceAdapter((BaseActivity) getActivity(), newDatas);
                listView.setAdapter(gameServerChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // The position indexes newDatas, the reordered list, so the goods row the
                        // user tapped is the one selected.
                        goods = newDatas.get(position);
                        faceValueTextView.setText(goods.amount + goods.unit);
                        costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
                        jifenGameTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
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

                        // Like getGoodsFromDB, a new goods row preselects its first SKU or hides
                        // the charge-type row. The area and server are left unchanged.
                        ArrayList<SkuWeb> skuTemp = null;
                        try {
                            Dao<SkuWeb, Integer> dao = getHelper().getSkuWebDao();
                            skuTemp = (ArrayList<SkuWeb>) dao.queryForEq("goodsId", goods.id);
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
    }
}
