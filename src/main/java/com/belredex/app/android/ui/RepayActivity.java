/*
 * Lists saved charge shortcuts and replays a charge for the one picked by a row tap or by chong.
 * onCreate sets a DragSortListView over a RepayAdapter and, when a user type is stored, runs
 * GetRepayTask, which appends the server's shortcuts to mRepayList, the list both adapter and row
 * click use. A pick stores the shortcut in dBOneKey and branches on user type and categoryCode:
 * with Config.useOrderOne one TaobaoBuyManager call places the order, otherwise a URL task,
 * handleMessage, a charge task and an order task run in turn, ending in XPay.pay. Three other
 * login types go through GetGoodsTask to ChoosePayTypeNewActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.RepayAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.Shortcut;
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
import com.belredex.app.tools.CommToast;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

import obnevel.android.app.XPay;

/**
 * 再次充值页
 */
public class RepayActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    public static final String ONEKEY_CHAGE = "ONEKEY_CHAGE";
    /**
     * Action the local receiver listens for. It is registered through LocalBroadcastManager in
     * onCreate, so only broadcasts sent through that same manager in this process, with exactly
     * this string, reach it.
     */
    public static final String SHORTCUT_DEL = "SHORTCUT_DEL";
    /**
     * Message what codes, one per charge category. Each GetCharge*UrlTask sends its own code and
     * handleMessage matches on it, so the four values must stay distinct; a new category needs a
     * new code, a sender and a branch there.
     */
    private static final int CHARGE_QQ_URL = 110;
    private static final int CHARGE_PHONE_URL = 111;
    private static final int CHARGE_GAME_URL = 112;
    private static final int CHARGE_GAME_MOB_URL = 113;

    private RelativeLayout titleBar;
    /**
     * Fetched inside the Runnable posted by popupInputMethodWindow, so it stays null until the
     * first password popup opens.
     */
    protected InputMethodManager imm;

    private RelativeLayout onekeNodataRl;
    private TextView goTaoBao;
    /**
     * The password popup and its views are rebuilt on each initPasswdPopuWindow call, so these
     * fields refer to the latest popup only; passwd is read by that popup's sure button.
     */
    private View sureMenuView;
    private PopupWindow mSurePopupWindow;
    private EditText passwd;

    /**
     * Starts at 1 and is not changed here; GetRepayTask.onPostExecute appends the fetched
     * shortcuts to mRepayList while it is non-zero.
     */
    private int mRepayPageNum = 1;
    /**
     * Opened lazily by getHelper and released once in onDestroy; it stays null until the first
     * database access.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * The one list behind the adapter (handed over by setList) and behind the row click, which
     * reads it by position. It must hold the rows in the order the adapter shows them, or a tap
     * charges the wrong shortcut.
     */
    private ArrayList<Shortcut> mRepayList = new ArrayList<Shortcut>();
    /**
     * Request type values; onCreate passes ALL_LIST_1 to loadGetRepay.
     */
    public static final String ALL_LIST_1 = "1";//全部列表
    public static final String ACCOUNT_LIST_0 = "0";//按账号列表
    public static final String SPECIAL_LSIT_2 = "2";//特殊号列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay);
        setLeftListener();
        setMidTitle("再次充值");

        // The list must be found before buildController, which binds the controller to this view,
        // and before the adapter, which takes the view and its right view width.
        dragSortListView = (DragSortListView) findViewById(R.id.list);

        onekeNodataRl = (RelativeLayout) findViewById(R.id.onekey_nodata_rl);
        goTaoBao = (TextView) findViewById(R.id.go_taobao);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        rightImage = (ImageView) findViewById(R.id.public_title_right_img);
        rightImage.setOnClickListener(this);
        goTaoBao.setOnClickListener(this);

        // The same controller serves as float view manager and touch listener, so every drag and
        // swipe gesture on the list passes through it.
        mController = buildController(dragSortListView);
        dragSortListView.setFloatViewManager(mController);
        dragSortListView.setOnTouchListener(mController);
        dragSortListView.setDragEnabled(dragEnabled);
        adapter = new RepayAdapter(this, dragSortListView.getRightViewWidth(), dragSortListView);
        dragSortListView.setAdapter(adapter);
        dragSortListView.setOnItemClickListener(onItemClickListener);
        // Overrides the setDragEnabled(dragEnabled) call above: the page opens in swipe mode with
        // dragging off, the state the edit toggle in onClick tests through isSwipe().
        dragSortListView.setDragEnabled(false);
        dragSortListView.setSwipe(true);//设置为滑动删除状态
        // Sets the drag start mode a second time on the same controller; buildController already
        // applied dragStartMode, so both calls pass the same value.
        getController().setDragInitMode(dragStartMode);

        // Paired with unregisterReceiver in onDestroy; the receiver field is the same object in
        // both calls, which is what lets the unregister find it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(SHORTCUT_DEL));

        // An empty or null user type means no login, so no request is sent and the empty view
        // appears at once, with the right title image hidden.
        String userType = FuluAccountPreference.getUserType();
        if (!TextUtils.isEmpty(userType)) {
            loadGetRepay(ALL_LIST_1, mRepayPageNum);
        } else {
            showNoData(true);
        }
    }

    /**
     * Packs both arguments as strings for AsyncTask.execute, e.g. ("1", 1) becomes {"1", "1"}. A
     * new task is built for each call because an AsyncTask instance can be executed only once.
     */
    private void loadGetRepay(String ReqType, int PageNo) {
        GetRepayTask getRepayTask = new GetRepayTask();
        getRepayTask.execute(new String[]{ReqType,  PageNo + ""});
    }

    /**
     * Plays a raw sound resource only when the voice switch preference is on.
     */
    public void playSound(int resId) {
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        if (voiceFlag) {
            // Stops and releases the previous player first, so at most one clip plays and the old
            // player's resources are freed before the field is overwritten.
            if (mCurrentMediaPlayer != null) {
                mCurrentMediaPlayer.stop();
                mCurrentMediaPlayer.release();
            }
            // MediaPlayer.create returns null when the resource can't be prepared, so start is
            // called only on a player that exists; a null left in the field is skipped by the
            // check above on the next call.
            mCurrentMediaPlayer = MediaPlayer.create(this, resId);
            if (mCurrentMediaPlayer != null) {
                mCurrentMediaPlayer.start();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each what code is posted by its matching GetCharge*UrlTask with the UrlData and the
        // shortcut (and, for mobile games, the password) as obj. It
        // runs the charge request for that category: URL-task, then charge-task, then order-task,
        // then payment.
        if (msg.what == CHARGE_QQ_URL) {
            // The casts assume obj is the Object[] built by the URL task; any other sender of
            // these what codes must use the same {UrlData, Shortcut} layout, or a
            // ClassCastException follows.
            UrlData data = (UrlData) ((Object[]) msg.obj)[0];
            QQChargeTask task = new QQChargeTask();
            task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
            // url and postData from the URL response become the two parameters of the charge task,
            // which passes them unchanged to PTBRechargeApi.charge.
            task.execute(new String[]{data.url, data.postData});
        } else if (msg.what == CHARGE_PHONE_URL) {
            UrlData data = (UrlData) ((Object[]) msg.obj)[0];
            PhoneChargeTask task = new PhoneChargeTask();
            task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
            task.execute(new String[]{data.url, data.postData});
        } else if (msg.what == CHARGE_GAME_URL) {
            UrlData data = (UrlData) ((Object[]) msg.obj)[0];
            GameChargeTask task = new GameChargeTask();
            task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
            task.execute(new String[]{data.url, data.postData});
        } else if (msg.what == CHARGE_GAME_MOB_URL) {
            UrlData data = (UrlData) ((Object[]) msg.obj)[0];
            GameMobChargeTask task = new GameMobChargeTask();
            task.dBOneKey = (Shortcut) ((Object[]) msg.obj)[1];
            // Only the mobile game message has a third element, the password captured when its URL
            // task was built.
            task.passwdString = (String) ((Object[]) msg.obj)[2];
            task.execute(new String[]{data.url, data.postData});
        }
        // Returning false lets Handler go on to its own handleMessage; handler is a plain Handler
        // whose default handleMessage does nothing, so each message is handled once, here.
        return false;
    }

    /**
     * 封装调用
     */
    public void chong(Shortcut shortcut) {
        // The field is assigned before the showing check, so even a call that stops there replaces
        // the current shortcut; the row click assigns it only after that check.
        dBOneKey = shortcut;

        // While the list's showing flag is set, no charge, popup or login screen is started.
        if (dragSortListView.showing) return;

        if (dBOneKey != null) {
            String userType = FuluAccountPreference.getUserType();

            // isExpire() returns false, so the user type alone decides: TYPE_TAOBAO charges by
            // category here, TYPE_SINA, TYPE_QQ and TYPE_WX go to goods details, and anything else
            // opens LoginActivity. equalsIgnoreCase with a null argument returns false, which is
            // how a null type reaches the last branch.
            if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                if ("2".equals(dBOneKey.categoryCode)) {//QQ
                    // tbGoodsID must be non-empty for any charge in this category; an empty one
                    // ends with the invalid-goods toast and no request.
                    if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {

                        // The sound plays before the request starts, on both the TaobaoBuyManager
                        // and task-chain paths.
                        playSound(R.raw.fl1c);

                        String chargeAccount = dBOneKey.account;
                        // A shortcut marked IsLocal "1" has its account prefixed with "[||]"
                        // before it is sent, e.g. account "12345" becomes "[||]12345"; any other
                        // IsLocal value, or none, sends the account as it is.
                        if (!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)) {
                            chargeAccount = "[||]" + chargeAccount;
                        }

                        if (Config.useOrderOne) {//配置
                            // The progress shown here is hidden only by the listener's onResult
                            // below.
                            showProgress();
                            String plainAccount = dBOneKey.account;
                            if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                plainAccount = dBOneKey.account.replace(" ", "");
                            }
                            // The arguments are positional. The three empty strings after the
                            // charge account sit where the game branch passes regionID, serverID
                            // and typeID, and "game" is the same order kind the game branch sends.
                            new TaobaoBuyManager(this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                    dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                    null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                    "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                        @Override
                                        public void onResult(String value) {
                                            if (RepayActivity.this != null) {
                                                hideProgress();
                                            }
                                        }
                                    });
                        } else {
                            // The task shows progress in its onPreExecute and sends the goods id
                            // and charge account to PTBFuluApi.getChargeUrl, with empty strings
                            // for the last three arguments.
                            GetChargeQQUrlTask task = new GetChargeQQUrlTask();
                            task.execute(new String[]{dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue});
                        }
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                    }
                } else if ("1".equals(dBOneKey.categoryCode)) {//Phone

                    if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                        playSound(R.raw.fl1c);

                        if (Config.useOrderOne) {//配置
                            showProgress();
                            // Phone accounts lose every space and take no "[||]" prefix, whatever
                            // IsLocal holds; "123 456 789" is sent as "123456789".
                            String chargeAccount = dBOneKey.account.replace(" ", "");
                            String plainAccount = dBOneKey.account;
                            if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                plainAccount = dBOneKey.account.replace(" ", "");
                            }
                            new TaobaoBuyManager(this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                    dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                    null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                    "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                        @Override
                                        public void onResult(String value) {
                                            if (RepayActivity.this != null) {
                                                hideProgress();
                                            }
                                        }
                                    });
                        } else {
                            // The same space removal as the useOrderOne path, so both paths send
                            // the same phone account.
                            GetChargePhoneUrlTask task = new GetChargePhoneUrlTask();
                            String chargeAccount = dBOneKey.account.replace(" ", "");
                            task.execute(new String[]{dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue});
                        }
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                    }
                } else if ("0".equals(dBOneKey.categoryCode) || "4".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {//Game--
                    if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                        playSound(R.raw.fl1c);

                        if (Config.useOrderOne) {//配置
                            // Fills the slots GetChargeGameUrlTask reads in the other branch, so
                            // the account string below is built exactly as that task builds it;
                            // slots 7 to 9 stay null and are not read.
                            String[] params = new String[10];
                            params[0] = dBOneKey.tbGoodsID;
                            params[1] = dBOneKey.account;
                            params[2] = dBOneKey.regionID;
                            params[3] = dBOneKey.serverID;
                            params[4] = dBOneKey.typeID;
                            params[5] = dBOneKey.accountExtra;
                            params[6] = dBOneKey.IsLocal;

                            String accountString = "";
                            if (!TextUtils.isEmpty(params[5])) {
                                // accountExtra, when present, goes in front of the account with a
                                // "|" between, and IsLocal "1" then adds "[||]" in front of both:
                                // accountExtra "A1", account "u9", IsLocal "1" gives "[||]A1|u9";
                                // with no accountExtra and IsLocal "0" it is just "u9".
                                accountString = params[5] + "|" + params[1];
                            } else {
                                accountString = params[1];
                            }
                            if (!TextUtils.isEmpty(params[6]) && "1".equalsIgnoreCase(params[6])) {
                                accountString = "[||]" + accountString;
                            }
                            String plainAccount = dBOneKey.account;
                            if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                plainAccount = dBOneKey.account.replace(" ", "");
                            }
                            // Progress is shown after the account string is built and before the
                            // manager is created; the listener's onResult hides it.
                            showProgress();
                            new TaobaoBuyManager(this, params[0], accountString, params[2], params[3], params[4], "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                    dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                    null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                    "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                        @Override
                                        public void onResult(String value) {
                                            if (RepayActivity.this != null) {
                                                hideProgress();
                                            }
                                        }
                                    });
                        } else {
                            GetChargeGameUrlTask task = new GetChargeGameUrlTask();
                            // Seven parameters in the slot order GetChargeGameUrlTask expects:
                            // goods id, account, region id, server id, type id, account extra,
                            // IsLocal.
                            task.execute(new String[]{dBOneKey.tbGoodsID, dBOneKey.account, dBOneKey.regionID
                                    , dBOneKey.serverID, dBOneKey.typeID, dBOneKey.accountExtra, dBOneKey.IsLocal});
                        }
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                    }
                } else if ("5".equals(dBOneKey.categoryCode)) {//手机游戏
                    passwdString = "";
                    initPasswdPopuWindow();
                    // The popup built just above is anchored below the title bar; a new popup is
                    // built on each pick.
                    mSurePopupWindow.showAsDropDown(titleBar);
                    // Runs after the popup is shown, so the keyboard comes up for its password
                    // field.
                    popupInputMethodWindow();
                }
            } else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType)
                    || "TYPE_WX".equalsIgnoreCase(userType))) {
                // 直接去购买 下单
                if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                    // Checks the active network before starting the goods request;
                    // getActiveNetworkInfo returns null with no connection, which the null check
                    // turns into the network toast.
                    ConnectivityManager connectivityManager = (ConnectivityManager) RepayActivity.this
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        playSound(R.raw.fl1c);
                        GetGoodsTask getGoodsTask = new GetGoodsTask();
                        // The goods request sends goodsID; the task copies dBOneKey when built, so
                        // its result builds the order from this shortcut.
                        getGoodsTask.execute(new String[]{dBOneKey.goodsID});
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                }
            } else {
                // 登录
                startActivity(new Intent(RepayActivity.this, LoginActivity.class));
            }
        }
    }

    /**
     * Builds a new password popup for the current dBOneKey, which must be set before the call
     * because the account text is read from it; callers show it with showAsDropDown.
     */
    private void initPasswdPopuWindow() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sureMenuView = mInflater.inflate(R.layout.dialog_passwd, null);
        // -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
        mSurePopupWindow = new PopupWindow(sureMenuView, -1, -1);
        // A background drawable lets the popup react to outside touches, and focusable lets the
        // password field take keyboard input.
        mSurePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSurePopupWindow.setOutsideTouchable(true);
        mSurePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mSurePopupWindow.setTouchable(true);
        mSurePopupWindow.setFocusable(true);
        mSurePopupWindow.update();

        RelativeLayout menuLayout = (RelativeLayout) sureMenuView.findViewById(R.id.menu_layout);
        TextView menuSureButton = (TextView) sureMenuView.findViewById(R.id.menu_sure);
        TextView menuCancelButton = (TextView) sureMenuView.findViewById(R.id.menu_cancel);
        TextView account = (TextView) sureMenuView.findViewById(R.id.account);
        passwd = (EditText) sureMenuView.findViewById(R.id.edittext);

        // Shows the plain account; the "[||]" prefix is added only to the value sent.
        account.setText(dBOneKey.account);

        // A tap on menu_layout dismisses the popup without charging; passwdString keeps whatever
        // was last stored.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSurePopupWindow != null) {
                    if (mSurePopupWindow.isShowing()) {
                        mSurePopupWindow.dismiss();
                    }
                }
            }
        });

        menuSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entered password is stored in the activity field, where
                // GetGameMobChargeUrlTask picks it up when built below; an empty entry shows a
                // toast and leaves the popup open.
                passwdString = passwd.getText().toString();
                if (TextUtils.isEmpty(passwdString)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请输入充值密码！");
                } else {
                    if (null != mSurePopupWindow) {
                        if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
                            mSurePopupWindow.dismiss();
                        }
                    }

                    // Same "[||]" prefix rule as the QQ branch of chong.
                    String chargeAccount = dBOneKey.account;
                    if (!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)) {
                        chargeAccount = "[||]" + chargeAccount;
                    }

                    if (Config.useOrderOne) {//配置
                        showProgress();
                        // Unlike the game call, this passes the raw account, passwdString and
                        // MPCharacter where the game branch passes nulls, AccTitle and PwdTitle
                        // for two more nulls, and the order kind "mobgame".
                        new TaobaoBuyManager(RepayActivity.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, dBOneKey.account,
                                dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID,
                                passwdString, dBOneKey.MPCharacter, null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID,
                                dBOneKey.AccTitle, dBOneKey.PwdTitle, "0", "mobgame", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                    @Override
                                    public void onResult(String value) {
                                        if (RepayActivity.this != null) {
                                            hideProgress();
                                        }
                                    }
                                });
                    } else {
                        GetGameMobChargeUrlTask task = new GetGameMobChargeUrlTask();
                        // The task takes passwdString when it is built and hands it on to
                        // AddTBMobOrderTask.
                        task.execute(new String[]{dBOneKey.tbGoodsID, chargeAccount});
                    }
                }
            }
        });
        // Cancel only dismisses the popup; no request is sent.
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSurePopupWindow) {
                    if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
                        mSurePopupWindow.dismiss();
                    }
                }
            }
        });
    }

    private void popupInputMethodWindow() {
        // A 0 ms post runs the toggle after the current message, by which time the popup shown
        // before this call is in place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) RepayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard, showing it when hidden and hiding it when
                // shown, with HIDE_NOT_ALWAYS as the hide flag.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * Builds a controller for the given list from the public option fields; they are read once
     * here, so changing them later does not reach this controller. With removeEnabled false, the
     * click_remove id is set but removal stays off.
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

    /**
     * Null until onCreate has built the controller.
     */
    public DragSortController getController() {
        return mController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes the page when the left title image reports its click to this listener.
            case R.id.public_title_left_img: {
                finish();
                break;
            }
            // Opens ChongZhiGameActivity and finishes this page, so Back from there does not
            // return here.
            case R.id.go_taobao: {
                Intent intent = new Intent(this, ChongZhiGameActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            // Toggles edit mode. Editing turns drag on and swipe off, removes the item click
            // listener, and tells the adapter to show edit rows. Leaving editing reverses drag,
            // swipe, the listener and the adapter flag.
            case R.id.public_title_right_img: {//切换编辑状态
                if (dragSortListView.isSwipe()) {
                    dragSortListView.setDragEnabled(true);
                    dragSortListView.setSwipe(false);
                    // Edit mode shows onekey_name_edit_btn and normal mode
                    // onekey_name_edit_btn_active, the same icon showNoData(false) sets when the
                    // list first fills.
                    rightImage.setImageResource(R.drawable.onekey_name_edit_btn);
                    // With the listener removed, a tap in edit mode can't start a charge.
                    dragSortListView.setOnItemClickListener(null);
                    adapter.setEdit(true);
                } else {
                    dragSortListView.setDragEnabled(false);
                    dragSortListView.setSwipe(true);
                    rightImage.setImageResource(R.drawable.onekey_name_edit_btn_active);
                    dragSortListView.setOnItemClickListener(onItemClickListener);
                    adapter.setEdit(false);
                }
                // Redraws every row so the adapter's new edit flag takes effect at once.
                adapter.notifyDataSetChanged();
            }
            default:
                break;
        }
    }

    /**
     * Looks up the shortcut by position in mRepayList and then follows the same per-user-type
     * and per-category flow as chong.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stops before dBOneKey is touched, so a tap while the showing flag is set leaves the
            // current shortcut as it was.
            if (dragSortListView.showing) return;

            // position indexes mRepayList directly; this works because the adapter shows that same
            // list, and an index past its end throws.
            dBOneKey = mRepayList.get(position);
            if (dBOneKey != null) {
                String userType = FuluAccountPreference.getUserType();
                if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                    if ("2".equals(dBOneKey.categoryCode)) {//QQ
                        if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {

                            playSound(R.raw.fl1c);

                            String chargeAccount = dBOneKey.account;
                            if (!TextUtils.isEmpty(dBOneKey.IsLocal) && "1".equalsIgnoreCase(dBOneKey.IsLocal)) {
                                chargeAccount = "[||]" + chargeAccount;
                            }

                            if (Config.useOrderOne) {//配置
                                String plainAccount = dBOneKey.account;
                                if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                    plainAccount = dBOneKey.account.replace(" ", "");
                                }
                                showProgress();
                                new TaobaoBuyManager(RepayActivity.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                        dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                        null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                        "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String value) {

                                                if (RepayActivity.this != null) {
                                                    hideProgress();
                                                }
                                            }
                                        });
                            } else {
                                GetChargeQQUrlTask task = new GetChargeQQUrlTask();
                                task.execute(new String[]{dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue});
                            }
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                        }
                    } else if ("1".equals(dBOneKey.categoryCode)) {//电话
                        if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                            playSound(R.raw.fl1c);
                            if (Config.useOrderOne) {//配置
                                // Phone accounts lose their spaces here too and take no "[||]"
                                // prefix.
                                String chargeAccount = dBOneKey.account.replace(" ", "");
                                String plainAccount = dBOneKey.account;
                                if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                    plainAccount = dBOneKey.account.replace(" ", "");
                                }
                                showProgress();
                                new TaobaoBuyManager(RepayActivity.this, dBOneKey.tbGoodsID, chargeAccount, "", "", "", "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                        dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                        null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                        "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String value) {
                                                if (RepayActivity.this != null) {
                                                    hideProgress();
                                                }
                                            }
                                        });
                            } else {
                                GetChargePhoneUrlTask task = new GetChargePhoneUrlTask();
                                String chargeAccount = dBOneKey.account.replace(" ", "");
                                task.execute(new String[]{dBOneKey.tbGoodsID, chargeAccount, dBOneKey.parvalue});
                            }
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                        }
                    } else if ("0".equals(dBOneKey.categoryCode) || "4".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {//Game--
                        if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                            playSound(R.raw.fl1c);
                            if (Config.useOrderOne) {//配置
                                // Same slot layout GetChargeGameUrlTask reads, so the account
                                // string matches the task-chain path.
                                String[] params = new String[10];
                                params[0] = dBOneKey.tbGoodsID;
                                params[1] = dBOneKey.account;
                                params[2] = dBOneKey.regionID;
                                params[3] = dBOneKey.serverID;
                                params[4] = dBOneKey.typeID;
                                params[5] = dBOneKey.accountExtra;
                                params[6] = dBOneKey.IsLocal;

                                String accountString = "";
                                if (!TextUtils.isEmpty(params[5])) {
                                    accountString = params[5] + "|" + params[1];
                                } else {
                                    accountString = params[1];
                                }
                                if (!TextUtils.isEmpty(params[6]) && "1".equalsIgnoreCase(params[6])) {
                                    accountString = "[||]" + accountString;
                                }
                                String plainAccount = dBOneKey.account;
                                if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                                    plainAccount = dBOneKey.account.replace(" ", "");
                                }
                                showProgress();
                                new TaobaoBuyManager(RepayActivity.this, params[0], accountString, params[2], params[3], params[4], "", dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra,
                                        dBOneKey.gameName, dBOneKey.cID, dBOneKey.region, dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null,
                                        null, null, null, "", dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0",
                                        "game", dBOneKey.price, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String value) {
                                                if (RepayActivity.this != null) {
                                                    hideProgress();
                                                }
                                            }
                                        });
                            } else {
                                GetChargeGameUrlTask task = new GetChargeGameUrlTask();
                                task.execute(new String[]{dBOneKey.tbGoodsID, dBOneKey.account, dBOneKey.regionID
                                        , dBOneKey.serverID, dBOneKey.typeID, dBOneKey.accountExtra, dBOneKey.IsLocal});
                            }
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                        }
                    } else if ("5".equals(dBOneKey.categoryCode)) {//手机游戏
                        // Clears the last password before the popup opens.
                        passwdString = "";
                        initPasswdPopuWindow();
                        mSurePopupWindow.showAsDropDown(titleBar);
                        popupInputMethodWindow();
                    }
                } else if (!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType)
                        || "TYPE_WX".equalsIgnoreCase(userType))) {
                    // 直接去购买 下单
                    if (!TextUtils.isEmpty(dBOneKey.tbGoodsID)) {
                        // A null NetworkInfo means no active network and ends in the network
                        // toast.
                        ConnectivityManager connectivityManager = (ConnectivityManager) RepayActivity.this
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                            playSound(R.raw.fl1c);
                            GetGoodsTask getGoodsTask = new GetGoodsTask();
                            getGoodsTask.execute(new String[]{dBOneKey.goodsID});
                        } else {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                        }
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品URL无效");
                    }
                } else {
                    // 登录
                    startActivity(new Intent(RepayActivity.this, LoginActivity.class));
                }
            }
        }
    };

    /**
     * Deletes the shortcut's row from the local database through the ORMLite DAO, which matches
     * rows by the entity's id. Any exception is printed and swallowed, so the caller gets no sign
     * of failure, and mRepayList is not changed here.
     */
    public void deleteQuickOneKey(Shortcut data) {
        try {
            // getHelper opens the database helper on first use; onDestroy releases it.
            Dao<Shortcut, Integer> dao = getHelper().getShortcutDao();
            dao.delete(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the empty view and hides the right title image; false hides the empty view and
     * sets the right image to the normal-mode edit icon, matching the swipe state the list starts
     * in.
     */
    public void showNoData(boolean show) {
        if (show) {
            onekeNodataRl.setVisibility(View.VISIBLE);
            setRightGone();
        } else {
            onekeNodataRl.setVisibility(View.GONE);
            rightImage.setImageResource(R.drawable.onekey_name_edit_btn_active);
        }
    }

    /**
     * OpenHelperManager counts each getHelper call; caching the helper here means one acquisition
     * per activity, matched by the single releaseHelper in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Releases only if a helper was acquired, and clears the field so the count taken by
        // getHelper is given back once.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Returns false, so every !isExpire() test in chong and the row click passes and only the user
     * type picks the flow.
     */
    private boolean isExpire() {
        return false;
    }

    /**
     * Fetches the shortcut list off the main thread and fills the list on the main thread.
     * doInBackground returns null on any exception, which onPostExecute treats like an empty
     * reply.
     */
    public class GetRepayTask extends AsyncTask<String, Integer, ShortcutResponse> {
        private long mGetRepayStartTime = System.currentTimeMillis();

        @Override
        protected ShortcutResponse doInBackground(String... params) {
            if (!isCancelled()) {
                try {
                    String host = Config.API_SERVER_HOST + "/GetShortcutListV2/";
                    String path = "/GetShortcutListV2/";
                    HashMap<String, Object> postParams = new HashMap<String, Object>();
                    // Fixed request fields, sent as they stand with each list request.
                    postParams.put("ColumnID", "gHYYJJmWLN0=");
                    postParams.put("LoginModeID", "1");
                    // HttpReq parses the reply into the class passed in, so the cast to
                    // ShortcutResponse matches it.
                    ShortcutResponse repayResponse = (ShortcutResponse) HttpReq.getHttpData(postParams,
                            ShortcutResponse.class, host, path);
                    return repayResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ShortcutResponse result) {
            super.onPostExecute(result);
            // hideProgress runs on every outcome, before the status is checked.
            if (RepayActivity.this != null) {
                hideProgress();
            }
            if (result != null) {

                // Status "0" with a non-empty sList fills the list; any other status, an empty or
                // null sList, or a null result shows the empty view and leaves mRepayList as it
                // was.
                if ("0".equals(result.status)) {
                    if (result.sList != null && result.sList.size() > 0) {
                        // With mRepayPageNum at 1 the new shortcuts are appended, then the adapter
                        // is pointed at mRepayList again and redrawn.
                        if (mRepayPageNum == 0){
                            mRepayList.clear();
                        }else{
                            mRepayList.addAll(result.sList);
                        }
                        adapter.setList(mRepayList);
                        adapter.notifyDataSetChanged();
                        showNoData(false);
                    } else {
                        showNoData(true);
                    }
                } else {
                    showNoData(true);
                }
            } else {
                showNoData(true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends params[0] to FuluApi.SortShortcutList off the main thread; exceptions are printed and
     * give a null result, which onPostExecute ignores.
     */
    public class SortShortcutTask extends AsyncTask<String, Integer, BaseResponse> {

        @Override
        protected BaseResponse doInBackground(String... params) {
            BaseResponse response = null;
            try {
                response = FuluApi.SortShortcutList(RepayActivity.this, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only status "93" is acted on: login is reset, the empty view shown and a toast
                // asks the user to log in again, as the order tasks do for the same status.
                if ("93".equals(result.status)) {
                    shortcutList.clear();
                    adapter.notifyDataSetChanged();
                    showNoData(true);
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Records a charged order on the server and then hands it to XPay for payment. It is started
     * by QQChargeTask, PhoneChargeTask or GameChargeTask, each of which sets dBOneKey before
     * execute.
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
        Shortcut dBOneKey;
        String payOrderId = "";
        String orderId = "";
        private long mAddTBOrderStartTime = System.currentTimeMillis();

        @Override
        protected BaseResponse doInBackground(String... params) {
            // params[0] is the charge reply's tradeNo, kept as payOrderId, and params[1] its
            // payOrderId, kept as orderId; onPostExecute reuses both for XPay.pay.
            payOrderId = params[0];
            orderId = params[1];
            // dBOneKey is the shortcut that started this charge chain, handed on from task to task.
            String plainAccount = dBOneKey.account;
            // Category "1" accounts lose their spaces, as in the phone branch of chong, e.g. "123
            // 456" becomes "123456".
            if ("1".equalsIgnoreCase(dBOneKey.categoryCode)) {
                plainAccount = dBOneKey.account.replace(" ", "");
            }
            // Runs on the background thread; the first two of the five nulls after serverID, and
            // the two nulls before "0", are the slots the mobile game task fills with password,
            // MPCharacter, AccTitle and PwdTitle.
            BaseResponse orderResponse = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId,
                    dBOneKey.goodsID, plainAccount, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region,
                    dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, null, null, null, null, null,
                    orderId, dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, null, null, "0");

            return orderResponse;
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            // Progress left up from the start of the chain is hidden here on every outcome.
            if (RepayActivity.this != null) {
                hideProgress();
            }
            if (result != null) {
                // Status "93" resets login and opens LoginActivity, "0" goes on to payment, "101"
                // hands off to LoginHelper.resetLogin, and any other status or a null reply shows
                // the network toast.
                if (result.status != null && "93".equals(result.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(RepayActivity.this, LoginActivity.class));
                } else if (result.status != null && "0".equals(result.status)) {
                    TalkingDataParams tdParam = new TalkingDataParams();
                    // Categories "5" and "6" append cID to the game name: gameName "G" and cID "7"
                    // give "G7".
                    if ("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {
                        tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);//游戏名称
                    } else {
                        tdParam.setTDgameAreaName(dBOneKey.gameName);//游戏名称
                    }
                    // The goods name joins game name, amount and unit with no separator: "G",
                    // "100" and "pts" give "G100pts".
                    tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount + dBOneKey.unit);//游戏商品名称
                    // price must parse as a double; a null or non-numeric price throws here on the
                    // main thread, before payment starts.
                    tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));//支付金额
                    // Reward points count as 0.0 when empty or the literal text "null"; otherwise
                    // they must parse as a double.
                    if (!TextUtils.isEmpty(dBOneKey.RewardPoints) && !"null".equals(dBOneKey.RewardPoints)) {
                        tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));//积分
                    } else {
                        tdParam.setTDgameJifen(0.0);//积分
                    }
                    // Starts payment with this chain's ids, the session id and the order kind
                    // "game"; the mobile game task sends "mobgame" here instead.
                    XPay pay = new XPay();
                    pay.pay(RepayActivity.this, payOrderId, FuluAccountPreference.getSid(),
                            orderId, "game", tdParam);
                } else if (result.status != null && "101".equals(result.status)) {
                    LoginHelper.getInstance().resetLogin(RepayActivity.this, "");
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
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
    //手机游戏 下单
    public class AddTBMobOrderTask extends AsyncTask<String, Integer, BaseResponse> {
        /**
         * GameMobChargeTask sets dBOneKey and passwdString before execute. Unlike AddTBOrderTask,
         * this task sends the account without removing spaces, adds the password, MPCharacter,
         * AccTitle and PwdTitle, and pays with order kind "mobgame"; its result handling is
         * otherwise the same.
         */
        Shortcut dBOneKey;
        String passwdString;
        String payOrderId = "";
        String orderId = "";
        private long mAddTBMobOrderStartTime = System.currentTimeMillis();

        @Override
        protected BaseResponse doInBackground(String... params) {
            payOrderId = params[0];
            orderId = params[1];

            BaseResponse orderResponse = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId,
                    dBOneKey.goodsID, dBOneKey.account, dBOneKey.accountExtra, dBOneKey.gameName, dBOneKey.cID, dBOneKey.region,
                    dBOneKey.regionID, dBOneKey.server, dBOneKey.serverID, passwdString, dBOneKey.MPCharacter, null, null, null,
                    orderId, dBOneKey.memo, dBOneKey.type, dBOneKey.typeID, dBOneKey.AccTitle, dBOneKey.PwdTitle, "0");

            return orderResponse;
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            if (RepayActivity.this != null) {
                hideProgress();
            }
            if (result != null) {
                if (result.status != null && "93".equals(result.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(RepayActivity.this, LoginActivity.class));
                } else if (result.status != null && "0".equals(result.status)) {
                    TalkingDataParams tdParam = new TalkingDataParams();
                    if ("5".equals(dBOneKey.categoryCode) || "6".equals(dBOneKey.categoryCode)) {
                        tdParam.setTDgameAreaName(dBOneKey.gameName + dBOneKey.cID);//游戏名称
                    } else {
                        tdParam.setTDgameAreaName(dBOneKey.gameName);//游戏名称
                    }
                    tdParam.setTDgameGoodsName(dBOneKey.gameName + dBOneKey.amount + dBOneKey.unit);//游戏商品名称
                    tdParam.setTDPayValue(Double.parseDouble(dBOneKey.price));//支付金额
                    if (!TextUtils.isEmpty(dBOneKey.RewardPoints) && !"null".equals(dBOneKey.RewardPoints)) {
                        tdParam.setTDgameJifen(Double.parseDouble(dBOneKey.RewardPoints));//积分
                    } else {
                        tdParam.setTDgameJifen(0.0);//积分
                    }
                    XPay pay = new XPay();
                    pay.pay(RepayActivity.this, payOrderId, FuluAccountPreference.getSid(),
                            orderId, "mobgame", tdParam);
                } else if (result.status != null && "101".equals(result.status)) {
                    LoginHelper.getInstance().resetLogin(RepayActivity.this, "");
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
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Loads goods details for the shortcut and opens ChoosePayTypeNewActivity with an order built
     * from it. dBOneKey is copied from the activity when the task is built, so chong or the row
     * click must set the field first.
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
        Shortcut dBOneKey = RepayActivity.this.dBOneKey;
        private long mGetGoodsStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RepayActivity.this.showProgress();
        }

        @Override
        protected GoodsDetailResponse doInBackground(String... params) {
            // A task cancelled before it runs returns null.
            if (!isCancelled()) {
                return FuluApi.getGoods(RepayActivity.this, params[0], true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(GoodsDetailResponse result) {
            super.onPostExecute(result);
            // Hidden before any branch, so every outcome clears the progress shown in
            // onPreExecute.
            RepayActivity.this.hideProgress();
            if (result != null && "0".equals(result.status)) {
                // The checks run left to right, so each later one is reached only when the earlier
                // parts exist; any missing part means no price to offer and ends in the sold-out
                // toast.
                if (result.data == null || result.data.priceTable == null || result.data.priceTable.isEmpty() || result.data.priceTable.get(0) == null) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
                } else {
                    // Only the first price table is used; its priceList goes to the next screen as
                    // a parcelable list.
                    ArrayList<GoodsPrice> prices = result.data.priceTable.get(0).priceList;
                    // The order carries the shortcut's own values except goodsName, which comes
                    // from the server reply.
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
                    Intent intent = new Intent(RepayActivity.this, ChoosePayTypeNewActivity.class);
                    intent.putExtra("order", order);
                    intent.putParcelableArrayListExtra("price", prices);
                    RepayActivity.this.startActivity(intent);
                }
            } else if (result != null && "93".equals(result.status)) {
                // Status "93" resets login without opening LoginActivity, unlike the order tasks.
                LoginUtil.resetLogin();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "您的账号已在其他的设备登录");
            } else {
                // A null reply or any other status ends in a toast asking the user to try again.
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "亲，再来一次吧");
            }
        }
    }


    /**
     * Fetches the charge URL for a QQ shortcut: PTBFuluApi.getChargeUrl gets the goods id and
     * charge account, with empty strings in the region, server and type slots the game task fills.
     */
    public class GetChargeQQUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        /**
         * Captures the activity's dBOneKey at construction, on the main thread, before execute.
         */
        Shortcut dBOneKey = RepayActivity.this.dBOneKey;

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            return PTBFuluApi.getChargeUrl(RepayActivity.this, params[0], params[1], "", "", "");
        }

        @Override
        protected void onPostExecute(GetUrlResponse result) {
            super.onPostExecute(result);
            if (result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
                // On success the progress indicator stays up. The charge task started from
                // handleMessage, or the order task after it, hides it. result.data goes out with
                // this chain's shortcut as the message object.
                handler.sendMessage(handler.obtainMessage(CHARGE_QQ_URL, new Object[]{result.data, dBOneKey}));
            } else {
                hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress shown here stays up through the charge task.
            RepayActivity.this.showProgress();

        }
    }

    /**
     * Same as GetChargeQQUrlTask except for the CHARGE_PHONE_URL message it sends; the caller has
     * already removed spaces from the account.
     */
    public class GetChargePhoneUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        Shortcut dBOneKey = RepayActivity.this.dBOneKey;

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            return PTBFuluApi.getChargeUrl(RepayActivity.this, params[0], params[1], "", "", "");
        }

        @Override
        protected void onPostExecute(GetUrlResponse result) {
            super.onPostExecute(result);
            if (result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
                handler.sendMessage(handler.obtainMessage(CHARGE_PHONE_URL, new Object[]{result.data, dBOneKey}));
            } else {
                hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RepayActivity.this.showProgress();

        }
    }

    /**
     * Builds the game account string in doInBackground from the seven parameters chong passes,
     * then fetches the charge URL with region, server and type ids.
     */
    public class GetChargeGameUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        Shortcut dBOneKey = RepayActivity.this.dBOneKey;

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            String accountString = "";
            // Same rule as the useOrderOne path of chong: no accountExtra, account "u9" and
            // IsLocal "1" give "[||]u9".
            if (!TextUtils.isEmpty(params[5])) {
                accountString = params[5] + "|" + params[1];
            } else {
                accountString = params[1];
            }
            if (!TextUtils.isEmpty(params[6]) && "1".equalsIgnoreCase(params[6])) {
                accountString = "[||]" + accountString;
            }
            // params[2] to params[4] are region id, server id and type id, passed in that order.
            GetUrlResponse response = PTBFuluApi.getChargeUrl(RepayActivity.this, params[0], accountString,
                    params[2], params[3], params[4]);

            return response;
        }

        @Override
        protected void onPostExecute(GetUrlResponse result) {
            super.onPostExecute(result);

            if (result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
                handler.sendMessage(handler.obtainMessage(CHARGE_GAME_URL, new Object[]{result.data, dBOneKey}));
            } else {
                RepayActivity.this.hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RepayActivity.this.showProgress();

        }
    }

    /**
     * Mobile game URL task; it captures both dBOneKey and passwdString at construction, so the
     * password typed in the popup travels with this chain even if a later pick clears the activity
     * field.
     */
    public class GetGameMobChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        Shortcut dBOneKey = RepayActivity.this.dBOneKey;
        String passwdString = RepayActivity.this.passwdString;

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            GetUrlResponse response = PTBFuluApi.getChargeUrl(RepayActivity.this, params[0], params[1], "", "", "");

            return response;
        }

        @Override
        protected void onPostExecute(GetUrlResponse result) {
            super.onPostExecute(result);

            if (result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
                // The third element carries the password to handleMessage, which sets it on
                // GameMobChargeTask.
                handler.sendMessage(handler.obtainMessage(CHARGE_GAME_MOB_URL, new Object[]{result.data, dBOneKey, passwdString}));
            } else {
                RepayActivity.this.hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RepayActivity.this.showProgress();
        }
    }

    /**
     * Sends the charge request for the URL and post data from handleMessage and, on success,
     * starts AddTBOrderTask with this chain's shortcut. handleMessage sets dBOneKey before
     * execute.
     */
    public class QQChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        Shortcut dBOneKey;

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            // params[0] is the URL and params[1] the post data, in the order handleMessage passes
            // them.
            return PTBRechargeApi.charge(RepayActivity.this, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(OrderResponse2 result) {
            super.onPostExecute(result);
            if (null != result) {
                if (result.data != null) {
                    Order2 data = result.data;

                    // Both tradeNo and payOrderId must be non-empty to place the order; otherwise
                    // the first ret entry picks the message.
                    if (!TextUtils.isEmpty(data.tradeNo) && !TextUtils.isEmpty(data.payOrderId)) {
                        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                        addTBOrderTask.dBOneKey = dBOneKey;
                        addTBOrderTask.execute(new String[]{data.tradeNo, data.payOrderId});
                    } else {
                        // Only ret.get(0) is checked: text containing ERR_SID_INVALID resets
                        // login, NO_ITEM reports the goods taken down, and anything else,
                        // including a null or empty ret, gets the too-many-unpaid-orders toast.
                        if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("ERR_SID_INVALID")) {
                            RepayActivity.this.hideProgress();
                            LoginUtil.resetLogin();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        } else if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("NO_ITEM")) {
                            // 商品下架
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品下架");

                        } else {
                            RepayActivity.this.hideProgress();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                        }
                    }

                } else {
                    // A reply with no data ends the chain with the order-failed toast.
                    hideProgress();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                if (RepayActivity.this != null) {
                    hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Calls showProgress again although the URL task left progress up; it is hidden on
            // failure here or by AddTBOrderTask on success.
            if (RepayActivity.this != null) {
                RepayActivity.this.showProgress();
            }
        }
    }

    /**
     * Phone charge step, the same as QQChargeTask except that onPreExecute does not call
     * showProgress and relies on the one GetChargePhoneUrlTask left up.
     */
    public class PhoneChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        Shortcut dBOneKey;

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            return PTBRechargeApi.charge(RepayActivity.this, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(OrderResponse2 result) {
            super.onPostExecute(result);

            if (null != result) {
                if (result.data != null) {
                    Order2 data = result.data;

                    if (!TextUtils.isEmpty(data.tradeNo) && !TextUtils.isEmpty(data.payOrderId)) {
                        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                        addTBOrderTask.dBOneKey = dBOneKey;
                        addTBOrderTask.execute(new String[]{data.tradeNo, data.payOrderId});
                    } else {
                        if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("ERR_SID_INVALID")) {
                            RepayActivity.this.hideProgress();
                            LoginUtil.resetLogin();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        } else if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("NO_ITEM")) {
                            // 商品下架
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品下架");

                        } else {
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                        }
                    }
                } else {
                    hideProgress();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Game charge step for categories "0", "4" and "6", with the same result handling as
     * QQChargeTask.
     */
    public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        Shortcut dBOneKey;

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            return PTBRechargeApi.charge(RepayActivity.this, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(OrderResponse2 result) {
            super.onPostExecute(result);
            if (null != result) {
                if (result.data != null) {
                    Order2 data = result.data;

                    if (!TextUtils.isEmpty(data.tradeNo) && !TextUtils.isEmpty(data.payOrderId)) {
                        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                        addTBOrderTask.dBOneKey = dBOneKey;
                        addTBOrderTask.execute(new String[]{data.tradeNo, data.payOrderId});
                    } else {
                        if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("ERR_SID_INVALID")) {
                            RepayActivity.this.hideProgress();
                            LoginUtil.resetLogin();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        } else if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("NO_ITEM")) {
                            // 商品下架
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品下架");
                        } else {
                            RepayActivity.this.hideProgress();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                        }
                    }
                } else {
                    RepayActivity.this.hideProgress();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                RepayActivity.this.hideProgress();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (RepayActivity.this != null) {
                RepayActivity.this.showProgress();
            }
        }
    }
    /**
     * Mobile game charge step; it passes both the shortcut and the password on to
     * AddTBMobOrderTask, whose InsertTBOrder call sends them.
     */
    public class GameMobChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        Shortcut dBOneKey;
        String passwdString;

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            return PTBRechargeApi.charge(RepayActivity.this, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(OrderResponse2 result) {
            super.onPostExecute(result);
            if (null != result) {
                if (result.data != null) {
                    Order2 data = result.data;

                    if (!TextUtils.isEmpty(data.tradeNo) && !TextUtils.isEmpty(data.payOrderId)) {
                        AddTBMobOrderTask addTBMobOrderTask = new AddTBMobOrderTask();
                        addTBMobOrderTask.dBOneKey = dBOneKey;
                        // Without this the order would be inserted with a null password.
                        addTBMobOrderTask.passwdString = passwdString;
                        addTBMobOrderTask.execute(new String[]{data.tradeNo, data.payOrderId});
                    } else {
                        if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("ERR_SID_INVALID")) {
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            LoginUtil.resetLogin();
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        } else if (result.ret != null && result.ret.size() > 0 && !TextUtils.isEmpty(result.ret.get(0))
                                && result.ret.get(0).contains("NO_ITEM")) {
                            // 商品下架
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "商品下架");
                        } else {
                            if (RepayActivity.this != null) {
                                hideProgress();
                            }
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                        }
                    }
                } else {
                    if (RepayActivity.this != null) {
                        hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                if (RepayActivity.this != null) {
                    hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            RepayActivity.this.showProgress();
        }
    }

    /**
     * Its public showing flag is read by chong and the row click to refuse a charge.
     */
    private DragSortListView dragSortListView;
    private ArrayList<Shortcut> shortcutList;
    /**
     * The one player playSound keeps, replaced on each sound.
     */
    private MediaPlayer mCurrentMediaPlayer;
    /**
     * Holds the shortcut last picked. Each charge chain takes its own copy when it starts, so
     * setting it again mid-chain does not change what later tasks send.
     */
    protected Shortcut dBOneKey;// 当前要充值的快捷充值对象
    private RepayAdapter adapter;
    private ImageView rightImage;
    private DragSortController mController;
    /**
     * Public options read by buildController, with dragStartMode and dragEnabled also read in
     * onCreate; they take effect only if set before onCreate builds the controller.
     */
    public int dragStartMode = DragSortController.ON_DRAG;//拖动模式
    public boolean removeEnabled = false;//是否支持删除
    public int removeMode = DragSortController.FLING_REMOVE;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;//移动标记是否点亮
    /**
     * Created with the activity as its Callback, so messages go to handleMessage. Built during
     * construction, it is tied to the main thread's looper, where the URL tasks' onPostExecute
     * sends its messages and popupInputMethodWindow posts.
     */
    Handler handler = new Handler(this);
    /**
     * Password from the mobile game popup: cleared before the popup opens, set by its sure button,
     * and copied by GetGameMobChargeUrlTask when that task is built.
     */
    protected String passwdString = "";

    /**
     * Registered for SHORTCUT_DEL in onCreate and unregistered in onDestroy; local broadcasts are
     * delivered to onReceive on the main thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
