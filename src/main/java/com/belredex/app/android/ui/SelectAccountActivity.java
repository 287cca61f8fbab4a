/*
 * Shows the user's saved charge accounts for a goods item, catalog or number box, and returns the
 * tapped one to the calling activity. onCreate reads the intent extras, binds views and requests
 * service info into supplierList. onResume then loads the account list each time the screen
 * becomes visible: it Base64-decodes the reply, parses the JSON into list and binds it through the
 * adapter. supplierList is shared by the add-account row, which opens the insert screen with its
 * first supplier, and by the input dialog, which matches typed text against each supplier's
 * regular expression before asking the server about it. A MultiStateView switches between loading,
 * content and error states as these requests finish.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox4_SelectAccountAdapter;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBox1_GetAccountsByGoodsIdResponse;
import com.belredex.app.android.response.Accountbox4_getServiceInfoByCatReponse;
import com.belredex.app.android.response.Accountbox4_getServiceInfoReponse;
import com.belredex.app.android.ui.widget.ClearEditText;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyCustomDialog;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号选择
 */
public class SelectAccountActivity extends BaseActivity {
    AccountBox4_SelectAccountAdapter adapter;
    /**
     * Rows currently bound to the list view; click handlers index it by row position, so it must
     * match what the adapter shows. It stays null until a load returns at least one row.
     */
    List<AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData> list;
    private ListView list_account;
    LinearLayout line_list;
    RelativeLayout rl_empty_out;
    /**
     * Last parsed account-list reply, replaced by every load in initData.
     */
    AccountBox1_GetAccountsByGoodsIdResponse myResponse;
    private String selectedAccount;
    /**
     * goodsId and catalogId choose which account query and which service-info query run; each
     * stays null when the starting intent lacks it.
     */
    private String goodsId = null;
    private String catalogId = null;
    /**
     * When set, a row tap returns RESULT_OK with the account and eventName, and initData loads
     * this number box when goodsId and catalogId select no query.
     */
    private String numberBoxId;
    private String eventName;
    private LinearLayout ll_bottom;
    private MultiStateView mMultiStateView;

    /**
     * Extras are read first because initView's listeners and the requests depend on them; only
     * service info is fetched here, while the account list is loaded by onResume, which runs after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_account);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
            catalogId = intent.getStringExtra("catalogId");
            numberBoxId = intent.getStringExtra("numberBoxId");
            eventName = intent.getStringExtra("eventName");
            account = intent.getStringExtra("account");
        }
        // initView must run before getServiceInfo, since its callbacks change mMultiStateView,
        // v_top and ll_bottom.
        initHead();
        initView();
        // Service info is requested only when goodsId or catalogId is non-empty; otherwise
        // supplierList stays empty until the add-account row is tapped.
        if (!TextUtils.isEmpty(goodsId) || !TextUtils.isEmpty(catalogId)) {
            getServiceInfo();
        }
        // For these four catalog constants the bottom area is hidden, whatever the service-info
        // reply says.
        if (!TextUtils.isEmpty(catalogId) && (CatalogId.CATALOG_ID_GUHUA.equals(catalogId)
                || CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId)
                || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)
                || CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId))) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * The back image finishes the screen without calling setResult, so the caller receives
     * RESULT_CANCELED.
     */
    private void initHead() {
        setMidTitle("选择号码");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    LinearLayout rl_addaccount;

    private void initView() {
        rl_addaccount = (LinearLayout) findViewById(R.id.rl_addaccount);
        list_account = (ListView) findViewById(R.id.list_account);
        list_account.addFooterView(new ViewStub(this));

        list_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result depends on how the screen was opened. The FuelCardNumber flag is
                // checked first and returns RESULT_OK; then numberBoxId returns RESULT_OK with
                // eventName; otherwise a non-null goodsId gives code 1000 and anything else gives
                // 1. Every path puts the tapped chargeAccount under "account".
                if (getIntent().getBooleanExtra("FuelCardNumber", false)) {
                    setResult(RESULT_OK, new Intent().putExtra("account", list.get(position).chargeAccount));
                    finish();
                    return;
                }

                if (numberBoxId != null) {
                    Intent intent = new Intent();
                    selectedAccount = list.get(position).chargeAccount;
                    intent.putExtra("account", selectedAccount);
                    intent.putExtra("eventName", eventName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (goodsId != null) {
                        setResult(1000, new Intent().putExtra("account", list.get(position).chargeAccount));
                    } else {
                        setResult(1, new Intent().putExtra("account", list.get(position).chargeAccount));
                    }
                    finish();
                }
            }
        });
        line_list = (LinearLayout) findViewById(R.id.line_list);
        rl_empty_out = (RelativeLayout) findViewById(R.id.rl_empty_out);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in loading; a request callback later sets CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id
                .error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a network, retry reloads only the account list through initData;
                // supplierList is not refetched here.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData();
                } else {
                    // 先隐藏，稍后提示网络不可用并重新显示
                    mMultiStateView.setVisibility(View.GONE);
                    // The toast and the re-showing of the state view run together 10 ms later, so
                    // the view is hidden only briefly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast
                                    .showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        rl_addaccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the first supplier when service info has arrived. Otherwise it requests it
                // again, and because that callback does not call goToNext, the user must tap once
                // more after it arrives.
                if (supplierList.size() > 0) {
                    goToNext();
                } else {
                    getServiceInfo();
                }
            }
        });

        v_top = findViewById(R.id.v_top);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    /**
     * Opens the insert-account screen for the first supplier only. A non-empty serviceId
     * overwrites id on the shared supplier object, so later reads of supplierList.get(0) see the
     * changed id. Any open input dialog is closed afterwards.
     */
    private void goToNext() {
        AccountBox1_Supplier accountBox1_Supplier = supplierList.get(0);
        if (!TextUtils.isEmpty(accountBox1_Supplier.serviceId)) {
            accountBox1_Supplier.id = accountBox1_Supplier.serviceId;
        }
        Intent intent = new Intent(mContext, AccountBox5_InsertAccountActivity.class);
        intent.putExtra("accountBoxId", accountBox1_Supplier.accountBoxId);
        intent.putExtra("serviceInfo", accountBox1_Supplier);
        intent.putExtra("remarkTips", accountBox1_Supplier.defaultBakValue);

        mContext.startActivity(intent);

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private MyCustomDialog mDialog;

    /**
     * builder.create() returns the content view at index 0 and the dialog at index 1. mDialog
     * keeps the dialog so that goToNext, the check callback and the cancel button can close it.
     */
    private void showDialog() {
        com.belredex.app.android.ui.widget.MyCustomDialog.Builder builder = new MyCustomDialog.Builder(mContext);
        Object[] objects = builder.create();
        View view = (View) objects[0];
        mDialog = (MyCustomDialog) objects[1];

        final ClearEditText edt_account = (ClearEditText) view.findViewById(R.id.edt_account);
        edt_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去空格不处理分段
                if (s.toString().contains(" ")) {
                    // Example: typing a space after "138" gives "138 " with start 3; split yields
                    // ["138"], setText writes "138" and the cursor returns to 3. setText fires
                    // this listener again, which then finds no space and goes on.
                    String[] parts = s.toString().split(" ");
                    String noSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        noSpaces += parts[i];
                    }
                    edt_account.setText(noSpaces);
                    edt_account.setSelection(start);
                    return;
                }
                //按区号插入分隔符
                if (supplierList == null || supplierList.size() <= 0) {
                    return;
                }
                // A separator is added only for supplier accountBoxId "12", only on insertions
                // (count > 0) and only while no "-" is present. "010", "852" and "853" become e.g.
                // "010-"; a three-character text starting with "02", such as "021", becomes
                // "021-"; any other text reaching four characters, such as "0571", becomes
                // "0571-". The append re-enters the listener, but the new "-" stops a second
                // insertion.
                if ("12".equals(supplierList.get(0).accountBoxId)) {
                    String text = s.toString();
                    if (count > 0 && !text.contains("-")) {
                        if (text.equals("010") || text.equals("852") || text.equals("853")) {
                            edt_account.append("-");
                        } else if (text.startsWith("02") && s.length() == 3) {
                            edt_account.append("-");
                        } else if (s.length() == 4) {
                            edt_account.append("-");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.pop_comit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Empty input does nothing. Suppliers are tried in order, and Matcher.matches
                // needs the whole text to fit the pattern. The first supplier that matches handles
                // the input, and the loop returns at once, before the server replies.
                if (!"".equals(edt_account.getText().toString())) {
                    for (int i = 0; i < supplierList.size(); i++) {
                        final AccountBox1_Supplier accountBox1_Supplier = supplierList.get(i);
                        String msg = edt_account.getText().toString();
                        Pattern p = Pattern.compile(accountBox1_Supplier.regExp);
                        final String chargeAccount = msg;
                        Matcher m = p.matcher(msg);
                        if (m.matches()) {
                            // As in goToNext, serviceId replaces id before id is sent with the
                            // existence check.
                            if (!TextUtils.isEmpty(accountBox1_Supplier.serviceId)) {
                                accountBox1_Supplier.id = accountBox1_Supplier.serviceId;
                            }

                            AccountBoxManager.chargeAccountExistsV2(accountBox1_Supplier.accountBoxId,
                                    chargeAccount, accountBox1_Supplier.id, new AsyncTaskCommManager.CallBack() {

                                        @Override
                                        public void onSuccess(String result) {
                                            // The reply is Base64 text holding JSON; new String
                                            // decodes the bytes with the platform default charset.
                                            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));

                                            Log.i("test", "检查号码是否添加：" + responseJson);

                                            AccountBox1_AddAccountResponse reponse = new
                                                    Gson().fromJson(responseJson, AccountBox1_AddAccountResponse
                                                    .class);
                                            // Only code "10000" is acted on. resultCode "0" shows
                                            // resultMsg as a toast and keeps the dialog open; any
                                            // other resultCode opens the remark screen with the
                                            // account and the supplier, then closes the dialog.
                                            if (reponse.code.equals("10000")) {
                                                if ("0".equals(reponse.data.resultCode)) {
                                                    CommToast.showToast(mContext, reponse.data.resultMsg);
                                                } else {
                                                    Intent intent = new Intent(mContext,
                                                            AccountBox3_RemarkActivity.class);
                                                    intent.putExtra("accountBoxId", accountBox1_Supplier.accountBoxId);
                                                    intent.putExtra("chargeAccount", chargeAccount);
                                                    intent.putExtra("serviceInfo", accountBox1_Supplier);
                                                    intent.putExtra("remarkTips", accountBox1_Supplier.defaultBakValue);
                                                    SelectAccountActivity.this.mContext.startActivity(intent);
                                                    if (mDialog != null && mDialog.isShowing()) {
                                                        mDialog.dismiss();
                                                        mDialog = null;
                                                    }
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
                    // Reached only when no supplier pattern matched. The supplier's own
                    // regExpErrorTip replaces the generic tip only when there is exactly one
                    // supplier and its tip is non-empty.
                    String tip = "请输入正确账号";
                    if (supplierList.size() == 1) {
                        if (!TextUtils.isEmpty(supplierList.get(0).regExpErrorTip)) {
                            tip = supplierList.get(0).regExpErrorTip;
                        }
                    }
                    CommToast.showToast(mContext, tip);
                }
            }
        });
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
                mDialog = null;
            }
        });
    }

    /**
     * Chooses one query from the ids that are set. A null or empty goodsId with a non-null
     * catalogId queries by catalog, with "1" as the second argument. A non-null goodsId and
     * catalogId query by goods. Otherwise a non-null numberBoxId loads that number box. With none
     * of these, no request runs and the view keeps its current state.
     */
    private void initData() {
        if (TextUtils.isEmpty(goodsId) && catalogId != null) {
            AccountBoxManager.getChargeAccountByGoodsId(null, "1", catalogId, new AsyncTaskCommManager.CallBack() {

                @Override
                public void onSuccess(String result) {
                    // An empty reply only shows a toast; the state view is not changed here.
                    if (TextUtils.isEmpty(result)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu", "responseJson :" + responseJson);
                        if (!TextUtils.isEmpty(responseJson)) {
                            myResponse = new Gson().fromJson(responseJson, AccountBox1_GetAccountsByGoodsIdResponse
                                    .class);
                            if (myResponse != null && myResponse.data != null) {
                                Log.i("fulu", "size :" + myResponse.data.size());
                                // An empty data list shows the empty layout. A non-empty one
                                // replaces list and rebuilds the adapter, so click positions match
                                // the new rows.
                                if (myResponse.data.size() == 0) {
                                    line_list.setVisibility(View.GONE);
                                    rl_empty_out.setVisibility(View.VISIBLE);
                                } else {
                                    list = myResponse.data;
                                    line_list.setVisibility(View.VISIBLE);
                                    rl_empty_out.setVisibility(View.GONE);
                                    setAdapter();
                                }
                            } else if (myResponse.data == null) {
                                line_list.setVisibility(View.GONE);
                                rl_empty_out.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Failure shows the error state, whose retry button calls initData again.
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        } else if (goodsId != null && catalogId != null) {
            // Same reply handling as the catalog branch; here goodsId is sent and the second
            // argument is null.
            AccountBoxManager.getChargeAccountByGoodsId(goodsId, null, catalogId, new AsyncTaskCommManager.CallBack() {

                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu", "responseJson :" + responseJson);
                        if (!TextUtils.isEmpty(responseJson)) {
                            myResponse = new Gson().fromJson(responseJson, AccountBox1_GetAccountsByGoodsIdResponse
                                    .class);
                            if (myResponse != null && myResponse.data != null) {
                                Log.i("fulu", "size :" + myResponse.data.size());
                                if (myResponse.data.size() == 0) {
                                    line_list.setVisibility(View.GONE);
                                    rl_empty_out.setVisibility(View.VISIBLE);
                                } else {
                                    list = myResponse.data;
                                    line_list.setVisibility(View.VISIBLE);
                                    rl_empty_out.setVisibility(View.GONE);
                                    setAdapter();
                                }
                            } else if (myResponse.data == null) {
                                line_list.setVisibility(View.GONE);
                                rl_empty_out.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        } else if (numberBoxId != null) {
            // The number-box reply is parsed into the same response type as the two goods and
            // catalog queries.
            AccountBoxManager.getAccountBoxData(numberBoxId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu", "responseJson :" + responseJson);
                        if (!TextUtils.isEmpty(responseJson)) {
                            myResponse = new Gson().fromJson(responseJson, AccountBox1_GetAccountsByGoodsIdResponse
                                    .class);
                            if (myResponse != null && myResponse.data != null) {
                                Log.i("fulu", "size :" + myResponse.data.size());
                                if (myResponse.data.size() == 0) {
                                    line_list.setVisibility(View.GONE);
                                    rl_empty_out.setVisibility(View.VISIBLE);
                                } else {
                                    list = myResponse.data;
                                    line_list.setVisibility(View.VISIBLE);
                                    rl_empty_out.setVisibility(View.GONE);
                                    setAdapter();
                                }
                            } else if (myResponse.data == null) {
                                line_list.setVisibility(View.GONE);
                                rl_empty_out.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        }
    }

    /**
     * Appended to only by getServiceInfo callbacks and never cleared. It is read by the
     * add-account row, goToNext and the dialog's validation.
     */
    List<AccountBox1_Supplier> supplierList = new ArrayList<AccountBox1_Supplier>();
    private View v_top;

    /**
     * goodsId takes priority over catalogId. Both callbacks set CONTENT before they inspect the
     * reply. Code "10000" with data adds suppliers to supplierList: one supplier by goods, the
     * whole list by catalog. Code "10000" with null data hides v_top and ll_bottom.
     */
    private void getServiceInfo() {
        if (!TextUtils.isEmpty(goodsId)) {
            AccountBoxManager.getServiceInfoByGoodsIdV4(goodsId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("test", "responseJson：" + responseJson);
                    Accountbox4_getServiceInfoReponse reponse = new
                            Gson().fromJson(responseJson, Accountbox4_getServiceInfoReponse.class);
                    if (reponse == null) {
                        return;
                    }
                    if ("10000".equals(reponse.code) && reponse.data != null) {
                        supplierList.add(reponse.data);
                    } else if ("10000".equals(reponse.code) && reponse.data == null) {
                        v_top.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure() {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        } else if (!TextUtils.isEmpty(catalogId)) {
            AccountBoxManager.getServiceInfoByCatalogIdV4(catalogId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("test", "responseJson：" + responseJson);
                    Accountbox4_getServiceInfoByCatReponse reponse = new
                            Gson().fromJson(responseJson,
                            Accountbox4_getServiceInfoByCatReponse.class);
                    if (reponse == null) {
                        return;
                    }
                    // A non-null but empty catalog list changes nothing: suppliers are added only
                    // when size > 0, and views are hidden only when data is null.
                    if ("10000".equals(reponse.code) && reponse.data != null && reponse.data.size() > 0) {
                        supplierList.addAll(reponse.data);
                    } else if ("10000".equals(reponse.code) && reponse.data == null) {
                        v_top.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure() {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            });
        }
    }

    /**
     * Reloads the account list on every resume, including the first one after onCreate and each
     * return from the insert or remark screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Account passed in by the caller; setAdapter marks the first row whose chargeAccount equals
     * it.
     */
    String account;

    /**
     * Builds a new adapter for the current list on every load. Example: account "A" with rows
     * ["B","A","A"] marks index 1, and the loop stops at that first match. A null account, or no
     * equal row, leaves the mark to the adapter's own default.
     */
    private void setAdapter() {
        adapter = new AccountBox4_SelectAccountAdapter(this, list, true);
        if (account != null && list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (account.equals(list.get(i).chargeAccount)) {
                    adapter.setSelect(i);
                    break;
                }
            }
        }
        list_account.setAdapter(adapter);
    }
}
