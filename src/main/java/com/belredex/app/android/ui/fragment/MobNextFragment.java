/*
 * Runs the checkout step for a mobile game recharge. It takes the order details passed in the
 * hosting activity's intent, shows the face value, the price and their difference, checks that a
 * password (and, when the input format asks for it, a role name) was entered, and then shows a
 * confirmation popup at the bottom of the screen. Confirming stores the game in the local database
 * and starts a chain of AsyncTasks; each task posts its result as a Handler message to
 * handleMessage, which starts the next task. A chosen coupon sends the chain through the V2 tasks
 * and no coupon through the V3 tasks; both chains end in loadAddTBOrder, whose AddTBOrderTask
 * records the order and hands payment to XPay. Each network task shows the MobNextActivity
 * progress indicator before it runs and any failure hides it with a toast, so across a successful
 * chain the indicator stays up until AddTBOrderTask finishes.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.QuanGridViewAdapter_2;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.domain.CouponMeb;
import com.belredex.app.android.domain.OrderData;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.quanhelp.PhotoParamBean;
import com.belredex.app.android.quanhelp.TagBean;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.CouponMebResponse;
import com.belredex.app.android.response.GetOrderIdResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.ui.AboutWebActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobNextActivity;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.tools.CommToast;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnevel.android.app.XPay;

/**
 * Implements Handler.Callback so the handler field routes every message to handleMessage, and
 * OnClickListener for the charge button registered in onActivityCreated. Most fields are plain
 * strings copied from the intent in onCreate and read later by the popup builders and by the
 * AsyncTasks, which are inner classes and so see this state directly.
 */
public class MobNextFragment extends BaseFragment implements android.os.Handler.Callback, OnClickListener {

    private PopupWindow mSureTaobaoPopupWindow;
    private View sureTaobaoMenuView;
    private TextView shopTextTextView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView orderValueTextView;
    private View contentView;

    /**
     * Created with this fragment as its callback, so messages posted from the tasks' onPostExecute
     * land in handleMessage on the looper of the thread that built the fragment; each message only
     * starts the next task of an order chain.
     */
    Handler handler = new Handler(this);

    private EditText accountPasswdEdit;
    private TextView accountEdit;
    private TextView accountTextView;
    private TextView accountPasswdTextView;
    private TextView goTaobaoButton;
    private TextView costTextView;
    private TextView jifenTextView;
    private TextView localTextView;
    private TextView textViewInfo;

    private RelativeLayout jueseName;
    private EditText jueseNameTextView;
    private RelativeLayout accountPasswd;

    /**
     * Order details copied from the intent extras in onCreate; any extra that was not put into the
     * intent stays null here and is shown or sent as null.
     */
    String account;
    String ChargeType;
    String ChargeTypeId;
    String areaId;
    String areaName;
    String serverId;
    String serverName;
    String otherMsg;
    String goodsName;
    String goodsId;
    String tbId;
    /**
     * orderValue is the price and parValue the face value, for instance "98.5" and "100". Both are
     * kept as strings and parsed with Float.parseFloat wherever arithmetic is needed.
     */
    String orderValue;
    String parValue;
    String supplier;
    String cID;
    String cName;
    /**
     * When equal to "1" (ignoring case), GetChargeUrlTask prefixes the account with "[||]" before
     * sending it.
     */
    String IsLocal;
    String accTitle;
    String pwdTitle;
    /**
     * Read from FuluAccountPreference in onResume rather than once, so coming back from
     * LoginActivity picks up the account type that is now logged in; onClick branches on it.
     */
    private String userType;
    String inputFormat;
    /**
     * Compared with "0" in onClick to choose between the coupon popup and the plain confirmation
     * popup.
     */
    String coupon;
    /**
     * Message text from a successful CreateOrderV2Task response, kept so CreateOrderV2Task2 can
     * send it with the second order request.
     */
    String orderMsg = "";
    /**
     * Reward points from the intent; AddTBOrderTask parses this with Double.parseDouble for the
     * TalkingDataParams passed to XPay.
     */
    private String mRewardPoints = "";

    /**
     * The coupon grid exists only in the coupon popup; the adapter gets its list, click listener
     * and PhotoArr from CouponListTask once the coupon list arrives.
     */
    private QuanGridViewAdapter_2 quanAdapter_2;
    private GridView quanGrid;
    private TextView noQuanTv = null;
    private TextView oldPriceTv = null;
    /**
     * Set by the coupon click listener when some coupon is still flagged after the click; it
     * decides whether the discounted price or the plain price is shown.
     */
    private boolean bChoooseQuan = false;
    private SpannableString spanString = null;

    /**
     * Message codes for handleMessage. The V2 codes (99, 98, 97) drive the coupon chain, the V3
     * codes (101, 102, 103) drive the chain without a coupon, and CHARGE_URL starts
     * GameChargeTask. They must stay distinct because handleMessage tells them apart by msg.what
     * alone.
     */
    public static final int CHARGE_URL = 11;
    public static final int CREATE_ORDER_V3_URL = 101;
    public static final int CREATE_ORDER_V3_URL2 = 102;
    public static final int CREATE_ORDER_V3_URL3 = 103;
    public static final int CREATE_ORDER_V2_URL = 99;
    public static final int CREATE_ORDER_V2_URL2 = 98;
    public static final int CREATE_ORDER_V2_URL3 = 97;
    /**
     * Coupons for the current goods. PhotoArr is a parallel list built from it by CouponListTask,
     * so index i in both refers to the same coupon, and the PhotoArr flag marks which coupon is
     * selected.
     */
    ArrayList<CouponMeb> gouponMebList = new ArrayList<>();
    private ArrayList<PhotoParamBean> PhotoArr = new ArrayList<>();
    /**
     * The image and position of the coupon clicked last. They are used to put the unselected
     * drawable back on that coupon when another one is clicked; -1 means nothing has been clicked
     * since the list was loaded.
     */
    private ImageView mLastImg = null;
    private int mLastPos = -1;
    /**
     * Click handler for each coupon cell. The cell's tag is a TagBean that carries its position in
     * the list and its image view. A click toggles that coupon, clears all others so at most one
     * flag is true, and then updates the price shown in the popup.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TagBean tBean = (TagBean) view.getTag();
            int pos = tBean.getPostion();
            bChoooseQuan = false;

            // Looked up by position before the flags change. Only this position can stay flagged,
            // so its type also decides the price colour further down.
            CouponMeb couponMeb = gouponMebList.get(pos);

            // When a different coupon is clicked, the previous cell gets its plain drawable back,
            // chosen by that coupon's type, because its flag is about to be cleared. Clicking the
            // same cell again skips this and toggles it off below.
            if (pos != mLastPos) {
                if (mLastImg != null && -1 != mLastPos) {
                    if ("1".equalsIgnoreCase(gouponMebList.get(mLastPos).type)) {
                        mLastImg.setBackgroundResource(R.drawable.youhuiquan_selector);
                    } else {
                        mLastImg.setBackgroundResource(R.drawable.youhuiquan_common_selector);
                    }
                }
            }

            // Toggles rather than sets, so a second click on a selected coupon deselects it.
            PhotoArr.get(pos).setFlag(!PhotoArr.get(pos).isFlag());

            // Clears every other flag, which keeps at most one coupon selected; the loop runs over
            // gouponMebList's size and relies on PhotoArr having the same length.
            for (int i = 0; i < gouponMebList.size(); i++) {
                if (i != pos) {
                    PhotoArr.get(i).setFlag(false);
                }
            }

            // Coupons of type "1" use the special artwork and all others use the common one; the
            // selected or plain image is picked from the new flag.
            if ("1".equalsIgnoreCase(couponMeb.type)) {
                if (PhotoArr.get(pos).isFlag()) {
                    tBean.getShowImg().setBackgroundResource(R.drawable.chongshouyou_quan_special_selected);
                } else {
                    tBean.getShowImg().setBackgroundResource(R.drawable.youhuiquan_selector);
                }
            } else {
                if (PhotoArr.get(pos).isFlag()) {
                    tBean.getShowImg().setBackgroundResource(R.drawable.chongshouyou_quan_icon_common_selected);
                } else {
                    tBean.getShowImg().setBackgroundResource(R.drawable.youhuiquan_common_selector);
                }
            }

            mLastImg = tBean.getShowImg();
            mLastPos = pos;

            // Finds the flagged coupon, if any, and shows the discounted price. Only pos can still
            // be flagged, so the loop stops there.
            for (int i = 0; i < PhotoArr.size(); i++) {
                if (PhotoArr.get(i).isFlag()) {
                    bChoooseQuan = true;

                    if ("1".equalsIgnoreCase(couponMeb.type)) {
                        orderValueTextView.setTextColor(Color.parseColor("#32bdff"));
                    } else {
                        orderValueTextView.setTextColor(Color.parseColor("#f7b52c"));
                    }

                    // The original price gets a strike-through over its digits and the "元" suffix,
                    // which is why the span ends at length plus one; for "30" the span covers
                    // three characters.
                    spanString = new SpannableString(orderValue + "元");
                    spanString.setSpan(new StrikethroughSpan(), 0, orderValue.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    oldPriceTv.setText(spanString);

                    // The discounted price is the order value minus the coupon amount stored as
                    // specStr, both parsed as floats; for orderValue "30" and an amount of "5" the
                    // popup shows "25.0元". Because this is float arithmetic, some values print
                    // with long fractions.
                    float newValue = Float.parseFloat(orderValue) - Float.parseFloat(PhotoArr.get(i).getSpecStr());
                    orderValueTextView.setText(newValue + "元");
                    break;
                }
            }

            // With no coupon flagged, the struck-out old price is cleared and the plain price is
            // shown again in the default red.
            if (!bChoooseQuan) {
                oldPriceTv.setText("");
                orderValueTextView.setTextColor(Color.parseColor("#f0583f"));
                orderValueTextView.setText(orderValue + "元");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All order details come from the hosting activity's intent, so this fragment only works
        // inside an activity started with these extras.
        Intent intent = getActivity().getIntent();
        account = intent.getStringExtra("account");
        ChargeType = intent.getStringExtra("ChargeType");
        ChargeTypeId = intent.getStringExtra("ChargeTypeId");
        areaId = intent.getStringExtra("areaId");
        areaName = intent.getStringExtra("areaName");
        serverId = intent.getStringExtra("serverId");
        serverName = intent.getStringExtra("serverName");
        otherMsg = intent.getStringExtra("otherMsg");
        goodsName = intent.getStringExtra("goodsName");
        goodsId = intent.getStringExtra("goodsId");
        tbId = intent.getStringExtra("tbId");
        orderValue = intent.getStringExtra("orderValue");
        parValue = intent.getStringExtra("parValue");
        supplier = intent.getStringExtra("supplier");
        cID = intent.getStringExtra("cID");
        cName = intent.getStringExtra("cName");
        IsLocal = intent.getStringExtra("IsLocal");
        accTitle = intent.getStringExtra("accTitle");
        pwdTitle = intent.getStringExtra("pwdTitle");
        inputFormat = intent.getStringExtra("inputFormat");

        coupon = intent.getStringExtra("coupon");
        mRewardPoints = intent.getStringExtra("rewardPoints");

        // Replaces the value read from the intent. As a result, onClick's check for "0" does not
        // match and the plain confirmation popup from initSureTBPopuWindow is the one shown.
        coupon = "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes declared on the root of the layout file
        // are not applied to the returned view.
        contentView = inflater.inflate(R.layout.fragment_next, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setLeftListener(contentView);
        // The title text reads "Personal center".
        setMidTitle(contentView, "个人中心");

        // These views are looked up through the activity rather than through contentView, so each
        // id must resolve in the activity's whole view hierarchy, which holds this fragment's view
        // once it is attached.
        jueseName = (RelativeLayout) getActivity().findViewById(R.id.juese_name);
        jueseNameTextView = (EditText) getActivity().findViewById(R.id.juese_name_edit);
        accountPasswd = (RelativeLayout) getActivity().findViewById(R.id.account_passwd);
        accountPasswdTextView = (TextView) getActivity().findViewById(R.id.account_passwd_textview);
        costTextView = (TextView) getActivity().findViewById(R.id.cost_text_game);
        // The strike-through flag on the paint marks the face value as the crossed-out original
        // price, while jifenTextView below shows the price actually charged.
        costTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        costTextView.setText(parValue + "元");
        jifenTextView = (TextView) getActivity().findViewById(R.id.jifen_game);
        jifenTextView.setText(orderValue + "元");
        localTextView = (TextView) getActivity().findViewById(R.id.local);
        // The saving shown is face value minus price. If either string is null or not a number,
        // the exception is swallowed and "0.0元" is shown. For "100" and "98.5" the result is
        // "1.5元".
        float tempInt = 0;
        try {
            float parInt = Float.parseFloat(parValue);
            float orderInt = Float.parseFloat(orderValue);
            tempInt = parInt - orderInt;
            // Rounds half-up to four decimals to hide float noise: 10 - 9.9 in floats is about
            // 0.1000004, which becomes 0.1000 and prints as "0.1元".
            tempInt = new BigDecimal(tempInt).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
        }
        localTextView.setText(tempInt + "元");

        accountPasswdEdit = (EditText) getActivity().findViewById(R.id.account_passwd_edit);
        accountEdit = (TextView) getActivity().findViewById(R.id.account_edit);
        accountTextView = (TextView) getActivity().findViewById(R.id.account_textview);
        textViewInfo = (TextView) getActivity().findViewById(R.id.text2);

        accountPasswdTextView.setText(pwdTitle);
        accountTextView.setText(accTitle);
        accountEdit.setText(account);
        goTaobaoButton = (TextView) getActivity().findViewById(R.id.go_game_taobao);
        goTaobaoButton.setOnClickListener(this);

        // The role name row and its hint appear only when inputFormat contains "角色" (role). Both
        // onClick and AddTBOrderTask check this row's visibility to decide whether a role name is
        // required and whether it is sent.
        if (!TextUtils.isEmpty(inputFormat) && inputFormat.contains("角色")) {
            jueseName.setVisibility(View.VISIBLE);
            textViewInfo.setVisibility(View.VISIBLE);
        } else {
            jueseName.setVisibility(View.GONE);
            textViewInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the coupon-aware confirmation popup from the given layout. Each call inflates a new
     * view and replaces mSureTaobaoPopupWindow and the popup view fields, and it starts
     * CouponListTask to fill the coupon grid in the background. The confirm button then chooses
     * the V2 or V3 order chain from the coupon flags.
     */
    private void initSureTaobaoPopuWindow(int menuViewID) {
        sureTaobaoMenuView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(menuViewID, null);
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside touch and focus, lets the popup be
        // dismissed by touching outside it or by pressing back.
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

        quanGrid = (GridView) sureTaobaoMenuView.findViewById(R.id.quan_grid);
        quanAdapter_2 = new QuanGridViewAdapter_2(getActivity());
        quanGrid.setAdapter(quanAdapter_2);

        noQuanTv = (TextView) sureTaobaoMenuView.findViewById(R.id.no_quan_tv);
        // The text reads "No coupons available. How to get one?" with the question in blue;
        // tapping it opens AboutWebActivity with "from" set to "quan".
        noQuanTv.setText(Html.fromHtml("暂无可用优惠券。<font color='#1a8aff'>如何获取?</font>"));
        noQuanTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), AboutWebActivity.class);
                intent.putExtra("from", "quan");
                getActivity().startActivity(intent);
            }
        });

        oldPriceTv = (TextView) sureTaobaoMenuView.findViewById(R.id.old_price_tv);

        // Loads the coupons for goodsId. Until the task returns, the click handlers see whatever
        // PhotoArr an earlier load left, and on the first popup the grid stays empty.
        CouponListTask task = new CouponListTask();
        task.execute(goodsId);

        final RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
        final ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        final ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);

        // Summary rows show the account, the charge type (hidden when empty), and the area plus
        // the server.
        textView1.setText(account);
        if (TextUtils.isEmpty(ChargeType)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(ChargeType);
        }
        String text = "";
        // Area and server names are joined with a space, skipping empty values and the literal
        // text "null". areaName "East" with serverName "S1" gives "East S1"; only serverName "S1"
        // gives " S1" with a leading space, and the row is still shown.
        if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
            text = areaName;
        }
        if (!TextUtils.isEmpty(serverName) && !"null".equalsIgnoreCase(serverName)) {
            text = text + " " + serverName;
        }
        if (!TextUtils.isEmpty(text)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(text);
        } else {
            textView3.setVisibility(View.GONE);
        }
        orderValueTextView.setText(orderValue + "元");
        // Reads "This product is supplied exclusively by <supplier>". The text goes through
        // Html.fromHtml, so markup inside supplier is rendered.
        shopTextTextView.setText(Html.fromHtml("本商品由 " + supplier + " 独家提供"));

        // Touching the popup's own root layout dismisses it as well.
        menuLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });

        //确认按钮监听
        menuSureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null) {
                    // The game id and name are saved as the last used mobile game before the order
                    // starts, whether or not the order later succeeds.
                    FuluAccountPreference.putGameMobId(cID);
                    FuluAccountPreference.putGameMobName(cName);
                    updateCommomGame(account, goodsName, goodsId, cID, ChargeTypeId, ChargeType, areaId, areaName, serverId, serverName, otherMsg);

                    boolean bChoose = false;
                    int selectPos = -1;

                    // Finds the first flagged coupon. After the loop, bChoose is true only if the
                    // loop broke on a flag; with an empty PhotoArr it stays false.
                    if (PhotoArr != null && PhotoArr.size() > 0) {
                        for (int i = 0; i < PhotoArr.size(); i++) {
                            bChoose = PhotoArr.get(i).isFlag();

                            if (bChoose) {
                                selectPos = i;
                                break;
                            }
                        }
                    }

                    if (bChoose) {
                        // Stored in the field because later steps read it: CreateOrderV2Task2
                        // sends its id, and AddTBOrderTask sends it as the coupon id.
                        couponMeb = gouponMebList.get(selectPos);
                        if (couponMeb != null) {
                            CreateOrderV2Task createOrderV2Task = new CreateOrderV2Task();
                            createOrderV2Task.execute(couponMeb.id);
                        }
                    } else {
                        // No coupon is chosen, so the V3 chain starts with tbId instead.
                        loadGetIphoneChargeUrl();
                    }

                    // 销毁弹出框
                    if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                }
            }
        });

        //取消按钮监听
        menuCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Starts the V3 chain, which is used when no coupon applies; CreateOrderV3Task gets tbId as
     * its only parameter.
     */
    private void loadGetIphoneChargeUrl() {

        CreateOrderV3Task task = new CreateOrderV3Task();
        task.execute(tbId);
    }

    /**
     * The coupon picked on confirm. It is null until a coupon order is confirmed, and in that case
     * AddTBOrderTask sends "0" as the coupon id.
     */
    protected CouponMeb couponMeb;

    /**
     * Links the order chains: each task's onPostExecute posts its result with one of the codes,
     * and this method starts the next task with it. The coupon chain runs CreateOrderV2Task,
     * ForOutIdTask, CreateOrderV2Task2 and ForOrderIdTask; the chain without a coupon runs
     * CreateOrderV3Task, ForIphoneOutIdTask, CreateOrderV3Task2 and ForIphoneOrderIdTask. UrlData
     * messages carry a URL and its post body, and the *_URL2 messages carry the out id string.
     * Unknown codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == CHARGE_URL) {
            UrlData data = (UrlData) msg.obj;
            GameChargeTask gameChargeTask = new GameChargeTask();
            gameChargeTask.execute(data.url, data.postData);

        } else if (msg.what == CREATE_ORDER_V2_URL) {
            UrlData data = (UrlData) msg.obj;
            ForOutIdTask forOutIdTask = new ForOutIdTask();
            forOutIdTask.execute(data.url, data.postData);

        } else if (msg.what == CREATE_ORDER_V3_URL) {
            UrlData data = (UrlData) msg.obj;
            ForIphoneOutIdTask forIphoneOutIdTask = new ForIphoneOutIdTask();
            forIphoneOutIdTask.execute(data.url, data.postData);

        } else if (msg.what == CREATE_ORDER_V2_URL2) {
            String outid = (String) msg.obj;
            CreateOrderV2Task2 createOrderV2Task2 = new CreateOrderV2Task2();
            createOrderV2Task2.execute(outid);

        } else if (msg.what == CREATE_ORDER_V3_URL2) {
            String outid = (String) msg.obj;
            CreateOrderV3Task2 createOrderV3Task2 = new CreateOrderV3Task2();
            createOrderV3Task2.execute(outid);

        } else if (msg.what == CREATE_ORDER_V2_URL3) {
            UrlData data = (UrlData) msg.obj;
            ForOrderIdTask forOrderIdTask = new ForOrderIdTask();
            forOrderIdTask.execute(data.url, data.postData);

        } else if (msg.what == CREATE_ORDER_V3_URL3) {
            UrlData data = (UrlData) msg.obj;
            ForIphoneOrderIdTask forIphoneOrderIdTask = new ForIphoneOrderIdTask();
            forIphoneOrderIdTask.execute(data.url, data.postData);
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Both chains end here. The first argument becomes AddTBOrderTask's payOrderId and the second
     * becomes its orderId.
     */
    private void loadAddTBOrder(String tradeNo, String payOrderId) {
        AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
        addTBOrderTask.execute(tradeNo, payOrderId);
    }

    /**
     * Obtained lazily by getHelper and released in onDestroy only if it was obtained, so
     * OpenHelperManager's get and release calls stay paired.
     */
    private DatabaseHelper databaseHelper = null;
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Gets the ORMLite helper lazily, once per fragment; later calls reuse it until onDestroy
     * releases it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 在数据库中更新常用游戏二级页面数据
     */
    private void updateCommomGame(String account, String GoodsName, String goodsID, String columnID, String skuId, String skuValue,
                                  String areaId, String areaName, String serverId, String serverName, String otherMsg) {

        // Maintains the recently used game table. If a row for this account and column id exists,
        // only its time and change flag are updated; otherwise the row with the oldest createTime
        // is overwritten with this order's details. New rows are never inserted here, so with an
        // empty table nothing is stored. SQL errors are printed and ignored, so the order flow
        // continues either way.
        try {
            Dao<CommonGameMob, Integer> dao = getHelper().getCommonGameMobDao();
            HashMap<String, Object> map = new HashMap<>();
            map.put("account", account);
            map.put("gameId", columnID);
            // Matches on both account and gameId. The first match is refreshed and any other
            // matches are left as they are.
            List<CommonGameMob> tempAll = dao.queryForFieldValuesArgs(map);
            if (tempAll != null && tempAll.size() > 0) {
                CommonGameMob temp = tempAll.get(0);
                temp.createTime = System.currentTimeMillis();
                temp.isChange = "1";
                dao.update(temp);
            } else {
                List<CommonGameMob> all = dao.queryForAll();

                // Starts one second in the future so that any row created up to now qualifies. The
                // loop keeps the row with the smallest createTime and, on ties, the first one
                // found; for times 100, 50 and 200, the row with 50 is reused.
                long remainTime = System.currentTimeMillis() + 1000;
                CommonGameMob dBQuickQQ = null;

                for (int i = 0; i < all.size(); i++) {
                    CommonGameMob temp = all.get(i);
                    long currentTime = temp.createTime;
                    if (currentTime < remainTime) {
                        dBQuickQQ = temp;
                        remainTime = currentTime;
                    }
                }

                if (dBQuickQQ != null) {
                    dBQuickQQ.account = account;
                    dBQuickQQ.createTime = System.currentTimeMillis();
                    dBQuickQQ.isChange = "1";
                    // gameName is taken from the cName field read from the intent.
                    dBQuickQQ.gameName = cName;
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
        // Re-read on every resume so onClick sees the current login type, for example after
        // returning from LoginActivity.
        userType = FuluAccountPreference.getUserType();
    }

    /**
     * Builds the plain confirmation popup. It has the same summary rows as
     * initSureTaobaoPopuWindow but no coupon grid, and its confirm button always starts the V3
     * chain.
     */
    private void initSureTBPopuWindow(int menuViewID) {
        sureTaobaoMenuView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(menuViewID, null);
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
        orderValueTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);
        shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);

        RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);

        textView1.setText(account);
        if (TextUtils.isEmpty(ChargeType)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(ChargeType);
        }
        String text = "";
        if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
            text = areaName;
        }
        if (!TextUtils.isEmpty(serverName) && !"null".equalsIgnoreCase(serverName)) {
            text = text + " " + serverName;
        }
        if (!TextUtils.isEmpty(text)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(text);
        } else {
            textView3.setVisibility(View.GONE);
        }
        orderValueTextView.setText(orderValue + "元");
        shopTextTextView.setText(Html.fromHtml("本商品由 " + supplier + " 独家提供"));

        menuLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });

        //确认按钮监听
        menuSureButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mSureTaobaoPopupWindow != null) {
                    FuluAccountPreference.putGameMobId(cID);
                    FuluAccountPreference.putGameMobName(cName);
                    updateCommomGame(account, goodsName, goodsId, cID, ChargeTypeId, ChargeType, areaId, areaName, serverId, serverName, otherMsg);
                    // No coupon can be chosen in this popup, so the order always goes through the
                    // V3 chain with tbId.
                    loadGetIphoneChargeUrl();

                    // 销毁弹出框
                    if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                        mSureTaobaoPopupWindow.dismiss();
                    }
                }
            }
        });

        //取消按钮监听
        menuCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Routes clicks by view id; any other id does nothing.
        switch (v.getId()) {
            case R.id.public_title_left_img:
                getActivity().finish();
                break;

            case R.id.go_game_taobao:

                // For "TYPE_TAOBAO", the inputs are checked, the confirmation popup is shown at
                // the bottom, and the method returns.
                if ("TYPE_TAOBAO".equalsIgnoreCase(userType)) {
                    String accountPassWd = accountPasswdEdit.getText().toString();
                    if (TextUtils.isEmpty(accountPassWd)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入充值密码！");
                        return;
                    }

                    // The role name is required only while its row is visible, which
                    // onActivityCreated decides from inputFormat.
                    if (jueseName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(jueseNameTextView.getText().toString())) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入角色名！");
                        return;
                    }

                    // Because onCreate forces coupon to "1", this picks initSureTBPopuWindow; only
                    // "0" would show the coupon popup.
                    if ("0".equalsIgnoreCase(coupon)) {
                        initSureTaobaoPopuWindow(R.layout.popup_taobao_mob_sure_menu);
                        mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        initSureTBPopuWindow(R.layout.popup_taobao_sure_menu);
                        mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                    return;
                }

                // Any other type except "TYPE_SINA", "TYPE_QQ" and "TYPE_WX", including a null
                // userType, gets the same input checks and then opens LoginActivity. Those three
                // types get no action here.
                if (!"TYPE_SINA".equalsIgnoreCase(userType) && !"TYPE_QQ".equalsIgnoreCase(userType) && !"TYPE_WX".equalsIgnoreCase(userType)) {
                    String accountPassWd = accountPasswdEdit.getText().toString();
                    if (TextUtils.isEmpty(accountPassWd)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入充值密码！");
                        return;
                    }

                    if (jueseName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(jueseNameTextView.getText().toString())) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入角色名！");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Requests the charge URL for tbId and the account, then posts it as CHARGE_URL so
     * handleMessage starts GameChargeTask. Status "0" is the only success; anything else hides the
     * progress and shows a network error toast.
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mGetChargeUrlStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                // On status "0", the UrlData in data carries the URL and post body for the next
                // step. The progress stays shown because the chain continues.
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(CHARGE_URL, response.data));

                } else {
                    // The activity may be gone by the time the task finishes, so every progress
                    // call checks getActivity first.
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            String accountString = account;
            // Local accounts are marked with a "[||]" prefix, so "abc" is sent as "[||]abc".
            if (!TextUtils.isEmpty(IsLocal) && "1".equalsIgnoreCase(IsLocal)) {
                accountString = "[||]" + accountString;
            }
            return PTBFuluApi.getChargeUrl(getActivity(), tbId, accountString, "", "", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * First step of the coupon chain: asks for order URL data with goodsId, the coupon id and the
     * account. On success it keeps the response message in orderMsg and posts CREATE_ORDER_V2_URL.
     */
    public class CreateOrderV2Task extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mCreateOrderV2StartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    // Kept for CreateOrderV2Task2, which sends it with the second request.
                    orderMsg = response.msg;
                    handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V2_URL, response.data));

                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {

            // params[0] is the coupon id passed from the confirm button.
            return PTBFuluApi.CreateOrderV2Task(getActivity(), goodsId, params[0], account);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * Third step of the coupon chain: sends the out id from ForOutIdTask together with the coupon
     * id, orderMsg and the game, area, server and charge-type details. On success it posts
     * CREATE_ORDER_V2_URL3 for ForOrderIdTask.
     */
    public class CreateOrderV2Task2 extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mCreateOrderV2_2_StartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V2_URL3, response.data));

                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {

            // Reads couponMeb.id from the field set on confirm, so couponMeb must not change
            // between the start of the chain and this call. cID appears in two argument positions.
            GetUrlResponse response = PTBFuluApi.CreateOrderV2Task2(getActivity(), goodsId, couponMeb.id, account, params[0], orderMsg, cID, cName, cID, areaName,
                    areaId, serverName, serverId, ChargeType, ChargeTypeId);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * First step without a coupon: asks for order URL data with goodsId, tbId and the account,
     * then posts CREATE_ORDER_V3_URL for ForIphoneOutIdTask.
     */
    public class CreateOrderV3Task extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mCreateOrderV3StartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V3_URL, response.data));

                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {

            // params[0] is the tbId handed over by loadGetIphoneChargeUrl.
            return PTBFuluApi.CreateOrderV3Task(getActivity(), goodsId, params[0], account);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * Third step without a coupon. It works like CreateOrderV2Task2 but sends an empty coupon id
     * and tbId in place of orderMsg. On success it posts CREATE_ORDER_V3_URL3 for
     * ForIphoneOrderIdTask.
     */
    public class CreateOrderV3Task2 extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mCreateOrderV3_2_StartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (!TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                    handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V3_URL3, response.data));

                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {

            GetUrlResponse response = PTBFuluApi.CreateOrderV3Task2(getActivity(), goodsId, "", account, params[0], tbId, cID, cName, cID, areaName, areaId, serverName,
                    serverId, ChargeType, ChargeTypeId);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * Second step of the coupon chain: posts the URL and body from CreateOrderV2Task and expects
     * an out id string back. Any non-empty string is passed on as CREATE_ORDER_V2_URL2; null or
     * empty ends the chain with "Failed to create order!".
     */
    public class ForOutIdTask extends AsyncTask<String, Integer, String> {
        private long mForOutIdStartTime = System.currentTimeMillis();
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (!TextUtils.isEmpty(response)) {
                handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V2_URL2, response));

            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL is recorded in mForOutIdUrl from the background thread.
            mForOutIdUrl = params[0];

            // Sends the URL with its post body; the returned string is the out id.
            return PTBRechargeApi.createOrderForOutId(getActivity(), params[0], params[1]);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    private String mForOutIdUrl  = "";

    /**
     * Works like ForOutIdTask, but for the chain without a coupon; a non-empty out id goes on as
     * CREATE_ORDER_V3_URL2 to CreateOrderV3Task2.
     */
    public class ForIphoneOutIdTask extends AsyncTask<String, Integer, String> {
        private long mForOutIdStartTime = System.currentTimeMillis();
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (!TextUtils.isEmpty(response)) {
                handler.sendMessage(handler.obtainMessage(CREATE_ORDER_V3_URL2, response));

            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected String doInBackground(String... params) {

            mForOutIdUrl = params[0];

            return PTBRechargeApi.createOrderForOutId(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * Posts the charge URL and body and expects a response carrying a trade number and a pay order
     * id. When both are present, the order is recorded through loadAddTBOrder; otherwise the first
     * ret entry picks the error message.
     */
    public class GameChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        private long mGameChargeStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(OrderResponse2 response) {
            super.onPostExecute(response);

            if (response != null && response.data != null) {
                Order2 order = response.data;
                // Both ids must be non-empty. tradeNo becomes AddTBOrderTask's payOrderId, and
                // payOrderId becomes its orderId.
                if (!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
                    loadAddTBOrder(order.tradeNo, order.payOrderId);
                } else {
                    // If the first ret entry contains "ERR_SID_INVALID", the session has expired:
                    // login state is reset and the user is told to log in again. "NO_ITEM" means
                    // the goods are off sale. Any other case, including a null ret, reports too
                    // many unpaid orders.
                    if (response.ret != null && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("ERR_SID_INVALID")) {
                        if ((MobNextActivity)getActivity() != null) {
                            ((MobNextActivity)getActivity()).hideProgress();
                        }
                        LoginUtil.resetLogin();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                    } else if (response.ret != null && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("NO_ITEM")) {
                        if ((MobNextActivity)getActivity() != null) {
                            ((MobNextActivity)getActivity()).hideProgress();
                        }
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "商品下架");
                    }
                    else {
                        if ((MobNextActivity)getActivity() != null) {
                            ((MobNextActivity)getActivity()).hideProgress();
                        }
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                    }
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected OrderResponse2 doInBackground(String... params) {

            // The URL is kept in mGameChargeString, written from the background thread.
            mGameChargeString = params[0];
            OrderResponse2 response = PTBRechargeApi.charge(getActivity(), params[0], params[1]);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    private String mGameChargeString = "";

    /**
     * Final step of the coupon chain: posts the URL and body from CreateOrderV2Task2 and expects
     * alipayOrderId and bizOrderId, which go to loadAddTBOrder in that order.
     */
    public class ForOrderIdTask extends AsyncTask<String, Integer, GetOrderIdResponse> {
        private long mForOrderIdStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetOrderIdResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (response.data != null) {
                    OrderData order = response.data;
                    // Both ids must be non-empty. If data is present but an id is missing, the
                    // toast reports too many unpaid orders; if data or the whole response is
                    // missing, it reports a failed order.
                    if (!TextUtils.isEmpty(order.alipayOrderId) && !TextUtils.isEmpty(order.bizOrderId)) {
                        loadAddTBOrder(order.alipayOrderId, order.bizOrderId);
                    } else {
                        if ((MobNextActivity)getActivity() != null) {
                            ((MobNextActivity)getActivity()).hideProgress();
                        }
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                    }
                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected GetOrderIdResponse doInBackground(String... params) {

            // The URL is recorded in mForOrderIdUrl from the background thread before the request
            // is sent.
            mForOrderIdUrl = params[0];
            return PTBRechargeApi.createOrderForOrderId(getActivity(), params[0], params[1]);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    private String mForOrderIdUrl  = "";

    /**
     * Final step without a coupon; it handles the response to the data from CreateOrderV3Task2 the
     * same way ForOrderIdTask does.
     */
    public class ForIphoneOrderIdTask extends AsyncTask<String, Integer, GetOrderIdResponse> {
        private long mForOrderIdStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetOrderIdResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                if (response.data != null) {
                    OrderData order = response.data;
                    if (!TextUtils.isEmpty(order.alipayOrderId) && !TextUtils.isEmpty(order.bizOrderId)) {
                        loadAddTBOrder(order.alipayOrderId, order.bizOrderId);
                    } else {
                        if ((MobNextActivity)getActivity() != null) {
                            ((MobNextActivity)getActivity()).hideProgress();
                        }
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "你未付款的订单太多");
                    }
                } else {
                    if ((MobNextActivity)getActivity() != null) {
                        ((MobNextActivity)getActivity()).hideProgress();
                    }
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            } else {
                if ((MobNextActivity)getActivity() != null) {
                    ((MobNextActivity)getActivity()).hideProgress();
                }
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
            }
        }

        @Override
        protected GetOrderIdResponse doInBackground(String... params) {
            mForOrderIdUrl = params[0];
            return PTBRechargeApi.createOrderForOrderId(getActivity(), params[0], params[1]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).showProgress();
            }
        }
    }

    /**
     * Records the finished order with the backend and, on success, starts payment through XPay.
     * The status picks the outcome: "93" logs out and opens LoginActivity, "0" pays, "101" resets
     * login through LoginHelper, and anything else shows a network error. The progress left up by
     * the earlier tasks is hidden here in every case.
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {

        private long mAddTBOrderStartTime = System.currentTimeMillis();
        /**
         * Filled in doInBackground from the two parameters and read again in onPostExecute for the
         * XPay call.
         */
        String payOrderId = "";
        String orderId = "";

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);
            if ((MobNextActivity)getActivity() != null) {
                ((MobNextActivity)getActivity()).hideProgress();
            }
            if (response != null) {
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                } else if (response.status != null && "0".equals(response.status)) {

                    // Payment parameters: the area name is cName followed by cID, and the value
                    // and points are parsed as doubles from orderValue and mRewardPoints.
                    TalkingDataParams tdParam = new TalkingDataParams();
                    tdParam.setTDgameAreaName(cName +cID);
                    tdParam.setTDgameGoodsName(goodsName);
                    tdParam.setTDPayValue(Double.parseDouble(orderValue));
                    tdParam.setTDgameJifen(Double.parseDouble(mRewardPoints));

                    String from = "mobgame";
                    // XPay gets this task's payOrderId and orderId, the saved session id and the
                    // source tag "mobgame".
                    new XPay().pay(getActivity(), payOrderId, FuluAccountPreference.getSid(), orderId, from, tdParam);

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

            payOrderId = params[0];
            orderId = params[1];
            String jueseNameText = null;
            String yueText = null;
            // The role name is sent only while its row is visible; otherwise null goes into the
            // request, as does yueText.
            if (jueseName.getVisibility() == View.VISIBLE) {
                jueseNameText = jueseNameTextView.getText().toString();
            }
            // The coupon id defaults to "0" when no coupon was confirmed or when the coupon has no
            // id.
            String tempCouId = "0";
            if (couponMeb != null && !TextUtils.isEmpty(couponMeb.id)) {
                tempCouId = couponMeb.id;
            }

            String passwdString = accountPasswdEdit.getText().toString();

            // Sends the order with everything entered: account, password text, role name, game,
            // area, server, charge type, the field titles and the coupon id. cID is sent as "0"
            // when it is null.
            BaseResponse response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, goodsId, account, otherMsg , cName,
                    cID == null ? "0" : cID, areaName, areaId, serverName, serverId, passwdString, jueseNameText, yueText, null, null, orderId, null, ChargeType,
                    ChargeTypeId, accTitle, pwdTitle, tempCouId);

            return response;
        }

        /**
         * No progress is shown here because the previous task in the chain left it visible.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Loads the coupons usable for the goods id given as the parameter and fills the coupon grid;
     * it runs each time the coupon popup is built.
     */
    public class CouponListTask extends AsyncTask<String, Integer, CouponMebResponse> {

        private long mCouponListStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CouponMebResponse doInBackground(String... params) {

            // params[0] is goodsId from initSureTaobaoPopuWindow.
            return FuluApi.GetMemberGoodsCouponList(getActivity(), params[0]);
        }

        @Override
        protected void onPostExecute(CouponMebResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                // Only status "0" with a non-empty list replaces the data. An empty list shows the
                // "no coupons" text; a null response or any other status leaves the grid and the
                // text as they were.
                if ("0".equals(response.status)) {
                    if (response.data != null && response.data.size() > 0) {
                        noQuanTv.setVisibility(View.GONE);
                        gouponMebList = response.data;
                        mLastPos = -1;
                        // PhotoArr is rebuilt with one unflagged entry per coupon, and its specStr
                        // is the coupon amount used later for the discounted price. mLastPos is
                        // reset so the click listener does not restore a cell from the old list.
                        PhotoArr = new ArrayList<>();
                        for (int i1 = 0; i1 < gouponMebList.size(); i1++) {
                            PhotoParamBean paramBean = new PhotoParamBean();
                            paramBean.setSpecStr(gouponMebList.get(i1).amount);
                            paramBean.setFlag(false);
                            PhotoArr.add(paramBean);
                        }
                        // The adapter gets the new list, the shared click listener and the flag
                        // list, then redraws.
                        quanAdapter_2.setList(gouponMebList);
                        quanAdapter_2.setListener(listener);
                        quanAdapter_2.setPhotoArr(PhotoArr);
                        quanAdapter_2.notifyDataSetChanged();

                    } else {
                        noQuanTv.setVisibility(View.VISIBLE);
                    }
                } else if ("93".equals(response.status)) {
                }
            }
        }
    }
}
