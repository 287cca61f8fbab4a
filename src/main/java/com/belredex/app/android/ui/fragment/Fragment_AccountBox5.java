/*
 * Shows the signed-in user's saved recharge accounts, with a header of recent recharges, a search
 * dialog and a top-right action menu, and falls back to a login panel or to a grid of account
 * types when there is nothing to list. Each resume or un-hide runs refresh, which either does a
 * full initialisation when the login key has changed or only reloads the accounts. Server replies
 * arrive as Base64 text, are decoded and parsed with Gson, and count as successful only with code
 * "10000". Fragment fields are shared by the callbacks: the latest lists, the edit flag, the last
 * raw reply and the adapters. EventBus events from other screens (sort, add, edit, delete, hide
 * recents) trigger a reload or a header removal on the main thread.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.UIUtils;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox5_KsxcRecyclerviewAdapter;
import com.belredex.app.android.adapter.AccountBox5_SearchListRecyclerviewAdapter;
import com.belredex.app.android.adapter.AccountBox5_ZjczAdapter;
import com.belredex.app.android.adapter.AccountBoxAccountTypeAdapter;
import com.belredex.app.android.adapter.recyclerview_adapter.HidingScrollListener;
import com.belredex.app.android.adapter.recyclerview_adapter.SlideInBottomAnimationAdapter;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.bean.AccountBox5_ZjczAccount;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.event.EventBus_Accountbox5GoneZjczList;
import com.belredex.app.android.event.EventBus_Accountbox5_DeleteAccount;
import com.belredex.app.android.event.EventBus_Accountbox5_SortAccount;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.AccountBox1_AccountTypeResponse;
import com.belredex.app.android.response.AccountBox5_HomeResponse;
import com.belredex.app.android.response.AccountBox5_SearchResultResponse;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.AccountBox5_ManagerAccountActivity;
import com.belredex.app.android.ui.AccountBox5_SelectAccountTypeActivity;
import com.belredex.app.android.ui.AccountBox5_SelectSupplierActivity;
import com.belredex.app.android.ui.AccountBox5_SortAccountActivity;
import com.belredex.app.android.ui.KefuReactNativeActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.SuperActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_AccountBox5 extends AbstractFragment {

    /**
     * Single shared instance handed out by newInstance; it is created on the first call and
     * returned on every later call.
     */
    private static Fragment_AccountBox5 cachedInstance = null;
    //=========我的视图控件
    AccountBox5_ZjczAdapter zjczAdapter;

    /**
     * Inflated only once in onCreateView and reused afterwards, so the views looked up in initView
     * belong to this one tree for the fragment's lifetime.
     */
    View rootView;
    Context context;
    RelativeLayout rl_clearall;
    RelativeLayout rl_goto_search;
    MyGridView grid_number_type;
    ImageView public_title_left_img;
    ImageView iv_add;
    TextView tv_edit;
    TextView tv_clearall;
    RecyclerView hlv_zjcz;
    LinearLayout ll_zjcz;
    RecyclerView mlv_ksxc;
    /**
     * Added to mlv_ksxc only once; setAdapter checks it for null so repeated rebuilds do not stack
     * extra offsets on each row.
     */
    MyItemDecoration myItemDecoration;
    LinearLayout ll_unlogin;
    Button login_button;
    MultiStateView mMultiStateView;


    //====我的数据
    List<AccountBox5_ZjczAccount> listZjczAccount = new ArrayList<>();
    /**
     * Edit mode of the recent-recharge header; tv_edit toggles it, the header adapter is built
     * with it, and doRequest resets it to false.
     */
    boolean edit = false;
    List<AccountBox5_KsxcAccount> listKsxcAccout = new ArrayList<>();
    /**
     * Compared in getQQInfo against the position passed in to decide whether that lookup rebuilds
     * the list.
     */
    int mPosition;

    AccountBox5_KsxcRecyclerviewAdapter listAdapter;
    /**
     * Preference key under which getAccounts stores the account type list from each successful
     * home reply.
     */
    public static final String BOXTYPELIST = "accountbox5_boxTypeList";


    /**
     * Remembers the open search dialog so doRequest can dismiss it before reloading.
     */
    Dialog mSearchDialog;
    List<AccountBox1_AccountType> boxTypeList;
    /**
     * Raw Base64 reply of the last handled home request; an identical new reply only switches the
     * view state instead of rebuilding the list or the type grid. It is cleared when loading the
     * type list fails, so the next identical reply rebuilds again.
     */
    String lastResult;
    AccountBox5_HomeResponse response;
    AccountBox1_AccountType currentAccountBox1_AccountType = null;
    /**
     * Tracks onHiddenChanged so the type-selection guide is not shown while the fragment is
     * hidden.
     */
    boolean mHidden = false;
    /**
     * Duration in milliseconds of the search bar's slide in and out.
     */
    public static final long ANIMATION_LENGTH = 200;
    public static final float TRANSLATION_Y = 200f;

    /**
     * Login key seen at the last full initialisation; refresh compares it with the current key to
     * choose between initData and a plain getAccounts.
     */
    String mkey = "";

    /**
     * Registers for EventBus only when not yet registered, because the view can be created again
     * while this same instance stays registered until onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载共用布局
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        context = getActivity();
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_accountbox5, null);
        }
        return rootView;
    }

    public static Fragment_AccountBox5 newInstance() {
        if (cachedInstance == null) {
            cachedInstance = new Fragment_AccountBox5();

        }
        return cachedInstance;
    }

    /**
     * initView needs rootView, which onCreateView has just set, so the lookups must run here and
     * not earlier.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    /**
     * Reloads on every resume so changes made in other screens appear when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Looks up the shared widgets, routes the action views' clicks to onClick, and starts in the
     * loading state with the add button hidden until accounts are shown.
     */
    private void initView() {
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, retrying reloads at once; without one, the state view is hidden
                // and shown again after 10 ms together with a toast.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    refresh();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        iv_add = (ImageView) rootView.findViewById(R.id.iv_add);
        ll_zjcz = (LinearLayout) rootView.findViewById(R.id.ll_zjcz);
        mlv_ksxc = (RecyclerView) rootView.findViewById(R.id.mlv_ksxc);
        iv_add.setOnClickListener(this);
        rl_goto_search = (RelativeLayout) rootView.findViewById(R.id.rl_goto_search);
        rl_goto_search.setOnClickListener(this);
        grid_number_type = (MyGridView) rootView.findViewById(R.id.grid_number_type);
        grid_number_type.setOverScrollMode(MyGridView.OVER_SCROLL_NEVER);
        ll_unlogin = (LinearLayout) rootView.findViewById(R.id.ll_unlogin);
        login_button = (Button) rootView.findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        iv_add.setVisibility(View.GONE);
        public_title_left_img = (ImageView) rootView.findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);
    }


    /**
     * Becoming visible again is handled like a resume and refreshes the data; becoming hidden only
     * records the flag.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Slides the search bar back to its resting place, slowing down toward the end.
     */
    private void showSearch() {
        rl_goto_search.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).
                setDuration(ANIMATION_LENGTH).start();
    }

    /**
     * Moves the bar up by the full screen height in pixels, for example -1920 px on a 1920 px tall
     * screen, so it is off screen whatever its size.
     */
    private void hideSearch() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        rl_goto_search.animate().translationY(-height).
                setDuration(ANIMATION_LENGTH).setInterpolator(new AccelerateInterpolator(2)).
                start();
    }

    /**
     * Runs only when the login key changes: it reloads accounts and binds the type grid so a tap
     * opens the supplier picker for the tapped type.
     */
    private void initData() {
        doRequest();
        //各种监听事件
        grid_number_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // boxTypeList is filled by initNoAccountData, which is also what shows this grid,
                // so an index from the grid maps onto that list.
                currentAccountBox1_AccountType = boxTypeList.get(arg2);
                Intent intent = new Intent(getActivity(), AccountBox5_SelectSupplierActivity.class);
                intent.putExtra("accounttype", currentAccountBox1_AccountType.id);
                startActivity(intent);
            }

        });

    }


    /**
     * 设置列表适配器
     */
    private void setAdapter() {
        // Accounts exist at this point, so the add menu is offered and the content state replaces
        // loading.
        rootView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mlv_ksxc.setHasFixedSize(true);
        mlv_ksxc.setLayoutManager(manager);
        // A fresh adapter is made on each call, so the header has to be attached again afterwards
        // by setHeaderView.
        listAdapter = new AccountBox5_KsxcRecyclerviewAdapter(getActivity(), listKsxcAccout);
        SlideInBottomAnimationAdapter slideAdapter = new SlideInBottomAnimationAdapter(listAdapter);
        slideAdapter.setLayoutManager(manager);
        mlv_ksxc.setAdapter(slideAdapter);
        if (null == myItemDecoration) {
            myItemDecoration = new MyItemDecoration();
            mlv_ksxc.addItemDecoration(myItemDecoration);//设置分隔线
        }
        setHeaderView(mlv_ksxc);
        mlv_ksxc.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideSearch();
            }

            @Override
            public void onShow() {
                showSearch();
            }
        });
        mlv_ksxc.scrollToPosition(0);

    }

    /**
     * 初始化没有账号时的数据
     */
    private void initNoAccountData() {
        rootView.findViewById(R.id.iv_add).setVisibility(View.GONE);
        AccountBoxManager.getAccountBoxTypeList(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty reply counts as a failed request and clears lastResult so the next
                // reload does not treat the same reply as already handled.
                if (TextUtils.isEmpty(result)) {
                    lastResult = null;
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    if (!TextUtils.isEmpty(responseJson)) {
                        Gson gson = new Gson();
                        AccountBox1_AccountTypeResponse myResponse = gson.fromJson(responseJson, AccountBox1_AccountTypeResponse.class);
                        if (null != myResponse) {
                            if (null != myResponse.data) {
                                // EMPTY is set before the check below, so the guide depends only
                                // on mHidden and on the preference flag that records whether it
                                // was already shown.
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                boxTypeList = myResponse.data.boxTypeList;
                                grid_number_type.setAdapter(new AccountBoxAccountTypeAdapter(getActivity(), boxTypeList));
                                if (!mHidden && MultiStateView.ViewState.EMPTY == mMultiStateView.getViewState()) {
                                    if (!FuluSharePreference.getBoolValue(context, "accountbox_guide_selecttype", false)) {
                                        CommDialogManager.showSelectTypeGuide(context, boxTypeList);
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure() {
                lastResult = null;
                CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }


    /**
     * 设置最近充值列表头部
     */
    private void setHeaderView(RecyclerView view) {
        if (!listZjczAccount.isEmpty()) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.accountbox5_home_header, view, false);
            // Built with the current edit flag, so a rebuilt header starts in the same mode as
            // tv_edit.
            zjczAdapter = new AccountBox5_ZjczAdapter(getActivity(), listZjczAccount, edit);
            tv_edit = (TextView) header.findViewById(R.id.tv_edit);
            rl_clearall = (RelativeLayout) header.findViewById(R.id.rl_clearall);
            tv_clearall = (TextView) header.findViewById(R.id.tv_clearall);
            hlv_zjcz = (RecyclerView) header.findViewById(R.id.hlv_zjcz);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hlv_zjcz.setHasFixedSize(true);
            hlv_zjcz.setLayoutManager(manager);
            hlv_zjcz.setAdapter(zjczAdapter);
            // listAdapter must already exist, which is why setAdapter creates it before calling
            // this method.
            listAdapter.setHeaderView(header);
            tv_clearall.setOnClickListener(this);
            tv_edit.setOnClickListener(this);
        }

    }

    /**
     * 重新请求账号数据
     */
    private void doRequest() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        showSearch();
        edit = false;
        if(null != listAdapter && null != listAdapter.getmHeaderView())
            listAdapter.removeHeaderView();
        if (null != mSearchDialog && mSearchDialog.isShowing()) mSearchDialog.dismiss();
        getAccounts();
    }

    /**
     * Fetches the home data and picks between the empty screen and the account list. When the new
     * raw reply equals lastResult only the view state changes, otherwise lastResult is updated and
     * the screen is rebuilt.
     */
    private void getAccounts() {
        AccountBox5Manager.getAccountBoxHomeV5(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String responseJson = new String(com.loopj.android.http.Base64.decode(result, com.loopj.android.http.Base64.DEFAULT));
                    Gson gson = new Gson();
                    response = gson.fromJson(responseJson, AccountBox5_HomeResponse.class);
                    // Only code "10000" is treated as success; any other or missing code shows a
                    // toast and the error state.
                    if (null != response && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                        FuluSharePreference.setDataList(BOXTYPELIST, response.data.boxTypeList);
                        // These assignments replace the list objects, so adapters built earlier
                        // keep the old lists until setAdapter runs again.
                        listZjczAccount = response.data.latelyChargeList;
                        listKsxcAccout = response.data.chargeAccountList;
                        // A null or empty account list goes to the type grid path; a non-empty one
                        // goes to the list path.
                        if (null == listKsxcAccout || listKsxcAccout.isEmpty()) {
                            if (result.equals(lastResult)) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            } else {
                                lastResult = result;
                                initNoAccountData();
                            }
                        } else {
                            if (result.equals(lastResult)) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                lastResult = result;
                                initQQdata();
                            }
                        }
                    } else {
                        CommToast.showToast(getActivity(), "网络请求失败");
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }


    /**
     * Builds the account list by passing on to setAdapter.
     */
    private void initQQdata() {
        boolean hasQQ = false;
        if (!hasQQ) {
            setAdapter();
        }
    }

    /**
     * 请求qq基本信息
     */
    public void getQQInfo(AccountBox5_KsxcAccount account, final int position) {
        GoodShelfManager.getQQInfo(context, account.chargeAccount, new GoodShelfManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                if (position == mPosition) setAdapter();
                if (!TextUtils.isEmpty(result)) {
                    String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
                    QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);
                    // Only a reply with code "10000" and data changes the entry: the avatar is
                    // taken only when userQQIcon is "1", and the nickname only when the account
                    // has no remarkName.
                    if (obj != null && "10000".equals(obj.code) && obj.data != null) {
                        if ("1".equals(account.userQQIcon))//0自定义，1qq头像
                            listKsxcAccout.get(position).selectUserImage = obj.data.avatar;
                        if (TextUtils.isEmpty(account.remarkName))
                            listKsxcAccout.get(position).remarkName = obj.data.nickName;
                    }
                }

            }

            @Override
            public void onFailure() {
                if (position == mPosition) setAdapter();
            }
        });
    }

    /**
     * One handler for the header's edit and clear-all buttons, the search bar, the back arrow, the
     * login button and the add icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Toggles edit mode in the header: the label and colour switch and the clear-all
                // row appears only while editing; the flag is then pushed to the header adapter.
                if (edit) {
                    edit = false;
                    tv_edit.setText("编辑");
                    tv_edit.setTextColor(Color.parseColor("#939393"));
                    rl_clearall.setVisibility(View.GONE);
                } else {
                    edit = true;
                    tv_edit.setText("完成");
                    tv_edit.setTextColor(Color.parseColor("#ee2e38"));
                    rl_clearall.setVisibility(View.VISIBLE);
                }
                zjczAdapter.setEdit(edit);
                break;
            case R.id.tv_clearall:
                ((SuperActivity) context).showHuluwaProgress("");
                AccountBox5Manager.deleteLatelyRecord("0", new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            ((SuperActivity) context).hideHuluwaProgress();
                            String responseJson = new String(com.loopj.android.http.Base64.decode(result, com.loopj.android.http.Base64.DEFAULT));
                            Gson gson = new Gson();
                            CommonResponse response = gson.fromJson(responseJson, CommonResponse.class);
                            if (!TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                                listAdapter.removeHeaderView();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        ((SuperActivity) context).hideHuluwaProgress();
                    }
                });
                break;
            case R.id.rl_goto_search:
                // The search bar is hidden while the dialog is open; the dialog's dismiss listener
                // brings it back.
                showSearchDialog();
                hideSearch();
                break;
            case R.id.public_title_left_img:
                getActivity().finish();
                break;
            case R.id.login_button:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                this.startActivity(loginIntent);
                break;
            case R.id.iv_add:
                showMoveDialog();
                break;
        }

    }

    /**
     * Sent from elsewhere to drop the recent-recharge header without a reload.
     */
    public void onEventMainThread(EventBus_Accountbox5GoneZjczList event) {
        listAdapter.removeHeaderView();
    }


    /**
     *  移动dialog
     */
    private void showMoveDialog() {

        final Dialog inviteDialog = new Dialog(getActivity(), R.style.dialog);
        inviteDialog.setContentView(R.layout.accountbox5_menu);
        Window window = inviteDialog.getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = UIUtils.dp2px(getActivity(), 45);
        window.setAttributes(lp);
        inviteDialog.show();
        LinearLayout ll_add = (LinearLayout) inviteDialog.findViewById(R.id.ll_add);
        LinearLayout ll_zhgl = (LinearLayout) inviteDialog.findViewById(R.id.ll_zhgl);
        LinearLayout ll_bzzx = (LinearLayout) inviteDialog.findViewById(R.id.ll_bzzx);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountBox5_SelectAccountTypeActivity.class);
                // The "type" extra "1" is passed as is to the type picker.
                intent.putExtra("type", "1");
                getActivity().startActivity(intent);
                inviteDialog.dismiss();
            }
        });
        ll_zhgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountBox5_SortAccountActivity.class);
                // Passes the currently held account list to the sort screen; the sort result comes
                // back through EventBus_Accountbox5_SortAccount.
                intent.putExtra("listKsxcAccout", (Serializable) listKsxcAccout);
                startActivity(intent);
                inviteDialog.dismiss();
            }
        });

        ll_bzzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                //跳转至客服页面
                Bundle bundle = new Bundle();
                // Parameters go both to ReactManager and to the intent extras for the support
                // screen.
                bundle.putString("id", "8");
                bundle.putString("contentTitle", "其他问题");
                ReactManager.putParameter(bundle);
                Intent intent = new Intent(FuluApplication.getContext(), KefuReactNativeActivity.class);
                // The intent is built from the application context, which is why the new-task flag
                // is set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * 搜索dialog
     */
    private void showSearchDialog() {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.accountbox5_dialog_search);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final RelativeLayout rl_search = (RelativeLayout) dialog.findViewById(R.id.rl_search);
        final ImageView iv_delete = (ImageView) dialog.findViewById(R.id.iv_delete);
        // Tapping the rl_search area closes the dialog; searchByWords disables it while a search
        // is running.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RelativeLayout rl_head = (RelativeLayout) dialog.findViewById(R.id.rl_head);
        // Giving the header a listener makes it clickable, so taps on it are consumed there rather
        // than reaching the views beneath.
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final MultiStateView multiStateView = (MultiStateView) dialog.findViewById(R.id.multiStateView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSearch();

            }
        });
        final EditText et_search = (EditText) dialog.findViewById(R.id.et_search);
        // Only the keyboard's search action starts a search and reports the event as handled;
        // other actions return false.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        flag = true;
                        searchByWords(rl_search, et_search, dialog, multiStateView, et_search.getText().toString());
                        break;
                }
                return flag;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        dialog.show();
        mSearchDialog = dialog;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Runs a keyword search and fills the dialog's result list; empty words do nothing. The
     * dialog's state view goes through loading, then content when results exist or empty when none
     * are found.
     */
    private void searchByWords(final RelativeLayout rl_search, final EditText et_search, final Dialog dialog, final MultiStateView multiStateView, String words) {
        if (!TextUtils.isEmpty(words)) {
            rl_search.setEnabled(false);
            multiStateView.setVisibility(View.VISIBLE);
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            AccountBox5Manager.accountBoxSearch(words, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        CommToast.showToast(getActivity(), "请求失败");
                    } else {
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        Gson gson = new Gson();
                        final AccountBox5_SearchResultResponse response = gson.fromJson(responseJson, AccountBox5_SearchResultResponse.class);
                        // Success still needs code "10000"; otherwise the server's msg, if
                        // present, is shown as a toast.
                        if (null != response && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                            if (!response.data.accountList.isEmpty()) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                ListView rv_result = (ListView) dialog.findViewById(R.id.rv_result);
                                rv_result.setAdapter(new AccountBox5_SearchListRecyclerviewAdapter(getActivity(), response.data.accountList));
                                rv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(context, AccountBox5_ManagerAccountActivity.class);
                                        intent.putExtra("currentAccount", response.data.accountList.get(position));
                                        context.startActivity(intent);
                                    }
                                });
                                // The keyboard is hidden only after results are shown, so it stays
                                // up for another try when nothing is found.
                                Util.hideKeyBoard(getActivity(), et_search);
                            } else {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        } else if (null != response && !TextUtils.isEmpty(response.msg)) {
                            CommToast.showToast(getActivity(), response.msg);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    CommToast.showToast(getActivity(), "网络异常，请检查网络连接");
                }
            });
        }

    }

    /**
     * The sort screen changed the order, so the list is reloaded from the server.
     */
    public void onEventMainThread(EventBus_Accountbox5_SortAccount event) {
        doRequest();
    }


    /**
     * Reloads for "add" only when an account is attached, and for "delete" or "edit" whatever the
     * account field holds.
     */
    public void onEventMainThread(EventBus_Accountbox3_EditAccount event) {
        if (null != event.account && !TextUtils.isEmpty(event.type) && event.type.equals("add")) {
            doRequest();
        }
        if (!TextUtils.isEmpty(event.type) && event.type.equals("delete")) {
            doRequest();
        }
        if (!TextUtils.isEmpty(event.type) && event.type.equals("edit")) {
            doRequest();
        }
    }


    /**
     * Pairs with the registration in onCreateView; once unregistered, no further events reach this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the login panel when signed out. When signed in and the login key differs from mkey, a
     * full initialisation runs and the key is stored; otherwise only the accounts are reloaded.
     */
    public void refresh() {
        if (!FuluSdkManager.isFuluLogin(getActivity())) {
            ll_unlogin.setVisibility(View.VISIBLE);
            mMultiStateView.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
        } else {
            mMultiStateView.setVisibility(View.VISIBLE);
            ll_unlogin.setVisibility(View.GONE);
            if (!mkey.equals(LoginUtil.getCurrentKey(getContext()))) {
                initData();
                mkey = LoginUtil.getCurrentKey(getContext());
            } else {
                getAccounts();
            }
        }
    }

    /**
     * Removes the entry locally at the position from the event, then reloads everything from the
     * server.
     */
    public void onEventMainThread(EventBus_Accountbox5_DeleteAccount event) {
        listKsxcAccout.remove(event.position);
        doRequest();
    }


    /**
     * RecyclerView分隔线处理
     */

    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int space = UIUtils.dp2px(getActivity(), 5);
            outRect.bottom = space;
            // An item count equal to the account count means there is no header, so the first
            // account is at 0 and the last is at size - 1.
            if (listAdapter.getItemCount() == listKsxcAccout.size()) {
                if (position == 0) {
                    outRect.top = UIUtils.dp2px(getActivity(), 8);
                }
                if (listKsxcAccout.size() == position + 1) {
                    outRect.bottom = UIUtils.dp2px(getActivity(), 30);
                }
            } else if (listAdapter.getItemCount() == listKsxcAccout.size() + 1) {
                if (position == 1) {
                    outRect.top = UIUtils.dp2px(getActivity(), 8);
                }
                if (listKsxcAccout.size() == position) {
                    outRect.bottom = UIUtils.dp2px(getActivity(), 30);
                }
            }
        }
    }
}
