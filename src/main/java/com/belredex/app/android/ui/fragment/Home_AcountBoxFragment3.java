/*
 * Shows the account box home screen. When the user is logged in, it fetches the home data and
 * builds one pager page per box type, with an added catch-all first tab. When the account list is
 * empty, it shows a grid of account types fetched separately instead. getData's success callback
 * stores the response and runs bindData on the UI thread. bindData builds the pager and child
 * pages on its first non-empty pass, and on later passes it only refills each page's account list.
 * Adding an account goes through an input dialog whose text is matched against each supplier's
 * regular expression and then checked remotely before the remark screen opens.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBoxAccountTypeAdapter;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.response.AccountBox1_AccountTypeResponse;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBoxHomeResponse3;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.AccountBox3_RemarkActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.SelectAccountTypeActivity;
import com.belredex.app.android.ui.SelectSupplierActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyScrollTabIndicator;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick switch handles the login button, the title add icon and the category row, all
 * registered in onViewCreated.
 */
public class Home_AcountBoxFragment3 extends AbstractFragment implements View.OnClickListener {
    /**
     * Cached by newInstance, so rootView, the built pages and every other field outlive a single
     * view lifecycle.
     */
    private static Home_AcountBoxFragment3 instance = null;
    /**
     * Inflated once and returned again by later onCreateView calls, so onViewCreated looks up its
     * children in the same tree.
     */
    View rootView = null;
    ViewPager viewpager_container;
    MyScrollTabIndicator mytabindicator;
    /**
     * Last home response whose code was "10000". It is null until the first one arrives, which
     * onEventMainThread and onActivityResult check.
     */
    AccountBoxHomeResponse3 response;
    /**
     * Stays true until bindData has taken the non-empty branch once. After that, bindData reuses
     * the existing pages instead of building new ones.
     */
    boolean isFirst = true;
    LinearLayout ll_unlogin;
    Button login_button;
    /**
     * Child pages in the same order as response.data.boxTypeList, so page i and tab i refer to the
     * same box type.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    private MultiStateView mMultiStateView;
    private RelativeLayout rela_fenlei;
    Context context;
    /**
     * Box type of the selected tab. It is set to the catch-all entry (id "-1") when the pager is
     * built and updated on every page change. The add icon and dialogClickListener read it.
     */
    AccountBoxBoxTypeInfo3 currentTypeInfo;
    private ScrollView no_data;
    private boolean nodata = false;
    /**
     * Login key the data was last requested for. reFresh compares it with the current key and
     * requests data only when the two differ.
     */
    String mkey = "";
    /**
     * Select-type guide over the empty-state grid. While it is non-null, initNoAccountData will
     * not open another one.
     */
    private Dialog mGuide;
    /**
     * Top guide over the account list. While it is non-null, bindData will not open another one.
     */
    private Dialog mTopGuide;
    /**
     * Set by pauseFrament and cleared by resumeFrament. While it is true, neither guide dialog is
     * opened.
     */
    private boolean onPause;
    /**
     * Account types from initNoAccountData. The grid adapter is built on this list, so a grid
     * position indexes it directly.
     */
    List<AccountBox1_AccountType> boxTypeList;
    AccountBox1_AccountTypeResponse myResponse;
    MyGridView grid_number_type;
    DatabaseHelper databaseHelper;
    /**
     * Local account-info DAO handed to every child page. It stays null if getAccountBoxInfoDao
     * throws.
     */
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for the dialogs, toasts and preference reads made later from callbacks.
        context = getActivity();
        // The check prevents a second registration of this subscriber when onCreateView runs again
        // on the reused instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_acountbox3, null);
        }
        return rootView;
    }

    /**
     * Lazily creates the single instance and returns it on every call, so state carries over
     * between uses.
     */
    public static Home_AcountBoxFragment3 newInstance() {
        if (instance == null) {
            instance = new Home_AcountBoxFragment3();
        }
        return instance;
    }

    /**
     * Runs on the main thread after an account edit. It shows the loading state only if nothing
     * has loaded yet; otherwise the current content stays visible while getData refreshes it.
     */
    public void onEventMainThread(EventBus_Accountbox3_EditAccount event) {
        if (response == null) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        getData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up in rootView, which is the same view onCreateView returned.
        ll_unlogin = (LinearLayout) rootView.findViewById(R.id.ll_unlogin);
        login_button = (Button) rootView.findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        rootView.findViewById(R.id.public_title_right_img).setOnClickListener(this);
        mytabindicator = (MyScrollTabIndicator) rootView.findViewById(R.id.mytabindicator);
        viewpager_container = (ViewPager) rootView.findViewById(R.id.viewpager_container);
        rela_fenlei = (RelativeLayout) rootView.findViewById(R.id.rela_fenlei);
        no_data = (ScrollView) rootView.findViewById(R.id.no_data);
        grid_number_type = (MyGridView) rootView.findViewById(R.id.grid_number_type);
        grid_number_type.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid_number_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes boxTypeList, the list the grid adapter was built
                // from.
                currentAccountBox1_AccountType = boxTypeList.get(position);
                // A type with serviceAutoSelect "1" asks for the account number in a dialog, and
                // the supplier is chosen by regex match in dialogClickListener_nodata. Other types
                // open the supplier picker with the type id.
                if ("1".equals(currentAccountBox1_AccountType.serviceAutoSelect)) {
                    CommDialogManager.showAccountBox_AddAccountDialog(context, dialogClickListener_nodata);
                } else {
                    Intent intent = new Intent(getActivity(), SelectSupplierActivity.class);
                    intent.putExtra("accounttype", currentAccountBox1_AccountType.id);
                    startActivity(intent);
                }
            }
        });

        rela_fenlei.setOnClickListener(this);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Starts in the loading state; the fetch itself comes from reFresh or the edit event.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, retry shows loading and refetches. Without one, the state view
                // is hidden, and 10 ms later a toast is shown and the view made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        // A failure to obtain the DAO is only printed, which leaves dao null for the child pages.
        databaseHelper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            dao = databaseHelper.getAccountBoxInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not logged in: the login prompt is shown and the content and add icon are hidden. Logged in:
     * content is shown, and data is reloaded only when the login key has changed since the last
     * request, for example after switching accounts.
     */
    public void reFresh() {
        // mMultiStateView is null until onViewCreated runs, so a call before that does nothing.
        if (mMultiStateView != null) {
            if (!FuluSdkManager.isFuluLogin(getActivity())) {
                ll_unlogin.setVisibility(View.VISIBLE);
                mMultiStateView.setVisibility(View.GONE);
                rootView.findViewById(R.id.public_title_right_img).setVisibility(View.GONE);
            } else {
                mMultiStateView.setVisibility(View.VISIBLE);
                ll_unlogin.setVisibility(View.GONE);
                if (!mkey.equals(LoginUtil.getCurrentKey(getContext()))) {
                    if (mMultiStateView != null) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    }
                    getData();
                    // The key is recorded once the request has been started rather than on
                    // success, so a failed load for the same key is not repeated by reFresh; the
                    // retry button covers that case.
                    mkey = LoginUtil.getCurrentKey(getContext());
                }
            }
        }
    }

    public void getData() {
        // A non-"10000" code or a transport failure both switch the view to the error state, which
        // exposes the retry button.
        AccountBoxManager.getAccountBoxHome(getContext(), new AsyncTaskCommManager.OKHttpCallBack() {

            @Override
            public void onSuccess(OKHttpBaseRespnse responseClass) {
                // Only a "10000" response is kept, cached under HOME_ACCOUNTBOX_DATA and bound.
                AccountBoxHomeResponse3 homeResponse = (AccountBoxHomeResponse3) responseClass;
                if ("10000".equals(homeResponse.code)) {
                    response = homeResponse;
                    FuluSharePreference.putValue(FuluApplication.getContext(), "HOME_ACCOUNTBOX_DATA", new Gson().toJson(responseClass));
                    // getActivity is null once the fragment is detached. In that case the response
                    // is still kept and cached, but not bound.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindData();
                            }
                        });
                    }
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * 数据绑定
     */
    public void bindData() {
        // Requires response to be non-null; it is reached through getData's success path on the UI
        // thread.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        if ("10000".equals(response.code)) {
            // No accounts: the empty-state view with the type grid replaces the pager and the add
            // icon is hidden. isFirst is left unchanged, so a later non-empty bind still builds
            // the pages.
            if (response.data.chargeAccountList.size() == 0) {
                setRightWithImgListener(rootView, R.drawable.ico_add);
                mMultiStateView.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.public_title_right_img).setVisibility(View.GONE);
                initNoAccountData();
            } else {
                mMultiStateView.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                rootView.findViewById(R.id.public_title_right_img).setVisibility(View.VISIBLE);
                Log.i("fulu", "onPause :" + onPause);
                Log.i("fulu", "accountbox_guide_addaccount :" + FuluSharePreference.getBoolValue(context, "accountbox_guide_addaccount", false));
                // The top guide opens only when not paused, when the "accountbox_guide_addaccount"
                // preference is true, and when no top guide is already open. Its flag comes from
                // the first account's totalCharge: "0" or empty gives false, and any other value
                // gives true.
                if (!onPause && FuluSharePreference.getBoolValue(context, "accountbox_guide_addaccount", false) && mTopGuide == null) {
                    if ("0".equals(response.data.chargeAccountList.get(0).totalCharge) || TextUtils.isEmpty(response.data.chargeAccountList.get(0).totalCharge)) {
                        mTopGuide = CommDialogManager.showTopGuideDialog(context, false);
                    } else {
                        mTopGuide = CommDialogManager.showTopGuideDialog(context, true);
                    }
                }

                // Catch-all entry with id "-1", inserted at index 0 so that tab 0 is "全部" and
                // every later tab lines up with its box type.
                AccountBoxBoxTypeInfo3 allBoxType = new AccountBoxBoxTypeInfo3();
                allBoxType.name = "全部";
                allBoxType.id = "-1";
                response.data.boxTypeList.add(0, allBoxType);
                if (isFirst) {
                    // Titles and pages are built in the same loop order, so indicator tab i
                    // matches page i.
                    fragmentList.clear();
                    List<String> listStr = new ArrayList<String>();
                    for (int i = 0; i < response.data.boxTypeList.size(); i++) {
                        listStr.add(response.data.boxTypeList.get(i).name);
                    }
                    for (int i = 0; i < response.data.boxTypeList.size(); i++) {
                        AccountBox3_AccountFragmentMain fragment = new AccountBox3_AccountFragmentMain();
                        fragment.currentBoxType = response.data.boxTypeList.get(i);
                        fragment.dao = dao;
                        // The "全部" page receives every account; other pages receive accounts whose
                        // accountBoxId equals their type id. Example: types 全部, A (id 5) and B (id
                        // 7) with accounts in boxes 5, 5 and 7 give pages of 3, 2 and 1 accounts.
                        if ("全部".equals(fragment.currentBoxType.name)) {
                            fragment.currentAccountList.addAll(response.data.chargeAccountList);
                        } else {
                            for (int j = 0; j < response.data.chargeAccountList.size(); j++) {
                                if (response.data.chargeAccountList.get(j).accountBoxId.equals(fragment.currentBoxType.id)) {
                                    fragment.currentAccountList.add(response.data.chargeAccountList.get(j));
                                }
                            }
                        }
                        fragmentList.add(fragment);
                    }
                    FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList);
                    viewpager_container.setAdapter(viewPagerAdapter);
                    // A limit of size minus one keeps every page in memory, so the refill loop
                    // below can rebind all of them.
                    viewpager_container.setOffscreenPageLimit(fragmentList.size() - 1);
                    mytabindicator.setData(listStr, false);
                    mytabindicator.setSelect(0);
                    // Pager and tab indicator drive each other: a page change selects the tab, and
                    // a tab change moves the pager.
                    viewpager_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            mytabindicator.setSelect(position);
                            // Reads the current response, whose list also starts with the
                            // catch-all entry, so a position maps to the same type as its tab.
                            currentTypeInfo = response.data.boxTypeList.get(position);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            mytabindicator.setOnscroll(position, positionOffset);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    mytabindicator.setOnTabChangedListener(new MyScrollTabIndicator.OnTabChangedListener() {
                        @Override
                        public void onTabChanged(int index, boolean isClick) {
                            viewpager_container.setCurrentItem(index);
                        }
                    });
                    // Selection starts on the catch-all tab, so the add icon opens the type picker
                    // until the user moves to another tab.
                    currentTypeInfo = allBoxType;
                } else {
                    // Later binds keep the pages and box types from the first build, refill each
                    // one by the same rule, and rebind it.
                    for (int i = 0; i < fragmentList.size(); i++) {
                        AccountBox3_AccountFragmentMain fragment = (AccountBox3_AccountFragmentMain) fragmentList.get(i);
                        fragment.currentAccountList.clear();
                        if ("全部".equals(fragment.currentBoxType.name)) {
                            fragment.currentAccountList.addAll(response.data.chargeAccountList);
                        } else {
                            for (int j = 0; j < response.data.chargeAccountList.size(); j++) {
                                if (response.data.chargeAccountList.get(j).accountBoxId.equals(fragment.currentBoxType.id)) {
                                    fragment.currentAccountList.add(response.data.chargeAccountList.get(j));
                                }
                            }
                        }
                        fragment.bindData();
                    }
                }
                // Cleared only after a non-empty bind, since the empty branch builds no pages.
                isFirst = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.public_title_right_img:
                // Before any pager exists, currentTypeInfo is null and the add icon does nothing.
                // On the catch-all tab it opens the type picker with "type" "1". On a specific
                // type it shows the input dialog or the supplier picker, following the grid's
                // serviceAutoSelect rule.
                if (currentTypeInfo != null) {
                    if (!"-1".equals(currentTypeInfo.id)) {
                        if ("1".equals(currentTypeInfo.serviceAutoSelect)) {
                            CommDialogManager.showAccountBox_AddAccountDialog(context, dialogClickListener);
                        } else {
                            Intent intent = new Intent(getActivity(), SelectSupplierActivity.class);
                            intent.putExtra("accounttype", currentTypeInfo.id);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), SelectAccountTypeActivity.class);
                        intent.putExtra("type", "1");
                        getActivity().startActivity(intent);
                    }
                }
                break;
            // Opens the type picker with "type" "0" for a result; onActivityResult moves to the
            // tab of the returned id.
            case R.id.rela_fenlei:
                Intent intent = new Intent(getActivity(), SelectAccountTypeActivity.class);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Input dialog handler for the selected tab's type. Suppliers are tried in list order, and the
     * first one whose regExp matches the whole input wins. If two suppliers both match, only the
     * first is checked remotely.
     */
    CommDialogManager.CommDialogClickListener dialogClickListener = new CommDialogManager.CommDialogClickListener() {

        @Override
        public void okClickListener(Dialog dialog, String msg) {
            for (int i = 0; i < currentTypeInfo.accountServiceList.size(); i++) {
                final AccountBox1_Supplier supplier = currentTypeInfo.accountServiceList.get(i);
                Pattern p = Pattern.compile(supplier.regExp);
                Matcher m = p.matcher(msg);
                if (m.matches()) {
                    AccountBoxManager.chargeAccountExistsV2(currentTypeInfo.id, msg, supplier.id, new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The callback result is Base64 text that decodes to the JSON parsed
                            // below.
                            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("test", "检查号码是否添加：" + responseJson);
                            AccountBox1_AddAccountResponse response = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
                            if (response.code.equals("10000")) {
                                // resultCode "0" shows resultMsg and keeps the dialog open. Any
                                // other resultCode opens the remark screen with the type id, the
                                // account and the supplier, then closes the dialog. A non-"10000"
                                // code or a failure leaves the dialog open without a message.
                                if ("0".equals(response.data.resultCode)) {
                                    CommToast.showToast(context, response.data.resultMsg);
                                } else {
                                    Intent intent = new Intent(context, AccountBox3_RemarkActivity.class);
                                    intent.putExtra("accountBoxId", currentTypeInfo.id);
                                    intent.putExtra("chargeAccount", msg);
                                    intent.putExtra("serviceInfo", supplier);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                    // Returning here skips the no-match tip, even though the remote check is still
                    // pending.
                    return;
                }
            }
            // No supplier matched. The generic tip is replaced by the supplier's own
            // regExpErrorTip only when the type has exactly one supplier and that tip is
            // non-empty.
            String tip = "请输入正确账号";
            if (currentTypeInfo.accountServiceList.size() == 1 && !TextUtils.isEmpty(currentTypeInfo.accountServiceList.get(0).regExpErrorTip)) {
                tip = currentTypeInfo.accountServiceList.get(0).regExpErrorTip;
            }
            CommToast.showToast(context, tip);
        }

        @Override
        public void cancelClickListener(Dialog dialog, String msg) {
            dialog.dismiss();
        }
    };

    /**
     * Same flow for the type picked from the empty-state grid, with currentAccountBox1_AccountType
     * in place of the selected tab.
     */
    CommDialogManager.CommDialogClickListener dialogClickListener_nodata = new CommDialogManager.CommDialogClickListener() {

        @Override
        public void okClickListener(Dialog dialog, String msg) {
            for (int i = 0; i < currentAccountBox1_AccountType.accountServiceList.size(); i++) {
                final AccountBox1_Supplier supplier = currentAccountBox1_AccountType.accountServiceList.get(i);
                Pattern p = Pattern.compile(supplier.regExp);
                Matcher m = p.matcher(msg);
                if (m.matches()) {
                    AccountBoxManager.chargeAccountExistsV2(currentAccountBox1_AccountType.id, msg, supplier.id, new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("test", "检查号码是否添加：" + responseJson);
                            AccountBox1_AddAccountResponse response = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
                            if (response.code.equals("10000")) {
                                if ("0".equals(response.data.resultCode)) {
                                    CommToast.showToast(context, response.data.resultMsg);
                                } else {
                                    Intent intent = new Intent(context, AccountBox3_RemarkActivity.class);
                                    intent.putExtra("accountBoxId", currentAccountBox1_AccountType.id);
                                    intent.putExtra("chargeAccount", msg);
                                    intent.putExtra("serviceInfo", supplier);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                    return;
                }
            }
            String tip = "请输入正确账号";
            // The tip is read from currentTypeInfo, not the grid type. The null checks cover the
            // empty state, where no pager was built and currentTypeInfo can be null.
            if (currentTypeInfo != null && currentTypeInfo.accountServiceList != null && currentTypeInfo.accountServiceList.size() == 1 && !TextUtils.isEmpty(currentTypeInfo.accountServiceList.get(0).regExpErrorTip)) {
                tip = currentTypeInfo.accountServiceList.get(0).regExpErrorTip;
            }
            CommToast.showToast(context, tip);
        }

        @Override
        public void cancelClickListener(Dialog dialog, String msg) {
            dialog.dismiss();
        }
    };

    /**
     * Ignores requestCode and resultCode. It needs a returned intent and loaded data, then selects
     * the first tab whose box type id equals the returned "id"; an empty or unmatched id changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && response != null && response.data != null) {
            String id = data.getStringExtra("id");
            Log.i("test", "id:" + id);
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < response.data.boxTypeList.size(); i++) {
                    if (id.equals(response.data.boxTypeList.get(i).id)) {
                        mytabindicator.setSelect(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Type last tapped in the empty-state grid, read by dialogClickListener_nodata.
     */
    AccountBox1_AccountType currentAccountBox1_AccountType = null;

    /**
     * Fetches account types for the empty state. An empty result shows a request-failed toast, and
     * a transport failure shows a network toast.
     */
    private void initNoAccountData() {
        AccountBoxManager.getAccountBoxTypeList(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // The result is Base64 and is decoded before the Gson parse.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    if (!TextUtils.isEmpty(responseJson)) {
                        myResponse = new Gson().fromJson(responseJson, AccountBox1_AccountTypeResponse.class);
                        if (myResponse != null && myResponse.data != null) {
                            Log.i("fulu", "size :" + myResponse.data.boxTypeList.size());
                            boxTypeList = myResponse.data.boxTypeList;
                            grid_number_type.setAdapter(new AccountBoxAccountTypeAdapter(getActivity(), boxTypeList));
                            // The select-type guide opens only while its
                            // "accountbox_guide_selecttype" preference is false, the fragment is
                            // not paused, and no guide is open, so it appears at most once per
                            // fetch.
                            if (!onPause && !FuluSharePreference.getBoolValue(context, "accountbox_guide_selecttype", false) && mGuide == null) {
                                mGuide = CommDialogManager.showSelectTypeGuide(context, boxTypeList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu", "onFailure :");
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Marks the fragment paused, then closes and drops both guides. Nulling them lets a later bind
     * or type fetch open them again after resume.
     */
    public void pauseFrament() {
        onPause = true;
        if (mTopGuide != null) {
            mTopGuide.dismiss();
            mTopGuide.cancel();
            mTopGuide = null;
        }
        if (mGuide != null) {
            mGuide.dismiss();
            mGuide.cancel();
            mGuide = null;
        }
    }

    /**
     * Only clears the flag; guides reappear on the next bind or type fetch, not here.
     */
    public void resumeFrament() {
        onPause = false;
    }

    /**
     * Re-runs reFresh on every resume, so returning from LoginActivity or a login change updates
     * the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        reFresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, which re-registers if this instance's view
        // is created again.
        EventBus.getDefault().unregister(this);
    }
}
