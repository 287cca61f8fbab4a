/*
 * Drives a mobile-game recharge screen where the user picks a game, face value, charge type, area
 * and server, enters an account, and starts a purchase. Goods, SKUs, areas and servers are read
 * from a local ORMLite cache first, and GetQQGoodsTask then refreshes that cache inside one
 * transaction and renders it again. Recently used accounts sit in the CommonGameAndroid table,
 * newest first, and the first row seeds every preselection. The buy button picks a path from
 * userType. For TYPE_TAOBAO a confirmation sheet leads either to TaobaoBuyManager or to the
 * GetChargeUrlTask, GameChargeTask, AddTBOrderTask and XPay chain; for SINA, QQ and WX
 * GetGoodsTask opens the pay-type screen; any other type opens login. Views must be bound in
 * onActivityCreated before init runs.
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
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountGameAndroidChoiceAdapter;
import com.belredex.app.android.adapter.GameAndroidAreaChoiceAdapter;
import com.belredex.app.android.adapter.GameAndroidChoiceAdapter;
import com.belredex.app.android.adapter.GameAndroidFacePriceChoiceAdapter;
import com.belredex.app.android.adapter.GameAndroidServerChoiceAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CommonGameAndroid;
import com.belredex.app.android.domain.DBGameUpdate;
import com.belredex.app.android.domain.GameAndroidArea;
import com.belredex.app.android.domain.GameAndroidGoods;
import com.belredex.app.android.domain.GameAndroidServer;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.PListAndroid;
import com.belredex.app.android.domain.SkuAndroid;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnAndroidResponse;
import com.belredex.app.android.response.GameAndroidGoodsResponse;
import com.belredex.app.android.response.GameMobGoodsResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.GameMobActivity;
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
 * Acts as the click listener for every selector row and as the Callback of handler, so CHARGE_URL
 * messages reach handleMessage on the handler's looper thread.
 */
public class ChongZhiGameMobAndroidFragment extends BaseTabFragment implements OnClickListener, Callback {
    /**
     * Message code that GetChargeUrlTask posts with the charge URL data and that handleMessage
     * checks before starting GameChargeTask.
     */
    public static final int CHARGE_URL = 11;
    public static final String GAME_MOB_ANDROID_GOODS_CHAGE2 = "21116";
    /**
     * Created on demand by getHelper and released in onDestroy. updateGoodsToDB reads this field
     * directly only after its first getHelper call has filled it.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Guards init so that showTab and onActivityCreated do not run it twice. onDestroy resets it
     * so a recreated view initializes again.
     */
    public boolean androidInited = false;

    private View view;
    /**
     * Set in onAttach by a cast, so the host activity must be a GameMobActivity or attaching
     * throws ClassCastException.
     */
    private GameMobActivity activity;
    private RelativeLayout mobAndroidType;
    private TextView mobAndroidTextView;

    /**
     * Goods of the current column as read from the cache. The face-value popup indexes into it,
     * and the buy button treats an empty list as sold out.
     */
    private ArrayList<GameAndroidGoods> gameGoods2List = new ArrayList<GameAndroidGoods>();
    /**
     * Saved accounts for the current game, newest createTime first, as filled by queryGameAccount.
     * Entry 0 decides the preselected goods, SKU, area and server, and the account dropdown lists
     * every entry.
     */
    private ArrayList<CommonGameAndroid> commonQQList;

    private TextView yueAndroidTextView;
    private TextView jueseNameAndroidTextView;
    private TextView jifenAndroidTextView;
    private TextView shopTextTextView;
    private TextView gameServerAndroidTextView;
    private TextView costAndroidTextView;

    private RelativeLayout chargeAndroidType;
    private TextView chargeAndroidTypeTextView;
    private RelativeLayout gameAndroidArea;
    private TextView gameAndroidAreaTextView;
    private RelativeLayout gameAndroidServer;
    private RelativeLayout gameAccountAndroid;
    private RelativeLayout accountPasswdAndroid;
    private RelativeLayout faceValueAndroid;
    private RelativeLayout yueAndroid;
    private RelativeLayout jueseNameAndroid;
    private LinearLayout llAndroidNew;
    private EditText gameAccountAndroidTextView;
    private ImageView mDelImg;
    private EditText accountPasswdAndroidTextView;
    private TextView faceValueAndroidTextView;
    private TextView markAndroidTextView;
    private TextView goAndroidTaobaoButton;
    /**
     * Rebuilt on each selector click by initPopupWindow. The nested item listeners dismiss it
     * through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Dropdown of saved accounts, built by initPopup each time the arrow row is tapped.
     */
    private PopupWindow choicePopupWindow;

    private ListView accountListView;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView orderValue;

    /**
     * Face value currently selected. getGoodsFromDB and the face-value popup set it, and the
     * confirmation sheet, the order tasks and GetGoodsTask read its id, price, tbID, IsLocal and
     * rewardPoints.
     */
    public GameAndroidGoods goods;
    private PopupWindow mSureTaobaoPopupWindow;
    private RelativeLayout layout;
    private ListView listView;
    private TextView title;

    protected ColumnAndroidResponse columnResponse;
    /**
     * Column id captured when the goods request starts. GetQQGoodsTask uses it for the cache-time
     * key and compares it with the current game tag to see whether the user switched games
     * meanwhile.
     */
    private String columnId = "0";
    private View sureTaobaoMenuView;
    private String userType;
    /**
     * Created with this fragment as its Callback on the looper of the thread that constructs the
     * fragment. GetChargeUrlTask sends CHARGE_URL through it.
     */
    Handler handler = new Handler(this);
    /**
     * Holds the URL of the last charge request, written by GameChargeTask in the background.
     */
    private String mGameChargeUrl = "";

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * On MSG_SET_ALIAS, passes the alias carried in msg.obj to JPush with no tags and with
     * mAliasCallback receiving the result.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    Log.i("JPush", "15：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Reacts only to result 6002, which re-posts the same alias 60 000 ms later (1000 * 60). The
     * retry repeats for as long as that code keeps coming back. Every other code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002: // 别名设置超时
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }

    };

    /**
     * Areas of the current column. showAreaServer fills it, and the area popup lists it and
     * indexes into it by click position.
     */
    public ArrayList<GameAndroidArea> gameArea2List = new ArrayList<GameAndroidArea>();

    /**
     * Servers of the selected area, reloaded by areaId whenever an area is chosen. The server
     * popup indexes into it by click position.
     */
    protected ArrayList<GameAndroidServer> gameServer2List = new ArrayList<GameAndroidServer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Inflated with no parent. The widgets are looked up through getActivity().findViewById in
        // onActivityCreated rather than through this view.
        view = inflater.inflate(R.layout.fragment_mob_android, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GameMobActivity) activity;
    }

    /**
     * 设置
     */
    private void setNoDataUI() {
        chargeAndroidType.setVisibility(View.GONE);
        gameAndroidArea.setVisibility(View.GONE);
        gameAndroidServer.setVisibility(View.GONE);
        gameAccountAndroid.setVisibility(View.GONE);
        faceValueAndroid.setVisibility(View.GONE);
        llAndroidNew.setVisibility(View.GONE);
    }

    /**
     * 获取到数据
     */
    private void setHaveDataUI() {
        faceValueAndroid.setVisibility(View.VISIBLE);
        llAndroidNew.setVisibility(View.VISIBLE);
    }

    /**
     * Scans every saved row and keeps the one marked isChange "1" with the greatest createTime.
     * With times 5, 9 and 7 and flags 1, 0 and 1 it returns the row with 7. Because latestTime
     * starts at 0, rows stamped at or below 0 are never picked, and equal times keep the earlier
     * row. Returns null on an empty table or any exception.
     */
    private CommonGameAndroid queryCommonGame() {
        CommonGameAndroid dBQuickQQ = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            List<CommonGameAndroid> all = dao.queryForAll();
            long latestTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTimeTemp = temp.createTime;
                if (currentTimeTemp > latestTime && "1".equalsIgnoreCase(temp.isChange)) {
                    latestTime = currentTimeTemp;
                    dBQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dBQuickQQ = null;
        }
        return dBQuickQQ;
    }

    /**
     * Same newest-row pick as the no-argument version, limited to rows whose account column equals
     * the argument.
     */
    private CommonGameAndroid queryCommonGame(String account) {
        CommonGameAndroid dBQuickQQ = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            List<CommonGameAndroid> all = dao.queryForEq("account", account);
            long latestTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTimeTemp = temp.createTime;
                if (currentTimeTemp > latestTime && "1".equalsIgnoreCase(temp.isChange)) {
                    latestTime = currentTimeTemp;
                    dBQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dBQuickQQ = null;
        }
        return dBQuickQQ;
    }

    /**
     * Same newest-row pick, limited to one gameId. choiceGameAndroidResult uses it to prefill the
     * account when the game changes.
     */
    private CommonGameAndroid queryCommonGameWithGameId(String gameId) {
        CommonGameAndroid dBQuickQQ = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            List<CommonGameAndroid> all = dao.queryForEq("gameId", gameId);
            long latestTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTimeTemp = temp.createTime;
                if (currentTimeTemp > latestTime && "1".equalsIgnoreCase(temp.isChange)) {
                    latestTime = currentTimeTemp;
                    dBQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dBQuickQQ = null;
        }
        return dBQuickQQ;
    }

    /**
     * Records the purchase as the newest saved account. An existing row for the same account and
     * gameId only gets a fresh createTime and isChange "1", so its stored SKU, area and server
     * stay as they were. Otherwise the oldest row in the table is overwritten with every field. No
     * row is ever inserted, so with an empty table nothing is stored. gameName comes from the game
     * label, not from GoodsName.
     */
    private void updateCommomGame(String account, String GoodsName, String goodsID, String columID, String skuId, String skuValue, String areaId, String areaName, String serverId, String serverName,
                                  String otherMsg) {
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            HashMap<String, Object> whereMap = new HashMap<String, Object>();
            whereMap.put("account", account);
            whereMap.put("gameId", columID);
            List<CommonGameAndroid> tempAll = dao.queryForFieldValuesArgs(whereMap);
            if (tempAll != null && tempAll.size() > 0) {
                // Only the first matching row is refreshed when several share the account and
                // gameId.
                CommonGameAndroid temp = tempAll.get(0);
                temp.createTime = System.currentTimeMillis();
                temp.isChange = "1";
                dao.update(temp);
            } else {
                // 没有记录时覆盖最旧的一条
                List<CommonGameAndroid> all = dao.queryForAll();
                long nowTime = System.currentTimeMillis();
                // The threshold starts one second past now so that any row stamped up to now can
                // be chosen. With now at 1 000 000, the threshold is 1 001 000, and rows at 900
                // 000 and 950 000 yield the 900 000 row.
                nowTime += 1000;
                long oldestTime = nowTime;
                CommonGameAndroid dBQuickQQ = null;
                for (int i = 0; i < all.size(); i++) {
                    CommonGameAndroid temp = all.get(i);
                    long currentTimeTemp = temp.createTime;
                    if (currentTimeTemp < oldestTime) {
                        oldestTime = currentTimeTemp;
                        dBQuickQQ = temp;
                    }
                }
                if (dBQuickQQ != null) {
                    dBQuickQQ.account = account;
                    dBQuickQQ.createTime = System.currentTimeMillis();
                    dBQuickQQ.isChange = "1";
                    dBQuickQQ.gameName = mobAndroidTextView.getText().toString();
                    dBQuickQQ.gameId = columID;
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
    public void showTab() {
        super.showTab();
        // Runs init only while the host's current tab tag is "android" and it has not yet run, so
        // switching back to this tab does not reload.
        if ("android".equals(activity.application.mobCurrentTag) && !androidInited) {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        userType = FuluAccountPreference.getUserType();
        // The label follows the purchase paths in onClick: the QQ, SINA and WX types get one
        // label, and every other type, TYPE_TAOBAO included, gets the other.
        if (!"TYPE_QQ".equalsIgnoreCase(userType) && !"TYPE_SINA".equalsIgnoreCase(userType) && !"TYPE_WX".equalsIgnoreCase(userType)) {
            goAndroidTaobaoButton.setText("去支付宝付款");
        } else {
            goAndroidTaobaoButton.setText("购  买");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are looked up on the host activity, which works here because by
        // onActivityCreated the fragment's view is part of the activity's hierarchy.
        goAndroidTaobaoButton = (TextView) getActivity().findViewById(R.id.go_android_taobao);
        costAndroidTextView = (TextView) getActivity().findViewById(R.id.cost_text_android);
        jifenAndroidTextView = (TextView) getActivity().findViewById(R.id.jifen_android);
        markAndroidTextView = (TextView) getActivity().findViewById(R.id.mark_android);
        llAndroidNew = (LinearLayout) getActivity().findViewById(R.id.ll_android_new);

        moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(R.id.more_android_account_rl);
        moreArrowAccountRL.setOnClickListener(this);

        mobAndroidType = (RelativeLayout) getActivity().findViewById(R.id.mob_android_type);
        mobAndroidTextView = (TextView) getActivity().findViewById(R.id.mob_android_type_textview);
        chargeAndroidType = (RelativeLayout) getActivity().findViewById(R.id.charge_type_android);
        chargeAndroidTypeTextView = (TextView) getActivity().findViewById(R.id.charge_type_textview_android);
        gameAndroidArea = (RelativeLayout) getActivity().findViewById(R.id.game_area_android);
        gameAndroidAreaTextView = (TextView) getActivity().findViewById(R.id.game_area_textview_android);
        gameAndroidServer = (RelativeLayout) getActivity().findViewById(R.id.game_server_android);
        jueseNameAndroid = (RelativeLayout) getActivity().findViewById(R.id.juese_name);
        jueseNameAndroidTextView = (TextView) getActivity().findViewById(R.id.juese_name_textview);
        yueAndroid = (RelativeLayout) getActivity().findViewById(R.id.yue_android);
        yueAndroidTextView = (TextView) getActivity().findViewById(R.id.yue_android_textview);
        gameServerAndroidTextView = (TextView) getActivity().findViewById(R.id.game_server_textview_android);
        gameAccountAndroid = (RelativeLayout) getActivity().findViewById(R.id.game_account_android);
        gameAccountAndroidTextView = (EditText) getActivity().findViewById(R.id.game_account_android_textview);
        mDelImg = (ImageView) getActivity().findViewById(R.id.android_game_del_img);
        mDelImg.setOnClickListener(this);
        // Shows the delete icon only while the account field holds text. The delete click clears
        // the field, and the cleared text hides the icon again through this watcher.
        gameAccountAndroidTextView.addTextChangedListener(new TextWatcher() {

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
        accountPasswdAndroid = (RelativeLayout) getActivity().findViewById(R.id.account_passwd_android);
        accountPasswdAndroidTextView = (EditText) getActivity().findViewById(R.id.account_passwd_android_textview);
        faceValueAndroid = (RelativeLayout) getActivity().findViewById(R.id.face_value_android);
        faceValueAndroidTextView = (TextView) getActivity().findViewById(R.id.face_value_android_textview);
        mobAndroidType.setOnClickListener(this);
        chargeAndroidType.setOnClickListener(this);
        gameAndroidArea.setOnClickListener(this);
        gameAndroidServer.setOnClickListener(this);
        gameAccountAndroid.setOnClickListener(this);
        faceValueAndroid.setOnClickListener(this);
        faceValueAndroid.setOnClickListener(this);
        goAndroidTaobaoButton.setOnClickListener(this);
        // init needs the widgets bound above, so it runs only after they are found. androidInited
        // keeps a later showTab from repeating it.
        if ("android".equals(activity.application.mobCurrentTag) && !androidInited) {
            init();
        }
        mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
        // Hosts the loading spinner that the Taobao purchase paths show and hide.
        mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
    }

    private RelativeLayout mLoadingViewLayout;
    private RelativeLayout moreArrowAccountRL;

    /**
     * Picks the starting game from three sources in order: the game name and id saved in
     * preferences, then the newest saved account row, then a network column request whose result
     * showDefault applies. androidInited is set true at once, even while ColumTask is still
     * running.
     */
    private void init() {
        if (!TextUtils.isEmpty(FuluAccountPreference.getGameAndroidName()) && !TextUtils.isEmpty(FuluAccountPreference.getGameAndroidId())) {
            mobAndroidTextView.setText(FuluAccountPreference.getGameAndroidName());
            mobAndroidTextView.setTag(FuluAccountPreference.getGameAndroidId());
            // queryGameAccount has to run before getGoodsFromDB, because getGoodsFromDB reads
            // entry 0 of commonQQList to preselect goods, SKU, area and server.
            queryGameAccount(mobAndroidTextView.getTag().toString());
            if (commonQQList != null && commonQQList.size() > 0) {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(commonQQList.get(0).account)) {
                    gameAccountAndroidTextView.setText("");
                } else {
                    gameAccountAndroidTextView.setText(commonQQList.get(0).account);
                }
            } else {
                moreArrowAccountRL.setVisibility(View.GONE);
            }
            // The empty-string concatenation turns the tag into text, so a null tag becomes
            // "null".
            getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
        } else {
            // No game is saved in preferences, so the newest account row supplies the game and the
            // account, and the network request is used only when no such row exists.
            CommonGameAndroid game = queryCommonGame();
            if (game != null) {
                String remainNo = game.account;
                String otherMsg = game.otherMsg;
                if (TextUtils.isEmpty(remainNo)) {
                    gameAccountAndroidTextView.setText("");
                } else {
                    gameAccountAndroidTextView.setText(remainNo);
                }
                mobAndroidTextView.setText(game.gameName);
                mobAndroidTextView.setTag(game.gameId);
                queryGameAccount(mobAndroidTextView.getTag().toString());
                if (commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
            } else {
                ColumTask task = new ColumTask();
                task.execute();
            }
        }
        androidInited = true;
    }

    /**
     * 使用默认的
     */
    private void showDefault() {
        gameAccountAndroidTextView.setText("");
        mobAndroidTextView.setText(FuluAccountPreference.getGameAndroidName());
        mobAndroidTextView.setTag(FuluAccountPreference.getGameAndroidId());
        queryGameAccount(mobAndroidTextView.getTag().toString());
        if (commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
    }

    /**
     * Lazily fetches the shared ORMLite helper bound to the host activity. Each successful fetch
     * is matched by the single release in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Renders the cached goods of a column. With isFirst true it shows progress, renders whatever
     * is cached, then always starts a network refresh, which calls back with isFirst false. With
     * isFirst false it hides progress. An empty cache with isFirst true just requests; an empty
     * cache with isFirst false hides the selector rows and shows the sold-out toast.
     */
    public void getGoodsFromDB(String columnId, boolean isFirst) {
        if (isFirst) {
            if (this != null && (GameMobActivity) getActivity() != null) {
                ((GameMobActivity) getActivity()).showProgress();
            }
        }
        try {
            // A failed query leaves the previous list in place.
            gameGoods2List = (ArrayList<GameAndroidGoods>) getHelper().getGameAndroidGoodsDao().queryForEq("columnId", columnId);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (gameGoods2List != null && gameGoods2List.size() > 0) {
            setHaveDataUI();
            gameAccountAndroid.setVisibility(View.VISIBLE);
            faceValueAndroid.setVisibility(View.VISIBLE);
            int tempPostion = 0;
            // With saved accounts, the goods whose id equals the newest saved goodsId is chosen,
            // or index 0 when none matches: ids a, b and c with a saved "b" select index 1.
            // Without saved accounts, the first goods with isHot "1" is chosen, again defaulting
            // to 0.
            if (commonQQList != null && commonQQList.size() > 0) {
                String tempGameIdString = commonQQList.get(0).goodsId;
                for (int iiii = 0; iiii < gameGoods2List.size(); iiii++) {
                    if (tempGameIdString.equals(gameGoods2List.get(iiii).id)) {
                        tempPostion = iiii;
                        break;
                    }
                }
            } else {
                for (int ip = 0; ip < gameGoods2List.size(); ip++) {
                    if ("1".equals(gameGoods2List.get(ip).isHot)) {
                        tempPostion = ip;
                        break;
                    }
                }
            }
            goods = gameGoods2List.get(tempPostion);
            // The face value is amount and unit joined as plain text, and an empty price or reward
            // shows as "0".
            faceValueAndroidTextView.setText(goods.amount + goods.unit);
            costAndroidTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
            jifenAndroidTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
            // Goods without their own remarks fall back to the column-level remarks of the
            // response they were stored with. Either text is rendered as HTML.
            if (TextUtils.isEmpty(goods.remarks)) {
                String remarkStr = goods.gameResponse.remarks;
                if (!TextUtils.isEmpty(remarkStr)) {
                    markAndroidTextView.setVisibility(View.VISIBLE);
                    markAndroidTextView.setText(Html.fromHtml(remarkStr));
                } else {
                    markAndroidTextView.setVisibility(View.GONE);
                }
            } else {
                markAndroidTextView.setVisibility(View.VISIBLE);
                markAndroidTextView.setText(Html.fromHtml(goods.remarks));
            }
            // Splits inputFormat on "/" and shows the role-name row or the balance row only when a
            // token equals the matching word; other tokens are ignored. Both rows are hidden
            // first. An empty inputFormat leaves both rows as they were.
            if (!TextUtils.isEmpty(goods.inputFormat)) {
                String[] strs = goods.inputFormat.split("\\/");
                jueseNameAndroid.setVisibility(View.GONE);
                yueAndroid.setVisibility(View.GONE);
                for (int i = 0; i < strs.length; i++) {
                    if ("角色".equalsIgnoreCase(strs[i])) {
                        jueseNameAndroid.setVisibility(View.VISIBLE);
                    } else if ("余额".equalsIgnoreCase(strs[i])) {
                        yueAndroid.setVisibility(View.VISIBLE);
                    }
                }
            }
            // SKUs of the chosen goods decide the charge-type row. The saved Skuid is honoured
            // only when both Skuid and Skuvalue were saved; otherwise the first SKU is used, and
            // with no SKUs the row is hidden with an empty tag.
            ArrayList<SkuAndroid> skuTemp = new ArrayList<SkuAndroid>();
            try {
                Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                skuTemp = (ArrayList<SkuAndroid>) dao.queryForEq("goodsId", goods.id);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (skuTemp != null && skuTemp.size() > 0) {
                chargeAndroidType.setVisibility(View.VISIBLE);
                int skuPostion = 0;
                if (commonQQList != null && commonQQList.size() > 0) {
                    if (!TextUtils.isEmpty(commonQQList.get(0).Skuvalue) && !TextUtils.isEmpty(commonQQList.get(0).Skuid)) {
                        for (int iii = 0; iii < skuTemp.size(); iii++) {
                            if (commonQQList.get(0).Skuid.equalsIgnoreCase(skuTemp.get(iii).id)) {
                                skuPostion = iii;
                                break;
                            }
                        }
                        chargeAndroidTypeTextView.setText(skuTemp.get(skuPostion).name);
                        chargeAndroidTypeTextView.setTag(skuTemp.get(skuPostion).id);
                    } else {
                        chargeAndroidTypeTextView.setTag(skuTemp.get(0).id);
                        chargeAndroidTypeTextView.setText(skuTemp.get(0).name);
                    }
                } else {
                    chargeAndroidTypeTextView.setTag(skuTemp.get(0).id);
                    chargeAndroidTypeTextView.setText(skuTemp.get(0).name);
                }
            } else {
                chargeAndroidTypeTextView.setTag("");
                chargeAndroidTypeTextView.setText("");
                chargeAndroidType.setVisibility(View.GONE);
            }
            // Runs after the goods are chosen so that the area and server rows also preselect from
            // the newest saved account.
            showAreaServer(columnId);
            // The first render from cache is always followed by a network refresh. The refresh
            // calls back with isFirst false, so no further request follows it.
            if (isFirst) {
                if (getActivity() != null) {
                    loadGetGameAndroidGoods();
                }
            } else {
                if (this != null && (GameMobActivity) getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
            }
        } else {
            if (isFirst) {
                loadGetGameAndroidGoods();
            } else {
                if (getActivity() != null) {
                    chargeAndroidType.setVisibility(View.GONE);
                    gameAndroidServer.setVisibility(View.GONE);
                    gameAndroidArea.setVisibility(View.GONE);
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                if (this != null && (GameMobActivity) getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
            }
        }
    }

    /**
     * Returns the cached column responses whose id equals cID, or null when the query fails.
     */
    public ArrayList<GameMobGoodsResponse> getRemark(String cID) {
        ArrayList<GameMobGoodsResponse> tempRemarks = null;
        try {
            tempRemarks = (ArrayList<GameMobGoodsResponse>) getHelper().getGameMobResponseDao().queryForEq("id", cID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return tempRemarks;
    }

    /**
     * Captures the current game tag as columnId before the task starts, so the task's result can
     * be matched against a later game change.
     */
    private void loadGetGameAndroidGoods() {
        columnId = "" + mobAndroidTextView.getTag();
        GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
        qqGoodsTask.execute(columnId);
    }

    /**
     * Replaces the cached data of one column in a single writable transaction: old goods, SKU and
     * price-list rows with the response's cID are deleted, then the nested goods, price lists and
     * SKUs are inserted with parent links. Areas and servers are replaced only when rList is
     * non-empty. Commits and returns true, or rolls back and returns false on any exception.
     */
    private boolean updateGoodsToDB(GameAndroidGoodsResponse response) {
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
        try {
            Dao<GameAndroidGoodsResponse, Integer> gameGoodsResponseDao = databaseHelper.getGameAndroidResponseDao();
            Dao<GameAndroidGoods, Integer> gameGoods2Dao = getHelper().getGameAndroidGoodsDao();
            Dao<SkuAndroid, Integer> sku2Dao = getHelper().getSkuAndroidDao();
            Dao<PListAndroid, Integer> pListDao = getHelper().getPListAndroidDao();
            // Turning off auto-commit on the shared connection groups all later writes so that
            // commit or rollback applies to them together.
            gameGoods2Dao.setAutoCommit(connection, false);
            sku2Dao.setAutoCommit(connection, false);
            pListDao.setAutoCommit(connection, false);
            if (response != null) {
                gameGoodsResponseDao.createOrUpdate(response);
                ArrayList<GameAndroidGoods> gameGoodsList = (ArrayList<GameAndroidGoods>) gameGoods2Dao.queryForEq("cID", response.id);
                gameGoods2Dao.delete(gameGoodsList);
                ArrayList<SkuAndroid> sku2List = (ArrayList<SkuAndroid>) sku2Dao.queryForEq("cID", response.id);
                sku2Dao.delete(sku2List);
                ArrayList<PListAndroid> pList = (ArrayList<PListAndroid>) pListDao.queryForEq("cID", response.id);
                pListDao.delete(pList);
            }

            // Each child receives its parent object before it is saved, so its foreign column
            // points at the row just written.
            for (GameAndroidGoods gameGoods2 : response.gList) {
                gameGoods2.gameResponse = response;
                gameGoods2Dao.createOrUpdate(gameGoods2);
                if (gameGoods2.pList != null) {
                    for (PListAndroid pList : gameGoods2.pList) {
                        pList.gameGoods2 = gameGoods2;
                        pListDao.createOrUpdate(pList);
                        for (SkuAndroid sku2 : pList.tList) {
                            sku2.pList = pList;
                            sku2Dao.createOrUpdate(sku2);
                        }
                    }
                }
            }
            // When the response carries no areas, the previously cached areas and servers stay in
            // place.
            if (response.rList != null && response.rList.size() > 0) {
                Dao<GameAndroidArea, Integer> gameArea2Dao = getHelper().getGameAndroidAreaDao();
                Dao<GameAndroidServer, Integer> gameServer2Dao = getHelper().getGameAndroidServerDao();
                ArrayList<GameAndroidArea> gameAreaList = (ArrayList<GameAndroidArea>) gameArea2Dao.queryForEq("cID", response.id);
                gameArea2Dao.delete(gameAreaList);
                ArrayList<GameAndroidServer> gameServerList = (ArrayList<GameAndroidServer>) gameServer2Dao.queryForEq("cID", response.id);
                gameServer2Dao.delete(gameServerList);
                gameArea2Dao.setAutoCommit(connection, false);
                gameServer2Dao.setAutoCommit(connection, false);
                for (GameAndroidArea gameArea2 : response.rList) {
                    gameArea2.gameResponse = response;
                    gameArea2Dao.createOrUpdate(gameArea2);
                    for (GameAndroidServer gameServer2 : gameArea2.sList) {
                        gameServer2.gameArea = gameArea2;
                        gameServer2Dao.createOrUpdate(gameServer2);
                    }
                }
            }
            // A null savepoint commits the whole transaction opened on this connection.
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
     * Loads the areas of the column and fills the area and server rows. For one game name fixed in
     * the code, both rows are hidden. Otherwise the saved sectionId is preselected when both
     * sectionId and sectionName were saved, falling back to index 0. Servers are then queried by
     * the chosen area's id, and the saved serverId is preselected the same way.
     */
    private void showAreaServer(String columnId) {
        try {
            gameArea2List = (ArrayList<GameAndroidArea>) getHelper().getGameAndroidAreaDao().queryForEq("columnId", columnId);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        if ("魔兽世界".equalsIgnoreCase(mobAndroidTextView.getText().toString())) {
            gameAndroidArea.setVisibility(View.GONE);
            gameAndroidServer.setVisibility(View.GONE);
        } else {
            if (gameArea2List != null && gameArea2List.size() > 0) {
                gameAndroidArea.setVisibility(View.VISIBLE);
                int sectionPostion = 0;
                if (commonQQList != null && commonQQList.size() > 0) {
                    if (!TextUtils.isEmpty(commonQQList.get(0).sectionId) && !TextUtils.isEmpty(commonQQList.get(0).sectionName)) {
                        // If no area id matches the saved sectionId, sectionPostion stays 0 and
                        // the first area is shown.
                        for (int iii = 0; iii < gameArea2List.size(); iii++) {
                            if (commonQQList.get(0).sectionId.equalsIgnoreCase(gameArea2List.get(iii).id)) {
                                sectionPostion = iii;
                                break;
                            }
                        }
                        gameAndroidAreaTextView.setText(gameArea2List.get(sectionPostion).name);
                        gameAndroidAreaTextView.setTag(gameArea2List.get(sectionPostion).id);
                    } else {
                        gameAndroidAreaTextView.setText(gameArea2List.get(0).name);
                        gameAndroidAreaTextView.setTag(gameArea2List.get(0).id);
                    }
                } else {
                    gameAndroidAreaTextView.setText(gameArea2List.get(0).name);
                    gameAndroidAreaTextView.setTag(gameArea2List.get(0).id);
                }
                // Whether the server row shows, and which servers are listed, is decided by the
                // area selected above.
                if (gameArea2List.get(sectionPostion).sList != null && gameArea2List.get(sectionPostion).sList.size() > 0) {
                    gameAndroidServer.setVisibility(View.VISIBLE);

                    try {
                        Dao<GameAndroidServer, Integer> dao = getHelper().getGameAndroidServerDao();
                        gameServer2List = (ArrayList<GameAndroidServer>) dao.queryForEq("areaId", gameArea2List.get(sectionPostion).id);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    int serverPostion = 0;
                    if (commonQQList != null && commonQQList.size() > 0) {
                        if (!TextUtils.isEmpty(commonQQList.get(0).serverId) && !TextUtils.isEmpty(commonQQList.get(0).serverName)) {
                            for (int iii = 0; iii < gameServer2List.size(); iii++) {
                                if (commonQQList.get(0).serverId.equalsIgnoreCase(gameServer2List.get(iii).id)) {
                                    serverPostion = iii;
                                    break;
                                }
                            }
                            gameServerAndroidTextView.setText(gameServer2List.get(serverPostion).name);
                            gameServerAndroidTextView.setTag(gameServer2List.get(serverPostion).id);
                        } else {
                            gameServerAndroidTextView.setTag(gameServer2List.get(0).id);
                            gameServerAndroidTextView.setText(gameServer2List.get(0).name);
                        }
                    } else {
                        gameServerAndroidTextView.setTag(gameServer2List.get(0).id);
                        gameServerAndroidTextView.setText(gameServer2List.get(0).name);
                    }
                } else {
                    gameAndroidServer.setVisibility(View.GONE);
                    gameServerAndroidTextView.setText("");
                    gameServerAndroidTextView.setTag("");
                }
            } else {
                gameAndroidAreaTextView.setText("");
                gameAndroidAreaTextView.setTag("");
                gameServerAndroidTextView.setText("");
                gameServerAndroidTextView.setTag("");
                gameAndroidServer.setVisibility(View.GONE);
                gameAndroidArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns isSuccess of the first update record for the game, or "0" when none exists or the
     * query fails.
     */
    private String getGameUpdate(String gameId) {
        try {
            ArrayList<DBGameUpdate> updates = (ArrayList<DBGameUpdate>) getHelper().getDBGameUpdateDao().queryForEq("gameId", gameId);
            if (updates != null && updates.size() > 0) {
                return updates.get(0).isSuccess;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidInited = false;

        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Switches to another game: sets the label and tag, clears password and role name, reloads the
     * saved accounts, prefills the account from the newest saved row for that game, and empties
     * the three lists before loading the new game's goods with isFirst true.
     */
    public void choiceGameAndroidResult(String gameId, String gameName) {
        mobAndroidTextView.setText(gameName);
        mobAndroidTextView.setTag(gameId);
        accountPasswdAndroidTextView.setText("");
        jueseNameAndroidTextView.setText("");
        queryGameAccount(mobAndroidTextView.getTag().toString());
        if (commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        CommonGameAndroid game = queryCommonGameWithGameId(gameId);
        if (game != null) {
            String remainNo = game.account;
            String otherMsg = game.otherMsg;
            if (TextUtils.isEmpty(remainNo)) {
                gameAccountAndroidTextView.setText("");
            } else {
                gameAccountAndroidTextView.setText(remainNo);
            }
        } else {
            gameAccountAndroidTextView.setText("");
        }
        // Emptying the lists first means a failed cache read cannot leave the previous game's
        // entries in the popups.
        gameGoods2List.clear();
        gameArea2List.clear();
        gameServer2List.clear();
        getGoodsFromDB(gameId, true);
    }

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
                gameAccountAndroidTextView.setText(account);
                mobAndroidTextView.setText(gameName);
                mobAndroidTextView.setTag(gameId);
                queryGameAccount(mobAndroidTextView.getTag().toString());
                if (commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(gameId, true);
            } else if ("new_zhangwang".equalsIgnoreCase(type)) {

            } else if ("new_account".equalsIgnoreCase(type)) {
                if (TextUtils.isEmpty(account)) {
                    gameAccountAndroidTextView.setText("");
                } else {
                    gameAccountAndroidTextView.setText(account);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mob_android_type:
                activity.slidingMenu.toggle();
                break;
            case R.id.charge_type_android:
                // The popup is discarded and rebuilt on each click, so its list always reflects
                // the current goods, areas and servers.
                popupWindow = null;
                initPopupWindow("charge_type");
                Log.i("dan", "charge_type");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                break;
            case R.id.game_area_android:
                popupWindow = null;
                initPopupWindow("game_area");
                Log.i("dan", "game_area");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                break;
            case R.id.game_server_android:
                popupWindow = null;
                initPopupWindow("game_server_android");
                Log.i("dan", "game_server_android");
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
                break;
            case R.id.android_game_del_img:
                gameAccountAndroidTextView.setText("");
                gameAccountAndroidTextView.setHint("请输入充值账号");
                mDelImg.setVisibility(View.GONE);
                break;
            case R.id.more_android_account_rl:
                if (this.commonQQList != null && this.commonQQList.size() > 0) {
                    initPopup(getActivity(), R.layout.popup_account_chong_listview);
                    // Drops the saved-account list below the account row, raised by 4 pixels. It
                    // opens only when saved accounts exist.
                    choicePopupWindow.showAsDropDown(getActivity().findViewById(R.id.game_account_android), 0, -4);
                }
                break;
            case R.id.face_value_android:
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
            case R.id.go_android_taobao:
                // An expired login clears the three stored Taobao values before the purchase path
                // is chosen.
                if(LoginUtil.isExpire(getActivity())) {
                    FuluSharePreference.putTBUid("");
                    FuluSharePreference.putTBOutKey("");
                    FuluSharePreference.putTBPoint("");
                }
                // isExpire returns false here, so the path depends only on userType: TYPE_TAOBAO
                // opens the confirmation sheet once an account is entered, the SINA, QQ and WX
                // types fetch goods details, and any other type goes to login.
                if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                    if (gameGoods2List != null && gameGoods2List.size() > 0) {
                        String account = gameAccountAndroidTextView.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
                            return;
                        }
                        initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu);
                        mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                    }

                } else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))) {
                    if (gameGoods2List != null && gameGoods2List.size() > 0) {
                        // Checks for an active network first, so the goods request only starts
                        // when one is available.
                        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.isAvailable()) {
                            GetGoodsTask getGoodsTask = new GetGoodsTask();
                            getGoodsTask.execute(goods.id);
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                        }
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "没有对应商品！");
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called with a saved row and whether it is the last one. The row is removed from the table
     * and the arrow's visibility follows isLastOne.
     */
    @Override
    public void deleteAccount(CommonGameAndroid dbAccount, boolean isLastOne) {
        try {
            // isLastOne true hides the saved-account arrow and false keeps it shown. The row is then
            // deleted from the table; commonQQList is not changed here.
            if (isLastOne) {
                moreArrowAccountRL.setVisibility(View.GONE);
            } else {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
            }
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            dao.delete(dbAccount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the saved-account dropdown. The adapter receives this fragment, which provides
     * deleteAccount, together with commonQQList. Picking an item copies its account into the
     * field, puts the cursor at the end and closes the dropdown.
     */
    public void initPopup(Context mContext, int viewId) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loginView = mLayoutInflater.inflate(viewId, null);
        accountListView = (ListView) loginView.findViewById(R.id.game_choice_list);
        choicePopupWindow = new PopupWindow(loginView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        AccountGameAndroidChoiceAdapter mAdapter = new AccountGameAndroidChoiceAdapter(this, commonQQList);
        accountListView.setAdapter(mAdapter);
        accountListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                gameAccountAndroidTextView.setText(commonQQList.get(position).account);
                gameAccountAndroidTextView.setSelection(gameAccountAndroidTextView.getText().length());
                if (choicePopupWindow != null && choicePopupWindow.isShowing()) {
                    choicePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Loads the saved rows marked isChange "1" for the game, ordered newest createTime first; an
     * empty gameId loads rows of every game. The list kept is the one from the ordered query, and
     * on an exception the previous list stays.
     */
    private void queryGameAccount(String gameId) {
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            HashMap<String, Object> whereMap = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(gameId)) {
                whereMap.put("gameId", gameId);
            }
            whereMap.put("isChange", "1");
            commonQQList = (ArrayList<CommonGameAndroid>) dao.queryForFieldValuesArgs(whereMap);
            if (!TextUtils.isEmpty(gameId)) {
                commonQQList = (ArrayList<CommonGameAndroid>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query();
            } else {
                commonQQList = (ArrayList<CommonGameAndroid>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the purchase confirmation sheet with the account, charge type, region and server,
     * price and supplier. Confirming stores the game in preferences and as the newest saved
     * account, then starts the order through TaobaoBuyManager when Config.useOrderOne is set, or
     * through GetChargeUrlTask otherwise.
     */
    private void initSureTaobaoPopuWindow(int menuViewID) {
        ActivityUtility.closeSoftInput(getActivity(), gameAccountAndroidTextView);
        LayoutInflater menuInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sureTaobaoMenuView = menuInflater.inflate(menuViewID, null);
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
        shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);
        RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);
        textView1.setText(gameAccountAndroidTextView.getText().toString());
        String type = (String) chargeAndroidTypeTextView.getText();
        if (TextUtils.isEmpty(type)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(type);
        }
        // Joins region and server with a space and skips a literal "null" text. Region "A" with
        // server "B" gives "A B"; server alone gives " B"; neither hides the line.
        String text = "";
        String region = (String) gameAndroidAreaTextView.getText();
        String server = (String) gameServerAndroidTextView.getText();
        if (!TextUtils.isEmpty(region) && !"null".equalsIgnoreCase(region)) {
            text += region;
        }
        if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server)) {
            text += " " + server;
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
            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null) {
                    if (mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                }
            }
        });
        menuSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null) {
                    String skuId = "";
                    String skuValue = "";
                    String areaId = "";
                    String areaName = "";
                    String serverId = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = "";
                    // Values are taken only from rows that are visible, so hidden rows save as
                    // empty strings.
                    if (chargeAndroidType.getVisibility() == View.VISIBLE) {
                        skuId = (String) chargeAndroidTypeTextView.getTag();
                        skuValue = (String) chargeAndroidTypeTextView.getText();
                    }
                    if (gameAndroidArea.getVisibility() == View.VISIBLE) {
                        areaId = (String) gameAndroidAreaTextView.getTag();
                        areaName = gameAndroidAreaTextView.getText().toString();
                    }
                    if (gameAndroidServer.getVisibility() == View.VISIBLE) {
                        serverId = (String) gameServerAndroidTextView.getTag();
                        serverName = gameServerAndroidTextView.getText().toString();
                    }
                    if (gameAccountAndroid.getVisibility() == View.VISIBLE) {
                        account = gameAccountAndroidTextView.getText().toString();
                    }
                    // Saving the game id and name lets init restore this game the next time the
                    // screen opens.
                    FuluAccountPreference.putGameAndroidId(goods.cID);
                    FuluAccountPreference.putGameAndroidName(mobAndroidTextView.getText().toString());
                    // The saved account is updated before the order starts, so it changes even
                    // when the order later fails.
                    updateCommomGame(account, goods.name, goods.id, goods.cID, skuId, skuValue, areaId, areaName, serverId, serverName, otherMsg);
                    if (mSureTaobaoPopupWindow != null) {
                        if (mSureTaobaoPopupWindow.isShowing()) {
                            mSureTaobaoPopupWindow.dismiss();
                        }
                    }
                    if (Config.useOrderOne) {
                        mLoadingViewLayout.setVisibility(View.VISIBLE);
                        String id = goods.tbID;
                        String accountString = gameAccountAndroidTextView.getText().toString();
                        // For goods with IsLocal "1", the account sent with the order gets the
                        // "[||]" prefix.
                        if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                            accountString = "[||]" + accountString;
                        }
                        String ChargeType = null;
                        String ChargeTypeId = null;
                        if (chargeAndroidType.getVisibility() == View.VISIBLE) {
                            ChargeType = (String) chargeAndroidTypeTextView.getText();
                            ChargeTypeId = (String) chargeAndroidTypeTextView.getTag();
                        }
                        if (gameAndroidArea.getVisibility() == View.VISIBLE) {
                            areaId = (String) gameAndroidAreaTextView.getTag();
                            areaName = gameAndroidAreaTextView.getText().toString();
                        }
                        if (gameAndroidServer.getVisibility() == View.VISIBLE) {
                            serverId = (String) gameServerAndroidTextView.getTag();
                            serverName = gameServerAndroidTextView.getText().toString();
                        }
                        String jueseNameText = null;
                        String yueText = null;
                        if (jueseNameAndroid.getVisibility() == View.VISIBLE) {
                            jueseNameText = jueseNameAndroidTextView.getText().toString();
                        }
                        if (yueAndroid.getVisibility() == View.VISIBLE) {
                            yueText = yueAndroidTextView.getText().toString();
                        }
                        String passwdString = accountPasswdAndroidTextView.getText().toString();
                        // The listener hides the loading view when the buy manager reports its
                        // result.
                        new TaobaoBuyManager(getActivity(), id, accountString, "", "", "", "", goods.id, gameAccountAndroidTextView.getText().toString(), otherMsg, mobAndroidTextView.getText() + "",
                                mobAndroidTextView.getTag() == null ? "0" : mobAndroidTextView.getTag() + "", areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText,
                                null, null, "", null, ChargeType, ChargeTypeId, null, null, "0", "mobgame", goods.price, new LoopRequestManager.OnLoopRequestListener() {
                            @Override
                            public void onResult(String value) {
                                mLoadingViewLayout.setVisibility(View.GONE);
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
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null) {
                    if (mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
       
        if (msg.what == ChongZhiGameMobAndroidFragment.CHARGE_URL) {
            UrlData data = (UrlData) msg.obj;
            GameChargeTask loginTask = new GameChargeTask();
            loginTask.execute(data.url, data.postData);
        }
        return false;
    }

    /**
     * Fetches the charge URL for the selected goods and account. Status "0" posts the returned
     * data as CHARGE_URL; any other status or a null response shows a network toast and hides the
     * loading view.
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mGetChargeUrlStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);
            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(ChongZhiGameMobAndroidFragment.CHARGE_URL, response.data));
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    mLoadingViewLayout.setVisibility(View.GONE);
                }
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                mLoadingViewLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            // Builds the same account text as the TaobaoBuyManager path, including the "[||]"
            // prefix for IsLocal "1" goods.
            String id = goods.tbID;
            String accountString = gameAccountAndroidTextView.getText().toString();
            if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                accountString = "[||]" + accountString;
            }
            return PTBFuluApi.getChargeUrl(getActivity(), id, accountString, "", "", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((GameMobActivity) getActivity() != null) {
                mLoadingViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the charge request and sorts the answer. Both tradeNo and payOrderId present start
     * AddTBOrderTask. Otherwise the first ret entry is checked for "ERR_SID_INVALID", which resets
     * login, then for "NO_ITEM", which shows the delisted toast. Any other entry shows the text
     * after "::" or a generic order failure.
     */
    public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        private long mGameChargeStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(OrderResponse2 response2) {
            super.onPostExecute(response2);
            if (response2 != null) {
                if (response2.data != null) {
                    Order2 order = response2.data;
                    if (!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
                        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                        // tradeNo is passed first and becomes AddTBOrderTask's payOrderId, and
                        // payOrderId becomes its orderId.
                        addTBOrderTask.execute(order.tradeNo, order.payOrderId);
                    } else if (response2.ret != null && response2.ret.size() > 0 && !TextUtils.isEmpty(response2.ret.get(0)) && response2.ret.get(0).contains("ERR_SID_INVALID")) {
                        if ((GameMobActivity) getActivity() != null) {
                            ((GameMobActivity) getActivity()).hideProgress();
                        }
                        LoginUtil.resetLogin();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        mLoadingViewLayout.setVisibility(View.GONE);
                    } else if (response2.ret != null && response2.ret.size() > 0 && !TextUtils.isEmpty(response2.ret.get(0)) && response2.ret.get(0).contains("NO_ITEM")) {
                        if ((GameMobActivity) getActivity() != null) {
                            ((GameMobActivity) getActivity()).hideProgress();
                        }

                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品下架");
                        mLoadingViewLayout.setVisibility(View.GONE);
                    } else {
                        mLoadingViewLayout.setVisibility(View.GONE);
                        if (response2.ret != null && response2.ret.size() > 0 && !TextUtils.isEmpty(response2.ret.get(0))) {
                            // "CODE::Item gone" splits into two parts and shows "Item gone". A ret
                            // entry with no "::", or with nothing after it, shows the generic
                            // failure toast.
                            String[] msgs = response2.ret.get(0).split("::");
                            if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
                                if ((GameMobActivity) getActivity() != null) {
                                    ((GameMobActivity) getActivity()).hideProgress();
                                }
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), msgs[1]);
                            } else {
                                if ((GameMobActivity) getActivity() != null) {
                                    ((GameMobActivity) getActivity()).hideProgress();
                                }
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                            }
                        } else {
                            if ((GameMobActivity) getActivity() != null) {
                                ((GameMobActivity) getActivity()).hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                        }
                    }
                } else {
                    if ((GameMobActivity) getActivity() != null) {
                        ((GameMobActivity) getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                    mLoadingViewLayout.setVisibility(View.GONE);
                }
            } else {
                if ((GameMobActivity) getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                mLoadingViewLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            // params[0] is the URL and params[1] the post data, both from the UrlData that
            // handleMessage unpacked.
            mGameChargeUrl = params[0];
            return PTBRechargeApi.charge(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((GameMobActivity) getActivity() != null) {
            }
        }
    }

    /**
     * Records the order with FuluApi.InsertTBOrder, then acts on the status. "0" builds
     * TalkingData values and starts XPay with the two order ids; "93" resets login and opens
     * LoginActivity; "101" resets login through LoginHelper; anything else shows a network toast.
     * Loading and progress are hidden first whenever the activity is still attached.
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
        private long mAddTBOrderStartTime = System.currentTimeMillis();
        String payOrderId = "";
        String orderId = "";

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            if ((GameMobActivity) getActivity() != null) {
                ((GameMobActivity) getActivity()).hideProgress();
                mLoadingViewLayout.setVisibility(View.GONE);
            }
            if (response != null) {
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (response != null && response.status != null && "0".equals(response.status)) {
                    TalkingDataParams tdParam = new TalkingDataParams();
                    // The area-name value is the game label followed directly by the game id, so
                    // "GameX" with id "12" gives "GameX12".
                    tdParam.setTDgameAreaName(mobAndroidTextView.getText() + (String) mobAndroidTextView.getTag());
                    tdParam.setTDgameGoodsName(goods.name);
                    // price must hold numeric text here, because Double.parseDouble throws
                    // NumberFormatException otherwise. An empty rewardPoints counts as zero.
                    tdParam.setTDPayValue(Double.parseDouble(goods.price));
                    tdParam.setTDgameJifen(TextUtils.isEmpty(goods.rewardPoints) ? 0 : Double.parseDouble(goods.rewardPoints));
                    // XPay receives the order ids stored by doInBackground, the session id from
                    // preferences and the "mobgame" source.
                    new XPay().pay(activity, payOrderId, FuluAccountPreference.getSid(), orderId, "mobgame", tdParam);
                } else if (response.status != null && "101".equals(response.status)) {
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

        @Override
        protected BaseResponse doInBackground(String... params) {
            // Stored in fields so onPostExecute can pass them to XPay. AsyncTask makes
            // doInBackground's writes visible to onPostExecute.
            payOrderId = params[0];
            orderId = params[1];
            String areaId = "";
            String areaName = "";
            String serverId = "";
            String serverName = "";
            String otherMsg = "";
            String ChargeType = null;
            String ChargeTypeId = null;
            // Collects the same visible-only field values as the confirmation handler, so hidden
            // rows are sent as empty strings or null.
            if (chargeAndroidType.getVisibility() == View.VISIBLE) {
                ChargeType = (String) chargeAndroidTypeTextView.getText();
                ChargeTypeId = (String) chargeAndroidTypeTextView.getTag();
            }
            if (gameAndroidArea.getVisibility() == View.VISIBLE) {
                areaId = (String) gameAndroidAreaTextView.getTag();
                areaName = gameAndroidAreaTextView.getText().toString();
            }
            if (gameAndroidServer.getVisibility() == View.VISIBLE) {
                serverId = (String) gameServerAndroidTextView.getTag();
                serverName = gameServerAndroidTextView.getText().toString();
            }
            String jueseNameText = null;
            String yueText = null;
            if (jueseNameAndroid.getVisibility() == View.VISIBLE) {
                jueseNameText = jueseNameAndroidTextView.getText().toString();
            }
            if (yueAndroid.getVisibility() == View.VISIBLE) {
                yueText = yueAndroidTextView.getText().toString();
            }
            String passwdString = accountPasswdAndroidTextView.getText().toString();
            BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, goods.id, gameAccountAndroidTextView.getText().toString(), otherMsg, mobAndroidTextView.getText() + "",
                    mobAndroidTextView.getTag() == null ? "0" : mobAndroidTextView.getTag() + "", areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText, null, null, orderId, null, ChargeType,
                    ChargeTypeId, null, null, "0");
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Path for the TYPE_SINA, TYPE_QQ and TYPE_WX user types. The progress shows before the
     * request and is hidden for every result. A result that comes after the screen is left is
     * dropped.
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
        private long mGetGoodsStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GoodsDetailResponse response) {
            super.onPostExecute(response);
            if (getActivity() == null) {
                return;
            }
            ((GameMobActivity) getActivity()).hideProgress();
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // Only the first price table's price list is forwarded, together with a serialized
                // order built from the visible rows. A missing or empty table shows the sold-out
                // toast instead.
                if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty() && response.data.priceTable.get(0) != null) {
                    ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;
                    String sku = "";
                    String areaName = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = gameAccountAndroidTextView.getText().toString();
                    if (chargeAndroidType.getVisibility() == View.VISIBLE) {
                        sku = (String) chargeAndroidTypeTextView.getText();
                    }
                    if (gameAndroidArea.getVisibility() == View.VISIBLE) {
                        areaName = gameAndroidAreaTextView.getText().toString();
                    }
                    if (gameAndroidServer.getVisibility() == View.VISIBLE) {
                        serverName = gameServerAndroidTextView.getText().toString();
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
                    Intent intent = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
                    intent.putExtra("order", order);
                    intent.putParcelableArrayListExtra("price", priceList);
                    startActivity(intent);
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
                }
            } else {
                if (response != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
                }
            }
        }

        @Override
        protected GoodsDetailResponse doInBackground(String... params) {
            // A task cancelled before it runs skips the request and delivers null, which takes the
            // failure toast path.
            return !isCancelled() ? FuluApi.getGoods(getActivity(), params[0], true) : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((GameMobActivity) getActivity()).showProgress();
        }
    }

    // 获取商品
    public class GetQQGoodsTask extends AsyncTask<String, Integer, GameAndroidGoodsResponse> {
        private long mGetQQGoodsStartTime = System.currentTimeMillis();

        /**
         * Hides progress, then caches and renders the goods. Status "0" with goods saves them and
         * re-renders the current game. Status "0" without goods shows the delisted tip and hides
         * the rows. Status "93" resets login, and any other result shows the network toast and
         * hides the rows.
         */
        @Override
        protected void onPostExecute(GameAndroidGoodsResponse response) {
            super.onPostExecute(response);
            if (this != null && (GameMobActivity) getActivity() != null && isVisible()) {
                ((GameMobActivity) getActivity()).hideProgress();
            }
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // The cache time is stored only when goods came back and were saved, so an empty
                // answer or a failed save is requested again with the old time.
                if (response.gList != null && response.gList.size() > 0) {
                    if (updateGoodsToDB(response)) {
                        Util.updateCacheTime(columnId, response.time);
                    }
                    setHaveDataUI();
                    // If the game is unchanged since the request, the cache is re-rendered with
                    // isFirst false and no new request. If the user switched games meanwhile, the
                    // new game is rendered with isFirst true, which requests that game's goods.
                    if (columnId.equals("" + mobAndroidTextView.getTag())) {
                        getGoodsFromDB("" + mobAndroidTextView.getTag(), false);
                    } else {
                        getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
                    }
                } else {
                    Util.ShowTips("商品都下架了，我们会尽快补货！");
                    setNoDataUI();
                }
            } else {
                if (response != null && "93".equalsIgnoreCase(response.status)) {
                    LoginUtil.resetLogin();
                    Util.ShowTips("您的账号已在其他的设备登录");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    setNoDataUI();
                }
            }
            if (this != null && (GameMobActivity) getActivity() != null) {
                ((GameMobActivity) getActivity()).hideProgress();
            }
        }

        @Override
        protected GameAndroidGoodsResponse doInBackground(String... params) {
            // params[0] carries the column id. When no cache time is stored, or it reads "null",
            // "0" is sent instead.
            String goodsId = String.valueOf(params[0]);
            String time = Util.getCacheTime(columnId);
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            return !isCancelled() ? FuluApi.getAndroidGoodsList(getActivity(), goodsId, time, false) : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Asks for the column list when no game is known. Status "93" resets login. Status "0" stores
     * defaultID and defaultName. Other statuses store the first column from data when it has any.
     * showDefault then runs for every result, including null.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnAndroidResponse> {
        private long mColumStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(ColumnAndroidResponse response) {
            super.onPostExecute(response);
            if (response != null) {
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                } else if (response.status != null && "0".equals(response.status)) {
                    FuluAccountPreference.putGameAndroidId(response.defaultID);
                    FuluAccountPreference.putGameAndroidName(response.defaultName);
                } else {
                    if (response.data != null && response.data.size() > 0) {
                        FuluAccountPreference.putGameAndroidId(response.data.get(0).ColumnID);
                        FuluAccountPreference.putGameAndroidName(response.data.get(0).ColumnName);
                    }
                }
            }
            showDefault();
        }

        @Override
        protected ColumnAndroidResponse doInBackground(String... params) {
            return !isCancelled() ? FuluApi.getColumnAndroid(getActivity(), "0", "0") : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((GameMobActivity) getActivity()).showProgress();
        }
    }

    /**
     * Returns false, so the purchase branches in onClick depend only on userType.
     */
    private boolean isExpire() {
        return false;
    }

    /**
     * Posts the alias to mHandler only when it passes isValidTagAndAlias, so JPush is called from
     * the handler rather than directly.
     */
    private void setAlias(String alias) {
        if (!isValidTagAndAlias(alias)) {
            return;
        }

        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Accepts text made only of CJK unified ideographs, digits, ASCII letters, underscore and
     * hyphen, with any length including empty. "abc_1" passes and "a b" fails because of the
     * space.
     */
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Closes the soft keyboard for the row that was tapped, then builds a full-screen list popup
     * that any tap on its backdrop dismisses. The id picks the title, adapter and item handler for
     * charge type, area, server or face value. An unknown id gets an untitled popup with no list.
     */
    public void initPopupWindow(String id) {
        if (id != null && "charge_type".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(getActivity(), chargeAndroidTypeTextView);
        }
        if (id != null && "game_area".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(getActivity(), gameAndroidAreaTextView);
        }
        if (id != null && "game_server_android".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(getActivity(), gameServerAndroidTextView);
        }
        if (id != null && "face_value".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(getActivity(), faceValueAndroidTextView);
        }
        layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview, null);
        listView = (ListView) layout.findViewById(R.id.game_choice_list);
        title = (TextView) layout.findViewById(R.id.title_textview);
        popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        listView.setFocusableInTouchMode(true);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        if (id != null && "charge_type".equalsIgnoreCase(id)) {
            // The popup was just created, so it is not yet showing and this branch always runs.
            if (!popupWindow.isShowing()) {
                title.setText("选择充值类型");
                // Final so the item listener can read it. It stays empty when no goods are
                // selected, in which case clicks only dismiss the popup.
                final ArrayList<SkuAndroid> skuTemp = new ArrayList<SkuAndroid>();
                try {
                    Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                    if (goods != null) {
                        ArrayList<SkuAndroid> sku2 = (ArrayList<SkuAndroid>) dao.queryForEq("goodsId", goods.id);
                        skuTemp.addAll(sku2);
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                if (skuTemp != null && skuTemp.size() > 0) {
                    GameAndroidChoiceAdapter gameChoiceAdapter = new GameAndroidChoiceAdapter((BaseActivity) getActivity(), skuTemp);
                    listView.setAdapter(gameChoiceAdapter);
                }
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            if (skuTemp != null && skuTemp.size() > 0) {
                                chargeAndroidTypeTextView.setText(skuTemp.get(arg2).name);
                                chargeAndroidTypeTextView.setTag(skuTemp.get(arg2).id);
                            }
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        } else if (id != null && "game_area".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择游戏分区");
                GameAndroidAreaChoiceAdapter gameChoiceAdapter = new GameAndroidAreaChoiceAdapter((BaseActivity) getActivity(), gameArea2List);
                listView.setAdapter(gameChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Choosing an area reloads its servers by areaId and preselects the first
                        // one, hiding the server row when the area has none.
                        if (gameArea2List != null && gameArea2List.size() > 0 && gameAndroidAreaTextView != null) {
                            gameAndroidArea.setVisibility(View.VISIBLE);
                            gameAndroidAreaTextView.setText(gameArea2List.get(arg2).name);
                            gameAndroidAreaTextView.setTag(gameArea2List.get(arg2).id);
                        } else {
                            gameAndroidArea.setVisibility(View.GONE);
                        }
                        try {
                            Dao<GameAndroidServer, Integer> dao = getHelper().getGameAndroidServerDao();
                            gameServer2List = (ArrayList<GameAndroidServer>) dao.queryForEq("areaId", gameArea2List.get(arg2).id);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (gameServer2List != null && gameServer2List.size() > 0) {
                            gameAndroidServer.setVisibility(View.VISIBLE);
                            if (gameServerAndroidTextView != null) {
                                gameServerAndroidTextView.setText(gameServer2List.get(0).name);
                                gameServerAndroidTextView.setTag(gameServer2List.get(0).id);
                            }
                        } else {
                            gameAndroidServer.setVisibility(View.GONE);
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        } else if (id != null && "game_server_android".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择服务器");
                GameAndroidServerChoiceAdapter gameServerChoiceAdapter = new GameAndroidServerChoiceAdapter((BaseActivity) getActivity(), gameServer2List);
                listView.setAdapter(gameServerChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        gameServerAndroidTextView.setText(gameServer2List.get(arg2).name);
                        gameServerAndroidTextView.setTag(gameServer2List.get(arg2).id);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        } else if (id != null && "face_value".equalsIgnoreCase(id)) {
            if (!popupWindow.isShowing()) {
                title.setText("选择面值");
                GameAndroidFacePriceChoiceAdapter gameServerChoiceAdapter = new GameAndroidFacePriceChoiceAdapter((BaseActivity) getActivity(), gameGoods2List);
                listView.setAdapter(gameServerChoiceAdapter);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Mirrors getGoodsFromDB's rendering for the picked goods, but always
                        // preselects the first SKU and leaves the input-format rows, area and
                        // server unchanged.
                        goods = gameGoods2List.get(arg2);
                        faceValueAndroidTextView.setText(goods.amount + goods.unit);
                        costAndroidTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
                        jifenAndroidTextView.setText("+" + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
                        if (TextUtils.isEmpty(goods.remarks)) {
                            String remarkStr = goods.gameResponse.remarks;
                            if (!TextUtils.isEmpty(remarkStr)) {
                                markAndroidTextView.setVisibility(View.VISIBLE);
                                markAndroidTextView.setText(Html.fromHtml(remarkStr));
                            } else {
                                markAndroidTextView.setVisibility(View.GONE);
                            }
                        } else {
                            markAndroidTextView.setVisibility(View.VISIBLE);
                            markAndroidTextView.setText(Html.fromHtml(goods.remarks));
                        }
                        ArrayList<SkuAndroid> skuTemp = null;
                        try {
                            Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                            skuTemp = (ArrayList<SkuAndroid>) dao.queryForEq("goodsId", goods.id);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (skuTemp != null && skuTemp.size() > 0) {
                            chargeAndroidType.setVisibility(View.VISIBLE);
                            chargeAndroidTypeTextView.setTag(skuTemp.get(0).id);
                            chargeAndroidTypeTextView.setText(skuTemp.get(0).name);
                        } else {
                            chargeAndroidTypeTextView.setTag("");
                            chargeAndroidTypeTextView.setText("");
                            chargeAndroidType.setVisibility(View.GONE);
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
