/*
 * Runs a mobile-game recharge form inside PhoneGameActivity: the user picks a game, a goods item
 * (face value), a charge type, an area, a server and an account, then pays. Choices are drawn
 * first from an ORMLite cache of goods, SKUs, areas, servers and recent recharge records.
 * GetQQGoodsTask then refreshes that cache and getGoodsFromDB redraws from it. Each row's text
 * view keeps the chosen id in its tag, and the goods field holds the current item for every popup
 * and payment task. userType and Config.useOrderOne pick one of three payment chains:
 * TaobaoBuyManager; GetChargeUrlTask, handler, GameChargeTask, AddTBOrderTask and XPay; or
 * GetGoodsTask and ChoosePayTypeNewActivity.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
 * Implements OnClickListener for every row and button wired in onActivityCreated. It also
 * implements Handler.Callback, so the handler field can carry the charge URL from GetChargeUrlTask
 * to GameChargeTask through handleMessage.
 */
public class PhoneGameAndroidFragment extends BaseTabFragment implements
        View.OnClickListener, Handler.Callback {

    /**
     * Set in onAttach. Used for application.mobCurrentTag, the sliding menu, and as the context
     * passed to XPay.pay.
     */
    private PhoneGameActivity activity;
    // 登录类型
    private String userType;
    // 顶层view
    private View view;
    // 获取商品按钮
    private TextView goAndroidTaobaoButton;
    // 价格
    private TextView costAndroidTextView;
    // 积分
    private TextView jifenAndroidTextView;
    // 备注
    private TextView markAndroidTextView;
    // 游戏信息布局
    private LinearLayout llAndroidNew;
    // 切换账号
    private RelativeLayout moreArrowAccountRL;
    // 手游名称
    private RelativeLayout mobAndroidType;
    // 手游名称填充
    private TextView mobAndroidTextView;
    // 充值类型
    private RelativeLayout chargeAndroidType;
    // 充值类型填充
    private TextView chargeAndroidTypeTextView;
    // 游戏分区
    private RelativeLayout gameAndroidArea;
    // 游戏分区填充
    private TextView gameAndroidAreaTextView;
    // 游戏服务器
    private RelativeLayout gameAndroidServer;
    // 游戏服务器填充
    private TextView gameServerAndroidTextView;
    // 游戏帐号
    private RelativeLayout gameAccountAndroid;
    // 游戏帐号填充
    private EditText gameAccountAndroidTextView;
    //清空游戏账号
    private ImageView mDelImg;
    // 游戏密码
    private RelativeLayout accountPasswdAndroid;
    // 游戏密码填充
    private EditText accountPasswdAndroidTextView;
    // 面值
    private RelativeLayout faceValueAndroid;
    // 面值填充
    private TextView faceValueAndroidTextView;
 
    // 角色名称
    private RelativeLayout jueseNameAndroid;
    // 角色名称填充
    private TextView jueseNameAndroidTextView;
    // 余额
    private RelativeLayout yueAndroid;
    // 余额填充
    private TextView yueAndroidTextView;
    /**
     * Acquired lazily by getHelper() and released in onDestroy. Other code reaches the database
     * through getHelper() so the acquire always comes before use.
     */
    private DatabaseHelper databaseHelper = null;
    
    /**
     * True once init() has run for this instance, and reset in onDestroy. It keeps showTab and
     * onActivityCreated from initialising twice.
     */
    public boolean androidInited = false;

    /**
     * Rebuilt by initPopupWindow each time the charge type, area, server or face value list is
     * opened. Only the most recent one is held.
     */
    private PopupWindow popupWindow;
    /**
     * Account-switch dropdown, built by initPopup from commonQQList and anchored under the account
     * row.
     */
    private PopupWindow choicePopupWindow;
    private ListView listView;
    private RelativeLayout layout;
    private TextView title;
    protected ColumnAndroidResponse columnResponse;
    private ListView accountListView;
    /**
     * Goods for the current game as last read by getGoodsFromDB. It backs the face-value popup,
     * and an empty list makes the purchase button show a sold-out toast instead of continuing.
     */
    private ArrayList<GameAndroidGoods> gameGoods2List = new ArrayList<GameAndroidGoods>();
   
    /**
     * 默认为0
     */
    private String columnId = "0";


    // 确认充值时显示的PopupWindow
    private PopupWindow mSureTaobaoPopupWindow;
    private View sureTaobaoMenuView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView orderValue;
    private TextView shopTextTextView;
    // 正在加载的视图
    private RelativeLayout mALoadingParentRl;
    /**
     * Records with isChange "1" for the current game, newest createTime first, as filled by
     * queryGameAccount. Element 0 supplies the default goods, SKU, area and server, and the list
     * feeds the account dropdown.
     */
    private ArrayList<CommonGameAndroid> commonQQList;
    /**
     * Container holding a LoadingView. It is shown while an order is being created and hidden by
     * each outcome of GameChargeTask, by GetChargeUrlTask failures, and by AddTBOrderTask.
     */
    private RelativeLayout mLoadingViewLayout;
    /**
     * Message code GetChargeUrlTask sends to handler. handleMessage reacts to this code only.
     */
    public static final int CHARGE_URL = 11;
    public static final String GAME_MOB_ANDROID_GOODS_CHAGE2 = "21116";
    /**
     * Built with this fragment as its Callback, so messages sent to it are handled by
     * handleMessage below.
     */
    Handler handler = new Handler(this);
    /**
     * Holds the URL most recently passed to GameChargeTask, written on that task's background
     * thread.
     */
    private String mGameChargeUrl = "";
    /**
     * What code for mHandler. Both setAlias and the retry in mAliasCallback post it.
     */
    private static final int MSG_SET_ALIAS = 1001;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent. Child views are looked up later in onActivityCreated through
        // getActivity().findViewById, which needs this view to be in the activity hierarchy by
        // then.
        view = inflater.inflate(R.layout.fragment_mob_android, null);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type. Later code depends on PhoneGameActivity members such as application and
        // slidingMenu.
        this.activity = (PhoneGameActivity) activity;
    }

    /**
     * Used when the goods request gives nothing or fails. The game row stays visible so the user
     * can still pick another game.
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
     * Restores only the face-value row and the info block. The charge type, area, server and
     * account rows are shown separately by getGoodsFromDB and showAreaServer.
     */
    private void setHaveDataUI() {
        faceValueAndroid.setVisibility(View.VISIBLE);
        llAndroidNew.setVisibility(View.VISIBLE);
    }

    /**
     * 查询最新一条充值的记录，最近的isChange为1
     * @return
     */
    private CommonGameAndroid queryCommonGame() {
        // Scans every row and keeps the one with the largest createTime among rows whose isChange
        // is "1". For example, rows (100,"1"), (300,"0") and (200,"1") give the row at 200.
        // Returns null for an empty table, when no row qualifies, or on any exception.
        CommonGameAndroid result = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper()
                    .getCommonGameAndroidDao();
            List<CommonGameAndroid> all = dao.queryForAll();
            // Starts at 0, so only rows with a positive createTime can be picked. Because the test
            // is strictly greater, equal times keep the earlier row in list order.
            long remainTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTime = temp.createTime;
                if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
                    remainTime = currentTime;
                    result = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    /**
     * 查询该账号最新一条充值的记录，最近的isChange为1
     * @param account
     * @return
     */
    private CommonGameAndroid queryCommonGame(String account) {
        CommonGameAndroid result = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper()
                    .getCommonGameAndroidDao();
            // Same newest-isChange-"1" scan as the no-argument version, limited to rows whose
            // account column equals the argument.
            List<CommonGameAndroid> all = dao.queryForEq("account", account);
            long remainTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTime = temp.createTime;
                if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
                    remainTime = currentTime;
                    result = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    /**
     * 根据游戏id查询最新一条充值的记录，最近的isChange为1
     * @param gameId
     * @return
     */
    private CommonGameAndroid queryCommonGameWithGameId(String gameId) {
        CommonGameAndroid result = null;
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper()
                    .getCommonGameAndroidDao();
            // Limits the scan to one gameId. choiceGameAndroidResult uses the result to prefill
            // the account after a game switch.
            List<CommonGameAndroid> all = dao.queryForEq("gameId", gameId);
            long remainTime = 0;
            for (int i = 0; i < all.size(); i++) {
                CommonGameAndroid temp = all.get(i);
                long currentTime = temp.createTime;
                if (currentTime > remainTime && "1".equalsIgnoreCase(temp.isChange)) {
                    remainTime = currentTime;
                    result = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    
    /**
     * 更新充值账号和类型
     * @param account
     * @param gameGoodsName
     * @param goodsID
     * @param columnID
     * @param skuId
     * @param skuValue
     * @param areaId
     * @param areaName
     * @param serverId
     * @param serverName
     * @param otherMsg
     */
    private void updateCommomGame(String account, String gameGoodsName, String goodsID,
            String columnID, String skuId,String skuValue, String areaId, String areaName,
            String serverId, String serverName, String otherMsg) {

        // Handles two cases. If a row already exists for this account and gameId (columnID), only
        // its createTime and isChange are refreshed, so its stored SKU, area and server stay
        // unchanged. Otherwise the oldest row in the table is overwritten with all the given
        // values. No row is ever inserted here, so an empty table stays empty. A SQLException is
        // printed and then ignored.
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("account", account);
            map.put("gameId", columnID);
            // queryForFieldValuesArgs matches both columns by equality. If there are several
            // matches, only the first one is touched.
            List<CommonGameAndroid> tempAll = dao.queryForFieldValuesArgs(map);    
            if(tempAll != null && tempAll.size() > 0) {
                CommonGameAndroid temp = tempAll.get(0);
                temp.createTime = System.currentTimeMillis();
                temp.isChange = "1";
                dao.update(temp);
            } else {
                // 覆盖最早的一条记录
                List<CommonGameAndroid> all = dao.queryForAll();
                // Starts just past the current time so any existing row can be a candidate. The
                // loop keeps the smallest createTime; for example, rows at 50, 20 and 80 pick the
                // one at 20.
                long remainTime = System.currentTimeMillis() + 1000;
                CommonGameAndroid dBQuickQQ = null;
                for (int i = 0; i < all.size(); i++) {
                    CommonGameAndroid temp = all.get(i);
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
                    // The stored gameName is taken from the visible game label, not from the
                    // gameGoodsName argument, which this method does not write.
                    dBQuickQQ.gameName = mobAndroidTextView.getText()
                            .toString();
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
    public void showTab() {
        super.showTab();
        // showTab() and onActivityCreated() both try to initialise. Only the first call while the
        // "android" tab is current does the work, and onDestroy() clears the flag again.
        if ("android".equals(activity.application.mobCurrentTag) && !androidInited) {
            init();
        }
    }

    @Override
    public void onResume() {
        // Reads the login type again on every resume, because a login opened from onClick may have
        // changed it. TYPE_QQ, TYPE_SINA and TYPE_WX get the buy label; every other type gets the
        // pay label.
        super.onResume();
        userType = FuluAccountPreference.getUserType();
        if ("TYPE_QQ".equalsIgnoreCase(userType)
                || "TYPE_SINA".equalsIgnoreCase(userType)
                || "TYPE_WX".equalsIgnoreCase(userType)) {
            goAndroidTaobaoButton.setText("购  买");
        } else {
            goAndroidTaobaoButton.setText("去支付宝付款");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binds every form view from the activity, wires the click listeners, then runs init() if
        // the android tab is current. showTab covers the case where that tab becomes current
        // later.
        super.onActivityCreated(savedInstanceState);
        // 得到正在加载的视图
        mALoadingParentRl = (RelativeLayout) getActivity().findViewById(
                R.id.androidgame_loading_parent_rl);
        mALoadingParentRl.setOnClickListener(this);
        mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(
                R.id.loadingview_bg);
        // Puts a LoadingView's view into the overlay container. From here on the overlay is only
        // shown or hidden through visibility.
        mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
        goAndroidTaobaoButton = (TextView) getActivity().findViewById(
                R.id.go_android_taobao);
        costAndroidTextView = (TextView) getActivity().findViewById(
                R.id.cost_text_android);
        jifenAndroidTextView = (TextView) getActivity().findViewById(
                R.id.jifen_android);
        markAndroidTextView = (TextView) getActivity().findViewById(
                R.id.mark_android);
        llAndroidNew = (LinearLayout) getActivity().findViewById(
                R.id.ll_android_new);
        moreArrowAccountRL = (RelativeLayout) getActivity().findViewById(
                R.id.more_android_account_rl);
        moreArrowAccountRL.setOnClickListener(this);
        
        mobAndroidType = (RelativeLayout) getActivity().findViewById(
                R.id.mob_android_type);
        mobAndroidTextView = (TextView) getActivity().findViewById(
                R.id.mob_android_type_textview);
        chargeAndroidType = (RelativeLayout) getActivity().findViewById(
                R.id.charge_type_android);
        chargeAndroidTypeTextView = (TextView) getActivity().findViewById(
                R.id.charge_type_textview_android);
        gameAndroidArea = (RelativeLayout) getActivity().findViewById(
                R.id.game_area_android);
        gameAndroidAreaTextView = (TextView) getActivity().findViewById(
                R.id.game_area_textview_android);
        gameAndroidServer = (RelativeLayout) getActivity().findViewById(
                R.id.game_server_android);
        
        jueseNameAndroid = (RelativeLayout) getActivity().findViewById(
                R.id.juese_name);
        jueseNameAndroidTextView = (TextView) getActivity().findViewById(
                R.id.juese_name_textview);
        yueAndroid = (RelativeLayout) getActivity().findViewById(
                R.id.yue_android);
        yueAndroidTextView = (TextView) getActivity().findViewById(
                R.id.yue_android_textview);
        
        gameServerAndroidTextView = (TextView) getActivity().findViewById(
                R.id.game_server_textview_android);
        gameAccountAndroid = (RelativeLayout) getActivity().findViewById(
                R.id.game_account_android);
        gameAccountAndroidTextView = (EditText) getActivity().findViewById(
                R.id.game_account_android_textview);
        mDelImg = (ImageView)getActivity().findViewById(R.id.android_game_del_img);
        mDelImg.setOnClickListener(this);
        // Keeps the clear icon in step with the account field: hidden when the text is empty,
        // shown otherwise. Text set from code also triggers it.
        gameAccountAndroidTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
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
        accountPasswdAndroid = (RelativeLayout) getActivity().findViewById(
                R.id.account_passwd_android);
        accountPasswdAndroidTextView = (EditText) getActivity().findViewById(
                R.id.account_passwd_android_textview);
        faceValueAndroid = (RelativeLayout) getActivity().findViewById(
                R.id.face_value_android);
        faceValueAndroidTextView = (TextView) getActivity().findViewById(
                R.id.face_value_android_textview);
       
        mobAndroidType.setOnClickListener(this);
       
        chargeAndroidType.setOnClickListener(this);
        gameAndroidArea.setOnClickListener(this);
        gameAndroidServer.setOnClickListener(this);
        gameAccountAndroid.setOnClickListener(this);
        faceValueAndroid.setOnClickListener(this);
        faceValueAndroid.setOnClickListener(this);
        goAndroidTaobaoButton.setOnClickListener(this);
        // Same guard as showTab: init runs once per instance, and only while the activity's
        // current mob tab is "android".
        if ("android".equals(activity.application.mobCurrentTag)
                && !androidInited) {
            init();
        }
    }


    private void init() {
        // Chooses the game to show. With no stored game id or name, the newest isChange "1" record
        // gives the game and account. If there is no such record either, ColumTask fetches a
        // default game and showDefault finishes the work later. With a stored game, that game is
        // used with the account from its newest record.
        if(TextUtils.isEmpty(FuluAccountPreference.getGameAndroidName()) || TextUtils.isEmpty(FuluAccountPreference.getGameAndroidId())) {
            // 先在数据库中查询最新的一条充值记录，如果有，则使用该条手游与账号
            CommonGameAndroid game = queryCommonGame();
            if(game != null) {
                String remainNo = game.account;
                String otherMsg = game.otherMsg;
                if(TextUtils.isEmpty(remainNo)) {
                    gameAccountAndroidTextView.setText("");
                } else {
                    gameAccountAndroidTextView.setText(remainNo);
                }
                mobAndroidTextView.setText(game.gameName);
                mobAndroidTextView.setTag(game.gameId);
                // queryGameAccount must run before getGoodsFromDB, because getGoodsFromDB takes
                // its goods, SKU, area and server defaults from commonQQList element 0.
                queryGameAccount(mobAndroidTextView.getTag().toString());
                if(commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                // With isFirst true, cached goods are drawn at once and fresh goods are then
                // requested through loadGetGameAndroidGoods.
                getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
                
            } else {
                // The task stores the fetched default game in preferences, and its onPostExecute
                // draws it through showDefault.
                ColumTask task = new ColumTask();
                task.execute();
            }
        } else {
            // 使用上次充值的手游，账号取该手游最近充值的账号
            mobAndroidTextView.setText(FuluAccountPreference.getGameAndroidName());
            mobAndroidTextView.setTag(FuluAccountPreference.getGameAndroidId());
            queryGameAccount(mobAndroidTextView.getTag().toString());
            if(commonQQList != null && commonQQList.size() > 0) {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
                // commonQQList is sorted newest first, so element 0 holds the account most
                // recently recharged for this game.
                if(TextUtils.isEmpty(commonQQList.get(0).account)) {
                    gameAccountAndroidTextView.setText("");
                } else {
                    gameAccountAndroidTextView.setText(commonQQList.get(0).account);
                }
            } else {
                moreArrowAccountRL.setVisibility(View.GONE);
            }
            getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
        }
        // The flag is set here, before ColumTask finishes. A second showTab() or onActivityCreated()
        // call therefore does not start another fetch.
        androidInited = true;
    }

    /**
     * 使用保存的默认手游显示，账号清空
     */
    private void showDefault() {
        // Called by ColumTask after it stores the default game. The account field is cleared
        // rather than filled from history, but the switch-account row still shows if saved records
        // exist.
        gameAccountAndroidTextView.setText("");
        mobAndroidTextView.setText(FuluAccountPreference.getGameAndroidName());
        mobAndroidTextView.setTag(FuluAccountPreference.getGameAndroidId());
        queryGameAccount(mobAndroidTextView.getTag().toString());
        if(commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
    }

    /**
     * 获得数据库操作类的实例
     * 
     * @return
     */
    private DatabaseHelper getHelper() {
        // ORMLite's OpenHelperManager counts each getHelper call. Caching the result means one
        // acquire per instance, which matches the single release in onDestroy.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(),
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 判断在数据库中是否已有当前游戏列表
     * 
     * @param columnId
     */
    public void getGoodsFromDB(String columnId, boolean isFirst) {
        // 根据columId 查询数据库数据
        if (isFirst && this != null && ((PhoneGameActivity) getActivity()) != null) {
            mALoadingParentRl.setVisibility(View.VISIBLE);
        }
        try {
            // If the query throws, the previous list is kept, because the exception is only
            // printed.
            gameGoods2List = (ArrayList<GameAndroidGoods>) getHelper()
                    .getGameAndroidGoodsDao().queryForEq("columnId", columnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gameGoods2List != null && gameGoods2List.size() > 0) {
            setHaveDataUI();
            gameAccountAndroid.setVisibility(View.VISIBLE);
            faceValueAndroid.setVisibility(View.VISIBLE);
            
            // 默认选中最近充值的商品，否则选中热门商品，都没有则为第一项
            int tempPosition = 0;
            // Default goods: with history, the index whose id equals the newest record's goodsId;
            // without history, the first item with isHot "1"; otherwise index 0. For example,
            // goods [A, B(hot), C] with no history pick B, and history pointing at C picks C.
            // History pointing at a missing id falls back to 0 without checking isHot.
            if(commonQQList != null && commonQQList.size() > 0) {
                String tempGameIdString = commonQQList.get(0).goodsId;
                for(int i =0; i< gameGoods2List.size(); i++) {
                    if(tempGameIdString.equals(gameGoods2List.get(i).id)) {
                        tempPosition = i;
                        break;
                    }
                }
            } else {
                for(int i =0; i< gameGoods2List.size(); i++) {
                    if("1".equals(gameGoods2List.get(i).isHot)) {
                        tempPosition = i;
                        break;
                    }
                }
            }
            // goods becomes the shared current selection, read by the popups and by every payment
            // task.
            goods = gameGoods2List.get(tempPosition);
            // The face value is amount followed by unit; for example, amount 100 and unit 元 show
            // 100元. A missing price shows 0元 and missing reward points show +0.
            faceValueAndroidTextView.setText(goods.amount + goods.unit);
            costAndroidTextView.setText((TextUtils.isEmpty(goods.price) ? "0"
                    : goods.price)
                    + "元");
            jifenAndroidTextView.setText("+"
                    + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : (goods.rewardPoints)));
            // The goods' own remarks take priority. If they are empty, the game-level remarks from
            // gameResponse are used, and with neither the remark line is hidden. Both are rendered
            // as HTML.
            if(TextUtils.isEmpty(goods.remarks)) {
                String remarkStr = goods.gameResponse.remarks;
                if(!TextUtils.isEmpty(remarkStr)) {
                    markAndroidTextView.setVisibility(View.VISIBLE);
                    markAndroidTextView.setText(Html.fromHtml(remarkStr));
                } else  {
                    markAndroidTextView.setVisibility(View.GONE);
                }
            } else  {
                markAndroidTextView.setVisibility(View.VISIBLE);
                markAndroidTextView.setText(Html.fromHtml(goods.remarks));
            }
            
            // inputFormat is split on '/', and only the tokens 角色 (role) and 余额 (balance) count.
            // For example, "账号/角色" shows the role row and hides the balance row. An empty
            // inputFormat leaves both rows as they were.
            if(!TextUtils.isEmpty(goods.inputFormat)) {
                String[] strs = goods.inputFormat.split("\\/");
                jueseNameAndroid.setVisibility(View.GONE);
                yueAndroid.setVisibility(View.GONE);
                for(int i = 0; i<strs.length; i++) {
                    if("角色".equalsIgnoreCase(strs[i])) {
                        jueseNameAndroid.setVisibility(View.VISIBLE);
                    } else if("余额".equalsIgnoreCase(strs[i])) {
                        yueAndroid.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            // SKUs are the charge types of the selected goods. If there are none, the charge-type
            // row is hidden and its tag cleared to "", so purchase code reads an empty id.
            ArrayList<SkuAndroid> skuTemp = new ArrayList<SkuAndroid>();
            try {
                Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                skuTemp = (ArrayList<SkuAndroid>) (dao
                        .queryForEq("goodsId", goods.id));
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            if (skuTemp != null && skuTemp.size() > 0) {
                chargeAndroidType.setVisibility(View.VISIBLE);
                int skuPostion = 0;
                
                // The newest record's SKU is reused only if both its id and its value are stored.
                // An id not found in the list falls back to index 0.
                if(commonQQList != null && commonQQList.size() > 0 && !TextUtils.isEmpty(commonQQList.get(0).Skuvalue) 
                        && !TextUtils.isEmpty(commonQQList.get(0).Skuid)) {
                    for(int i = 0; i< skuTemp.size(); i++) {
                        if(commonQQList.get(0).Skuid.equalsIgnoreCase(skuTemp.get(i).id)) {
                            skuPostion = i;
                            break;
                        }
                    }
                    chargeAndroidTypeTextView.setText(skuTemp.get(skuPostion).name);
                    chargeAndroidTypeTextView.setTag(skuTemp.get(skuPostion).id);
                } else {
                    // 游戏充值类型默认显示第0项
                    chargeAndroidTypeTextView.setTag(skuTemp.get(0).id);
                    chargeAndroidTypeTextView.setText(skuTemp.get(0).name);
                }
            } else {
                chargeAndroidTypeTextView.setTag("");
                chargeAndroidTypeTextView.setText("");
                chargeAndroidType.setVisibility(View.GONE);
            }
            // Areas and servers are drawn after the goods, using the same commonQQList defaults.
            showAreaServer(columnId);
            if (isFirst) {
                if (getActivity() != null) {
                    // 获取分类商品 isFirst用于是否请求数据
                    loadGetGameAndroidGoods();
                }
            } else {
                if (this != null && ((PhoneGameActivity) getActivity()) != null) {
                    mALoadingParentRl.setVisibility(View.GONE);
                }
            }
        } else {
            // Empty cache: the first pass always asks the server. The pass after the refresh hides
            // the dependent rows and reports sold out.
            if (isFirst) {
                // 获取分类商品 isFirst用于是否请求数据
                loadGetGameAndroidGoods();
            } else {
                if (getActivity() != null) {
                    chargeAndroidType.setVisibility(View.GONE);
                    gameAndroidServer.setVisibility(View.GONE);
                    gameAndroidArea.setVisibility(View.GONE);

                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                if (this != null && ((PhoneGameActivity) getActivity()) != null) {
                    mALoadingParentRl.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Returns the cached game response rows whose id equals cID, or null if the query throws.
     */
    public ArrayList<GameMobGoodsResponse> getRemark(String cID) {
        ArrayList<GameMobGoodsResponse> list = null;

        try {
            list = (ArrayList<GameMobGoodsResponse>) getHelper()
                    .getGameMobResponseDao().queryForEq("id", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得当前游戏id对应的商品列表
     */
    private void loadGetGameAndroidGoods() {
        // Reads the game id from the label tag and stores it in columnId. GetQQGoodsTask uses
        // columnId as its cache-time key and compares it with the tag again when the response
        // arrives, to detect a game switch.
        columnId = "" + mobAndroidTextView.getTag();
        GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
        qqGoodsTask.execute(columnId);

    }
    
    // 存储到数据库中
    private boolean updateGoodsToDB(GameAndroidGoodsResponse response) {
        // Replaces the cached goods tree for one game in a single transaction. The response row is
        // upserted; goods, plist and SKU rows with the same cID are deleted and reinserted from
        // gList; areas and servers are replaced the same way when rList is not empty. Any
        // exception rolls back and returns false, and GetQQGoodsTask then leaves the cache time
        // unchanged.
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
                getHelper().getWritableDatabase(), true);
        try {
            // databaseHelper is already set here, because getHelper() was called just above to
            // open the connection.
            Dao<GameAndroidGoodsResponse, Integer> gameGoodsResponseDao = databaseHelper
                    .getGameAndroidResponseDao();
            Dao<GameAndroidGoods, Integer> gameGoods2Dao = getHelper()
                    .getGameAndroidGoodsDao();
            Dao<SkuAndroid, Integer> sku2Dao = getHelper().getSkuAndroidDao();
            Dao<PListAndroid, Integer> pListDao = getHelper().getPListAndroidDao();
            // Turning off auto-commit on the shared connection makes the writes below one
            // transaction, which ends with the commit or rollback further down.
            gameGoods2Dao.setAutoCommit(connection, false);
            sku2Dao.setAutoCommit(connection, false);
            pListDao.setAutoCommit(connection, false);

            if (response != null) {
                gameGoodsResponseDao.createOrUpdate(response);
                ArrayList<GameAndroidGoods> gameGoodsList = (ArrayList<GameAndroidGoods>) (gameGoods2Dao
                        .queryForEq("cID", response.id));
                gameGoods2Dao.delete(gameGoodsList);
                ArrayList<SkuAndroid> sku2List = (ArrayList<SkuAndroid>) sku2Dao
                        .queryForEq("cID", response.id);
                sku2Dao.delete(sku2List);
                ArrayList<PListAndroid> pList = (ArrayList<PListAndroid>) (pListDao
                        .queryForEq("cID", response.id));
                pListDao.delete(pList);
            }
            // Each goods row is linked to the response, each plist to its goods, and each SKU to
            // its plist before insert, so the foreign-key columns follow the nesting of the
            // response.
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

            // Areas and servers are replaced only when the response contains some. An empty rList
            // leaves the areas already cached for this game in place.
            if (response.rList != null && response.rList.size() > 0) {
                Dao<GameAndroidArea, Integer> gameArea2Dao = getHelper()
                        .getGameAndroidAreaDao();
                Dao<GameAndroidServer, Integer> gameServer2Dao = getHelper()
                        .getGameAndroidServerDao();
                ArrayList<GameAndroidArea> gameAreaList = (ArrayList<GameAndroidArea>) gameArea2Dao
                        .queryForEq("cID", response.id);
                gameArea2Dao.delete(gameAreaList);
                ArrayList<GameAndroidServer> gameServerList = (ArrayList<GameAndroidServer>) gameServer2Dao
                        .queryForEq("cID", response.id);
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
            // commit(null) and rollback(null) act on the whole connection with no savepoint.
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
     * Areas of the current game, filled by showAreaServer and listed by the area popup.
     * choiceGameAndroidResult clears it.
     */
    public ArrayList<GameAndroidArea> gameArea2List = new ArrayList<GameAndroidArea>();
    /**
     * Servers of the selected area, loaded by showAreaServer or by the area popup, and listed by
     * the server popup.
     */
    protected ArrayList<GameAndroidServer> gameServer2List = new ArrayList<GameAndroidServer>();

    /**
     * 从数据库读取并显示游戏分区与服务器
     */
    private void showAreaServer(String columnId) {
        // Reads the areas for columnId, then chooses an area and its servers. One specific game
        // label hides both rows whatever the data. The default area is the newest record's
        // sectionId when its id and name are both stored, otherwise index 0. Servers are loaded by
        // that area's id and chosen the same way using serverId.
        try {
            gameArea2List = (ArrayList<GameAndroidArea>) getHelper().getGameAndroidAreaDao().queryForEq("columnId", columnId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if("魔兽世界".equalsIgnoreCase(mobAndroidTextView.getText().toString())) {
            gameAndroidArea.setVisibility(View.GONE);
            gameAndroidServer.setVisibility(View.GONE);
        } else {
            if (gameArea2List != null && gameArea2List.size() > 0) {
                gameAndroidArea.setVisibility(View.VISIBLE);
                int sectionPostion = 0;
                if(commonQQList != null && commonQQList.size() > 0 && !TextUtils.isEmpty(commonQQList.get(0).sectionId) 
                        && !TextUtils.isEmpty(commonQQList.get(0).sectionName)) {
                    for(int i = 0; i< gameArea2List.size(); i++) {
                        if(commonQQList.get(0).sectionId.equalsIgnoreCase(gameArea2List.get(i).id)) {
                            sectionPostion = i;
                            break;
                        }
                    }
                    gameAndroidAreaTextView.setText(gameArea2List.get(sectionPostion).name);
                    gameAndroidAreaTextView.setTag(gameArea2List.get(sectionPostion).id);
                } else {
                    gameAndroidAreaTextView.setText(gameArea2List.get(0).name);
                    gameAndroidAreaTextView.setTag(gameArea2List.get(0).id);
                }
                
                // The area's in-memory sList only decides whether a server row exists. The servers
                // actually shown are queried again from the database by areaId.
                if (gameArea2List.get(sectionPostion).sList != null && gameArea2List.get(sectionPostion).sList.size() > 0) {
                    gameAndroidServer.setVisibility(View.VISIBLE);
                    try {
                        Dao<GameAndroidServer, Integer> dao = getHelper().getGameAndroidServerDao();
                        gameServer2List = (ArrayList<GameAndroidServer>) (dao
                                .queryForEq("areaId", gameArea2List.get(sectionPostion).id));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    int serverPostion = 0;
                    if(commonQQList != null && commonQQList.size() > 0 && !TextUtils.isEmpty(commonQQList.get(0).serverId) 
                            && !TextUtils.isEmpty(commonQQList.get(0).serverName)) {
                        for(int i = 0; i< gameServer2List.size(); i++) {
                            if(commonQQList.get(0).serverId.equalsIgnoreCase(gameServer2List.get(i).id)) {
                                serverPostion = i;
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
                    gameAndroidServer.setVisibility(View.GONE);
                    gameServerAndroidTextView.setText("");
                    gameServerAndroidTextView.setTag("");
                }
            } else {
                // With no areas, text and tags are cleared to "", so purchase code reading the
                // tags gets empty strings.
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
     * 
     * @param gameId
     */
    private String getGameUpdate(String gameId) {
        // Returns the isSuccess value of the first DBGameUpdate row for gameId, or "0" if there is
        // none or the query fails.
        try {
            ArrayList<DBGameUpdate> updates = (ArrayList<DBGameUpdate>) (getHelper()
                    .getDBGameUpdateDao().queryForEq("gameId", gameId));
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
        // Resets androidInited so a later view can initialise again, and releases the helper that
        // getHelper acquired once.
        super.onDestroy();
        androidInited = false;
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

    }


    /**
     * 选择手游之后，初始化其它数据
     * @param gameId
     * @param gameName
     */
    public void choiceGameAndroidResult(String gameId, String gameName) {
        // Switches to another game. It clears the password and role text, reloads this game's
        // records, fills the account from its newest record, empties the three list fields, and
        // redraws with isFirst true, which shows the cache and then requests fresh goods.
        if(mobAndroidTextView != null) {
            mobAndroidTextView.setText(gameName);
        }
        mobAndroidTextView.setTag(gameId);
        accountPasswdAndroidTextView.setText("");
        jueseNameAndroidTextView.setText("");
        queryGameAccount(mobAndroidTextView.getTag().toString());
        if(commonQQList != null && commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        // 查询数据库中此游戏最近充值的账号
        CommonGameAndroid game = queryCommonGameWithGameId(gameId);
        if(game != null) {
            String remainNo = game.account;
            String otherMsg = game.otherMsg;
            if(TextUtils.isEmpty(remainNo)) {
                gameAccountAndroidTextView.setText("");
            } else {
                gameAccountAndroidTextView.setText(remainNo);
            }
        } else {
            gameAccountAndroidTextView.setText("");
        }
        
        // Clearing before the redraw keeps the popups from listing the old game's entries when the
        // new game's cache is empty.
        gameGoods2List.clear();
        gameArea2List.clear();
        gameServer2List.clear();
        getGoodsFromDB(gameId, true);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK. Type "old" restores a saved game and account and redraws.
        // "new_account" only fills the account field. "new_zhangwang" changes nothing.
        if(resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            String account = data.getStringExtra("account");
            String gameId = data.getStringExtra("gameId");
            String gameName = data.getStringExtra("gameName");
            String otherMsg = data.getStringExtra("otherMsg");
            if("old".equalsIgnoreCase(type)) {
                gameAccountAndroidTextView.setText(account);
                mobAndroidTextView.setText(gameName);
                mobAndroidTextView.setTag(gameId);
                queryGameAccount(mobAndroidTextView.getTag().toString());
                if(commonQQList != null && commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(gameId, true);
            } else if("new_zhangwang".equalsIgnoreCase(type) ) {
                
            } else if("new_account".equalsIgnoreCase(type)) {
                if(TextUtils.isEmpty(account)) {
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
            // The game picker lives in the activity's sliding menu. The chosen game comes back
            // through choiceGameAndroidResult.
            activity.slidingMenu.toggle();
            break;
        case R.id.charge_type_android:
            // initPopupWindow builds a new popup each time and assigns popupWindow before
            // showAtLocation uses it.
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
            // 切换账号
            if(commonQQList != null && commonQQList.size() > 0)  {
                // The dropdown opens only when commonQQList holds saved accounts for this game.
                initPopup(getActivity(), R.layout.popup_account_chong_listview);
                choicePopupWindow.showAsDropDown(getActivity().findViewById(R.id.game_account_android), 0, -4);
            }
            break;
        // The face-value list opens only when goods exist; otherwise the sold-out toast is shown.
        case R.id.face_value_android:
            // 面值
            if(gameGoods2List == null || gameGoods2List.size() <= 0) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
            } else {
                popupWindow = null;
                initPopupWindow("face_value");
                Log.i("dan", "face_value");
                popupWindow.showAtLocation((View) getActivity()
                        .findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
            }
            break;
        case R.id.go_android_taobao:
         // 判断是否过期
            if (LoginUtil.isExpire(getActivity())) {
                // An expired login clears the three stored TB values. userType is not changed
                // here; it is refreshed in onResume.
                FuluSharePreference.putTBUid("");
                FuluSharePreference.putTBOutKey("");
                FuluSharePreference.putTBPoint("");
            }
            // isExpire() returns false, so userType alone picks the branch. TYPE_TAOBAO opens the
            // confirm sheet, the three social types fetch goods details, and any other value opens
            // LoginActivity.
            if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                if (gameGoods2List == null || gameGoods2List.size() <= 0) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                    return;
                }
                // 确认充值页面 判断玩家账号是否正确
                String account = gameAccountAndroidTextView.getText().toString();
                // An empty account stops here. The other fields are not checked before the sheet
                // opens.
                if (TextUtils.isEmpty(account)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
                    return;
                }
                
                initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu); 
                mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            } else if (!isExpire()
                    && ("TYPE_SINA".equalsIgnoreCase(userType)
                            || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX"
                                .equalsIgnoreCase(userType))) {

                if (gameGoods2List == null || gameGoods2List.size() <= 0) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "没有对应商品！");
                    return;
                }
                // Social logins need an active, available network before GetGoodsTask starts.
                // Without one, a toast is shown and nothing runs.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                } else {
                    GetGoodsTask getGoodsTask = new GetGoodsTask();
                    // Passes the id of the goods currently selected in the form.
                    getGoodsTask.execute(goods.id);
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
     * Always returns false.
     */
    private boolean isExpire() {
        return false;
    }

    @Override
    public void deleteAccount(CommonGameAndroid dbAccount, boolean isLastOne) {
        // isLastOne hides the switch-account row. The record is deleted from the table;
        // commonQQList is not changed here.
        try {
            if(isLastOne) {
                moreArrowAccountRL.setVisibility(View.GONE);
            } else {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
            }
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            dao.delete(dbAccount);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }  
    }
    
    /**
     * Builds a new dropdown on each call, bound to the current commonQQList. Picking an item
     * copies its account into the field, moves the cursor to the end and dismisses the dropdown.
     * The BitmapDrawable background together with outside-touchable lets a tap outside close it.
     */
    public void initPopup(Context context, int viewId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loginView = inflater.inflate(viewId, null);
        accountListView = (ListView) loginView.findViewById(R.id.game_choice_list);
        
        choicePopupWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        choicePopupWindow.setOutsideTouchable(true);

        choicePopupWindow.setTouchable(true);
        choicePopupWindow.setFocusable(true);

        choicePopupWindow.update();
        choicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        AccountGameAndroidChoiceAdapter adapter = new AccountGameAndroidChoiceAdapter(this, commonQQList);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                gameAccountAndroidTextView.setText(commonQQList.get(position).account);
                gameAccountAndroidTextView.setSelection(gameAccountAndroidTextView.getText().length());
                if (choicePopupWindow != null && choicePopupWindow.isShowing()) {
                    choicePopupWindow.dismiss();
                }
            }
            
        });
    }
    
    /**
     * Leaves commonQQList holding the isChange "1" records for gameId, or for all games when
     * gameId is empty, sorted newest createTime first. On a SQLException the previous list is
     * kept.
     */
    private void queryGameAccount(String gameId) {
        try {
            Dao<CommonGameAndroid, Integer> dao = getHelper().getCommonGameAndroidDao();
            HashMap<String, Object> map = new HashMap<String, Object>();
            if(!TextUtils.isEmpty(gameId)) {
                map.put("gameId", gameId);
            }
            map.put("isChange", "1");
            commonQQList = (ArrayList<CommonGameAndroid>) dao.queryForFieldValuesArgs(map);
            if(!TextUtils.isEmpty(gameId)) {
                commonQQList = (ArrayList<CommonGameAndroid>) (dao.queryBuilder()
                        .orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query());
            } else {
                commonQQList = (ArrayList<CommonGameAndroid>) (dao.queryBuilder()
                        .orderBy("createTime", false).where().eq("isChange", "1").query());
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
    
    // 确认充值时的PopupWindow
    private void initSureTaobaoPopuWindow(int menuViewID) {
        // Hides the keyboard, then fills a confirm sheet from the form: account, charge type
        // (hidden when empty), area and server joined by a space, price and supplier. Empty or
        // literal "null" parts are skipped; for example, area "A" with server "S" shows "A S", and
        // server "S" alone shows " S".
        ActivityUtility.closeSoftInput(getActivity(), gameAccountAndroidTextView);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sureTaobaoMenuView = inflater.inflate(menuViewID, null);
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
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
        shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);
        RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView
                .findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureTaobaoMenuView
                .findViewById(R.id.menu_cancel);
        textView1.setText(gameAccountAndroidTextView.getText().toString());
        String type = (String) chargeAndroidTypeTextView.getText();
        if (TextUtils.isEmpty(type))
            textView2.setVisibility(View.GONE);
        else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(type);
        }
        String text = "";
        String region = (String) gameAndroidAreaTextView.getText();
        String server = (String) gameServerAndroidTextView.getText();
        if (!TextUtils.isEmpty(region) && !"null".equalsIgnoreCase(region))
            text = region;
        if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server))
            text = text + " " + server;
        if (!TextUtils.isEmpty(text)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(text);
        } else
            textView3.setVisibility(View.GONE);
        orderValue.setText(goods.price + "元");
        shopTextTextView.setText(Html.fromHtml("本商品由 " + goods.supplier + " 独家提供"));
        // Tapping the sheet's outer layout dismisses it, like cancel.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });
        menuSureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Takes values only from visible rows, so hidden rows give "". It saves the game
                // to preferences and the recharge record through updateCommomGame before
                // dismissing the sheet and paying.
                if (mSureTaobaoPopupWindow != null) {
                    String skuId = "";
                    String skuValue = "";
                    String areaId = "";
                    String areaName = "";
                    String serverId = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = "";
                    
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
                    
                    // Stores the goods' cID as the last game, so the next init() starts from it.
                    FuluAccountPreference.putGameAndroidId(goods.cID);
                    FuluAccountPreference.putGameAndroidName(mobAndroidTextView.getText().toString());

                    updateCommomGame(account, goods.name, goods.id, goods.cID, skuId, skuValue,
                            areaId, areaName, serverId, serverName, otherMsg);

                    if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                    // Config.useOrderOne picks between creating the order directly through
                    // TaobaoBuyManager and the URL chain of GetChargeUrlTask, handler,
                    // GameChargeTask and AddTBOrderTask.
                    if (Config.useOrderOne) {
                        mLoadingViewLayout.setVisibility(View.VISIBLE);
                        String id = goods.tbID;
                        String accountString = gameAccountAndroidTextView.getText().toString();
                        // For goods with IsLocal "1" the account is prefixed with "[||]"; for
                        // example, "abc" becomes "[||]abc". The plain account is also passed as a
                        // separate argument.
                        if(!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                            accountString = "[||]" + accountString;
                        }
                        
                        String ChargeType = null;
                        String ChargeTypeId = null;
                        String jueseNameText = null;
                        String yueText = null;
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
                        
                        if(jueseNameAndroid.getVisibility() == View.VISIBLE) {
                            jueseNameText = jueseNameAndroidTextView.getText().toString();
                        }
                        if(yueAndroid.getVisibility() == View.VISIBLE) {
                            yueText = yueAndroidTextView.getText().toString();
                        }
                        
                        String passwdString = accountPasswdAndroidTextView.getText().toString();
                        // The loading overlay was shown before this call and is hidden when the
                        // listener's onResult runs.
                        new TaobaoBuyManager(getActivity(), id, accountString, "", "",
                                "", "", goods.id, gameAccountAndroidTextView.getText().toString(),
                                otherMsg, 
                                mobAndroidTextView.getText() + "", 
                                (mobAndroidTextView.getTag() == null) ? "0" : "" + mobAndroidTextView.getTag(), 
                                areaName,
                                areaId, serverName, serverId, passwdString,
                                jueseNameText, yueText, null, null, "", null, ChargeType,
                                ChargeTypeId, null, null, "0", "mobgame",
                                goods.price, new LoopRequestManager.OnLoopRequestListener() {
                                    @Override
                                    public void onResult(String value) {
                                        mLoadingViewLayout.setVisibility(View.GONE);
                                    }
                                });
                        
                    } else {
                        // 先获取充值页链接
                        GetChargeUrlTask task = new GetChargeUrlTask();
                        task.execute();
                    }
                }
            }
        });
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });
    }
    
    private void loadAddTBOrder() {
        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
        addTBOrderTask.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Passes the UrlData's url and postData to a new GameChargeTask. Returning false lets the
        // Handler also run its own handleMessage.
        if (msg.what == CHARGE_URL) {
            UrlData data = (UrlData) msg.obj;
            GameChargeTask gameChargeTask = new GameChargeTask();
            gameChargeTask.execute(data.url, data.postData);
        }
        return false;
    }
    
    /**
     * Posts the alias to mHandler only if isValidTagAndAlias accepts it.
     */
    private void setAlias(String alias) {
        if (!isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    
    /**
     * On MSG_SET_ALIAS it calls JPushInterface.setAliasAndTags with null tags. The result comes
     * back through mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
              case MSG_SET_ALIAS:
              Log.i("JPush", "15："+(String) msg.obj);
              JPushInterface.setAliasAndTags(FuluApplication.getContext(),(String) msg.obj , null, mAliasCallback);
              break;
            default:
          }
        }
    };
    
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            
               // When code is 6002, the same alias is posted again after 1000 * 60 = 60000 ms.
               // Every other code is ignored.
               switch(code){
               case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                   break ;
               }

        }
        
    };
      
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
    
    /**
     * 选择充值类型、分区、服务器、面值的 PopupWindow
     */
    public void initPopupWindow(String id) {
        // Hides the keyboard for the matching row, then builds a new full-screen list popup. The
        // id string selects which list and click handler it gets; an unknown id leaves the popup
        // with no adapter.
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
        // popupWindow is a new, not yet shown window at this point, so the !isShowing() tests
        // below always pass.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.update();

        listView.setFocusableInTouchMode(true);

        // Tapping the backdrop around the list closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // 选择充值类型
        if (id != null && "charge_type".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择充值类型");
            // SKUs of the current goods. With no goods the list stays empty and no adapter is set.
            ArrayList<SkuAndroid> skuTemp = new ArrayList<SkuAndroid>();
            try {
                Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                if (goods != null) {
                    ArrayList<SkuAndroid> sku2 = (ArrayList<SkuAndroid>) (dao
                            .queryForEq("goodsId", goods.id));
                    skuTemp.addAll(sku2);
                }
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
            if (skuTemp != null && skuTemp.size() > 0) {
                GameAndroidChoiceAdapter gameChoiceAdapter = new GameAndroidChoiceAdapter(
                        (BaseActivity) getActivity(), skuTemp);
                listView.setAdapter(gameChoiceAdapter);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // Only the visible charge-type text and tag change. The database record is
                        // written when the purchase is confirmed.
                        if (skuTemp != null && skuTemp.size() > 0) {
                            chargeAndroidTypeTextView.setText(skuTemp.get(position).name);
                            chargeAndroidTypeTextView.setTag(skuTemp.get(position).id);
                        }
                        popupWindow.dismiss();
                    }
                }
            });
            // 选择分区
        } else if (id != null && "game_area".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择游戏分区");
            GameAndroidAreaChoiceAdapter gameChoiceAdapter = new GameAndroidAreaChoiceAdapter(
                    (BaseActivity) getActivity(), gameArea2List);
            listView.setAdapter(gameChoiceAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Choosing an area reloads its servers from the database and selects the first
                    // one. An area with no servers hides the server row.
                    if (gameArea2List != null && gameArea2List.size() > 0
                            && gameAndroidAreaTextView != null) {
                        gameAndroidArea.setVisibility(View.VISIBLE);
                        gameAndroidAreaTextView.setText(gameArea2List.get(position).name);
                        gameAndroidAreaTextView.setTag(gameArea2List.get(position).id);
                    } else {
                        gameAndroidArea.setVisibility(View.GONE);
                    }
                    try {
                        Dao<GameAndroidServer, Integer> dao = getHelper().getGameAndroidServerDao();
                        gameServer2List = (ArrayList<GameAndroidServer>) (dao
                                .queryForEq("areaId", gameArea2List.get(position).id));
                    } catch (java.sql.SQLException e) {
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
            // 选择服务器
        } else if (id != null && "game_server_android".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择服务器");
            GameAndroidServerChoiceAdapter gameServerChoiceAdapter = new GameAndroidServerChoiceAdapter(
                    (BaseActivity) getActivity(), gameServer2List);
            listView.setAdapter(gameServerChoiceAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Lists gameServer2List as last loaded by showAreaServer or by the area popup.
                    gameServerAndroidTextView.setText(gameServer2List.get(position).name);
                    gameServerAndroidTextView.setTag(gameServer2List.get(position).id);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else if (id != null && "face_value".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择面值");
            GameAndroidFacePriceChoiceAdapter gameServerChoiceAdapter = new GameAndroidFacePriceChoiceAdapter(
                    (BaseActivity) getActivity(), gameGoods2List);
            listView.setAdapter(gameServerChoiceAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen face value becomes the shared goods, and price, points, remarks
                    // and charge type are redrawn. The charge type resets to the first SKU rather
                    // than the saved one, and the role and balance rows are not recomputed from
                    // inputFormat here.
                    goods = gameGoods2List.get(position);
                    faceValueAndroidTextView.setText(goods.amount + goods.unit);
                    costAndroidTextView.setText((TextUtils.isEmpty(goods.price) ? "0"
                            : goods.price)
                            + "元");
                    jifenAndroidTextView.setText("+"
                            + (TextUtils.isEmpty(goods.rewardPoints) ? "0" : (goods.rewardPoints)));

                    if(TextUtils.isEmpty(goods.remarks)) {
                        String remarkStr = goods.gameResponse.remarks;
                        if(!TextUtils.isEmpty(remarkStr)) {
                            markAndroidTextView.setVisibility(View.VISIBLE);
                            markAndroidTextView.setText(Html.fromHtml(remarkStr));
                        } else  {
                            markAndroidTextView.setVisibility(View.GONE);
                        }
                    } else  {
                        markAndroidTextView.setVisibility(View.VISIBLE);
                        markAndroidTextView.setText(Html.fromHtml(goods.remarks));
                    }
                    ArrayList<SkuAndroid> skuTemp = null;
                    try {
                        Dao<SkuAndroid, Integer> dao = getHelper().getSkuAndroidDao();
                        skuTemp = (ArrayList<SkuAndroid>) (dao
                                .queryForEq("goodsId", goods.id));
                    } catch (java.sql.SQLException e) {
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

    /**
     * Second step of the URL chain: it posts postData to the URL. If the returned Order2 has both
     * tradeNo and payOrderId, they go to AddTBOrderTask. Every other outcome hides the overlays
     * and shows a toast.
     */
    public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        // 开始时间
        @SuppressWarnings("unused")
        private long mGameChargeStartTime;

        public GameChargeTask() {
            mGameChargeStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(OrderResponse2 response) {// result 是doInBackground
                                                        // 返回的值，即上一步返回的值
            super.onPostExecute(response);
            if (response != null) {
                if(response.data != null) {
                    Order2 order = response.data;
                    if(!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
                        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                        addTBOrderTask.execute(order.tradeNo, order.payOrderId);
                    } else {
                        // Element 0 of ret is checked for ERR_SID_INVALID, which resets the login,
                        // and NO_ITEM, which reports the item withdrawn. Otherwise the text after
                        // "::" is shown; for example, "FAIL::库存不足" shows 库存不足. A message with no
                        // second part shows the generic failure.
                        if(response.ret != null && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("ERR_SID_INVALID")) {
                            if (((PhoneGameActivity)getActivity()) != null) {
                                mALoadingParentRl.setVisibility(View.GONE);
                            }
                            LoginUtil.resetLogin();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                            mLoadingViewLayout.setVisibility(View.GONE);
                        } else if(response.ret != null && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("NO_ITEM")) {
                            if (((PhoneGameActivity)getActivity()) != null) {
                                mALoadingParentRl.setVisibility(View.GONE);
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品下架");
                            mLoadingViewLayout.setVisibility(View.GONE);
                        } else {
                            mLoadingViewLayout.setVisibility(View.GONE);
                            if(response.ret != null && !TextUtils.isEmpty(response.ret.get(0))) {
                                String[] msgs = response.ret.get(0).split("::");
                                if(msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
                                    if (((PhoneGameActivity)getActivity()) != null) {
                                        mALoadingParentRl.setVisibility(View.GONE);
                                    }
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), msgs[1]);
                                } else {
                                    if (((PhoneGameActivity)getActivity()) != null) {
                                        mALoadingParentRl.setVisibility(View.GONE);
                                    }
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                                }
                            } else {
                                if (((PhoneGameActivity)getActivity()) != null) {
                                    mALoadingParentRl.setVisibility(View.GONE);
                                }
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                                mLoadingViewLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if (((PhoneGameActivity)getActivity()) != null) {
                        mALoadingParentRl.setVisibility(View.GONE);
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                    mLoadingViewLayout.setVisibility(View.GONE);
                }
            } else {
                if (((PhoneGameActivity)getActivity()) != null) {
                    mALoadingParentRl.setVisibility(View.GONE);
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                mLoadingViewLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected OrderResponse2 doInBackground(String... params) {// 执行耗时操作
            // Stores the URL in the fragment field, then calls the API on the background thread.
            mGameChargeUrl = params[0];
            return PTBRechargeApi.charge(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
            if (((PhoneGameActivity)getActivity()) != null) {
            }
        }

    }
    
    /**
     * 获取充值页链接
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        // 开始时间
        @SuppressWarnings("unused")
        private long mGetChargeUrlStartTime;

        /**
         * First step of the URL chain: asks PTBFuluApi for a charge URL for goods.tbID and the
         * account, using the same "[||]" prefix for IsLocal "1" goods. Status "0" posts
         * response.data to handler as CHARGE_URL; any other result shows a network toast and hides
         * the overlay.
         */
        public GetChargeUrlTask() {
            mGetChargeUrlStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(GetUrlResponse response) {// result 是doInBackground
                                                        // 返回的值，即上一步返回的值
            super.onPostExecute(response);
            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(CHARGE_URL, response.data));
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
        protected GetUrlResponse doInBackground(String... params) {// 执行耗时操作
            // Reads goods and the account field on the background thread, so it uses the values
            // current when the task actually runs.
            String id = goods.tbID;
            String accountString = gameAccountAndroidTextView.getText().toString();
            if(!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                accountString = "[||]" + accountString;
            }
            return PTBFuluApi.getChargeUrl(getActivity(), id, accountString, "",
                    "", "");
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
            if (((PhoneGameActivity)getActivity()) != null) {
                // The overlay shown here is hidden by this task on failure, or later by
                // GameChargeTask or AddTBOrderTask.
                mLoadingViewLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /********** 提交充值生成的订单信息 **********/
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
        /**
         * Final step of the URL chain. It reports the order with the visible form fields through
         * FuluApi.InsertTBOrder and starts XPay.pay on status "0". Status "93" resets the login
         * and opens LoginActivity, "101" resets it through LoginHelper, and any other status shows
         * response.msg or a network toast.
         */
        private long mAddTBOrderStartTime;
        /**
         * Set from params[0] in doInBackground, which is where GameChargeTask passes tradeNo.
         * orderId gets params[1], the payOrderId.
         */
        String payOrderId = "";
        String orderId = "";

        public AddTBOrderTask() {
            mAddTBOrderStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(BaseResponse response) {// result 是doInBackground
                                                        // 返回的值，即上一步返回的值
            super.onPostExecute(response);

            // Both overlays are hidden before any branch, so every outcome leaves the form usable.
            if (((PhoneGameActivity)getActivity()) != null) {
                mALoadingParentRl.setVisibility(View.GONE);
                mLoadingViewLayout.setVisibility(View.GONE);
            }
            // 去支付宝加载
            if (response != null) {
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(),
                            "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (response.status != null && "0".equals(response.status)) {
                    TalkingDataParams tdParam = new TalkingDataParams();
                    // TalkingDataParams receives the game label joined with its id, the goods
                    // name, and the price and points parsed as doubles; an empty string counts as
                    // 0.
                    tdParam.setTDgameAreaName(mobAndroidTextView.getText() + (String) mobAndroidTextView.getTag());
                    tdParam.setTDgameGoodsName(goods.name);
                    tdParam.setTDPayValue(TextUtils.isEmpty(goods.price) ? 0 : Double.parseDouble(goods.price));
                    tdParam.setTDgameJifen(TextUtils.isEmpty(goods.rewardPoints) ? 0 : Double.parseDouble(goods.rewardPoints));
                    XPay xpay = new XPay();
                    xpay.pay(activity, payOrderId, FuluAccountPreference.getSid(), orderId, "mobgame",
                            tdParam);
                } else if (response.status != null && "101".equals(response.status)) {
                    LoginHelper.getInstance().resetLogin(getActivity(), "");
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Util.ShowTips(response.msg);
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }
                }
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected BaseResponse doInBackground(String... params) {// 执行耗时操作
            // Needs two parameters, in the order GameChargeTask passes them.
            payOrderId = params[0];
            orderId = params[1];
            String otherMsg = "";
            String areaId = "";
            String areaName = "";
            String serverId = "";
            String serverName = "";
            
            String ChargeType = null;
            String ChargeTypeId = null;
            String jueseNameText = null;
            String yueText = null;
            // Reads view state on the background thread, using the same visibility rules as the
            // confirm step, so hidden rows send null or "".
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
            
            if(jueseNameAndroid.getVisibility() == View.VISIBLE) {
                jueseNameText = jueseNameAndroidTextView.getText().toString();
            }
            if(yueAndroid.getVisibility() == View.VISIBLE) {
                yueText = yueAndroidTextView.getText().toString();
            }
            
            String passwdString = accountPasswdAndroidTextView.getText().toString();
            // A null game tag is sent as "0". The area and server pairs and the charge type follow
            // the visibility checks above.
            BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId,
                     goods.id, gameAccountAndroidTextView.getText().toString(),
                    otherMsg, 
                    mobAndroidTextView.getText() + "", 
                    (mobAndroidTextView.getTag() == null) ? "0"
                            : "" + mobAndroidTextView.getTag(), areaName,
                    areaId, serverName, serverId, passwdString,
                    jueseNameText, yueText, null, null, orderId, null, ChargeType,
                    ChargeTypeId, null, null, "0");
            return response;
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
        }

    }
    
    /**
     * The selected goods, set by getGoodsFromDB and by the face-value popup. It is null until a
     * goods list is drawn, and is read by the confirm sheet and by every payment task.
     */
    public GameAndroidGoods goods;
    /**
     * 获得想要充值的商品相关信息
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
        // 开始时间
        @SuppressWarnings("unused")
        private long mGetGoodsStartTime;

        /**
         * Used for social logins. It loads goods details for an id; if the first priceTable entry
         * exists, it packs the visible form values into a B2COrderSerializable and opens
         * ChoosePayTypeNewActivity with the price list. Status "93" resets the login, and other
         * failures ask the user to try again.
         */
        public GetGoodsTask() {
            mGetGoodsStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(GoodsDetailResponse response) {// result 是doInBackground
            // 返回的值，即上一步返回的值
            super.onPostExecute(response);
            mALoadingParentRl.setVisibility(View.GONE);
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // All four checks guard priceTable.get(0). A null or empty table is treated as
                // sold out.
                if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty() && response.data.priceTable.get(0) != null) {
                    // 获取商品信息
                    ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;
                    String sku = "";
                    String areaName = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = gameAccountAndroidTextView.getText().toString();
                    // C2C充值类型
                    if (chargeAndroidType.getVisibility() == View.VISIBLE) {
                        sku = (String) chargeAndroidTypeTextView.getText();
                    }
                    // 游戏分区信息
                    if (gameAndroidArea.getVisibility() == View.VISIBLE) {
                        areaName = gameAndroidAreaTextView.getText().toString();
                    }
                    // 服务器信息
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
                    // 调出充值方式选择页面
                    Intent intent = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
                    // The order and the price list travel as intent extras.
                    // putParcelableArrayListExtra requires GoodsPrice to be Parcelable.
                    intent.putExtra("order", order);
                    intent.putParcelableArrayListExtra("price", priceList);
                    startActivity(intent);
                } else {
                    // 处理无商品
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
                }
            } else {
                if (response != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(),
                            "您的账号已在其他的设备登录");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
                }
            }
        }

        @Override
        protected GoodsDetailResponse doInBackground(String... params) {// 执行耗时操作
            // A task cancelled before this point skips the request and returns null.
            if (!isCancelled()) {
                return FuluApi.getGoods(getActivity(), params[0], true);
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
            mALoadingParentRl.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * 获取 游戏信息
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnAndroidResponse> {
        // 开始时间
        @SuppressWarnings("unused")
        private long mColumStartTime;

        /**
         * Fetches the game column list when neither preferences nor records name a game. Status
         * "0" stores defaultID and defaultName, "93" resets the login, and any other status with
         * data stores the first column. showDefault then runs in every case, even for a null
         * response, using whatever the preferences hold.
         */
        public ColumTask() {
            mColumStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(ColumnAndroidResponse response) {// result 是doInBackground
            // 返回的值，即上一步返回的值
            super.onPostExecute(response);
            if (response != null) {
                if(response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                } else if (response.status != null && "0".equals(response.status)) {
                    FuluAccountPreference.putGameAndroidId(response.defaultID);
                    FuluAccountPreference.putGameAndroidName(response.defaultName);
                } else {
                    if (null != response.data && response.data.size() > 0) {
                        FuluAccountPreference.putGameAndroidId(response.data.get(0).ColumnID);
                        FuluAccountPreference.putGameAndroidName(response.data.get(0).ColumnName);
                    }
                }
            }
            showDefault();
        }

        @Override
        protected ColumnAndroidResponse doInBackground(String... params) {// 执行耗时操作
            if (!isCancelled()) {
                return FuluApi.getColumnAndroid(getActivity(), "0","0");
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
            
            // The overlay shown here is hidden by the GetQQGoodsTask that showDefault starts
            // through getGoodsFromDB.
            mALoadingParentRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得游戏id对应的所有商品信息
     * 
     */
    public class GetQQGoodsTask extends AsyncTask<String, Integer, GameAndroidGoodsResponse> {
        // 开始时间
        @SuppressWarnings("unused")
        private long mGetQQGoodsStartTime;

        /**
         * Requests goods for columnId and sends the cached time with the request. Status "0" with
         * goods writes them to the cache and redraws; an empty list or a failure hides the form
         * rows. While the fragment is attached, the loading overlay is hidden at the end whatever
         * the outcome.
         */
        public GetQQGoodsTask() {
            mGetQQGoodsStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(GameAndroidGoodsResponse response) {// result 是doInBackground
            // 返回的值，即上一步返回的值
            super.onPostExecute(response);
            // This first hide also requires isVisible(). The block at the end hides the overlay
            // whatever the visibility.
            if (this != null && ((PhoneGameActivity) getActivity()) != null && isVisible()) {
                mALoadingParentRl.setVisibility(View.GONE);
            }
            // 成功获得数据时，如果有数据，则数据正常显示；如果没有数据则显示文字并显示空白界面
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                if (response.gList != null && response.gList.size() > 0) {
                    // The response time is stored per columnId once the rows are written.
                    // doInBackground sends it back on the next request for the same column.
                    if (updateGoodsToDB(response)) {
                        Util.updateCacheTime(columnId, response.time);
                    }
                    setHaveDataUI();
                    // 请求期间未切换手游则不再重新请求
                    if(columnId.equals(""+mobAndroidTextView.getTag())) {
                        getGoodsFromDB("" + mobAndroidTextView.getTag(), false);
                    } else {
                        // The game changed while the request was running, so the new game is
                        // redrawn with isFirst true and its own goods are requested.
                        getGoodsFromDB("" + mobAndroidTextView.getTag(), true);
                    }
                } else {
                    Util.ShowTips("商品都下架了，我们会尽快补货！");
                    setNoDataUI();
                }
            } else {
                // Status "93" resets the login and leaves the form as it was. Any other failure
                // hides the rows.
                if (response != null && "93".equalsIgnoreCase(response.status)) {
                    LoginUtil.resetLogin();
                    Util.ShowTips("您的账号已在其他的设备登录");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    setNoDataUI();
                }
            }
            if (this != null && ((PhoneGameActivity) getActivity()) != null) {
                mALoadingParentRl.setVisibility(View.GONE);
            }
        }

        @Override
        protected GameAndroidGoodsResponse doInBackground(String... params) {// 执行耗时操作
            // params[0] holds the game id that loadGetGameAndroidGoods passed in.
            String goodsId = String.valueOf(params[0]);
            String time = Util.getCacheTime(columnId);
            // A missing cache time, or the literal "null", becomes "0"; for example, the first
            // visit to a game sends 0.
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            if (!isCancelled()) {
                return FuluApi.getAndroidGoodsList(getActivity(), goodsId, time, false);
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {// 做初始化操作
            super.onPreExecute();
        }

    }


}
