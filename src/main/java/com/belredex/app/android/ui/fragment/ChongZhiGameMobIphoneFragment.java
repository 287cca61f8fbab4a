/*
 * Drives one tab of a game recharge screen. The user picks a game, a charge type, an area, a
 * server and a face value, types an account, and then moves on to ordering. Selections live in the
 * views themselves: each chosen id is kept as the tag of its TextView and read back when an order
 * is built, and a hidden row contributes an empty value. Goods, skus, areas and servers are first
 * read from a local ORMLite cache (getGoodsFromDB, showAreaServer); then GetQQGoodsTask fetches
 * fresh data, updateGoodsToDB replaces the cached tree, and the screen is read again from the
 * database. Recently used accounts are kept as CommonGameMob rows, and the newest createTime wins
 * when defaults are restored; ordering goes either to MobNextActivity or through the confirmation
 * popup chain GetChargeUrlTask, handler, GameChargeTask, AddTBOrderTask and XPay.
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.ralrira.im.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountGameMobIphoneChoiceAdapter;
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
import com.belredex.app.android.ui.GameMobActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobNextActivity;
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

/** 充值大厅
 * 手机
 */
public class ChongZhiGameMobIphoneFragment extends BaseTabFragment implements
        View.OnClickListener, Handler.Callback,TextWatcher {

    public static final String GAME_MOB_GOODS_CHAGE2 = "21113";
    private static final String GAME_ID = "325";
    /**
     * 充值链接
     */
    public static final int CHARGE_URL = 0xb;
    /**
     * Message code for mHandler only; setAlias and the alias callback's retry path both post it
     * with the alias string as msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private DatabaseHelper databaseHelper = null;
    /**
     * One-time guard for firstInit: set at the end of firstInit and cleared in onDestroy, so
     * showTab and onActivityCreated do not rebuild the defaults twice for the same fragment
     * instance.
     */
    public boolean iphoneInited = false;
    private String userType;
    private TextView goTaobaoButton;
    private RelativeLayout moreArrowAccountRL;
    private TextView mobIphoneTextView,markTextView;
    private EditText gameAccountTextView;
    private TextView parTextView,jifenGameTextView,costGameTextView,faceValueTextView,couponTextView;
    private TextView shopTextTextView,orderValue;
    private RelativeLayout mobIphoneType,chargeType,gameArea,gameServer,gameAccount,faceValue;
    private TextView title,gameAreaTextView,gameServerTextView,chargeTypeTextView;
    private LinearLayout llNew;
    /**
     * Host activity, stored by the cast in onAttach; attaching this fragment to any other activity
     * type fails there with a ClassCastException.
     */
    private GameMobActivity activity;
    protected ColumnMobResponse columnResponse;
    private ArrayList<CommonGameMob> commonQQList;
    private PopupWindow choicePopupWindow,popupWindow,mSureTaobaoPopupWindow;
    private ListView accountListView,listView;
    private RelativeLayout mLoadingViewLayout,srl;
    private ImageView mDelImg;
    private TextView textView1,textView2,textView3;
    private View sureTaobaoMenuView;
    private String accTitle, pwdTitle;
    /**
     * Currently selected face value. getGoodsFromDB and the face value popup set it; the next
     * button, the confirmation popup and the order tasks read its id, price, cID and other fields.
     * It stays null until some goods list has been loaded.
     */
    public GameMobGoods goods;
    private EditText seachText;
    private String searchString;
    private GameMobAreaChoiceAdapter gameChoiceAdapter;
    private GameMobServerChoiceAdapter gameServerChoiceAdapter;
    /**
     * The area search that is still running, if any; onTextChanged cancels it before starting the
     * next one, so only the newest query publishes results.
     */
    protected SearchTask curSearchTask;

    /**
     * Goods of the current column as read from the cache; its emptiness decides whether the next
     * and face value buttons proceed or show the sold-out toast.
     */
    private ArrayList<GameMobGoods> gameGoods2List = new ArrayList<GameMobGoods>();
    /**
     * Column id of the latest GetQQGoodsTask. It is written in doInBackground and compared in
     * onPostExecute with the game that is selected now.
     */
    private String mColumnId = "0";
    /**
     * Handler bound to the Looper of the thread that creates the fragment, with this fragment as
     * its Callback, so messages from GetChargeUrlTask reach handleMessage(Message) on that thread.
     */
    Handler handler = new Handler(this);
    private String mGameChargeUrl = "";

    //tag用
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only MSG_SET_ALIAS is handled: the alias in msg.obj is passed to
            // JPushInterface.setAliasAndTags with null tags, and the outcome arrives in
            // mAliasCallback.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "15：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String)msg.obj, null, mAliasCallback);
                    break;

                default:
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            // A result code of 6002 reposts the same alias on mHandler after 1000 * 60 = 60000 ms,
            // which calls setAliasAndTags again; each repeated 6002 schedules one more retry, and
            // every other code ends the chain.
            switch (code) {
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }

    };

    /**
     * Areas of the current column, reassigned by showAreaServer. The area popup adapter and the
     * search task both read whatever list this field holds when they run.
     */
    public ArrayList<GameMobArea> gameArea2List = new ArrayList<GameMobArea>();
    protected ArrayList<GameMobServer> gameServer2List = new ArrayList<GameMobServer>();
    private String popupId = "";
    private RelativeLayout layout;
    /**
     * Monitor around the swap of areaSeachList and the adapter data in SearchTask.onPostExecute.
     */
    private Object searchLock = new Object();
    /**
     * Non-empty only while a search has matches; the area popup's click handler then takes
     * positions from this list instead of gameArea2List.
     */
    private ArrayList<GameMobArea> areaSeachList = new ArrayList<GameMobArea>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(android.view.LayoutInflater inflater,
                             android.view.ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent. The widgets are later found through activity.findViewById
        // in onActivityCreated, which needs this view to be in the activity's hierarchy by then.
        return inflater.inflate(R.layout.fragment_mob_iphone, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Besides storing the host, this cast is what lets showTab, onClick and the tasks reach
        // application, slidingMenu and the progress methods of GameMobActivity.
        this.activity = (GameMobActivity) activity;
    }

    @Override
    public void hideTab() {
        super.hideTab();
    }

    public void showTab() {
        super.showTab();
        // The first setup runs only while the activity's current tab tag is "iphone" and only
        // once, as long as iphoneInited stays false.
        if("iphone".equals(activity.application.mobCurrentTag)){//状态标识 当前页需要显示
            if(!iphoneInited){
                firstInit();
            }
        }
    }

    /**
     * Hides every selection row except the game type row, so the user can still switch to another
     * game after a fetch returned nothing or failed.
     */
    private void setNoDataUI(){
        chargeType.setVisibility(View.GONE);
        gameArea.setVisibility(View.GONE);
        gameServer.setVisibility(View.GONE);
        gameAccount.setVisibility(View.GONE);
        faceValue.setVisibility(View.GONE);
        llNew.setVisibility(View.GONE);
    }
    /**
     * Shows only the face value row and llNew. The charge type, area, server and account rows get
     * their visibility from getGoodsFromDB and showAreaServer.
     */
    private void setHaveDataUI(){

        faceValue.setVisibility(View.VISIBLE);
        llNew.setVisibility(View.VISIBLE);
    }
    /**
     * Scans all CommonGameMob rows and keeps the one with the largest createTime among rows whose
     * isChange equals "1" ignoring case. For example, times 5, 9 and 7 with isChange "1", "0" and
     * "1" give the row stamped 7. The comparison is strict and starts from 0, so ties keep the
     * earlier row in the list and rows stamped 0 or below are never chosen; an empty table or a
     * database error returns null.
     */
    private CommonGameMob queryCommonGame(){
        CommonGameMob dbQuickQQ = null;
        try {
            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            List<CommonGameMob> all = dao.queryForAll();
            long remainTime =0;
            for(int i = 0;i<all.size();i++){
                CommonGameMob temp = all.get(i);
                long currentTime = temp.createTime;
                // Same newest-row rule as the other two query helpers; only the first filter on
                // the rows differs.
                if(currentTime > remainTime&&"1".equalsIgnoreCase(temp.isChange)){
                    remainTime = currentTime;
                    dbQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  dbQuickQQ;
    }
    /**
     * Applies the same newest-row rule as queryCommonGame(), but only to rows whose account column
     * equals the given account.
     */
    private CommonGameMob queryCommonGame(String account){
        CommonGameMob dbQuickQQ = null;
        try {
            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            List<CommonGameMob> all = dao.queryForEq("account",account);
            long remainTime =0;
            for(int i = 0;i<all.size();i++){
                CommonGameMob temp = all.get(i);
                long currentTime = temp.createTime;
                if(currentTime > remainTime&&"1".equalsIgnoreCase(temp.isChange)){
                    remainTime = currentTime;
                    dbQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  dbQuickQQ;
    }

    /**
     * Applies the newest-row rule to rows of one game id; choiceGameResult uses it to prefill the
     * account for a newly chosen game.
     */
    private CommonGameMob queryCommonGameWithGameId(String gameId){
        CommonGameMob dbQuickQQ = null;
        try {
            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            List<CommonGameMob> all = dao.queryForEq("gameId", gameId);
            long remainTime =0;
            for(int i = 0;i<all.size();i++){
                CommonGameMob temp = all.get(i);
                long currentTime = temp.createTime;
                if(currentTime > remainTime&&"1".equalsIgnoreCase(temp.isChange)){
                    remainTime = currentTime;
                    dbQuickQQ = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  dbQuickQQ;
    }
    /**
     * Records an account as recently used. If a row with this account and game id (columnID)
     * exists, only its createTime and isChange are refreshed, so its stored goods, sku, area and
     * server stay as they were. Otherwise the row with the oldest createTime is overwritten with
     * every given value. No row is ever inserted, so on an empty table nothing is stored.
     * GoodsName is not written; gameName is taken from the game type text.
     */
    private void updateCommomGame(String account,String GoodsName,String goodsID,String columnID,String skuId,String skuValue,String areaId,String areaName,String serverId,String serverName,String otherMsg) {

        try {

            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("account", account);
            map.put("gameId", columnID);
            List<CommonGameMob> tempAll = dao.queryForFieldValuesArgs(map);
            // queryForFieldValuesArgs matches both account and gameId, and only the first match is
            // refreshed.
            if(tempAll!= null && tempAll.size() > 0){
                CommonGameMob temp = tempAll.get(0);
                temp.createTime = System.currentTimeMillis();
                temp.isChange = "1";
                dao.update(temp);
            }else{
                List<CommonGameMob> all = dao.queryForAll();
                // The search starts one second past now, so any row stamped earlier than that can
                // be picked. For example, rows stamped 100 and 50 replace the one stamped 50.
                long remainTime = System.currentTimeMillis() + 1000;
                CommonGameMob dBQuickQQ = null;
                for (int i = 0; i < all.size(); i++) {
                    CommonGameMob temp = all.get(i);
                    long currentTime = temp.createTime;
                    if (currentTime < remainTime) {
                        remainTime = currentTime;
                        dBQuickQQ = temp;
                    }

                }
                // Stays null only when the table has no rows or every row is stamped at least a
                // second in the future; in that case nothing is written.
                if (dBQuickQQ != null) {
                    dBQuickQQ.account = account;
                    dBQuickQQ.createTime = System.currentTimeMillis();
                    dBQuickQQ.isChange = "1";
                    // The display name is taken from the current game selection, not from the
                    // parameters.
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
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        userType = FuluAccountPreference.getUserType();
        // Users of the QQ, Sina or WX login types see the buy label and all others see the next
        // label; both labels trigger the same go_game_taobao branch in onClick.
        if ("TYPE_QQ".equalsIgnoreCase(userType)
                || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)) {
            goTaobaoButton.setText("购  买");
        } else {
            goTaobaoButton.setText("下一步");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All widgets are looked up through the activity, so each id must resolve to this
        // fragment's view first; findViewById returns the first match in the whole hierarchy.
        goTaobaoButton = (TextView) activity.findViewById(R.id.go_game_taobao);
        mLoadingViewLayout = (RelativeLayout) activity.findViewById(R.id.loadingview_bg);
        View loadView = new LoadingView(activity).getView();
        // This overlay stays inside the fragment's layout; the order paths show it while a request
        // runs and hide it on every result.
        mLoadingViewLayout.addView(loadView);

        costGameTextView = (TextView) activity.findViewById(R.id.cost_text_game);
        parTextView = (TextView) activity.findViewById(R.id.par_text);
        // setFlags replaces the paint's whole flag set with the strike-through flag, so the par
        // value is drawn crossed out next to the selling price.
        parTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        jifenGameTextView = (TextView) activity.findViewById(R.id.jifen_game);

        markTextView = (TextView) activity.findViewById(R.id.mark);

        llNew = (LinearLayout) activity.findViewById(R.id.ll_new);

        moreArrowAccountRL = (RelativeLayout) activity.findViewById(R.id.more_arrow_account_rl);
        moreArrowAccountRL.setOnClickListener(this);

        mobIphoneType = (RelativeLayout) activity.findViewById(R.id.mob_iphone_type);
        mobIphoneTextView = (TextView) activity.findViewById(R.id.mob_iphone_type_textview);
        chargeType = (RelativeLayout) activity.findViewById(R.id.charge_type);
        chargeTypeTextView = (TextView) activity.findViewById(R.id.charge_type_textview);

        gameArea = (RelativeLayout) activity.findViewById(R.id.game_area);
        gameAreaTextView = (TextView) activity.findViewById(R.id.game_area_textview);

        gameServer = (RelativeLayout) activity.findViewById(R.id.game_server);
        gameServerTextView = (TextView) activity.findViewById(R.id.game_server_textview);

        gameAccount = (RelativeLayout) activity.findViewById(R.id.game_account);
        gameAccountTextView = (EditText) activity.findViewById(R.id.iphonegame_account_et);
        mDelImg = (ImageView) activity.findViewById(R.id.iphone_game_del_img);
        mDelImg.setOnClickListener(this);
        gameAccountTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon follows the field's content, so it also disappears when the code
                // itself sets the account to an empty string.
                if (TextUtils.isEmpty(s.toString())) {
                    mDelImg.setVisibility(View.GONE);
                } else {
                    mDelImg.setVisibility(View.VISIBLE);
                }
            }
        });
        faceValue = (RelativeLayout) activity.findViewById(R.id.face_value);
        faceValueTextView = (TextView) activity.findViewById(R.id.face_value_textview);
        couponTextView = (TextView) activity.findViewById(R.id.local);

        mobIphoneType.setOnClickListener(this);
        chargeType.setOnClickListener(this);
        gameArea.setOnClickListener(this);
        gameServer.setOnClickListener(this);
        gameAccount.setOnClickListener(this);
        faceValue.setOnClickListener(this);
        faceValue.setOnClickListener(this);
        goTaobaoButton.setOnClickListener(this);
        // The same guard as in showTab(). Whichever of the two calls runs first performs the one-time
        // initialization.
        if("iphone".equals(activity.application.mobCurrentTag) && !iphoneInited)
        firstInit();

    }
    // 初始化获取分类
    // 获取本地分类数据
    private void firstInit(){

        // Three ways to restore a selection: the game saved in preferences (written by the
        // confirmation button or ColumTask), else the newest remembered account row, else a
        // network column fetch through ColumTask, which ends in showDefault.
        if (!TextUtils.isEmpty(FuluAccountPreference.getGameMobId())
                && !TextUtils.isEmpty(FuluAccountPreference.getGameMobName())) {

            mobIphoneTextView.setText(FuluAccountPreference.getGameMobName());
            mobIphoneTextView.setTag(FuluAccountPreference.getGameMobId());
            // Fills commonQQList newest first for this game, so index 0 supplies the account shown
            // here and the goods, sku, area and server that getGoodsFromDB and showAreaServer
            // restore.
            queryGameAccount(mobIphoneTextView.getTag().toString());
            if (this.commonQQList != null && this.commonQQList.size() > 0) {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(this.commonQQList.get(0).account)) {
                    gameAccountTextView.setText("");
                } else {
                    gameAccountTextView.setText(this.commonQQList.get(0).account);
                }

            } else {
                moreArrowAccountRL.setVisibility(View.GONE);
            }

            // The string concatenation turns a null tag into the text "null" instead of throwing.
            // isFirst true shows the cached goods now and then starts a network refresh.
            getGoodsFromDB(""+mobIphoneTextView.getTag(),true);
        } else {
            // No saved game, so the most recent remembered account decides both the game and the
            // account text.
            CommonGameMob QuickQQ = queryCommonGame();
            if (QuickQQ != null) {
                String remainNo = QuickQQ.account;
                String otherMsg = QuickQQ.otherMsg;
                if (TextUtils.isEmpty(remainNo)) {
                    gameAccountTextView.setText("");
                } else {
                    gameAccountTextView.setText(remainNo);
                }
                mobIphoneTextView.setText(QuickQQ.gameName);
                mobIphoneTextView.setTag(QuickQQ.gameId);
                queryGameAccount(mobIphoneTextView.getTag().toString());
                if (this.commonQQList != null
                        && this.commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(""+mobIphoneTextView.getTag(),true);
            } else {
                // The ColumTask result arrives later, but iphoneInited is still set below, so the
                // fetch is not repeated by a later showTab.
                ColumTask task = new  ColumTask();
                task.execute();

            }
        }
        // Set only after all synchronous work, so a failure above leaves the guard open for the
        // next showTab or onActivityCreated.
        iphoneInited = true;
    }

    // 重置分类
    private void showDefault() {
        // Reapplies the game stored in preferences, usually by ColumTask just before this runs,
        // with an empty account field, then reloads remembered accounts and cached goods for that
        // game.
        gameAccountTextView.setText("");
        mobIphoneTextView.setText(FuluAccountPreference.getGameMobName());
        mobIphoneTextView.setTag(FuluAccountPreference.getGameMobId());
        queryGameAccount(mobIphoneTextView.getTag().toString());
        if (this.commonQQList != null && this.commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        getGoodsFromDB(""+mobIphoneTextView.getTag(),true);
    }


    /**
     * Lazily obtains the ORMLite helper. OpenHelperManager counts each getHelper call, and
     * onDestroy releases this reference and clears the field so the next call obtains a new one.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(),
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Returns the cached response rows whose id equals the given column id, or null when the query
     * throws. Its remarks are the fallback text when a goods item has none.
     */
    public ArrayList<GameMobGoodsResponse> getRemark(String cID){
        ArrayList<GameMobGoodsResponse> us =null;
        try {
            us = (ArrayList<GameMobGoodsResponse>) getHelper()
                    .getGameMobResponseDao().queryForEq(
                            "id", cID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return us;
    }
    /**
     * Renders the cached goods of a column. With isFirst true it shows progress, renders the
     * cache, and then calls loadGetQQGoods, whose task hides the progress. With isFirst false, the
     * call made after that task has refreshed the cache, it hides the progress itself and starts
     * no further fetch.
     */
    public void getGoodsFromDB(String columnId, boolean isFirst){
        if (isFirst) {
            if (this != null &&  (GameMobActivity)getActivity() != null) {
                ((GameMobActivity) getActivity()).showProgress();
            }
        }
        try {

            // On a query error the previous list stays in place and is rendered again.
            gameGoods2List = (ArrayList<GameMobGoods>) getHelper()
                    .getGameMobGoodsDao().queryForEq(
                            "columnId", columnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account and face value rows are shown whenever cached goods exist, even if a
        // previous call hid them.
        if (gameGoods2List != null&& gameGoods2List.size() > 0) {
            setHaveDataUI();
            gameAccount.setVisibility(View.VISIBLE);
            faceValue.setVisibility(View.VISIBLE);

            // Picks the initial goods: the one whose id equals the newest remembered account's
            // goodsId, otherwise the first item with isHot "1", otherwise index 0. For example,
            // with goods ids a, b, c, no remembered account and isHot on b, b is chosen.
            int tempPosition = 0;
            if (commonQQList != null && commonQQList.size() > 0) {
                String tempGameIdString = commonQQList.get(0).goodsId;
                for (int i = 0; i < gameGoods2List.size(); i++) {
                    if (tempGameIdString.equals(gameGoods2List.get(i).id)) {

                        tempPosition = i;
                        break;
                    }
                }
            }else{
                for (int i = 0; i < gameGoods2List.size(); i++) {
                    if ("1".equals(gameGoods2List.get(i).isHot)) {

                        tempPosition = i;
                        break;
                    }
                }
            }

            goods = gameGoods2List.get(tempPosition);
            faceValueTextView.setText(goods.amount+goods.unit);
            // An empty price shows as "0元" instead of a bare unit.
            costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price)+"元");
            parTextView.setText(""+goods.parvalue+"元");
            couponTextView.setText("");
            jifenGameTextView.setText("+" + ((TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints)));

            // The remark comes from the goods itself if it has one, else from the cached response
            // row for its cID; with neither, the mark view is hidden. Both are parsed with
            // Html.fromHtml.
            if(TextUtils.isEmpty(goods.remarks)){
                ArrayList<GameMobGoodsResponse> markList = getRemark(goods.cID);
                if(markList!=null&&markList.size()>0){
                    GameMobGoodsResponse tmpResponse = markList.get(0);
                    if(tmpResponse!=null&&!TextUtils.isEmpty(tmpResponse.remarks)){
                        markTextView.setVisibility(View.VISIBLE);
                        markTextView.setText(Html.fromHtml(tmpResponse.remarks));
                    }else{
                        markTextView.setVisibility(View.GONE);
                    }

                }else{
                    markTextView.setVisibility(View.GONE);
                }

            }else{
                markTextView.setVisibility(View.VISIBLE);
                markTextView.setText(Html.fromHtml(goods.remarks));
            }

            ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
            try {
                Dao<SkuMob, Integer> dao = getHelper()
                        .getSkuMobDao();
                skuTemp = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // When skus exist for the goods, the charge type row restores the remembered Skuid,
            // provided both Skuid and Skuvalue are stored; otherwise, or when no sku matches,
            // index 0 is shown.
            if(skuTemp != null && skuTemp.size() > 0){
                chargeType.setVisibility(View.VISIBLE);
                int skuPostion = 0;
                if (commonQQList != null && commonQQList.size() > 0 &&
                        !TextUtils.isEmpty(commonQQList.get(0).Skuvalue) && !TextUtils.isEmpty(commonQQList.get(0).Skuid)) {
                    for(int i=0; i<skuTemp.size(); i++){
                        if(commonQQList.get(0).Skuid.equalsIgnoreCase(skuTemp.get(i).id)){
                            skuPostion = i;
                            break;
                        }
                    }
                    chargeTypeTextView.setText(skuTemp.get(skuPostion).name);
                    chargeTypeTextView.setTag(skuTemp.get(skuPostion).id);
                } else{
                    chargeTypeTextView.setTag(skuTemp.get(0).id);
                    chargeTypeTextView.setText(skuTemp.get(0).name);
                }

                // Account and password titles always come from the first sku here, even when
                // another sku was restored above; choosing a sku in the popup later replaces them
                // with that sku's titles.
                accTitle = skuTemp.get(0).accTitle;
                pwdTitle = skuTemp.get(0).pwdTitle;
                gameAccountTextView.setHint(skuTemp.get(0).accTitle);
            }else{
                // Without skus the default titles are used and the charge type tag and text are
                // blanked, so order builders that read this row while it is hidden get nothing
                // from it.
                accTitle = "玩家账号";
                pwdTitle = "玩家密码";
                chargeTypeTextView.setTag("");
                chargeTypeTextView.setText("");
                chargeType.setVisibility(View.GONE);
            }

            showAreaServer(columnId);

            // The first pass hands off to the network refresh, and that refresh's own pass comes
            // back here with isFirst false.
            if (isFirst) {
                loadGetQQGoods();
            } else {
                if (this != null &&  (GameMobActivity)getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
            }

        } else {
            // An empty cache on the first pass only triggers the fetch. On the refresh pass it
            // hides the charge type, area and server rows and shows the sold-out toast.
            if(isFirst){
                loadGetQQGoods();
            }else{
                if (getActivity() != null) {
                    chargeType.setVisibility(View.GONE);
                    gameServer.setVisibility(View.GONE);
                    gameArea.setVisibility(View.GONE);
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                if (this != null &&  (GameMobActivity)getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
            }

        }

    }

    private void loadGetQQGoods() {
        // Uses the current game tag. A null tag becomes the column id "null".
        String columnId = ""+mobIphoneTextView.getTag();
        GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();
        qqGoodsTask.execute(columnId);
    }


    /**
     * Replaces the cached goods, plist and sku rows for response.id with the new tree, deleting
     * and writing through one connection with auto-commit off. Everything is committed at the end,
     * and any exception rolls back the uncommitted part.
     */
    private boolean updateGoodsToDB(GameMobGoodsResponse response) {
        // Opens one writable ORMLite connection over the helper's database. Every DAO switched to
        // manual commit below writes through it until the commit or rollback.
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(
                getHelper().getWritableDatabase(), true);
        try {
            Dao<GameMobGoodsResponse, Integer> gameGoodsResponseDao = databaseHelper
                    .getGameMobResponseDao();
            Dao<GameMobGoods, Integer> gameGoods2Dao = getHelper()
                    .getGameMobGoodsDao();
            Dao<SkuMob, Integer> sku2Dao = getHelper().getSkuMobDao();
            Dao<PListMob, Integer> pListDao = getHelper().getPListMobDao();
            // Auto-commit is turned off before any delete, so removing old rows and inserting new
            // ones land in the same commit.
            gameGoods2Dao.setAutoCommit(connection, false);
            sku2Dao.setAutoCommit(connection, false);
            pListDao.setAutoCommit(connection, false);
            // 清除数据
            if (response != null) {
                // The response row itself is stored first; getRemark later reads its remarks back
                // by id.
                gameGoodsResponseDao.createOrUpdate(response);
                ArrayList<GameMobGoods> gameGoodsList = (ArrayList<GameMobGoods>) gameGoods2Dao.queryForEq("cID", response.id);
                gameGoods2Dao.delete(gameGoodsList);
                ArrayList<SkuMob> sku2List = (ArrayList<SkuMob>) sku2Dao.queryForEq("cID", response.id);
                sku2Dao.delete(sku2List);
                ArrayList<PListMob> pList = (ArrayList<PListMob>) pListDao.queryForEq("cID", response.id);
                pListDao.delete(pList);

            }
            // 更新数据
            for(GameMobGoods gameGoods2 : response.gList) {
                // Each child gets its parent reference before it is saved, which fills the foreign
                // key columns: goods to response, plist to goods, sku to plist. A goods item with
                // a null pList is saved without children.
                gameGoods2.gameResponse = response;
                gameGoods2Dao.createOrUpdate(gameGoods2);
                if (gameGoods2.pList != null) {
                    for(PListMob pList : gameGoods2.pList){
                        pList.gameGoods2 = gameGoods2;
                        pListDao.createOrUpdate(pList);
                        for(SkuMob sku2 : pList.tList) {
                            sku2.pList = pList;
                            sku2Dao.createOrUpdate(sku2);
                        }
                    }
                }
            }

            // Areas and servers are replaced only when the response carries areas. An empty or
            // missing rList leaves the previously cached areas for this column untouched.
            if (response.rList != null && response.rList.size() > 0) {
                Dao<GameMobArea, Integer> gameArea2Dao = getHelper().getGameMobAreaDao();
                Dao<GameMobServer, Integer> gameServer2Dao = getHelper().getGameMobServerDao();
                // 清除数据
                ArrayList<GameMobArea> gameAreaList = (ArrayList<GameMobArea>)gameArea2Dao.queryForEq("cID", response.id);
                gameArea2Dao.delete(gameAreaList);
                ArrayList<GameMobServer> gameServerList = (ArrayList<GameMobServer>)gameServer2Dao.queryForEq("cID", response.id);
                gameServer2Dao.delete(gameServerList);
                // For these two DAOs the old rows are deleted before auto-commit is switched off.
                gameArea2Dao.setAutoCommit(connection, false);
                gameServer2Dao.setAutoCommit(connection, false);
                // 更新数据
                for(GameMobArea gameArea2 : response.rList) {
                    gameArea2.gameResponse = response;
                    gameArea2Dao.createOrUpdate(gameArea2);
                    for(GameMobServer gameServer2 : gameArea2.sList) {
                        gameServer2.gameArea = gameArea2;
                        gameServer2Dao.createOrUpdate(gameServer2);
                    }
                }
            }

            // A null savepoint commits everything written on this connection.
            connection.commit(null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Only this branch reports failure (returns false), which keeps GetQQGoodsTask
                // from advancing the column's cache time.
                connection.rollback(null);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Shows the area and server rows of a column from the cache and restores the remembered area
     * and server when possible; otherwise the first entry is used. Without cached areas both rows
     * are hidden and their tags are blanked.
     */
    private void showAreaServer(String columnId){
        try {
            gameArea2List = (ArrayList<GameMobArea>) getHelper().getGameMobAreaDao().queryForEq("columnId", columnId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A single game, matched by its display name, always has both rows hidden, whatever areas
        // are cached for it.
        if("魔兽世界".equalsIgnoreCase(mobIphoneTextView.getText().toString())){
            gameArea.setVisibility(View.GONE);
            gameServer.setVisibility(View.GONE);
        }else if (gameArea2List != null && gameArea2List.size() > 0) {
            gameArea.setVisibility(View.VISIBLE);
            int sectionPostion = 0;
            // The area is restored only when both sectionId and sectionName are stored, and only
            // if the id is found; an unknown id falls back to index 0.
            if (commonQQList != null && commonQQList.size() > 0 &&
                    !TextUtils.isEmpty(commonQQList.get(0).sectionId) && !TextUtils.isEmpty(commonQQList.get(0).sectionName)) {
                for(int i=0; i<gameArea2List.size(); i++){
                    if(commonQQList.get(0).sectionId.equalsIgnoreCase(gameArea2List.get(i).id)){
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
            // Whether the server row is shown depends on the selected area's sList, and servers
            // are queried for the id of the area selected above.
            if (gameArea2List.get(sectionPostion).sList != null && gameArea2List.get(sectionPostion).sList.size() > 0) {
                gameServer.setVisibility(View.VISIBLE);
                try {
                    Dao<GameMobServer, Integer> dao = getHelper()
                            .getGameMobServerDao();
                    // Servers are read by area id from the server table, not taken from the area's
                    // sList, so the shown servers follow the cached server rows.
                    this.gameServer2List = (ArrayList<GameMobServer>) dao.queryForEq("areaId", gameArea2List.get(sectionPostion).id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                int serverPostion = 0;
                // The server is restored like the area: both serverId and serverName must be
                // stored, and an unmatched id shows index 0.
                if (commonQQList != null && commonQQList.size() > 0 &&
                        !TextUtils.isEmpty(commonQQList.get(0).serverId) && !TextUtils.isEmpty(commonQQList.get(0).serverName)) {
                    for(int i=0; i<gameServer2List.size(); i++){
                        if(commonQQList.get(0).serverId.equalsIgnoreCase(gameServer2List.get(i).id)){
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
                gameServer.setVisibility(View.GONE);
                gameServerTextView.setText("");
                gameServerTextView.setTag("");
            }

        } else {
            // Tags are blanked together with the texts, so a later order built from these rows
            // carries no stale ids.
            gameAreaTextView.setText("");
            gameAreaTextView.setTag("");
            gameServerTextView.setText("");
            gameServerTextView.setTag("");
            gameServer.setVisibility(View.GONE);
            gameArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the guard lets a new instance of the view run firstInit again; the helper
        // reference is released once and the field cleared.
        iphoneInited = false;
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    // 得到选择的游戏，并设置到文本框中
    public void choiceGameResult(String gameId, String gameName) {
        // Applies a game picked elsewhere: sets its name and id, reloads the remembered accounts,
        // prefills the newest account stored for that game id (or clears the field), and reloads
        // the cached goods with a network refresh.
        mobIphoneTextView.setText(gameName);
        mobIphoneTextView.setTag(gameId);
        queryGameAccount(mobIphoneTextView.getTag().toString());
        if (this.commonQQList != null && this.commonQQList.size() > 0) {
            moreArrowAccountRL.setVisibility(View.VISIBLE);
        } else {
            moreArrowAccountRL.setVisibility(View.GONE);
        }
        CommonGameMob QuickQQ = queryCommonGameWithGameId(gameId);
        if (QuickQQ != null) {
            String remainNo = QuickQQ.account;
            String otherMsg = QuickQQ.otherMsg;
            if (TextUtils.isEmpty(remainNo)) {
                gameAccountTextView.setText("");
            } else {
                gameAccountTextView.setText(remainNo);
            }
        } else {
            gameAccountTextView.setText("");
        }
        // The lists are emptied in place, so an adapter still holding these exact list objects
        // shows nothing until they are refilled.
        gameGoods2List.clear();
        gameArea2List.clear();
        gameServer2List.clear();
        getGoodsFromDB(gameId,true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are read. "old" switches both game and account and reloads goods,
        // "new_account" only replaces the account text, and "new_zhangwang" changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            String type = data.getStringExtra("type");
            String account = data.getStringExtra("account");
            String gameId = data.getStringExtra("gameId");
            String gameName = data.getStringExtra("gameName");
            String otherMsg = data.getStringExtra("otherMsg");
            // The type match ignores case, so "OLD" behaves like "old".
            if ("old".equalsIgnoreCase(type)) {
                gameAccountTextView.setText(account);
                mobIphoneTextView.setText(gameName);
                mobIphoneTextView.setTag(gameId);
                queryGameAccount(mobIphoneTextView.getTag().toString());
                if (this.commonQQList != null && this.commonQQList.size() > 0) {
                    moreArrowAccountRL.setVisibility(View.VISIBLE);
                } else {
                    moreArrowAccountRL.setVisibility(View.GONE);
                }
                getGoodsFromDB(gameId,true);
            } else if("new_zhangwang".equalsIgnoreCase(type)){
            }else if("new_account".equalsIgnoreCase(type)){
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
            case R.id.mob_iphone_type:
                // The game type row only toggles the activity's sliding menu; a new game reaches
                // this fragment through choiceGameResult or onActivityResult.
                activity.slidingMenu.toggle();
                break;
            case R.id.iphone_game_del_img://清除账号
                gameAccountTextView.setText("");
                gameAccountTextView.setHint("请输入充值账号");
                mDelImg.setVisibility(View.GONE);
                break;

            case R.id.charge_type://游戏充值类型
                // The popup is rebuilt on every open, so its list reflects the current goods,
                // skus, areas or servers. The fresh window is not showing yet, which satisfies the
                // isShowing check in each initPopupWindow branch.
                popupWindow = null;
                initPopupWindow("charge_type");
                Log.i("dan", "charge_type");
                // 显示窗口
                popupWindow.showAtLocation(
                        (View) activity.findViewById(R.id.main_rl),
                        Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

                break;
            case R.id.game_area://游戏区域
                popupWindow = null;
                initPopupWindow("game_area");
                Log.i("dan", "game_area");
                // 显示窗口
                popupWindow.showAtLocation(
                        (View) activity.findViewById(R.id.main_rl),
                        Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

                break;
            case R.id.game_server://游戏服务器
                popupWindow = null;
                initPopupWindow("game_server");
                Log.i("dan", "game_server");
                // 显示窗口
                popupWindow.showAtLocation(
                        (View) activity.findViewById(R.id.main_rl),
                        Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

                break;

            case R.id.more_arrow_account_rl:
                if (this.commonQQList != null && this.commonQQList.size() > 0) {
                    initPopup(activity, R.layout.popup_account_chong_listview);
                    // 设置好参数之后再show
                    choicePopupWindow.showAsDropDown(activity.findViewById(R.id.game_account), 0, -4);
                }
                break;
            case R.id.go_game_taobao:
                // Proceeds only with cached goods and a non-empty account. Values are read only
                // from visible rows, so a hidden row sends "" for area and server and null for the
                // charge type.
                if (this.gameGoods2List != null&& this.gameGoods2List.size() > 0) {
                    String account = gameAccountTextView.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入充值账号！");
                    } else {
                        String areaId = "";
                        String areaName = "";
                        String serverId = "";
                        String serverName = "";
                        String otherMsg = "";

                        String ChargeType = null;
                        String ChargeTypeId = null;
                        // The charge type's text and tag are sent as its name and id, the same
                        // pair that getGoodsFromDB and the sku popup keep in sync.
                        if (chargeType.getVisibility() == View.VISIBLE) {
                            ChargeType = (String) chargeTypeTextView.getText();
                            ChargeTypeId = (String)chargeTypeTextView.getTag();
                        }
                        if (gameArea.getVisibility() == View.VISIBLE) {
                            areaId = (String) gameAreaTextView.getTag();
                            areaName = gameAreaTextView.getText().toString();
                        }
                        if (gameServer.getVisibility() == View.VISIBLE) {
                            serverId = (String) gameServerTextView.getTag();
                            serverName = gameServerTextView.getText().toString();
                        }
                        //选择面值
                        Intent intent = new Intent(getActivity(),MobNextActivity.class);
                        intent.putExtra("account",account);//输入的账号信息
                        intent.putExtra("ChargeType", ChargeType);
                        intent.putExtra("ChargeTypeId", ChargeTypeId);
                        intent.putExtra("areaId", areaId);
                        intent.putExtra("areaName", areaName);
                        intent.putExtra("serverId", serverId);
                        intent.putExtra("serverName", serverName);
                        intent.putExtra("otherMsg", otherMsg);
                        //传递数据过去
                        intent.putExtra("goodsName", goods.name);//名字
                        // The goods fields go to MobNextActivity unchanged; cName is the displayed
                        // game name and cID the goods' column id.
                        intent.putExtra("goodsId", goods.id);//对应id
                        intent.putExtra("tbId", goods.tbID);//淘宝ID
                        intent.putExtra("orderValue", goods.price);//售价
                        intent.putExtra("parValue", goods.parvalue);//面值
                        intent.putExtra("supplier", goods.supplier);//供应商
                        intent.putExtra("cID", goods.cID);//游戏类组id
                        intent.putExtra("cName",mobIphoneTextView.getText().toString());//组id的名字
                        intent.putExtra("IsLocal", goods.IsLocal);//供应商的符号
                        intent.putExtra("accTitle", accTitle);//"玩家账号"
                        intent.putExtra("pwdTitle", pwdTitle);//"玩家密码"
                        intent.putExtra("inputFormat",goods.inputFormat);
                        intent.putExtra("coupon",goods.coupon);//优惠券
                        intent.putExtra("rewardPoints",goods.rewardPoints);//奖励积分
                        // otherMsg is always the empty string on this path.
                        startActivity(intent);
                    }
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                break;
            case R.id.face_value://面值
                // With no cached goods the face value popup is not opened and the sold-out toast
                // shows instead.
                if (this.gameGoods2List != null && this.gameGoods2List.size() > 0) {
                    popupWindow = null;
                    initPopupWindow("face_value");
                    Log.i("dan", "face_value");
                    popupWindow.showAtLocation(
                            (View) activity.findViewById(R.id.main_rl), Gravity.CENTER,
                            0, 0); // 设置layout在PopupWindow中显示的位置
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除chongzhi信息
     *
     */
    public void deleteAccount(CommonGameMob dbAccount, boolean isLastOne) {
        // Deletes one remembered row; the caller says whether it was the last one, which hides or
        // shows the dropdown arrow. commonQQList is not changed here, and the arrow changes even
        // if the delete then fails.
        try {
            if (isLastOne) {
                moreArrowAccountRL.setVisibility(View.GONE);
            } else {
                moreArrowAccountRL.setVisibility(View.VISIBLE);
            }
            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            dao.delete(dbAccount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void initPopup(Context context, int viewId) {
        // Builds the dropdown of remembered accounts under the account field; onClick shows it
        // only when commonQQList has entries.
        View loginView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(viewId, null);

        this.accountListView = (ListView) loginView.findViewById(R.id.game_choice_list);
        // 创建一个PopuWidow对象
        this.choicePopupWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        this.choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        this.choicePopupWindow.setOutsideTouchable(true);

        this.choicePopupWindow.setTouchable(true);
        this.choicePopupWindow.setFocusable(true);
        this.choicePopupWindow.update();
        this.choicePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        // The adapter receives this fragment and the same commonQQList object, so the list's
        // positions match the click handler's indexes into commonQQList.
        AccountGameMobIphoneChoiceAdapter adapter = new AccountGameMobIphoneChoiceAdapter(this, commonQQList);
        this.accountListView.setAdapter(adapter);
        this.accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen account is written into the field and the cursor placed at its end;
                // the game selection itself is left as it is.
                gameAccountTextView
                        .setText(commonQQList.get(position).account);
                gameAccountTextView.setSelection(gameAccountTextView
                        .getText().length());
                if (choicePopupWindow != null
                        && choicePopupWindow.isShowing()) {
                    choicePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Loads the remembered rows with isChange "1", limited to one game id when one is given,
     * ordered by createTime newest first. The list kept afterwards always comes from the ordered
     * query. On a database error commonQQList keeps its previous contents.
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
                // Descending order is what makes index 0 the newest account in firstInit,
                // getGoodsFromDB and showAreaServer.
                commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query();
            } else {
                commonQQList = (ArrayList<CommonGameMob>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 确定充值initPopuWindow
     *
     */
    private void initSureTaobaoPopuWindow(int menuViewID) {
        // Builds the confirmation popup: account, charge type, area and server summary, price and
        // supplier from the current goods. Its confirm button saves the selection and then starts
        // one of the two ordering paths.
        ActivityUtility.closeSoftInput(activity, gameAccountTextView);
        sureTaobaoMenuView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                menuViewID, null);
        // 创建一个PopuWidow对象
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        mSureTaobaoPopupWindow.setOutsideTouchable(true);
        // 设置动画效果
        mSureTaobaoPopupWindow.setAnimationStyle(R.style.PupupAnimation);
        mSureTaobaoPopupWindow.setTouchable(true);
        mSureTaobaoPopupWindow.setFocusable(true);
        mSureTaobaoPopupWindow.update();

        textView1 = (TextView)sureTaobaoMenuView.findViewById(R.id.text1); // 游戏账号
        textView2 = (TextView)sureTaobaoMenuView.findViewById(R.id.text2); // 游戏类型
        textView3 = (TextView)sureTaobaoMenuView.findViewById(R.id.text3); // 游戏区
        orderValue = (TextView)sureTaobaoMenuView.findViewById(R.id.ordervalue);
        shopTextTextView = (TextView)sureTaobaoMenuView.findViewById(R.id.shop_text);

        RelativeLayout menuLayout = (RelativeLayout)sureTaobaoMenuView.findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureTaobaoMenuView
                .findViewById(R.id.menu_cancel);

        // The summary is taken once, when the popup is built; the confirm button reads the views
        // again.
        textView1.setText(gameAccountTextView.getText().toString());

        String type = (String) chargeTypeTextView.getText();
        if (TextUtils.isEmpty(type)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(type);
        }

        String text = "";
        String region = (String) gameAreaTextView.getText();
        String server = (String) gameServerTextView.getText();

        // The literal "null" is treated as missing. For example, area "A" and server "S" give "A
        // S"; a server without an area gives " S" with a leading space.
        if (!TextUtils.isEmpty(region) && !"null".equalsIgnoreCase(region)) {
            text = region;
        }
        if (!TextUtils.isEmpty(server) && !"null".equalsIgnoreCase(server)) {
            text = text + " "+ server;
        }


        if (!TextUtils.isEmpty(text)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(text);
        } else {
            textView3.setVisibility(View.GONE);
        }
        // goods must already be set here, since its price and supplier are read directly.
        orderValue.setText(goods.price + "元");

        shopTextTextView.setText(Html
                .fromHtml("本商品由 " +goods.supplier
                        + " 独家提供"));
        menuLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null
                        && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });
        menuSureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mSureTaobaoPopupWindow was assigned when the popup was built, so this check
                // passes for every click on this button.
                if (mSureTaobaoPopupWindow != null) {

                    String skuId = "";
                    String skuValue = "";
                    String areaId = "";
                    String areaName = "";
                    String serverId = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = "";

                    // As with the next button, only visible rows contribute; hidden rows leave
                    // their values empty.
                    if (chargeType.getVisibility() == View.VISIBLE) {
                        skuId = (String)chargeTypeTextView.getTag();
                        skuValue = (String)chargeTypeTextView.getText();
                    }
                    if (gameArea.getVisibility() == View.VISIBLE) {
                        areaId = (String)gameAreaTextView.getTag();
                        areaName = gameAreaTextView.getText().toString();
                    }
                    if (gameServer.getVisibility() == View.VISIBLE) {
                        serverId = (String)gameServerTextView.getTag();
                        serverName = gameServerTextView.getText().toString();
                    }
                    if(gameAccount.getVisibility() == View.VISIBLE){
                        account = gameAccountTextView.getText().toString();
                    }

                    // Saving the goods' column id and the game name makes firstInit restore this
                    // game the next time it runs.
                    FuluAccountPreference.putGameMobId(goods.cID);
                    FuluAccountPreference.putGameMobName(mobIphoneTextView.getText().toString());
                    // Marks the account as recently used together with goods, sku, area and
                    // server, so the next getGoodsFromDB and showAreaServer can restore the same
                    // choices.
                    updateCommomGame(account, goods.name, goods.id,goods.cID,skuId,skuValue,areaId,areaName,serverId,serverName,otherMsg);
                    if (mSureTaobaoPopupWindow != null
                            && mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                    // A static switch chooses the ordering path: TaobaoBuyManager directly, or the
                    // charge URL chain through GetChargeUrlTask.
                    if (Config.useOrderOne) {
                        if (getActivity() != null) {
                            mLoadingViewLayout.setVisibility(View.VISIBLE);
                        }
                        String id = goods.tbID;
                        String ChargeType = null;
                        if (chargeType.getVisibility() == View.VISIBLE) {
                            ChargeType = (String) chargeTypeTextView.getText();
                        }
                        if (gameArea.getVisibility() == View.VISIBLE) {
                            areaId = (String)gameAreaTextView.getTag();
                            areaName = gameAreaTextView.getText().toString();
                        }
                        if (gameServer.getVisibility() == View.VISIBLE) {
                            serverId = (String)gameServerTextView.getTag();
                            serverName = gameServerTextView.getText().toString();
                        }
                        String accountString = gameAccountTextView.getText().toString();
                        // Goods with IsLocal equal to "1" send the account with the literal prefix
                        // "[||]"; the raw account is passed separately as well.
                        if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                            accountString = "[||]" + accountString;
                        }
                        String ChargeType1 = null;
                        String ChargeTypeId = null;
                        if (chargeType.getVisibility() == View.VISIBLE) {
                            ChargeType1 = (String) chargeTypeTextView.getText();
                            ChargeTypeId = (String)chargeTypeTextView.getTag();
                        }
                        if (gameArea.getVisibility() == View.VISIBLE) {
                            areaId = (String)gameAreaTextView.getTag();
                            areaName = gameAreaTextView.getText().toString();
                        }
                        if (gameServer.getVisibility() == View.VISIBLE) {
                            serverId = (String)gameServerTextView.getTag();
                            serverName = gameServerTextView.getText().toString();
                        }
                        String juesenameString = null;
                        String yuEString = null;
                        String pwd="";
                        // Only the overlay is hidden when the manager reports a result; the
                        // returned id is not used here. A null game tag is sent as "0".
                        new TaobaoBuyManager(getActivity(), id, accountString,"","","","",goods.id,gameAccountTextView.getText().toString(),otherMsg,
                                ""+mobIphoneTextView.getText(), (mobIphoneTextView.getTag()==null?"0":""+ mobIphoneTextView.getTag()), areaName, areaId, serverName, serverId,pwd,juesenameString,yuEString,null,null,"",null,ChargeType1, ChargeTypeId,null,null,"0","mobgame", goods.price, new LoopRequestManager.OnLoopRequestListener() {
                            @Override
                            public void onResult(String kmwBuyId) {
                                mLoadingViewLayout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // 异步交易
                        GetChargeUrlTask tasktask = new GetChargeUrlTask();
                        // Starts the chain: GetChargeUrlTask, then handleMessage, then
                        // GameChargeTask, then AddTBOrderTask.
                        tasktask.execute();
                    }

                }
            }
        });
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null
                        && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });
    }
    @Override
    public boolean handleMessage(android.os.Message msg) {
        // 得到充值链接
        if (msg.what == CHARGE_URL) {
            // The payload is the response data of GetChargeUrlTask; its url and postData become
            // the two parameters of GameChargeTask.
            UrlData data = (UrlData) msg.obj;
            // 异步交易
            GameChargeTask loginTask = new GameChargeTask();
            loginTask.execute(data.url,data.postData);
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * 交易结果
     */
    public class GameChargeTask extends
            AsyncTask<String, Integer, OrderResponse2> {

        private long mGameChargeStartTime = System.currentTimeMillis();

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            // The url is stored in mGameChargeUrl, and the charge request runs off the main thread
            // with the url and post data as given.
            mGameChargeUrl = params[0];
            OrderResponse2 response = PTBRechargeApi.charge(getActivity(),
                    params[0],params[1]);
            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
            }

        }

        @Override
        protected void onPostExecute(OrderResponse2 response) {
            super.onPostExecute(response);

            // An order counts as created only when both tradeNo and payOrderId are present.
            // Otherwise the first ret entry is examined: "ERR_SID_INVALID" resets the login,
            // "NO_ITEM" reports the goods as removed, and any other text is split on "::".
            if (response != null && response.data != null) {
                Order2 order = response.data;

                if (!TextUtils.isEmpty(order.tradeNo)
                        && !TextUtils.isEmpty(order.payOrderId)) {
                    // Argument order matters: AddTBOrderTask takes params[0] as its payOrderId and
                    // params[1] as its orderId, so tradeNo fills the first and payOrderId the
                    // second.
                    AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                    addTBOrderTask.execute(order.tradeNo, order.payOrderId);
                } else if (response.ret != null && response.ret.size() > 0
                        && !TextUtils.isEmpty(response.ret.get(0))
                        && response.ret.get(0).contains("ERR_SID_INVALID")) {
                    if (getActivity() != null) {
                        ((GameMobActivity) getActivity()).hideProgress();
                    }
                    // 未登陆 或者登录有问题 重新登录
                    LoginUtil.resetLogin();
                    // Every failure branch hides the overlay and the activity's progress, so the
                    // screen becomes usable again.
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                    mLoadingViewLayout.setVisibility(View.GONE);
                } else if (response.ret != null && response.ret.size() > 0
                        && !TextUtils.isEmpty(response.ret.get(0))
                        && response.ret.get(0).contains("NO_ITEM")) {
                    if (getActivity() != null) {
                        ((GameMobActivity) getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "商品下架");
                    mLoadingViewLayout.setVisibility(View.GONE);
                } else {
                    mLoadingViewLayout.setVisibility(View.GONE);
                    if (response.ret != null && response.ret.size() > 0
                            && !TextUtils.isEmpty(response.ret.get(0))) {
                        // The text after the first "::" is shown, for example "CODE::message"
                        // shows "message"; with no second part, or an empty one, the generic
                        // failure toast is shown.
                        String[] msgs = response.ret.get(0).split("::");
                        if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
                            if (getActivity() != null) {
                                ((GameMobActivity) getActivity()).hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),
                                    msgs[1]);
                        } else {
                            if (getActivity() != null) {
                                ((GameMobActivity) getActivity()).hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),
                                    "生成订单失败！");
                        }
                    } else {
                        if (getActivity() != null) {
                            ((GameMobActivity) getActivity()).hideProgress();
                        }
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(),
                                "生成订单失败！");
                    }
                }
            } else {
                if (getActivity() != null) {
                    ((GameMobActivity) getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                mLoadingViewLayout.setVisibility(View.GONE);

            }
        }
    }

    public class GetChargeUrlTask extends
            AsyncTask<String, Integer, GetUrlResponse> {

        private long mGetChargeUrlStartTime = System.currentTimeMillis();

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            // Only the goods' tbID and the account string reach getChargeUrl. The area and server
            // values gathered here are not sent.
            String id = goods.tbID;
            String ChargeType = null;
            if (chargeType.getVisibility() == View.VISIBLE) {
                ChargeType = (String) chargeTypeTextView.getText();
            }
            String areaId = "";
            String areaName = "";
            if (gameArea.getVisibility() == View.VISIBLE) {
                areaId = (String)gameAreaTextView.getTag();
                areaName = gameAreaTextView.getText().toString();
            }
            String serverId = "";
            String serverName = "";
            if (gameServer.getVisibility() == View.VISIBLE) {
                serverId = (String)gameServerTextView.getTag();
                serverName = gameServerTextView.getText().toString();
            }
            String accountString = gameAccountTextView.getText().toString();
            if (!TextUtils.isEmpty(goods.IsLocal)
                    && "1".equalsIgnoreCase(goods.IsLocal)) {
                accountString = "[||]" + accountString;
            }
            // The three trailing arguments are passed as empty strings.
            GetUrlResponse response = PTBFuluApi.getChargeUrl(getActivity(), id,
                    accountString, "", "", "");
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((GameMobActivity)getActivity()!= null) {
                mLoadingViewLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null && !TextUtils.isEmpty(response.status)
                    && "0".equals(response.status)) {
                // Status "0" hands the response data to handler, which runs GameChargeTask on the
                // handler's thread; any other result hides the overlay and shows the network
                // toast.
                handler.sendMessage(handler.obtainMessage(CHARGE_URL,
                        response.data));
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                mLoadingViewLayout.setVisibility(View.GONE);
            }
        }
    }

    public class AddTBOrderTask extends
            AsyncTask<String, Integer, BaseResponse> {

        private long mAddTBOrderStartTime = System.currentTimeMillis();
        String payOrderId = "";
        String orderId = "";

        @Override
        protected BaseResponse doInBackground(String... params) {
            // The two ids come from GameChargeTask: tradeNo here as payOrderId, payOrderId as
            // orderId. Both are passed on to InsertTBOrder and to XPay after success.
            payOrderId = params[0];
            orderId = params[1];
            String areaId = "";
            String areaName = "";
            String serverId = "";
            String serverName = "";
            String otherMsg = "";

            String ChargeType = null;
            String ChargeTypeId = null;
            if (chargeType.getVisibility() == View.VISIBLE) {
                ChargeType = (String) chargeTypeTextView.getText();
                ChargeTypeId = (String)chargeTypeTextView.getTag();
            }
            if (gameArea.getVisibility() == View.VISIBLE) {
                areaId = (String)gameAreaTextView.getTag();
                areaName = gameAreaTextView.getText().toString();
            }
            if (gameServer.getVisibility() == View.VISIBLE) {
                serverId = (String)gameServerTextView.getTag();
                serverName = gameServerTextView.getText().toString();
            }

            String juesenameString = null;
            String yuEString = null;
            String pwd="";
            // The order record is sent with the visible selection rows; a null game tag is sent as
            // "0".
            BaseResponse response = FuluApi.InsertTBOrder(
                    FuluApplication.getContext(), payOrderId, goods.id,
                    gameAccountTextView.getText().toString(), otherMsg,
                    ""+mobIphoneTextView.getText(), (mobIphoneTextView.getTag()==null?"0":""+ mobIphoneTextView.getTag()), areaName, areaId, serverName, serverId,pwd,juesenameString,yuEString,null,null,orderId,null,ChargeType,ChargeTypeId,null,null,"0");
            return response;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);

            // Progress and overlay are hidden before the status is checked, so every result,
            // including a null one, leaves the screen usable.
            if ((GameMobActivity)getActivity()!= null) {
                ((GameMobActivity) getActivity()).hideProgress();
                mLoadingViewLayout.setVisibility(View.GONE);
            }

            if (response != null) {

                // Status "93" resets the login and opens LoginActivity, "0" starts payment, "101"
                // resets through LoginHelper, and every other status, or no response, shows the
                // network toast.
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(),
                            "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (response != null && response.status != null
                        && "0".equals(response.status)) {

                    // The analytics area field receives the charge type's text joined with its
                    // tag, for example "Type" and "12" give "Type12".
                    TalkingDataParams tdParam = new TalkingDataParams();
                    tdParam.setTDgameAreaName(chargeTypeTextView
                            .getText() + (String)chargeTypeTextView.getTag());//游戏范围（区，服）
                    tdParam.setTDgameGoodsName(goods.name);//游戏名字
                    // An empty price or reward counts as 0; any other text must parse as a double,
                    // or parseDouble throws.
                    tdParam.setTDPayValue(Double
                            .parseDouble(TextUtils.isEmpty(goods.price) ? "0" : goods.price));//支付金额
                    tdParam.setTDgameJifen(Double
                            .parseDouble(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));//获积分
                    // Payment starts with the first id, the stored session id from preferences and
                    // the second id, tagged "mobgame".
                    new XPay().pay(activity, payOrderId,FuluAccountPreference.getSid(),orderId,"mobgame", tdParam);

                } else if (response.status != null && "101".equals(response.status)) {
                    // Status "101" goes through LoginHelper instead of LoginUtil and does not open
                    // LoginActivity from here.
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

    public class GetGoodsTask extends
            AsyncTask<String, Integer, GoodsDetailResponse> {
        @Override
        protected GoodsDetailResponse doInBackground(String... params) {
            // A task cancelled before it starts returns null, and onPostExecute then shows the
            // retry toast.
            if (isCancelled()) {
                return null;
            }
            return FuluApi.getGoods(getActivity(), params[0], true);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((GameMobActivity) getActivity()).showProgress();

        }

        @Override
        protected void onPostExecute(GoodsDetailResponse response) {
            super.onPostExecute(response);
            if (getActivity() == null) {
                return;
            }
            ((GameMobActivity) getActivity()).hideProgress();
            // Success needs status "0" and a non-null first price table; its priceList is handed
            // on as the price options.
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty()
                        && response.data.priceTable.get(0) != null) {
                    // Only the first price table is used.
                    ArrayList<GoodsPrice> priceList = response.data.priceTable
                            .get(0).priceList;
                    String sku = "";
                    String areaName = "";
                    String serverName = "";
                    String otherMsg = "";
                    String account = gameAccountTextView
                            .getText().toString();
                    // Charge type, area and server are read only when their rows are visible,
                    // which matches how the other order builders read them.
                    if (chargeType.getVisibility() == View.VISIBLE) {
                        sku = (String) chargeTypeTextView
                                .getText();
                    }
                    if (gameArea.getVisibility() == View.VISIBLE) {
                        areaName = gameAreaTextView.getText()
                                .toString();
                    }
                    if (gameServer.getVisibility() == View.VISIBLE) {
                        serverName = gameServerTextView.getText()
                                .toString();
                    }
                    // 跳转到支付方式界面
                    B2COrderSerializable order = new B2COrderSerializable();
                    // The order carries names only, not the sku, area or server ids that the other
                    // paths send.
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
                    // The prices travel as a parcelable list next to the serialized order, for
                    // ChoosePayTypeNewActivity.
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
    }

    private void setAlias(String alias) {
        // Invalid aliases are dropped silently; valid ones go through mHandler, so the JPush call
        // and its 6002 retries share the same message code.
        if (!isValidTagAndAlias(alias)) {
            return;
        }
        //调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    // 弹框
    public void initPopupWindow(String id) {
        // popupId records which list is open, so the scroll listener can tell the area popup
        // apart. The keyboard is closed against whichever row opened the popup, and each id then
        // fills the shared list view with its own adapter and click handler.
        popupId = id;
        if (id != null&&"charge_type".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(activity, chargeTypeTextView);
        }
        if (id != null&&"game_area".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(activity, gameAreaTextView);
        }
        if (id != null&&"game_server".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(activity, gameServerTextView);
        }
        if (id != null&&"face_value".equalsIgnoreCase(id)) {
            ActivityUtility.closeSoftInput(activity, faceValueTextView);
        }
        // A new layout, list and search field are inflated on every call, so the title and
        // seachText fields always point at the latest popup.
        layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_listview, null);
        listView = (ListView) layout.findViewById(R.id.game_choice_list);
        seachText = (EditText) layout.findViewById(R.id.seach_text);

        // Scrolling closes the keyboard only in the area popup, the only popup whose search row is
        // made visible.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (popupId != null&&"game_area".equalsIgnoreCase(popupId)) {
                            ActivityUtility.closeSoftInput(activity, seachText);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        title = (TextView) layout.findViewById(R.id.title_textview);
        srl = (RelativeLayout) layout.findViewById(R.id.srl);
        // This fragment is the search field's watcher, so typing reaches onTextChanged and, only
        // in the area popup, starts a SearchTask.
        seachText.addTextChangedListener(this);

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen, and the background drawable makes outside touches and back
        // presses dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();

        listView.setFocusableInTouchMode(true);
        // A tap on the popup's root layout outside the list closes it.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // The charge type list is read from the sku table for the current goods. When goods is
        // null or no skus exist, no adapter is set and the list stays empty.
        if (id != null&&"charge_type".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择充值类型");
            final ArrayList<SkuMob> skuTemp = new ArrayList<SkuMob>();
            try {
                Dao<SkuMob, Integer> dao = getHelper().getSkuMobDao();
                if(goods != null) {
                    ArrayList<SkuMob> sku2 = (ArrayList<SkuMob>) dao.queryForEq("goodsId", goods.id);
                    skuTemp.addAll(sku2);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
            // skuTemp is created above and never reassigned, so only the size test decides this
            // branch.
            if (skuTemp != null && skuTemp.size() > 0) {
                GameMobChoiceAdapter gameChoiceAdapter = new GameMobChoiceAdapter(
                        (BaseActivity)this.getActivity(), skuTemp);
                listView.setAdapter(gameChoiceAdapter);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // A chosen sku updates the charge type text and tag together with the account
                    // and password titles and the account hint, which later orders use.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (skuTemp != null && skuTemp.size() > 0) {
                            chargeTypeTextView.setText(skuTemp
                                    .get(position).name);
                            chargeTypeTextView.setTag(skuTemp.get(position).id);
                            accTitle = skuTemp.get(position).accTitle;
                            pwdTitle = skuTemp.get(position).pwdTitle;
                            gameAccountTextView.setHint(skuTemp.get(position).accTitle);
                        }else{
                            accTitle =  "玩家账号";
                            pwdTitle = "玩家密码";
                        }
                        popupWindow.dismiss();
                    }
                }
            });

        } else if (id != null&&"game_area".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择游戏分区");
            srl.setVisibility(View.VISIBLE);
            // Any previous search results are cleared, so clicks index gameArea2List until the
            // user types a query.
            areaSeachList.clear();
            gameChoiceAdapter = new GameMobAreaChoiceAdapter(
                    (BaseActivity)this.getActivity(), gameArea2List);
            listView.setAdapter(gameChoiceAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Search results win when present, so a click at position 0 in a filtered list
                    // selects the first match, not the first area.
                    if(areaSeachList!=null&&areaSeachList.size()>0&&gameAreaTextView!=null){//地区搜索
                        gameArea.setVisibility(View.VISIBLE);
                        gameAreaTextView.setText(areaSeachList.get(position).name);
                        gameAreaTextView.setTag(areaSeachList.get(position).id);
                    }else if(gameArea2List!=null&&gameArea2List.size()>0&&gameAreaTextView!=null){//地区正常点击
                        gameArea.setVisibility(View.VISIBLE);
                        gameAreaTextView.setText(gameArea2List.get(position).name);
                        gameAreaTextView.setTag(gameArea2List.get(position).id);
                    }else {//正常逻辑
                        gameArea.setVisibility(View.GONE);
                    }

                    // 查询所选分区的服务器
                    try {
                        Dao<GameMobServer, Integer> dao = getHelper().getGameMobServerDao();
                        // The server lookup uses the same list as the branch above, so area and
                        // server stay consistent. The server is reset to the first server of the
                        // new area; remembered servers are not restored here.
                        String selectedAreaId = (areaSeachList != null && areaSeachList.size() > 0)
                                ? areaSeachList.get(position).id : gameArea2List.get(position).id;
                        gameServer2List = (ArrayList<GameMobServer>) dao.queryForEq("areaId", selectedAreaId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Areas without cached servers hide the server row; its old text and tag stay
                    // as they were but are not read while it is hidden.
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
        } else if (id != null&&"game_server".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择服务器");
            // The adapter is built over the current gameServer2List, which an area click may have
            // replaced; the popup is rebuilt on each open, so it shows the newest list.
            this.gameServerChoiceAdapter = new GameMobServerChoiceAdapter(
                    (BaseActivity)this.getActivity(), gameServer2List);
            listView.setAdapter(this.gameServerChoiceAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Position indexes gameServer2List directly; this popup has no search results.
                    gameServerTextView.setText(gameServer2List.get(position).name);
                    gameServerTextView.setTag(gameServer2List.get(position).id);

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else if (id != null&&"face_value".equalsIgnoreCase(id) && !popupWindow.isShowing()) {
            title.setText("选择面值");
            GameMobFacePriceChoiceAdapter gameServerChoiceAdapter = new GameMobFacePriceChoiceAdapter(
                    (BaseActivity)this.getActivity(), gameGoods2List);
            listView.setAdapter(gameServerChoiceAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Selecting a face value refreshes the price, par value, points and remark the
                    // same way getGoodsFromDB does. The charge type resets to the first sku of the
                    // new goods, and the account and password titles keep their previous values.
                    goods = gameGoods2List.get(position);
                    faceValueTextView.setText(goods.amount+goods.unit);
                    costGameTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price)+"元");
                    parTextView.setText(goods.parvalue+"元");
                    jifenGameTextView.setText("+" + ((TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints)));

                    if(TextUtils.isEmpty(goods.remarks)){
                        ArrayList<GameMobGoodsResponse> markList = getRemark(goods.cID);
                        if(markList!=null&&markList.size()>0){
                            GameMobGoodsResponse tmpResponse = markList.get(0);
                            if(tmpResponse!=null&&!TextUtils.isEmpty(tmpResponse.remarks)){
                                markTextView.setVisibility(View.VISIBLE);
                                markTextView.setText(Html.fromHtml(tmpResponse.remarks));
                            }else{
                                markTextView.setVisibility(View.GONE);
                            }

                        }else{
                            markTextView.setVisibility(View.GONE);
                        }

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
                    // The first sku is always taken here; the remembered Skuid from commonQQList
                    // is not consulted.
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
    private boolean isExpire() {
        long expireTime = FuluSharePreference.getExpires();
        return false;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is trimmed, so an input of only spaces counts as empty and restores the full
        // area list.
        searchString = seachText.getText().toString().trim();
        // Cancelling an unfinished search means its onPostExecute never runs, so results of an
        // older query cannot overwrite newer ones.
        if (curSearchTask != null
                && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);

            } catch (Exception e) {
            }
        }
        // The title text is the marker for the area popup; in the other popups typing starts no
        // search.
        if("选择游戏分区".equalsIgnoreCase(title.getText().toString())){
            curSearchTask = new SearchTask();
            curSearchTask.execute(searchString);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    /**
     * Filters gameArea2List by a case-sensitive substring of the area name. For example, "2"
     * matches "Zone 2" and "Zone 12". An empty query leaves matches empty and switches the adapter
     * back to the full list.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {
        boolean inSearchMode = false;
        ArrayList<GameMobArea> matches = new ArrayList<GameMobArea>();

        @Override
        protected String doInBackground(String... params) {
            // Matches are collected into this task's own list; the shared result list is replaced
            // on the UI thread. A later item click then reads positions from this filtered list
            // whenever it is non-empty.
            String str = params[0];
            // The empty query is the only way out of search mode, and it leaves areaSeachList
            // empty afterwards.
            inSearchMode = (str.length() > 0);
            if (inSearchMode) {
                for (GameMobArea area : gameArea2List) {
                    String name = area.name;
                    if(name.contains(str)){
                        matches.add(area);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread; the shared list is refilled in place, so the
            // click handler and the adapter see the same object.
            synchronized (searchLock) {
                areaSeachList.clear();
                areaSeachList.addAll(matches);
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
    //------------- 更新商品与区服
    public class GetQQGoodsTask extends
            AsyncTask<String, Integer, GameMobGoodsResponse> {
        /**
         * Fetches goods for one column changed since that column's cached time, stores them, and
         * renders the selected game again.
         */
        private long mGetQQGoodsStartTime = System.currentTimeMillis();
        @Override
        protected GameMobGoodsResponse doInBackground(String... params) {
            // The column id is kept in mColumnId so onPostExecute can check whether the user has
            // since switched to another game.
            mColumnId = String.valueOf(params[0]);
            GameMobGoodsResponse response = null;
            String time = Util.getCacheTime(mColumnId);//上次缓存时间
            // With no cached time, or the literal "null", "0" is sent, which asks for the column
            // without a previous time.
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            if (!isCancelled()) {
                String userType = FuluAccountPreference.getUserType();
                // The same login-type test as onResume picks the boolean flag passed to
                // getMobGoodsList.
                if ("TYPE_QQ".equalsIgnoreCase(userType)
                        || "TYPE_SINA".equalsIgnoreCase(userType)
                        || "TYPE_WX".equalsIgnoreCase(userType)) {
                    response = FuluApi.getMobGoodsList(getActivity(),
                            mColumnId, time, true);
                } else {
                    response = FuluApi.getMobGoodsList(getActivity(),
                            mColumnId, time, false);
                }
            }
            return response;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(GameMobGoodsResponse response) {
            super.onPostExecute(response);
            // This first hide runs only while the fragment is visible; the second one at the end
            // runs whenever an activity is attached.
            if (ChongZhiGameMobIphoneFragment.this != null
                    && (GameMobActivity) getActivity() != null && isVisible()) {
                ((GameMobActivity) getActivity()).hideProgress();
            }
            // The cache time is advanced only when the list has goods, and it is written after
            // a good database update. An empty list shows a sold-out tip and hides the rows, and
            // leaves the cache untouched.
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // 更新缓存时间
                if (response.gList != null && response.gList.size() > 0) {
                    // 将数据库里面的数据更新
                    if (updateGoodsToDB(response)) {
                        Util.updateCacheTime(mColumnId, response.time);
                    }
                    setHaveDataUI();
                    // When the fetched column is still selected, the cache is rendered without
                    // another fetch. If the user switched games meanwhile, for example fetched
                    // "12" while "15" is selected, isFirst true starts a fresh fetch for "15".
                    if(mColumnId.equals(""+mobIphoneTextView.getTag())){
                        getGoodsFromDB(""+mobIphoneTextView.getTag(),false);
                    }else{
                        getGoodsFromDB(""+mobIphoneTextView.getTag(),true);
                    }
                } else {
                    // A successful but empty goods list shows a tip and hides the selection rows,
                    // leaving the game row so another game can be chosen.
                    Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
                    setNoDataUI();
                }
            } else if (response != null && "93".equalsIgnoreCase(response.status)) {
                // 未登陆 或者登录有问题 重新登录
                LoginUtil.resetLogin();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                setNoDataUI();
            }

            // Progress is hidden on every outcome, even if a getGoodsFromDB pass with isFirst true
            // has just shown it for a follow-up fetch.
            if (ChongZhiGameMobIphoneFragment.this != null
                    && (GameMobActivity) getActivity() != null) {
                ((GameMobActivity) getActivity()).hideProgress();
            }
        }
    }

    /**
     * Fetches the column list when no game is saved or remembered, stores a default game in
     * preferences and then applies it through showDefault.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnMobResponse> {

        private long mColumStartTime = System.currentTimeMillis();

        @Override
        protected ColumnMobResponse doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            // Both arguments are passed as "0". A task cancelled before it starts returns null.
            return FuluApi.getColumnMob(getActivity(),"0", "0");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((GameMobActivity) getActivity()).showProgress();

        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(ColumnMobResponse response) {
            super.onPostExecute(response);
            if (response != null) {
                if (response != null && response.status != null
                        && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                } else if (response.status != null && "0".equals(response.status)) {
                    // The server's default column wins; without one the first entry of the data
                    // list is stored. With neither, the preferences keep their previous values.
                    if (!TextUtils.isEmpty(response.defaultID)
                            && !TextUtils.isEmpty(response.defaultName)) {
                        FuluAccountPreference
                                .putGameMobId(response.defaultID);
                        FuluAccountPreference
                                .putGameMobName(response.defaultName);
                    } else if (response.data != null && response.data.size() > 0) {
                        FuluAccountPreference
                                .putGameMobId(response.data.get(0).ColumnID);
                        FuluAccountPreference
                                .putGameMobName(response.data.get(0).ColumnName);
                    }
                }
            }
            // Runs for every result, even null or failed ones, so showDefault applies whatever
            // game preferences hold at that moment.
            showDefault();
        }
    }
}
