/*
 * Lets the user type or pick a mobile number, shows the top-up face values and prices for it, and
 * starts a purchase. Text changes in the number box drive the flow: afterTextChanged formats the
 * digits as 3-4-4 and suggests matching address-book entries. At 11 valid digits it calls
 * getGoodsFromDBFirst, which shows cached goods from an ORMLite table and refreshes them through
 * GetQQGoodsTask or PhoneNewManager. Picking a grid cell calls onTaobaoClick, which branches on
 * the stored user type to doCharge (TaobaoBuyManager, or the chain GetChargeUrlTask,
 * PhoneChargeTask, AddTBOrderTask) or to GetGoodsTask, which opens the payment-type screen. The
 * fields phoneGoods, goods, account and newAllContectList are written by earlier steps and read by
 * later ones.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ContactAdapter;
import com.belredex.app.android.adapter.CoinCategoryGridViewAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CommonUseContacts;
import com.belredex.app.android.domain.Contact;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.PhoneGoods;
import com.belredex.app.android.domain.PhoneLoopData;
import com.belredex.app.android.manager.BaseHttpManager.ApiCallListener;
import com.belredex.app.android.manager.ChengzhangManager;
import com.belredex.app.android.manager.LoopRequestManager.OnLoopRequestListener;
import com.belredex.app.android.manager.PhoneNewManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetMobileGoodsItemResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.response.PhoneCoinGoodsResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiPhoneActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.ContactActivity;
import com.belredex.app.android.ui.JiFenResultActivity;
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
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnevel.android.app.XPay;

/**
 * Serves as the OnClickListener for the views registered in onActivityCreated and as the
 * TextWatcher of the number box. onActivityCreated assigns every view and the grid adapter, and
 * the fragment lifecycle runs it before onResume or any text change, so the later methods can
 * dereference those fields without checks.
 */
public class ChongZhiPhoneFragment extends BaseFragment implements OnClickListener, TextWatcher{
    private static final int CHARGE = 0;
    private static final int CHARGE_URL = 10;
    /**
     * The what value that mHandler answers by setting the push alias again; the Message's obj
     * carries the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private ImageButton contactButton;
    // 联系人
    ArrayList<Contact> tempContactList = new ArrayList<Contact>();
    private DatabaseHelper databaseHelper = null;

    private TextView textView1;
    private TextView textView2;
    private TextView orderValue;
    private TextView shopTextTextView;
    private TextView phoneName;
    private EditText phoneNumber;
    private TextView localTextView;
    private TextView costTextView;
    private TextView jifenTextView;
    private TextView markTextView;
    private ImageView delNumber;
    private TextView goTaoBaoButton;
    private GridView categoryGridView;
    /**
     * Goods for the current number, read from the cache table or received from the server. Null or
     * empty means nothing is known for the number, which the grid click and onTaobaoClick treat as
     * nothing to buy.
     */
    private ArrayList<PhoneGoods> phoneGoods;
    /**
     * The goods item currently selected. doCharge, the confirm popup and the order tasks read its
     * price, ids, area and local flag from here.
     */
    protected PhoneGoods goods;
    private ArrayList<PhoneGoods> list;
    /**
     * The five placeholder face values the grid shows before any goods have been loaded for a
     * number.
     */
    private ArrayList<PhoneGoods> listShow;

    private PopupWindow mSureTaobaoPopupWindow;
    private ChongZhiPhoneActivity activity;
    /**
     * account holds the space-free number being charged, which doCharge and GetChargeUrlTask may
     * prefix; accountName holds the name shown beside it. The other three are the fallbacks
     * getShowPhone tries for the default number.
     */
    private String account, accountName , userPhone,lastPhone , myPhoneNum = "" ;
    private String catalog;
    /**
     * Stays 0 until the first getGoodsFromDBFirst call. It chooses the full loading overlay on the
     * first lookup and the lighter second overlay on every lookup after that.
     */
    private int firtsenter;
    public static final String PHONE_GOODS_CHAGE = "114";
    private CoinCategoryGridViewAdapter adapter;

    private RelativeLayout mLoadingParentRl = null;
    private RelativeLayout mLoadingViewLayout;
    private RelativeLayout mLoadingParentRl2;

    private String hisAccount = "";// 从启动 Intent 传入的参数
    private String hisParvalue = "";// 从启动 Intent 传入的参数

    private ListView mLinshiListView;
    private ContactAdapter mLinshiAdapter;

    /**
     * Index in listShow of the face value passed by the Intent, or 0. It is the default selection
     * when cached goods contain no hot item within the first five.
     */
    private int selectPos = 0;

    private LinearLayout llNew;
    /**
     * Label shown in place of the placeholder name "神秘好友" wherever a contact name is written into
     * phoneName.
     */
    private String notInContract = "不在通讯录";
    private View sureTaobaoMenuView;
    private PopupWindow mSurePopupWindow;
    private RelativeLayout rlOneLayout;
    private RelativeLayout llllLayout;
    private TextView phoneNumberOne;
    private TextView phoneNumberOneNum;
    private TextView phoneNameOne;
    private ImageView moreArrowButton;

    private String userType;
    private View mView;
    private static final int REQUEST_CODE = 1;

    /**
     * The number whose goods were last requested by GetQQGoodsTask. It keys the cache rows and the
     * stored cache time, and onPostExecute compares it with the box to tell whether the reply
     * still belongs to the shown number.
     */
    private String mPhoneNo = "0";
    private String mPhoneChargeUrl = "";
    private String mPostData = "";

    /**
     * Created on the main thread with the fragment, so messages are handled there; on
     * MSG_SET_ALIAS it passes the alias from msg.obj to JPush, which reports back through
     * mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "16：" + (String)msg.obj);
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
            // Any code other than 6002 ends the cycle. On 6002 the same alias is posted back to
            // mHandler after 60000 ms, which calls setAliasAndTags again, so the retry repeats for
            // as long as that code keeps coming back.
            switch (code) {
                case 6002:
                    // 返回 6002 时一分钟后重新设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000L);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container. Most views used later are found through the activity rather than through
        // mView.
        mView = inflater.inflate(R.layout.fragment_phone_chongzhi, null);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; the stored activity is later handed to XPay.pay.
        this.activity = (ChongZhiPhoneActivity)activity;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A popup still showing when the fragment stops is dismissed here so it does not outlive
        // the visible window.
        if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
            mSurePopupWindow.dismiss();
        }
        // The progress view is hidden only while the fragment is still attached and visible, since
        // the layout belongs to the activity.
        if (this != null && (ChongZhiPhoneActivity)getActivity() != null && isVisible()) {

            Util.hideProgress(mLoadingParentRl);
        }
    }

    /**
     * Records a number as recently charged in the commonusecontacts table. An existing row for the
     * number only gets a new createTime; otherwise the row with the oldest createTime is
     * overwritten. Rows are only ever updated here, so the table keeps its size, and when it is
     * empty nothing is written. The sortKey written here is what NewContactAsyncQueryHandler
     * filters on.
     */
    private void updateCommentContacts(String account, String userName) {
        try {

            Dao<CommonUseContacts, Integer> phoneGoodsDao = getHelper().getCommonUseContactsDao();
            List<CommonUseContacts> isHaveList = phoneGoodsDao.queryForEq("phoneNum", account);
            if (isHaveList != null && isHaveList.size() > 0) {
                CommonUseContacts temp = isHaveList.get(0);
                temp.createTime = System.currentTimeMillis();
                phoneGoodsDao.update(temp);
            } else {
                List<CommonUseContacts> all = phoneGoodsDao.queryForAll();
                // Starting one second past now lets any row with an ordinary createTime win the
                // first comparison. Example: rows stamped 100, 50 and 300 leave remainTime at 50
                // and pick that row to overwrite.
                long remainTime = System.currentTimeMillis() + 1000;
                CommonUseContacts contacts = null;
                for (int i = 0; i < all.size(); i++) {
                    CommonUseContacts temp = all.get(i);
                    long currentTime = temp.createTime;
                    // The strict comparison keeps the earliest row in query order when two rows
                    // share a createTime.
                    if (currentTime < remainTime) {
                        contacts = temp;
                        remainTime = currentTime;
                    }
                }
                // 覆盖最早的一条常用联系人记录
                if (contacts != null) {
                    contacts.createTime = System.currentTimeMillis();
                    contacts.displayName = userName;
                    contacts.phoneNum = account;
                    contacts.sortKey = "最近充值";
                    phoneGoodsDao.update(contacts);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one helper reference from OpenHelperManager on first use and caches it, so however
     * often this is called the fragment holds a single reference, which onDestroy releases once.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            // Pairs with the single acquisition in getHelper; the field is cleared so a later
            // getHelper takes a fresh reference instead of reusing a released one.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
            mSurePopupWindow.dismiss();
        }
    }

    private PopupWindow popupWindow;

    /**
     * Builds a new full-screen number picker on every call; the caller has to show it afterwards,
     * as onClick does with showAtLocation. Tapping the dimmed layout dismisses it, and choosing a
     * row writes that contact's number and name into the form.
     */
    public void initPopupWindow(ArrayList<Contact> contactList) {
        ActivityUtility.closeSoftInput(getActivity(), phoneNumber);
        // popup
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview, null);
        ListView listView = (ListView)layout.findViewById(R.id.game_choice_list);
        TextView titleTextView = (TextView)layout.findViewById(R.id.title_textview);
        titleTextView.setText("选择号码");
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A background drawable is set so that touches outside the content and the back key can
        // dismiss the window.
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

        if (!popupWindow.isShowing()) {
            ContactAdapter oneKeyPriceAdapter = new ContactAdapter((BaseActivity)getActivity(), contactList);
            listView.setAdapter(oneKeyPriceAdapter);
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // contactList is the list passed to this call, the same one the adapter was
                    // built from, so the position indexes the row the user tapped.
                    Contact goods = contactList.get(position);
                    StringBuffer buffer = new StringBuffer(goods.phoneNum);
                    // Numbers longer than 8 characters get spaces after the third and seventh
                    // digit. Example: "13812345678" becomes "138 12345678" and then "138 1234
                    // 5678"; the second insert index already counts the first space.
                    if (buffer.length() > 8) {
                        buffer = buffer.insert(3, " ").insert(8, " ");
                    }
                    // The number is written before the name because setting the number runs
                    // afterTextChanged, which clears phoneName; in the other order the chosen name
                    // would be wiped.
                    phoneNumber.setText(buffer.toString());
                    phoneName.setText(goods.displayName);
                    // "神秘好友" is the placeholder stored for unnamed recent numbers, so it is shown
                    // as the not-in-contacts label instead.
                    if (phoneName.getText().toString().equals("神秘好友")) {
                        phoneName.setText(notInContract);
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("test", "onActivityCreated");
        // init starts the asynchronous address-book query before the views are looked up. Its
        // completion is delivered on the main thread after this method returns, so phoneNumber and
        // phoneName are assigned by the time setPhoneName reads them.
        init();

        Intent intent = getActivity().getIntent();
        // Both extras may be absent, leaving these null; getShowPhone and the face-value loop
        // below check for that.
        hisAccount = intent.getStringExtra("account");
        hisParvalue = intent.getStringExtra("parvalue");

        setLeftListener(mView);

        setMidTitle(mView, "手机充值");
        String nameString = intent.getStringExtra("titlename");
        if (nameString != null) {
            // A title passed by the launching Intent replaces the default one set just above.
            setMidTitle(mView, nameString);
        }
        setLeftImage(mView, R.drawable.titlebar_back);
        setMidTitleColor(mView, Color.rgb(0xff, 0xff, 0xff));
        RelativeLayout ssss = (RelativeLayout)mView.findViewById(R.id.pb_title_rl2);
        ssss.setVisibility(View.VISIBLE);


        // Three fallback sources for the default number, read once here and tried in order by
        // getShowPhone.
        myPhoneNum = ActivityUtility.getPhoneNumber(getActivity());
        userPhone = FuluAccountPreference.getUserPhone();
        lastPhone = FuluAccountPreference.getLastPhoneNum();

        // 临时历史联系人
        mLinshiListView = (ListView)getActivity().findViewById(R.id.contact_listview);
        mLinshiListView.setVisibility(View.VISIBLE);
        mLinshiAdapter = new ContactAdapter(getActivity());
        mLinshiListView.setAdapter(mLinshiAdapter);
        mLinshiListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the number is written; afterTextChanged looks up and fills in the name once
                // the text reaches 11 digits.
                Contact contact = mLinshiAdapter.contactList.get(position);
                StringBuffer buffer = new StringBuffer(contact.phoneNum);
                if (buffer.length() > 8) {
                    buffer = buffer.insert(3, " ").insert(8, " ");
                }
                phoneNumber.setText(buffer.toString());
                mLinshiListView.setVisibility(View.GONE);

            }
        });

        // loading_view
        mLoadingParentRl = (RelativeLayout)getActivity().findViewById(R.id.phone_loading_parent_rl);
        mLoadingParentRl.setOnClickListener(this);

        mLoadingParentRl2 = (RelativeLayout)getActivity().findViewById(R.id.phone_loading_parent_rl2);
        mLoadingParentRl2.setOnClickListener(this);

        contactButton = (ImageButton)getActivity().findViewById(R.id.contact_button);
        phoneNumber = (EditText)getActivity().findViewById(R.id.phone_number);
        // 手机号输入框获得焦点时显示删除按钮
        phoneNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && phoneNumber.getText().toString().length() > 0) {
                    contactButton.setVisibility(View.GONE);
                    delNumber.setVisibility(View.VISIBLE);
                }

            }
        });

        phoneName = (TextView)getActivity().findViewById(R.id.phone_name);
        localTextView = (TextView)getActivity().findViewById(R.id.local);
        costTextView = (TextView)getActivity().findViewById(R.id.cost_text);
        jifenTextView = (TextView)getActivity().findViewById(R.id.jifen);
        markTextView = (TextView)getActivity().findViewById(R.id.mark);
        delNumber = (ImageView)getActivity().findViewById(R.id.del_number);
        delNumber.setOnClickListener(this);
        llNew = (LinearLayout)getActivity().findViewById(R.id.ll_new);
        rlOneLayout = (RelativeLayout)getActivity().findViewById(R.id.rl_one);
        llllLayout = (RelativeLayout)getActivity().findViewById(R.id.llll);
        moreArrowButton = (ImageView)getActivity().findViewById(R.id.more_arrow);
        phoneNumberOne = (TextView)getActivity().findViewById(R.id.phone_number_one);
        phoneNumberOneNum = (TextView)getActivity().findViewById(R.id.phone_number_one_num);
        phoneNameOne = (TextView)getActivity().findViewById(R.id.phone_name_one);
        moreArrowButton.setOnClickListener(this);
        phoneNumberOne.setOnClickListener(this);
        llllLayout.setOnClickListener(this);


        goTaoBaoButton = (TextView)getActivity().findViewById(R.id.go_phone_taobao);
        contactButton.setOnClickListener(this);
        goTaoBaoButton.setOnClickListener(this);
        phoneNumber.addTextChangedListener(this);

        categoryGridView = (GridView)getActivity().findViewById(R.id.phone_coin_category_gridview);
        listShow = new ArrayList<PhoneGoods>();

        // Placeholder face values shown before goods load. Their order sets selectPos: for example
        // a parvalue of "50" selects index 3, and any other or missing value leaves index 0.
        PhoneGoods goods1 = new PhoneGoods();
        goods1.ParValue = "10";
        listShow.add(goods1);
        PhoneGoods goods2 = new PhoneGoods();
        goods2.ParValue = "20";
        listShow.add(goods2);
        PhoneGoods goods3 = new PhoneGoods();
        goods3.ParValue = "30";
        listShow.add(goods3);
        PhoneGoods goods4 = new PhoneGoods();
        goods4.ParValue = "50";
        listShow.add(goods4);
        PhoneGoods goods5 = new PhoneGoods();
        goods5.ParValue = "300";
        listShow.add(goods5);
        adapter = new CoinCategoryGridViewAdapter(getActivity(), listShow);
        for (int i = 0; i < listShow.size(); i++) {
            if (hisParvalue != null && hisParvalue.equals(listShow.get(i).ParValue)) {
                selectPos = i;
                break;
            }
        }
        adapter.setSelected(selectPos);

        categoryGridView.setAdapter(adapter);
        // Handles a tap on a face value. Depending on what is loaded it ignores the tap, only
        // highlights the cell, expands the list, or selects the goods and goes straight to
        // onTaobaoClick.
        categoryGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 0 is set by afterTextChanged when the box is emptied and status 1 once a
                // valid 11-digit number starts a goods lookup; taps in between are ignored.
                if (adapter.getStatus() == 0){
                    return;
                }
                TextView coinView = (TextView)view.findViewById(R.id.qq_coin_category);
                // 13 characters are 11 digits plus the two spaces the formatter inserts. The toast
                // does not stop the click, which goes on to the checks below.
                if (phoneNumber != null && phoneNumber.getText().toString().length() < 13) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(),"手机号不足11位，请重新输入");
                }
                // With no goods known the price panel is hidden and the tap only moves the
                // highlight.
                if (phoneGoods == null || phoneGoods.size() <= 0) {
                    llNew.setVisibility(View.GONE);
                    if (position == 5) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "没有更多数据");
                    } else {
                        adapter.setSelected(position);
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }

                // A cell reading "..." asks for the whole goods list to replace what the grid
                // shows, without selecting anything.
                if ("...".equals(coinView.getText())) {
                    adapter.setList(phoneGoods);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // A placeholder cell past the end of the loaded goods is only highlighted, because
                // there is no goods item to select at that index.
                if (position >= phoneGoods.size()) {
                    adapter.setSelected(position);
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.setSelected(position);
                adapter.setClickSelect(position);
                // The selection is stored in the shared goods field, which the purchase path reads
                // next.
                goods = phoneGoods.get(position);
                if (goods == null) {
                    return;
                }
                llNew.setVisibility(View.VISIBLE);
                // An empty price shows as "0元" and empty points as "+0".
                costTextView.setText((TextUtils.isEmpty(goods.GoodsPrice) ? "0" : goods.GoodsPrice) + "元");
                jifenTextView.setText(TextUtils.isEmpty(goods.RewardPoints) ? "+0" : "+" + goods.RewardPoints);

                if (TextUtils.isEmpty(goods.remarks)) {

                    markTextView.setVisibility(View.GONE);
                } else {
                    markTextView.setVisibility(View.VISIBLE);
                    markTextView.setText(Html.fromHtml(goods.remarks));
                }
                adapter.notifyDataSetChanged();

                // A tap on a loaded item starts the purchase flow at once; there is no separate
                // buy step on this path.
                onTaobaoClick();
            }
        });

        // A LoadingView is added into this layout once here; doCharge and the order tasks only
        // toggle the layout's visibility.
        mLoadingViewLayout = (RelativeLayout)getActivity().findViewById(R.id.loadingview_bg);
        mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
    }

    /**
     * Picks the default number to show: the Intent's account, then the device number, then the
     * stored user phone, then the last phone number, taking the first that is non-empty. The
     * result is formatted 3-4-4 when longer than 8 characters, and is empty when none is set.
     */
    private String getShowPhone(){
        String myShowPhoneNum = "";
        if (!TextUtils.isEmpty(hisAccount)) {
            StringBuffer buffer = new StringBuffer(hisAccount);
            if (buffer.length() > 8) {
                buffer = buffer.insert(3, " ").insert(8, " ");
            }
            myShowPhoneNum = buffer.toString();
        } else {
            if (!TextUtils.isEmpty(myPhoneNum)) {
                StringBuffer buffer = new StringBuffer(myPhoneNum);

                if (buffer.length() > 8) {
                    buffer = buffer.insert(3, " ").insert(8, " ");
                }
                myShowPhoneNum = buffer.toString();
            } else
            if (!TextUtils.isEmpty(userPhone)) {
                StringBuffer buffer = new StringBuffer(userPhone);

                if (buffer.length() > 8) {
                    buffer = buffer.insert(3, " ").insert(8, " ");
                }
                myShowPhoneNum = buffer.toString();
            } else
                if (!TextUtils.isEmpty(lastPhone)) {
                    StringBuffer buffer = new StringBuffer(lastPhone);

                    if (buffer.length() > 8) {
                        buffer = buffer.insert(3, " ").insert(8, " ");
                    }
                    myShowPhoneNum = buffer.toString();
                }
        }
        return myShowPhoneNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the click highlight left from a previous purchase while keeping the selected face
        // value.
        adapter.setClickSelect(-1);
        adapter.notifyDataSetChanged();
        userType = FuluAccountPreference.getUserType();
        Log.i("test", "onResume");
        // phoneName is cleared by every text change, so an empty name means no number has been
        // completed or picked. Only then is the default number written, which runs
        // afterTextChanged and may start a goods lookup for it.
        if (TextUtils.isEmpty(phoneName.getText().toString())) {
            String myShowPhoneNum = getShowPhone();
            phoneNumber.setText(myShowPhoneNum);
        }

        phoneNumber.clearFocus();
        contactButton.setVisibility(View.VISIBLE);
        delNumber.setVisibility(View.GONE);

        // Social-login users buy through GetGoodsTask; other accounts see the payment label for
        // the doCharge path.
        if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType)|| "TYPE_WX".equalsIgnoreCase(userType)) {
            goTaoBaoButton.setText("购  买");
        } else {
            goTaoBaoButton.setText("去支付宝付款");
        }
    }

    /**
     * Shows cached goods for phoneNo, then always asks the server for fresh ones through
     * loadGetQQGoods. The overlay shown depends on whether this is the first lookup since the
     * fragment was created.
     */
    private void getGoodsFromDBFirst(String phoneNo) {
        if ((ChongZhiPhoneActivity)getActivity() != null) {
            // The first lookup covers the screen with the full overlay; later lookups show only
            // the second overlay.
            if (firtsenter == 0) {
                mLoadingParentRl.setVisibility(View.VISIBLE);
                Log.i("test", "11111");
                mLoadingParentRl2.setVisibility(View.GONE);
            } else {
                mLoadingParentRl.setVisibility(View.GONE);
                mLoadingParentRl2.setVisibility(View.VISIBLE);
            }
            firtsenter = 1;
        }

        try {
            Dao<PhoneGoods, Integer> phoneGoodsDao = getHelper().getPhoneGoodsDao();
            phoneGoods = (ArrayList<PhoneGoods>)phoneGoodsDao.queryForEq("phoneNo", phoneNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (phoneGoods != null && phoneGoods.size() > 0) {
            // In lists longer than six, the default is selectPos, and the last item marked IsHot
            // "1" among the first five wins. Example: eight goods with hot items at 1 and 3 select
            // index 3; a hot item at index 6 is not considered.
            if (phoneGoods.size() > 6) {
                int tempPosition = selectPos;
                for (int i = 0; i < 5; i++) {
                    if ("1".equals(phoneGoods.get(i).IsHot)) {
                        tempPosition = i;
                    }
                }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            } else {
                // For six or fewer goods selectPos is kept only if it is a valid index. Example:
                // selectPos 3 with four goods stays 3, but with three goods falls back to 0 before
                // the hot scan.
                int tempPosition = selectPos < phoneGoods.size() ? selectPos : 0;
                for (int i = 0; i < (phoneGoods.size() > 5 ? 5 : phoneGoods.size()); i++) {
                    if ("1".equals(phoneGoods.get(i).IsHot)) {
                        tempPosition = i;
                    }
                }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            }
            // Only a null row in the list reaches here; the second overlay is hidden and no server
            // refresh is started.
            if (goods == null) {
                mLoadingParentRl2.setVisibility(View.GONE);
                return;
            }
            // The area comes from the FrmGetArea stamped on the row when it was cached, shown in
            // parentheses, or empty.
            localTextView.setText(goods.FrmGetArea == null ? "" : "(" + goods.FrmGetArea + ")");
            llNew.setVisibility(View.VISIBLE);
            costTextView.setText((TextUtils.isEmpty(goods.GoodsPrice) ? "0" : goods.GoodsPrice) + "元");
            jifenTextView.setText(TextUtils.isEmpty(goods.RewardPoints) ? "+0" : "+" + goods.RewardPoints);
            if (TextUtils.isEmpty(goods.remarks)) {

                markTextView.setVisibility(View.GONE);
            } else {
                markTextView.setVisibility(View.VISIBLE);
                markTextView.setText(Html.fromHtml(goods.remarks));
            }

            // The cached list is shown immediately, and the server reply later replaces it.
            loadGetQQGoods(phoneNo);
        } else {
            // On a cache miss the grid falls back to list with index 0 selected and the price
            // panel hidden until the server replies.
            adapter.setList(list);
            llNew.setVisibility(View.GONE);
            adapter.setSelected(0);
            adapter.notifyDataSetChanged();
            loadGetQQGoods(phoneNo);
        }

    }

    /**
     * Fetches goods for phoneNo from the server. Config.jishu2 chooses between PhoneNewManager,
     * whose reply is shown directly through showGoods without caching, and GetQQGoodsTask, which
     * caches the reply before showing it.
     */
    private void loadGetQQGoods(String phoneNo) {
        if (Config.jishu2) {
            PhoneNewManager phoneManager = new PhoneNewManager(getActivity(), phoneNo,
                    new PhoneNewManager.OnFinishListener() {
                        @Override
                        public void onSuccess(PhoneLoopData data) {
                            // The reply replaces phoneGoods, and catalog becomes the area label
                            // that showGoods displays.
                            phoneGoods = data.list;
                            if (phoneGoods != null) {
                                Log.i("test", "data.list" + phoneGoods.size());
                            }
                            catalog = data.catalog;

                            if (phoneGoods != null && phoneGoods.size() > 0) {
                                setHaveDataUI();
                                showGoods();


                                for (PhoneGoods da : phoneGoods) {
                                    Log.i("test", "da" + da.TbCatalogID + "|" + da.TbGoodsName + "|" + da.SupplierID);
                                }
                            } else {
                                setNoDataUI();
                                try {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "没有相关商品！！");
                                } catch (Exception e) {
                                }
                            }
                            // Both overlays are hidden whatever the outcome, since either may have
                            // been shown by getGoodsFromDBFirst.
                            mLoadingParentRl.setVisibility(View.GONE);
                            mLoadingParentRl2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail() {
                            // On failure the grid and price panel are hidden; phoneGoods keeps
                            // whatever it held before.
                            setNoDataUI();

                            mLoadingParentRl.setVisibility(View.GONE);
                            mLoadingParentRl2.setVisibility(View.GONE);
                        }
                    });
        } else {

            GetQQGoodsTask qqGoodsTask = new GetQQGoodsTask();

            qqGoodsTask.execute(phoneNo);
        }
    }

    /**
     * Replaces the cached goods for mPhoneNo with the server's list in one transaction. It returns
     * true only when the list was non-empty and the commit went through; an empty response changes
     * nothing and returns false, and any exception rolls back.
     */
    private boolean updateGoodsToDB(PhoneCoinGoodsResponse response) {
        AndroidDatabaseConnection conn = null;
        try {
            Dao<PhoneGoods, Integer> phoneGoodsDao = getHelper().getPhoneGoodsDao();
            if (response != null && response.data != null && response.data.size() > 0) {
                String frmGetArea = response.FrmGetArea;
                // Auto-commit is switched off so the delete and all inserts are committed together
                // by commit(null) below, or rolled back together.
                conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
                phoneGoodsDao.setAutoCommit(conn, false);
                // mPhoneNo was set by GetQQGoodsTask.doInBackground, so the rows removed are those
                // of the number that was requested, which may differ from the number now in the
                // box.
                ArrayList<PhoneGoods> phoneGoods = (ArrayList<PhoneGoods>)phoneGoodsDao.queryForEq("phoneNo", mPhoneNo);
                phoneGoodsDao.delete(phoneGoods);

                for (PhoneGoods goods : response.data) {
                    // Every row gets the response's area, which getGoodsFromDB and
                    // getGoodsFromDBFirst later show.
                    goods.FrmGetArea = frmGetArea;
                    phoneGoodsDao.create(goods);
                }
                conn.commit(null);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // conn is non-null only if the transaction was opened, so this undoes a partial delete and
        // insert after any exception.
        if (conn != null) {
            try {
                conn.rollback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Replaces the cached rows for mPhoneNo with the given list, stamping each with an empty area.
     * Exceptions are logged and otherwise ignored.
     */
    private void updateGoodsToDBByList(ArrayList<PhoneGoods> list) {
        try {
            Dao<PhoneGoods, Integer> phoneGoodsDao = getHelper().getPhoneGoodsDao();
            String frmGetArea = "";
            ArrayList<PhoneGoods> phoneGoods = (ArrayList<PhoneGoods>)phoneGoodsDao.queryForEq("phoneNo", mPhoneNo);
            phoneGoodsDao.delete(phoneGoods);

            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
            phoneGoodsDao.setAutoCommit(conn, false);
            for (PhoneGoods goods : list) {
                goods.FrmGetArea = frmGetArea;
                phoneGoodsDao.create(goods);
            }
            conn.commit(null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same selection rules as getGoodsFromDB to phoneGoods as set by the
     * PhoneNewManager reply, but takes the area label from catalog instead of each row's
     * FrmGetArea.
     */
    private void showGoods() {
        if (phoneGoods != null && phoneGoods.size() > 0) {
            if (phoneGoods.size() > 6) {
                int tempPosition = selectPos;
                for (int i = 0; i < 5; i++) {
                    if ("1".equals(phoneGoods.get(i).IsHot)) {
                        tempPosition = i;
                    }
                }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            } else {
                  int tempPosition = selectPos < phoneGoods.size() ? selectPos : 0;
                  for (int i = 0; i < (phoneGoods.size() > 5 ? 5 : phoneGoods.size()); i++) {
                      if ("1".equals(phoneGoods.get(i).IsHot)) {
                          tempPosition = i;
                      }
                  }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            }
            Log.i("test", "goods"+goods);
            // Only a null row in the list skips the price panel; the grid has already been
            // updated.
            if (goods != null) {
                localTextView.setText(catalog == null ? "" : "(" + catalog + ")");
                llNew.setVisibility(View.VISIBLE);
                costTextView.setText((TextUtils.isEmpty(goods.GoodsPrice) ? "0" : goods.GoodsPrice) + "元");
                jifenTextView.setText(TextUtils.isEmpty(goods.RewardPoints) ? "+0" : "+" + goods.RewardPoints);

                if (TextUtils.isEmpty(goods.remarks)) {
                    markTextView.setVisibility(View.GONE);
                } else {
                    markTextView.setVisibility(View.VISIBLE);
                    markTextView.setText(Html.fromHtml(goods.remarks));
                }
            }

        } else {

            // No goods: the grid falls back to list with the first cell selected, and the toast is
            // shown only while the fragment is attached.
            adapter.setList(list);
            llNew.setVisibility(View.GONE);
            adapter.setSelected(0);
            adapter.notifyDataSetChanged();
            if (getActivity() != null) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "没有相关商品！！");
            }
        }
    }

    /**
     * Re-reads the cache for phoneNo and shows it, without touching the overlays or starting
     * another fetch. GetQQGoodsTask calls it after writing the cache when the reply still matches
     * the number in the box.
     */
    private void getGoodsFromDB(String phoneNo) {
        try {
            Dao<PhoneGoods, Integer> phoneGoodsDao = getHelper().getPhoneGoodsDao();
            phoneGoods = (ArrayList<PhoneGoods>)phoneGoodsDao.queryForEq("phoneNo", phoneNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (phoneGoods != null && phoneGoods.size() > 0) {
            if (phoneGoods.size() > 6) {
                int tempPosition = selectPos;
                for (int i = 0; i < 5; i++) {
                    if ("1".equals(phoneGoods.get(i).IsHot)) {
                        tempPosition = i;
                    }
                }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            } else {
                 int tempPosition = selectPos < phoneGoods.size() ? selectPos : 0;
                 for (int i = 0; i < (phoneGoods.size() > 5 ? 5 : phoneGoods.size()); i++) {
                     if ("1".equals(phoneGoods.get(i).IsHot)) {
                         tempPosition = i;
                     }
                 }
                goods = phoneGoods.get(tempPosition);
                adapter.setList(phoneGoods);
                adapter.setSelected(tempPosition);
                adapter.notifyDataSetChanged();
            }
            if (goods != null) {
                localTextView.setText(goods.FrmGetArea == null ? "" : "(" + goods.FrmGetArea + ")");
                llNew.setVisibility(View.VISIBLE);
                costTextView.setText((TextUtils.isEmpty(goods.GoodsPrice) ? "0" : goods.GoodsPrice) + "元");
                jifenTextView.setText(TextUtils.isEmpty(goods.RewardPoints) ? "+0" : "+" + goods.RewardPoints);

                if (TextUtils.isEmpty(goods.remarks)) {
                    markTextView.setVisibility(View.GONE);
                } else {
                    markTextView.setVisibility(View.VISIBLE);
                    markTextView.setText(Html.fromHtml(goods.remarks));
                }
            }

        } else {

            adapter.setList(list);
            llNew.setVisibility(View.GONE);
            adapter.setSelected(0);
            adapter.notifyDataSetChanged();
            if (getActivity() != null) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "没有相关商品！！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered with this; ids not listed fall through to the
        // default and do nothing.
        switch (v.getId()) {
            case R.id.del_number:
                // Clearing the text runs afterTextChanged, which disables the grid and shows
                // recent-charge entries.
                delNumber.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);
                phoneNumber.setText("");
                break;
            case R.id.more_arrow:
            case R.id.phone_number_one_num:
                if (true) {
                    // Shows all address-book matches for the current partial number gathered by
                    // afterTextChanged; initPopupWindow must run first because it creates
                    // popupWindow.
                    initPopupWindow(tempContactList);
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.public_title_left_img:
                // The overlay is hidden after finish because the layout belongs to the activity
                // that is closing.
                getActivity().finish();
                mLoadingParentRl.setVisibility(View.GONE);
                break;
            case R.id.llll:
            case R.id.phone_number_one:
                // phoneNumberOne holds the suggestion's raw number; its highlight markup does not
                // appear in getText, so it is formatted like any other pick.
                String tempOne = phoneNumberOne.getText().toString();
                StringBuffer buffer = new StringBuffer(tempOne);
                if (buffer.length() > 8) {
                    buffer = buffer.insert(3, " ").insert(8, " ");
                }
                phoneNumber.setText(buffer.toString());
                // The name is written after the number because setting the number runs
                // afterTextChanged, which clears phoneName.
                String tempOneName = phoneNameOne.getText().toString();
                phoneName.setText(tempOneName);
                if (phoneName.getText().toString().equals("神秘好友")) {
                    phoneName.setText(notInContract);
                }
                // The guard keeps the cursor index within the text; the formatted text is two
                // characters longer than an 11-digit raw number.
                if (phoneNumber.getText().toString().length() >= tempOne.length()) {
                    phoneNumber.setSelection(tempOne.length());
                }
                break;
            case R.id.contact_button:
                if (true) {
                    Intent intent = new Intent(getActivity(), ContactActivity.class);
                    // The picked number and name come back through onActivityResult under
                    // REQUEST_CODE.
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts an asynchronous query of all phone numbers in the address book, sorted by sort key;
     * the result is handled by NewAllContactAsyncQueryHandler, which fills newAllContectList.
     */
    private void loadNewContactList() {
        NewAllContactAsyncQueryHandler newAsyncQuery = new NewAllContactAsyncQueryHandler(getActivity()
                .getContentResolver());
        Uri uri = Phone.CONTENT_URI;
        // The column order matters: loadNewAllContactData reads the cursor by index 1 to 6 in
        // exactly this order.
        String[] projection = {
                Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                // 获得联系人的ID
                Phone.CONTACT_ID,
                // 获得联系人的头像Id
                Phone.PHOTO_ID,
                // 获得联系人的查找键
                Phone.LOOKUP_KEY
        };
        // The sort clause orders rows by the localized collation of the sort key.
        newAsyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    // 全部通讯录列表
    private ArrayList<Contact> newAllContectList = new ArrayList<Contact>();

    /**
     * Rebuilds newAllContectList from the contacts cursor and then puts the rows of the
     * commonusecontacts table in front of them. Recent-charge records therefore come first in
     * every later lookup. A null or empty cursor leaves the list empty and skips the table read.
     * It ends by naming the number already in the box.
     */
    private void loadNewAllContactData(Cursor cursor) {
        this.newAllContectList.clear();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            try {
                // Rows are read by position. Any exception, for example a null number, ends the
                // loop, and the rows read so far are kept.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // 获得联系人名称
                    String name = cursor.getString(1);
                    // 获得联系人号码
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    // 获得联系人ID号
                    int contactId = cursor.getInt(4);
                    // 获得联系人的头像Id
                    Long photoId = cursor.getLong(5);
                    // 获得联系人的查找键
                    String lookUpKey = cursor.getString(6);

                    Contact contact = new Contact();
                    contact.displayName = name;
                    // The country prefix is removed and then every space. Example: "+86 138 1234
                    // 5678" becomes " 138 1234 5678" and then "13812345678".
                    if (number.startsWith("+86")) {
                        contact.phoneNum = number.substring(3);
                    } else
                        if (number.startsWith("86")) {
                            contact.phoneNum = number.substring(2);
                        } else {
                            contact.phoneNum = number;
                        }

                    if (contact != null) {
                        contact.phoneNum = contact.phoneNum.replaceAll(" ", "");
                    }
                    contact.sortKey = sortKey;
                    contact.contactId = contactId;
                    contact.photoId = photoId;
                    contact.lookUpKey = lookUpKey;

                    this.newAllContectList.add(contact);
                }
            } catch (Exception e) {

            }

            try {
                // Reads every stored recent number; rows with an empty phoneNum, the never-filled
                // ones, are left out.
                Dao<CommonUseContacts, Integer> phoneGoodsDao = getHelper().getCommonUseContactsDao();
                GenericRawResults<CommonUseContacts> rawResults = phoneGoodsDao
                        .queryRaw("select createTime,displayName, phoneNum,sortKey from commonusecontacts where phoneNum != ''",
                                new RawRowMapper<CommonUseContacts>() {
                                    @Override
                                    public CommonUseContacts mapRow(String[] columnNames, String[] resultColumns)
                                            throws SQLException {
                                        CommonUseContacts contacts = new CommonUseContacts();
                                        // A non-numeric createTime throws NumberFormatException
                                        // out of the mapper; that is not an SQLException, so it is
                                        // not caught here.
                                        contacts.createTime = Long.parseLong(resultColumns[0]);
                                        contacts.displayName = resultColumns[1];
                                        contacts.phoneNum = resultColumns[2];
                                        contacts.sortKey = resultColumns[3];
                                        return contacts;
                                    }
                                });
                if (rawResults != null) {
                    ArrayList<CommonUseContacts> tempList = (ArrayList<CommonUseContacts>)rawResults.getResults();
                    // Prepending makes the recent-charge records win over address-book entries in
                    // the first-match searches of setPhoneName and afterTextChanged.
                    this.newAllContectList.addAll(0, tempList);
                }
            } catch (SQLException e) {
            }
        }
        setPhoneName();
    }

    /**
     * Fills phoneName from the first contact whose number contains the box's digits. It acts only
     * on an 11-digit valid mobile number, and shows the not-in-contacts label when nothing
     * matches.
     */
    private void setPhoneName() {
        if (phoneName != null) {
            Contact tempContact = null;
            String pNumString = phoneNumber.getText().toString().replaceAll(" ", "");

            if (pNumString != null && pNumString.length() == 11 && isMobileNO(pNumString)) {
                for (int i = 0; i < this.newAllContectList.size(); i++) {
                    Contact contact = this.newAllContectList.get(i);
                    // contains rather than equals, so a stored number such as "013812345678" also
                    // matches "13812345678".
                    if (contact.phoneNum.contains(pNumString)) {
                        tempContact = contact;
                        break;
                    }
                }
                if (tempContact != null) {
                    phoneName.setText(tempContact.displayName);
                    if (phoneName.getText().toString().equals("神秘好友")) {
                        phoneName.setText(notInContract);
                    }
                } else {
                    phoneName.setText("不在通讯录");
                }
            }
        }
    }

    /**
     * Runs the same address-book query as loadNewContactList, but its handler also pulls out the
     * recent-charge records for the list under the empty number box.
     */
    private void showRecentData() {
        NewContactAsyncQueryHandler newAsyncQuery = new NewContactAsyncQueryHandler(getActivity()
                .getContentResolver());
        Uri uri = Phone.CONTENT_URI;
        String[] projection = {
                Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                // 获得联系人的ID
                Phone.CONTACT_ID,
                // 获得联系人的头像Id
                Phone.PHOTO_ID,
                // 获得联系人的查找键
                Phone.LOOKUP_KEY
        };
        newAsyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * Starts payment for goods and account, both set by onTaobaoClick. It saves the number as the
     * last charged one, then either hands the order to TaobaoBuyManager when Config.useOrderOne is
     * set, or starts the GetChargeUrlTask, PhoneChargeTask, AddTBOrderTask chain.
     */
    private void doCharge() {
        String phonenum = "";
        try {
            // The number is read from the box, not from account, so it is never prefixed.
            phonenum = phoneNumber.getText().toString().replaceAll(" ", "");
        } catch (Exception e) {

        }

        FuluAccountPreference.putLastChargePhoneNum(phonenum);
        if (Config.useOrderOne) {
            mLoadingViewLayout.setVisibility(View.VISIBLE);
            // Local goods get the "[||]" marker in front of the account. Example: "13812345678"
            // becomes "[||]13812345678". The shared field itself is changed, and onTaobaoClick
            // rebuilds it before its next call here.
            if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                account = "[||]" + account;
            }

            String phoneNameStr = phoneName.getText().toString();
            final String localTextViewStr = localTextView.getText().toString();
            final String phoneNumberStr = phoneNumber.getText().toString();
            String tempNOString = "";
            try {
                tempNOString = phoneNameStr.replaceAll(" ", "");
            } catch (Exception e) {

            }
            // An empty area label stays empty; otherwise the row's FrmGetArea is used, or empty
            // when that is null. Example: "(some area)" on screen with FrmGetArea "X" sends "X".
            String area = localTextViewStr;
            if (!area.equals("")) {
                if (goods.FrmGetArea == null) {
                    area = "";
                } else {
                    area = goods.FrmGetArea;
                }
            }
            final String area1 = area;
            final String tempNOString1 = tempNOString;
            Log.i("test", " ---------------goods.GoodsID" + goods.GoodsID);
            // Under Config.jishu2, a GoodsID of "0" means the real item id has to be fetched
            // first; the reply supplies both the id and the cid passed to TaobaoBuyManager.
            if (Config.jishu2 && goods.GoodsID.equals("0")) {
                ChengzhangManager.getMobileGoodsItem(getActivity(), catalog, goods, new ApiCallListener() {

                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        GetMobileGoodsItemResponse response = (GetMobileGoodsItemResponse)pResponse;
                        // The fetched id is written back into goods, so a second purchase of the
                        // same item skips the lookup.
                        goods.GoodsID = response.data.id;
                        Log.i("test", " --------getMobileGoodsItem-------goods.GoodsID" + goods.GoodsID);
                        TaobaoBuyManager mTaobaoBuyManager = new TaobaoBuyManager(getActivity(), goods.TbId, account, "",
                                "", "", "", goods.GoodsID, phoneNumberStr, "", area1, response.data.cid, "0", "0",
                                "0", "0", null, null, null, null, null, "", tempNOString1, "", "", null, null, "0",
                                "phone", goods.GoodsPrice, new OnLoopRequestListener() {

                            @Override
                            public void onResult(String value) {
                                // Both overlays are hidden once the buy manager reports back,
                                // whatever value it returns.
                                mLoadingParentRl.setVisibility(View.GONE);
                                mLoadingViewLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {

                        // On failure only the overlays are hidden; no toast is shown here.
                        mLoadingParentRl.setVisibility(View.GONE);
                        mLoadingViewLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                TaobaoBuyManager mTaobaoBuyManager = new TaobaoBuyManager(getActivity(), goods.TbId, account, "", "",
                        "", "", goods.GoodsID, phoneNumberStr, "", area, "0", "0", "0", "0", "0", null, null, null,
                        null, null, "", tempNOString, "", "", null, null, "0", "phone", goods.GoodsPrice,
                        new OnLoopRequestListener() {

                            @Override
                            public void onResult(String value) {
                                mLoadingParentRl.setVisibility(View.GONE);
                                mLoadingViewLayout.setVisibility(View.GONE);
                            }
                        });
            }
        } else {
            // Without Config.useOrderOne, the order goes through three chained tasks, each
            // starting the next from its onPostExecute.
            GetChargeUrlTask phoneChargeTask = new GetChargeUrlTask();
            phoneChargeTask.execute();
        }
    }

    /**
     * Reads the number and name from the form into account and accountName, then branches on the
     * stored user type: one type records the contact and calls doCharge, the social-login types
     * check the network and start GetGoodsTask, and any other type is sent to LoginActivity.
     */
    private void onTaobaoClick() {
        account = phoneNumber.getText().toString().replaceAll(" ", "");
        accountName = phoneName.getText().toString();
        // When the login has expired the three stored values are cleared before the type check.
        if (LoginUtil.isExpire(getActivity())) {
            FuluSharePreference.putTBUid("");
            FuluSharePreference.putTBOutKey("");
            FuluSharePreference.putTBPoint("");
        }
        // isExpire returns false, so the branch depends on userType alone.
        if (!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)) {
            if (phoneGoods != null && phoneGoods.size() > 0) {
                if (account != null && isMobileNO(account)) {

                    // An account of the form "13812345678(Name)" is split into the first 11
                    // characters and the text between the first "(" and the last ")", here "Name".
                    if (account.length() > 11 && account.contains("(")) {
                        String tempNum = account.substring(0, 11);
                        String tempName = account.substring(account.indexOf("(") + 1, account.lastIndexOf(")"));
                        updateCommentContacts(tempNum, tempName);
                    } else {
                        if (TextUtils.isEmpty(accountName)) {
                            // A number with no shown name is stored under the placeholder name,
                            // which lookups later show as the not-in-contacts label.
                            updateCommentContacts(account, "神秘好友");
                        } else {
                            updateCommentContacts(account, accountName);
                        }
                    }
                    doCharge();
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请输入正确的电话号码！");
                }
            } else {
                if (account != null && isMobileNO(account)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "亲！宝贝都卖光了，我们会尽快补货。");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请输入正确的电话号码！");
                }
            }
        } else
            if (!isExpire()
            && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX"
                    .equalsIgnoreCase(userType))) {
            if (phoneGoods != null && phoneGoods.size() > 0) {

                // Only the active network's availability is checked before the task starts; a
                // failed request still shows a toast in GetGoodsTask.
                ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    GetGoodsTask getGoodsTask = new GetGoodsTask();

                    // goods was set by the grid click just before this call.
                    getGoodsTask.execute(goods.GoodsID);
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Hides the face-value grid and the price panel together; setHaveDataUI shows both again.
     */
    private void setNoDataUI() {
        categoryGridView.setVisibility(View.GONE);
        llNew.setVisibility(View.GONE);
    }

    private void setHaveDataUI() {
        categoryGridView.setVisibility(View.VISIBLE);
        llNew.setVisibility(View.VISIBLE);
    }

    /**
     * Matches strings made only of CJK ideographs in U+4E00 to U+9FA5, ASCII digits and letters,
     * underscore and hyphen; the {0,} quantifier accepts any length.
     */
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Second step of the charge chain: sends the charge URL and post data from GetChargeUrlTask
     * and, on a reply carrying both order ids, starts AddTBOrderTask. Error replies are told apart
     * by the first ret string.
     */
    private class PhoneChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
        private long mPhoneChargeStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(OrderResponse2 response) {
            super.onPostExecute(response);
            if (response != null && response.data != null) {
                Order2 order = response.data;
                // Both ids are required; if either is empty the reply is treated as an error and
                // the ret codes below decide the message.
                if (!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
                    AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
                    // AddTBOrderTask reads these by position: tradeNo into its payOrderId field,
                    // payOrderId into its orderId field, then name, area label and number.
                    addTBOrderTask.execute(order.tradeNo, order.payOrderId, phoneName.getText().toString(),
                            localTextView.getText().toString(), phoneNumber.getText().toString());
                } else {
                    // A first ret string containing ERR_SID_INVALID means the session has expired;
                    // the login is reset and the user told to sign in again.
                    if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0))
                            && response.ret.get(0).contains("ERR_SID_INVALID")) {

                        if ((ChongZhiPhoneActivity)getActivity() != null) {
                            mLoadingParentRl.setVisibility(View.GONE);
                        }
                        LoginUtil.resetLogin();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "您登录过期了，请重新登录!");
                        mLoadingViewLayout.setVisibility(View.GONE);
                    } else
                        if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0))
                                && response.ret.get(0).contains("NO_ITEM")) {

                            if ((ChongZhiPhoneActivity)getActivity() != null) {
                                mLoadingParentRl.setVisibility(View.GONE);
                            }
                            try {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "商品下架");
                            } catch (Exception e) {
                            }
                            mLoadingViewLayout.setVisibility(View.GONE);
                        } else {
                            if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0))) {
                                // Other errors are expected as "code::message", and the part after
                                // the first "::" is shown. Example: "ERR_X::message text" shows
                                // "message text"; without "::" the generic failure toast appears.
                                String[] msgs = response.ret.get(0).split("::");
                                if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
                                    try {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), msgs[1]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mLoadingParentRl.setVisibility(View.GONE);
                                    mLoadingViewLayout.setVisibility(View.GONE);
                                } else {
                                    try {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mLoadingParentRl.setVisibility(View.GONE);
                                    mLoadingViewLayout.setVisibility(View.GONE);
                                }
                            } else {

                                try {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mLoadingParentRl.setVisibility(View.GONE);
                                mLoadingViewLayout.setVisibility(View.GONE);
                            }
                        }
                }
            } else {
                // A null response or null data hides both overlays if still attached and reports a
                // generic order failure.
                if ((ChongZhiPhoneActivity)getActivity() != null) {
                    mLoadingParentRl.setVisibility(View.GONE);
                    mLoadingViewLayout.setVisibility(View.GONE);
                }
                if (ChongZhiPhoneFragment.this != null) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "生成订单失败！");
                }
            }
        }

        @Override
        protected OrderResponse2 doInBackground(String... params) {
            OrderResponse2 response = null;
            try {
                // These fields are written on the worker thread; no code shown here reads them
                // back.
                mPhoneChargeUrl = params[0];
                mPostData = params[0];
                response = PTBRechargeApi.charge(getActivity(), params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Builds the purchase confirm sheet from the given layout id. It reads goods and account, so
     * both must be set before the call, and the caller has to show the window. Confirm records the
     * contact and calls doCharge; cancel or a tap on the background only dismisses.
     */
    private void initSureTaobaoPopuWindow(int menuViewID) {
        ActivityUtility.closeSoftInput(getActivity(), phoneNumber);
        LayoutInflater inflater = (LayoutInflater)getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        sureTaobaoMenuView = inflater.inflate(menuViewID, null);
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSureTaobaoPopupWindow.setOutsideTouchable(true);
        mSureTaobaoPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mSureTaobaoPopupWindow.setTouchable(true);
        mSureTaobaoPopupWindow.setFocusable(true);
        mSureTaobaoPopupWindow.update();

        textView1 = (TextView)sureTaobaoMenuView.findViewById(R.id.text1);
        textView2 = (TextView)sureTaobaoMenuView.findViewById(R.id.text2);
        orderValue = (TextView)sureTaobaoMenuView.findViewById(R.id.ordervalue);
        shopTextTextView = (TextView)sureTaobaoMenuView.findViewById(R.id.shop_text);
        RelativeLayout menuLayout = (RelativeLayout)sureTaobaoMenuView.findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView)sureTaobaoMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView)sureTaobaoMenuView.findViewById(R.id.menu_cancel);

        orderValue.setText(goods.GoodsPrice + "元");

        String memo = phoneName.getText().toString();
        // A missing name, or the literal text "null", moves the number into the first line and
        // leaves the second empty.
        if (!TextUtils.isEmpty(memo) && !"null".equalsIgnoreCase(memo)) {
            textView1.setText(memo);
            textView2.setText(phoneNumber.getText().toString());
        } else {
            textView1.setText(phoneNumber.getText().toString());
            textView2.setText("");
        }

        shopTextTextView.setText("本商品由 " + goods.Supplier + " 独家提供");

        menuLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                }
            }
        });

        menuSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null) {

                    // Same contact-recording rule as onTaobaoClick: a "number(name)" account is
                    // split, and an empty name is stored as the placeholder.
                    if (account.length() > 11 && account.contains("(")) {
                        String tempNum = account.substring(0, 11);
                        String tempName = account.substring(account.indexOf("(") + 1, account.lastIndexOf(")"));
                        updateCommentContacts(tempNum, tempName);
                    } else {
                        if (TextUtils.isEmpty(accountName)) {
                            updateCommentContacts(account, "神秘好友");
                        } else {
                            updateCommentContacts(account, accountName);
                        }
                    }

                    // Dismissed before doCharge so the sheet is gone while the loading view shows.
                    mSureTaobaoPopupWindow.dismiss();
                    doCharge();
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

    /**
     * Last step of the charge chain: registers the order with FuluApi.InsertTBOrder and, on status
     * "0", starts payment through XPay with the order ids kept from doInBackground.
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
        private long mAddTBOrderStartTime = System.currentTimeMillis();

        String payOrderId = "";
        String orderId = "";

        String phoneNameStr = "";
        String localTextViewStr = "";
        String phoneNumberStr = "";

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);

            // Overlays are hidden before the status is examined, so every outcome below ends with
            // them off.
            if ((ChongZhiPhoneActivity)getActivity() != null) {
                mLoadingParentRl.setVisibility(View.GONE);
                mLoadingViewLayout.setVisibility(View.GONE);
            }
            if (response != null) {
                // "93" means the account is signed in elsewhere, "0" success and "101" another
                // login reset; any other status shows the server's msg.
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else

                if (response.status != null && "0".equals(response.status)) {

                    TalkingDataParams tdParam = new TalkingDataParams();
                    tdParam.setTDgameAreaName(localTextView.getText().toString());
                    tdParam.setTDgameGoodsName(goods.GoodName);
                    // An empty GoodsPrice or RewardPoints counts as 0, as on the screen.
                    tdParam.setTDPayValue(TextUtils.isEmpty(goods.GoodsPrice) ? 0 : Double.parseDouble(goods.GoodsPrice));
                    tdParam.setTDgameJifen(TextUtils.isEmpty(goods.RewardPoints) ? 0 : Double.parseDouble(goods.RewardPoints));

                    XPay payStatementPay = new XPay();
                    // The activity field from onAttach is passed here, not getActivity().
                    payStatementPay.pay(activity, payOrderId, FuluAccountPreference.getSid(), orderId, "phone", tdParam);
                } else

                if (response.status != null && "101".equals(response.status)) {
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
        protected BaseResponse doInBackground(String... params) {
            BaseResponse response = null;
            // The first two parameters are kept in fields so onPostExecute can pass them to
            // XPay.pay.
            payOrderId = params[0];
            orderId = params[1];

            phoneNameStr = params[2];
            localTextViewStr = params[3];
            phoneNumberStr = params[4];
            String tempNOString = "";
            try {
                tempNOString = phoneNameStr.replaceAll(" ", "");
            } catch (Exception e) {

            }
            // Same area rule as doCharge: an empty label stays empty, otherwise the row's
            // FrmGetArea, or empty when that is null.
            String area = localTextViewStr;
            if (!area.equals("")) {
                if (goods.FrmGetArea == null) {
                    area = "";
                } else {
                    area = goods.FrmGetArea;
                }
            }
            response = FuluApi.InsertTBOrder(FuluApplication.getContext(), payOrderId, goods.GoodsID, phoneNumberStr,
                    "", area, "0", "0", "0", "0", "0", null, null, null, null, null, orderId, tempNOString, "", "",
                    null, null, "0");

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Handles the query started by showRecentData: reloads the full contact list, then shows only
     * the recent-charge records under the empty number box.
     */
    private class NewContactAsyncQueryHandler extends AsyncQueryHandler {
        public NewContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);

        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            loadNewAllContactData(cursor);
            // When neither the address book nor the recent table produced rows, the list below the
            // box is left as it was.
            if (ChongZhiPhoneFragment.this.newAllContectList.size() > 0) {
                ArrayList<Contact> recentArrayList = new ArrayList<Contact>();
                for (int position = 0; position < ChongZhiPhoneFragment.this.newAllContectList.size(); position++) {

                    String currentStr = ChongZhiPhoneFragment.this.newAllContectList.get(position).sortKey;
                    // "最近充值" is the sortKey updateCommentContacts writes, so this picks exactly
                    // the recent-charge records.
                    if (currentStr != null && currentStr.equals("最近充值")) {
                        Contact contact = new Contact();
                        contact.displayName = ChongZhiPhoneFragment.this.newAllContectList.get(position).displayName;
                        contact.phoneNum = ChongZhiPhoneFragment.this.newAllContectList.get(position).phoneNum;

                        recentArrayList.add(contact);
                    }

                }

                mLinshiListView.setVisibility(View.VISIBLE);
                mLinshiAdapter.setContactList(recentArrayList);
                mLinshiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the query started by loadNewContactList; it only rebuilds newAllContectList and
     * names the current number.
     */
    private class NewAllContactAsyncQueryHandler extends AsyncQueryHandler {
        public NewAllContactAsyncQueryHandler(ContentResolver cr) {
            super(cr);

        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            loadNewAllContactData(cursor);
        }
    }

    /**
     * Requests the goods for one number, sending the stored cache time so the server can answer
     * against it. A non-empty reply is written to the cache and shown through getGoodsFromDB or
     * getGoodsFromDBFirst.
     */
    public class GetQQGoodsTask extends AsyncTask<String, Integer, PhoneCoinGoodsResponse> {

        private long mGetQQGoodsStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(PhoneCoinGoodsResponse response) {
            super.onPostExecute(response);

            if (response != null && "0".equalsIgnoreCase(response.status)) {
                if (response.data != null && response.data.size() > 0) {
                    // The server's cache time is stored only after the rows are written. The next
                    // request for this number sends it back from doInBackground.
                    if (updateGoodsToDB(response)) {
                        Util.updateCacheTime(mPhoneNo, response.time);
                    }
                    // The grid and price panel are shown before the cache is read back into them.
                    setHaveDataUI();
                    // If the box still holds the requested number, the new cache rows are simply
                    // shown. Otherwise the number changed while the request ran, and
                    // getGoodsFromDBFirst starts a lookup for the new one.
                    if (mPhoneNo.equals(phoneNumber.getText().toString().replaceAll(" ", ""))) {
                        getGoodsFromDB(phoneNumber.getText().toString().replaceAll(" ", ""));
                    } else {
                        getGoodsFromDBFirst(phoneNumber.getText().toString().replaceAll(" ", ""));
                    }
                } else {
                    if (response != null && "1".equalsIgnoreCase(response.status)) {
                        Util.ShowTips("请输入正确的手机号码");
                        setNoDataUI();
                    } else {
                        // A successful reply with an empty list is reported as sold out and the
                        // grid is hidden.
                        Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
                        setNoDataUI();
                    }
                }
            } else {
                // Status "93" resets the login; the grid stays as it was.
                if (response != null && "93".equalsIgnoreCase(response.status)) {
                    LoginUtil.resetLogin();
                    Util.ShowTips("您的账号已在其他的设备登录");
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    setNoDataUI();
                }
            }

            // The overlays belong to the activity, so they are hidden only while the fragment is
            // attached and visible.
            if (this != null && (ChongZhiPhoneActivity)getActivity() != null && isVisible()) {
                mLoadingParentRl.setVisibility(View.GONE);
                mLoadingParentRl2.setVisibility(View.GONE);
            }
        }

        @Override
        protected PhoneCoinGoodsResponse doInBackground(String... params) {
            PhoneCoinGoodsResponse response = null;
            // mPhoneNo is set on the worker thread before the request, and updateGoodsToDB later
            // uses it as the cache key for the reply.
            mPhoneNo = String.valueOf(params[0]);
            String time = Util.getCacheTime(mPhoneNo);
            // A missing cache time, or the text "null", is sent as "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            if (!isCancelled()) {

                String userType = FuluAccountPreference.getUserType();
                // The last argument is true for the three social-login types, the same ones that
                // buy through GetGoodsTask.
                if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType)|| "TYPE_WX".equalsIgnoreCase(userType)) {
                    response = FuluApi.getPhoneGoodsList(getActivity(), mPhoneNo, time, true);
                } else {
                    response = FuluApi.getPhoneGoodsList(getActivity(), mPhoneNo, time, false);
                }
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * First step of the charge chain: asks PTBFuluApi for a charge URL and post data for the
     * selected goods and account, then passes them to PhoneChargeTask.
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
        private long mGetChargeUrlStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GetUrlResponse response) {
            super.onPostExecute(response);
            if (response != null && !TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
                PhoneChargeTask task = new PhoneChargeTask();
                // response.data is dereferenced without a null check once the status is "0".
                task.execute(response.data.url, response.data.postData);
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                mLoadingViewLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected GetUrlResponse doInBackground(String... params) {
            GetUrlResponse response = null;
            // The same "[||]" prefix doCharge applies for local goods, written into the shared
            // account field.
            if (!TextUtils.isEmpty(goods.IsLocal) && "1".equalsIgnoreCase(goods.IsLocal)) {
                account = "[||]" + account;
            }
            response = PTBFuluApi.getChargeUrl(getActivity(), goods.TbId, account, "", "", "");
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((ChongZhiPhoneActivity)getActivity() != null) {
                mLoadingViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the goods detail for one GoodsID and, when it has a price table, opens
     * ChoosePayTypeNewActivity with a B2COrderSerializable order and the first table's price list.
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
        private long mGetGoodsStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(GoodsDetailResponse response) {
            super.onPostExecute(response);
            // A reply arriving after the fragment is detached is dropped before any view is
            // touched.
            if (getActivity() == null) {
                return;
            }
            mLoadingParentRl.setVisibility(View.GONE);
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // Only the first price table is used; a missing or empty table is reported as sold
                // out.
                if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty() && response.data.priceTable.get(0) != null) {
                    ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;

                    B2COrderSerializable order = new B2COrderSerializable();
                    // account and accountName were set by onTaobaoClick just before this task
                    // started.
                    order.ChargeAccount = account;
                    order.goodsName = goods.GoodName;
                    order.OtherMsg = "";
                    order.goodsId = goods.GoodsID;

                    order.ChargeRegion = "";
                    order.ChargeServer = "";
                    order.Memo = accountName;
                    order.ChargeType = "";
                    order.jifen = goods.RewardPoints;

                    Intent i = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
                    i.putExtra("order", order);
                    i.putParcelableArrayListExtra("price", priceList);
                    startActivity(i);
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
                }
            } else if (response != null && "93".equals(response.status)) {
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
            GoodsDetailResponse response = null;

            if (!isCancelled()) {
                response = FuluApi.getGoods(getActivity(), params[0], true);
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the full overlay; onPostExecute hides it unless the fragment has been detached
            // by then.
            mLoadingParentRl.setVisibility(View.VISIBLE);
            Log.i("test", "22222");
        }
    }

    /**
     * Returns false in every case, so login checks here rely on user type and LoginUtil.isExpire.
     */
    private boolean isExpire() {
        return false;
    }

    /**
     * Text lengths before and after the last edit; their comparison tells afterTextChanged whether
     * the user typed or deleted.
     */
    int beforeLen = 0;
    int afterLen = 0;

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length before each edit, including edits made by setText inside
        // afterTextChanged.
        beforeLen = s.length();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Runs on every edit, including those made by setText from this method and elsewhere. It
        // keeps the 3-4-4 spacing, resets the name and area, updates suggestions, and at 11 digits
        // names the number and starts a goods lookup. Calling setText here re-enters the watcher,
        // which runs the whole method again on the new text.
        String phoneText = phoneNumber.getText().toString();
        afterLen = phoneText.length();
        if (phoneText.equals("")) {
            // An empty box disables the grid and clears its highlight, then reloads the
            // recent-charge list to show under the box.
            adapter.setStatus(0);
            adapter.setClickSelect(-1);
            adapter.notifyDataSetChanged();
            localTextView.setText("");
            showRecentData();
        } else {
            mLinshiListView.setVisibility(View.GONE);
        }
        // 输入时按 3-4-4 格式自动插入空格，删除时去掉末尾空格
        if (afterLen > beforeLen) {
            // A space goes in front of the 4th and 8th digit. Example: typing "1381" gives "138
            // 1", and "138 12345" gives "138 1234 5"; the cursor is then moved to the end.
            if (phoneText.length() == 4 || phoneText.length() == 9) {
                StringBuffer buffer = new StringBuffer(phoneText);
                buffer = buffer.insert(phoneText.length() - 1, " ");
                phoneNumber.setText(buffer.toString());

                phoneNumber.setSelection(phoneNumber.getText().length());
            }
        } else {

            // When a deletion leaves a trailing space, the space is removed too. Example: deleting
            // from "138 1" leaves "138 ", which becomes "138".
            if (phoneText.endsWith(" ")) {
                StringBuffer buffer = new StringBuffer(phoneText);
                buffer = buffer.delete(afterLen - 1, afterLen);
                phoneNumber.setText(buffer.toString());
                phoneNumber.setSelection(phoneNumber.getText().length());
            }
        }

        // The delete button shows whenever the box has text, and the contact button otherwise.
        if (TextUtils.isEmpty(s.toString())) {
            delNumber.setVisibility(View.GONE);
            contactButton.setVisibility(View.VISIBLE);
        } else {
            delNumber.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
        }

        // Every edit clears the name and area. onResume relies on this: an empty name there means
        // no number is complete.
        phoneName.setText("");
        localTextView.setText("");

        String temp = s.toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        // Fewer than 3 or more than 11 digits hide the single suggestion row and end here, without
        // a goods lookup.
        if (temp.length() < 3 || temp.length() > 11) {
            rlOneLayout.setVisibility(View.GONE);
            return;
        } else {
            tempContactList.clear();
            // Collects address-book entries containing the typed digits, skipping recent-charge
            // records and entries with no sort key so each suggestion is a real contact.
            for (int i = 0; i < this.newAllContectList.size(); i++) {
                Contact contact = this.newAllContectList.get(i);
                if (contact.phoneNum.contains(temp)) {
                    if (this.newAllContectList.get(i).sortKey == null
                            || this.newAllContectList.get(i).sortKey.equals("最近充值")) {
                        continue;
                    } else {
                        tempContactList.add(contact);
                    }

                } else {
                    continue;
                }

            }

            if (tempContactList.size() > 0) {
                Contact tempContact = tempContactList.get(0);
                // The row shows the first match and, in parentheses, the number of matches
                // followed by "+".
                phoneNumberOneNum.setText("(" + tempContactList.size() + "+)");
                phoneNameOne.setText(tempContact.displayName);
                // Every occurrence of the typed digits is wrapped in a colored font tag. Example:
                // "13812345678" with "1234" typed shows "138", then a highlighted "1234", then
                // "5678".
                phoneNumberOne
                        .setText(Html.fromHtml(tempContact.phoneNum.replace(temp, "<font color='#8b9dfe'" + ">" + temp
                                + "</font>")));
                rlOneLayout.setVisibility(View.VISIBLE);
            } else {
                rlOneLayout.setVisibility(View.GONE);
            }

            if (temp.length() == 11) {
            } else {
                // From 4 to 10 digits the list under the box shows at most the first three
                // matches.
                if (temp.length() >= 4) {

                    mLinshiListView.setVisibility(View.VISIBLE);
                    ArrayList<Contact> sssArrayList = new ArrayList<Contact>();
                    if (tempContactList.size() >= 3) {
                        sssArrayList.add(tempContactList.get(0));
                        sssArrayList.add(tempContactList.get(1));
                        sssArrayList.add(tempContactList.get(2));
                    } else {
                        sssArrayList.addAll(tempContactList);
                    }

                    mLinshiAdapter.setContactList(sssArrayList);
                    mLinshiAdapter.notifyDataSetChanged();

                }
            }

            // A full number hides the keyboard and suggestions, names the number and, if it is a
            // valid mobile number, loads goods and enables the grid.
            if (temp.length() == 11) {
                rlOneLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneNumber.getWindowToken(), 0);
                phoneNumber.clearFocus();
                delNumber.setVisibility(View.GONE);
                contactButton.setVisibility(View.VISIBLE);

                Contact tempContact = null;
                // This search includes the recent-charge records, which sit at the front of the
                // list, so a name saved with a recent charge is found first.
                for (int i = 0; i < newAllContectList.size(); i++) {
                    Contact contact = newAllContectList.get(i);
                    if (contact.phoneNum.contains(temp)) {
                        tempContact = contact;
                        break;
                    }
                }
                if (tempContact != null) {
                    phoneName.setText(tempContact.displayName);
                    if (phoneName.getText().toString().equals("神秘好友")) {
                        phoneName.setText(notInContract);
                    }

                } else {
                    if (isMobileNO(temp)) {
                        // With no contacts loaded the name stays blank; otherwise the placeholder
                        // is set and at once replaced by the not-in-contacts label.
                        if (newAllContectList.size() == 0) {
                            phoneName.setText("");
                        } else {
                            phoneName.setText("神秘好友");
                        }
                        if (phoneName.getText().toString().equals("神秘好友")) {
                            phoneName.setText(notInContract);
                        }
                    }
                }
                if (isMobileNO(temp)) {
                    getGoodsFromDBFirst(temp);
                    adapter.setStatus(1);
                    adapter.setClickSelect(-1);
                    adapter.notifyDataSetChanged();
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(),"请输入正确的手机号码");
                }
            } else {
                // An incomplete number drops the goods of the previous number so a grid tap cannot
                // buy for the wrong one.
                phoneGoods = null;
                llNew.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Returns whether the text, with spaces removed, is an 11-digit mobile number. A
     * "number(name)" string longer than 11 is cut to its first 11 characters first. Example:
     * "13812345678(A)" is checked as "13812345678".
     */
    public boolean isMobileNO(String mobiles) {
        String temp = mobiles.replaceAll(" ", "");
        if (temp.length() > 11 && temp.contains("(")) {
            temp = temp.substring(0, 11);
        }

        // Accepts 1 followed by 3x, 5x, 45, 47, 7x or 8x and then 8 more digits, so exactly 11
        // digits; for example "14612345678" fails on its second pair.
        Pattern p = Pattern.compile("^(1(([35][0-9])|[4][57]|[7][0-9]|[8][0123456789]))\\d{8}$");
        Matcher m = p.matcher(temp);
        return m.matches();
    }

    private void init() {
        loadNewContactList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Hyphens are removed before the 3-4-4 formatting. Example: "138-1234-5678" becomes
            // "13812345678" and then "138 1234 5678".
            String phoneNumString = data.getStringExtra("phoneNum").replace("-", "");
            String phoneNameString = data.getStringExtra("phoneName");
            StringBuffer buffer = new StringBuffer(phoneNumString);
            if (buffer.length() > 8) {
                buffer = buffer.insert(3, " ").insert(8, " ");
            }
            phoneNumber.setText(buffer.toString());
            // Set after the number, because setting the number runs afterTextChanged, which clears
            // phoneName.
            phoneName.setText(phoneNameString);
            if (phoneName.getText().toString().equals("神秘好友")) {
                phoneName.setText(notInContract);
            }
            phoneNumber.setSelection(phoneNumber.getText().length());

            // A picked number shorter than 11 digits resets the grid to index 0 and hides the
            // price panel.
            if (phoneNumString != null && phoneNumString.length() < 11) {
                adapter.setList(list);
                llNew.setVisibility(View.GONE);
                adapter.setSelected(0);
                adapter.notifyDataSetChanged();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(),"请输入正确的手机号码");
            }

        }
    }



    public interface OnCheckedListener {
        public void onChecked(String gameId);
    }

    /**
     * Adds an order for a goods id and account through FuluApi.addOder and opens
     * JiFenResultActivity with the outcome. The result screen opens for success only while
     * mSurePopupWindow is showing, and always opens for a failure.
     */
    public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {

        @Override
        protected void onPostExecute(AddOrderResponse response) {
            super.onPostExecute(response);

            // The overlay belongs to the activity, so it is hidden only while the fragment is
            // attached and visible.
            if (this != null && (ChongZhiPhoneActivity)getActivity() != null && isVisible()) {
                mLoadingParentRl.setVisibility(View.GONE);
            }

            if (response != null) {
                if ("0".equals(response.status)) {
                    if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
                        mSurePopupWindow.dismiss();

                        Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
                        intent.putExtra("result", "success");
                        intent.putExtra("orderId", response.OrderID);

                        startActivity(intent);
                    }

                } else if ("93".equals(response.status)) {
                    // Status "93" clears the stored session, user and sign-in values before
                    // opening the failure screen.
                    FuluAccountPreference.putEcode("");
                    FuluAccountPreference.putSessionToken("");
                    FuluAccountPreference.putSid("");
                    FuluAccountPreference.putTopSession("");
                    FuluAccountPreference.putUserId("");
                    FuluAccountPreference.putUserName("");
                    FuluSharePreference.putIsSign("0");
                    FuluSharePreference.putSignTime("0");
                    FuluSharePreference.putTBPoint("0");
                    FuluAccountPreference.putShareUrl("");
                    FuluSharePreference.putTBUid("");
                    FuluSharePreference.putTBOutKey("");
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");

                    Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
                    intent.putExtra("result", "fail");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
                    intent.putExtra("result", "fail");

                    startActivity(intent);
                }

            } else {
                Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
                intent.putExtra("result", "fail");
                startActivity(intent);
            }

        }

        @Override
        protected AddOrderResponse doInBackground(String... params) {
            AddOrderResponse response = null;
            // params[0] is the goods id and params[1] the account; String.valueOf turns a null
            // argument into the text "null".
            String goodsId = String.valueOf(params[0]);
            String account = String.valueOf(params[1]);
            response = FuluApi.addOder(getActivity(), goodsId, account);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the overlay only while attached and visible, the same condition onPostExecute
            // uses to hide it.
            if (this != null && (ChongZhiPhoneActivity)getActivity() != null && isVisible()) {
                mLoadingParentRl.setVisibility(View.VISIBLE);
                Log.i("test", "33333");
            }
        }

    }

    /**
     * Clears the contact and goods lists and asks the runtime for garbage collection. Because it
     * empties phoneGoods and newAllContectList, later lookups find no goods or contacts until they
     * are loaded again.
     */
    public void finish() {
        tempContactList.clear();
        if (list != null) {
            list.clear();
        }
        if (listShow != null) {
            listShow.clear();
        }
        if (phoneGoods != null) {
            phoneGoods.clear();
        }
        newAllContectList.clear();
        System.gc();
    }

}
