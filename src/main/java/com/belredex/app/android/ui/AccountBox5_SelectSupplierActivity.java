/*
 * Shows a grid of service providers for one account type and passes the user's choice on to the
 * account-entry screen. onCreate sets up the title bar, the grid and the loading and error states,
 * then requests the provider list. initData fills the grid through MyAdapter and stores the list
 * that grid clicks index into. A click stores the chosen provider in selectSupplier, and goToNext
 * hands it on and closes this screen. showDialog builds an account-entry dialog that reads the
 * same selectSupplier for its input formatting and validation rule, and onKeyDown checks mDialog
 * so that Back closes that dialog first.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBox1_SupplierResponse;
import com.belredex.app.android.ui.widget.ClearEditText;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyCustomDialog;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 选择运营商页面
 */
public class AccountBox5_SelectSupplierActivity extends BaseActivity {

    private MultiStateView mMultiStateView;
    /**
     * Account type read from the launch intent's "accounttype" extra in initData; it is sent on as
     * "accountBoxId" in both next-screen intents and as the type in the existence check.
     */
    private String accounttype;

    /**
     * Dialog created by showDialog and set back to null when it is dismissed; onKeyDown checks it
     * to decide whether Back closes the dialog or the screen.
     */
    private MyCustomDialog mDialog;

    GridView grid_supplier;

    /**
     * Provider list from the last successful load; grid positions index straight into it, so it
     * must be the same list that was given to MyAdapter.
     */
    List<AccountBox1_Supplier> accountServiceList;

    AccountBox1_SupplierResponse response;

    /**
     * Provider last tapped in the grid; goToNext reads it, and so do the dialog's formatter and
     * validator.
     */
    AccountBox1_Supplier selectSupplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_supplier);


        initHead();

        initView();

        initData();
    }


    private void initHead() {
        setMidTitle("选择服务商");
        
        // The left icon is hidden, and the right close icon finishes the screen instead.
        findViewById(R.id.public_title_left_img).setVisibility(View.GONE);
        setRightListener();
        setRightImage(R.drawable.img_finishactivity);

        findViewById(R.id.public_title_right_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns true only when the whole string is exactly one character from the bracketed class,
     * because matches() must consume all input: "a" passes, while "ab" and "" fail. The pattern is
     * compiled again on each call.
     */
    public boolean stringFilter(String str) throws PatternSyntaxException {
        // 判断是否为单个中文、数字、字母、"."或"@"
        String regEx = "[\\u4e00-\\u9fa5|0-9|A-Z|a-z|.|@]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Builder.create() returns the dialog's content view at index 0 and the dialog at index 1;
     * every listener below is bound to views inside that content view.
     */
    private void showDialog(){
        MyCustomDialog.Builder builder = new MyCustomDialog.Builder(this);
        Object[] objects = builder.create();
        final View view = (View)objects[0];
        mDialog = (MyCustomDialog)objects[1];
        final ClearEditText edt_account=(ClearEditText) view.findViewById(R.id.edt_account);
        edt_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Spaces are removed by splitting on them and joining the pieces, so "138 0013"
                // becomes "1380013". setText fires this listener again, but the new text has no
                // space, so that call takes the else branch.
                if (s.toString().contains(" ")) {
                    String account[] = s.toString().split(" ");
                    String newStr = "";
                    for (int i = 0; i < account.length; i++) {
                        newStr += account[i];
                    }
                    edt_account.setText(newStr);
                    // start is where the edit began, so after a typed space is removed the cursor
                    // sits where the space would have been.
                    edt_account.setSelection(start);
                } else {
                    // A dash after an area code is inserted only for the provider whose
                    // accountBoxId is "12". count > 0 limits this to insertions, so deleting back
                    // past the dash does not add it again. The contains check stops the nested
                    // call that append triggers from adding a second dash.
                    if ("12".equals(selectSupplier.accountBoxId)) {
                        String text = s.toString();
                        if (count > 0 && !text.contains("-")) {
                            // Three-character prefixes get the dash as soon as they are typed: the
                            // three listed codes, or any "02x" such as "021", which becomes
                            // "021-". Any other text gets it on reaching four characters, so
                            // "0571" becomes "0571-".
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
            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });
        view.findViewById(R.id.pop_comit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is ignored and no message is shown.
                if(!"".equals(edt_account.getText().toString())){
                    //一秒内禁止重复提交
                    v.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.findViewById(R.id.pop_comit).setEnabled(true);
                        }
                    },1000);
                    final String account = edt_account.getText().toString();

                    final AccountBox1_Supplier accountBox1_supplier = selectSupplier;
                    String regExp = accountBox1_supplier.regExp;

                    // The provider's regExp must match the whole account. A failed match shows the
                    // provider's regExpErrorTip, or the default text when that tip is empty.
                    Pattern p = Pattern.compile(regExp);
                    Matcher m = p.matcher(account);

                    if (m.matches()) {
                        AccountBoxManager.chargeAccountExistsV2(accounttype, account, accountBox1_supplier.id, new AsyncTaskCommManager.CallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // The reply is Base64 text that decodes to JSON.
                                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                Log.i("test","检查号码是否添加："+responseJson);
                                Gson gson = new Gson();
                                AccountBox1_AddAccountResponse accountBox1_addAccountResponse = gson.fromJson(responseJson, AccountBox1_AddAccountResponse.class);
                                // Only code "10000" is acted on. A resultCode of "0" shows the
                                // server's resultMsg and keeps the dialog open; any other
                                // resultCode opens the remark screen with the account and provider
                                // and closes this one. Other codes, and onFailure, leave the
                                // dialog as it is with no message.
                                if(accountBox1_addAccountResponse.code.equals("10000")){
                                    if("0".equals(accountBox1_addAccountResponse.data.resultCode)) {
                                        CommToast.showToast(mContext, accountBox1_addAccountResponse.data.resultMsg);
                                    }else {
                                        Intent intent = new Intent(mContext, AccountBox3_RemarkActivity.class);
                                        intent.putExtra("accountBoxId",accounttype);
                                        intent.putExtra("chargeAccount", account);
                                        intent.putExtra("serviceInfo", accountBox1_supplier);
                                        intent.putExtra("remarkTips",accountBox1_supplier.defaultBakValue);
                                        mContext.startActivity(intent);
                                        mContext.finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        String tip = "请输入正确账号";
                        if(!TextUtils.isEmpty(accountBox1_supplier.regExpErrorTip)){
                            tip = accountBox1_supplier.regExpErrorTip;
                        }
                        CommToast.showToast(mContext,tip);
                    }
                }
            }
        });

        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is set to null after dismiss so that onKeyDown no longer sees a dialog.
                mDialog.dismiss();
                mDialog = null;
            }
        });
    }

    private void initView() {
        grid_supplier = (GridView) findViewById(R.id.grid_supplier);

        // The click stores the provider before goToNext reads it; position indexes
        // accountServiceList, the same list the adapter was built from.
        grid_supplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSupplier = accountServiceList.get(position);
                goToNext();
            }
        });

        mMultiStateView = (MultiStateView)findViewById(R.id.multiStateView);
        // LOADING stays until initData's callback switches the view to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when a network is available. Otherwise the state view is
                // hidden, and 10 ms later the toast appears and the view is made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),"当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    },10);
                }
            }
        });
    }

    private void initData() {
        // The type is read from the intent again on each call, so a retry uses the same value.
        accounttype = getIntent().getStringExtra("accounttype");
        AccountBoxManager.getAccountServiceList(accounttype, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty reply only shows a toast and leaves the state view on LOADING.
                if(TextUtils.isEmpty(result)){
                    CommToast.showToast(FuluApplication.getContext(),"请求失败");
                } else {
                    // CONTENT is set before decoding, so a reply that yields no data shows an
                    // empty grid rather than the error view.
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    if (!TextUtils.isEmpty(responseJson)) {
                        Gson gson = new Gson();
                        response = gson.fromJson(responseJson, AccountBox1_SupplierResponse.class);
                        // The grid gets an adapter only when both response and response.data are
                        // present. A null accountServiceList gives an empty grid, because
                        // MyAdapter.getCount returns 0 for it.
                        if (response != null && response.data!=null ) {
                            Log.i("fulu", "size :" + (response.data.accountServiceList == null ? 0 : response.data.accountServiceList.size()));
                            accountServiceList = response.data.accountServiceList;
                            grid_supplier.setAdapter(new MyAdapter(AccountBox5_SelectSupplierActivity.this,accountServiceList));
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu", "onFailure :");
                // ERROR reveals the retry button that initView wired up.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Passes the account type as "accountBoxId", the chosen provider, and its defaultBakValue as
     * the remark tips. finish() removes this screen from the back stack.
     */
    private void goToNext() {

        String accountBoxId = accounttype;
        final AccountBox1_Supplier accountBox1_supplier = selectSupplier;
        String remarkTips = accountBox1_supplier.defaultBakValue;

        Intent intent = new Intent(mContext, AccountBox5_InsertAccountActivity.class);
        intent.putExtra("accountBoxId", accountBoxId);
        intent.putExtra("serviceInfo", accountBox1_supplier);
        intent.putExtra("remarkTips",remarkTips);
        startActivity(intent);
        finish();
    }

    /**
     * Binds each provider's icon and name into supplier_item cells; the list is held by reference
     * and not copied.
     */
    class MyAdapter extends BaseAdapter {
        private List<AccountBox1_Supplier> list = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        DisplayImageOptions option;

        public MyAdapter(Context context, List<AccountBox1_Supplier> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            // Display options are built once per adapter from a 4 dp value converted to pixels and
            // the ico_default drawable.
            option = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.ico_default);
        }

        public int getCount() {
            // A null list counts as zero items, so the grid shows nothing instead of failing.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        public AccountBox1_Supplier getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled cells reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.supplier_item, null);
                viewHolder = new ViewHolder();
                viewHolder.supplier_img = (ImageView) convertView.findViewById(R.id.img_supplier);
                viewHolder.supplier_name = (TextView) convertView.findViewById(R.id.text_supplier_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AccountBox1_Supplier accountBox1_supplier = getItem(position);
            ImageLoader.getInstance().displayImage(accountBox1_supplier.iconUrl, viewHolder.supplier_img, option);

            viewHolder.supplier_name.setText(accountBox1_supplier.name);

            return convertView;
        }
    }


    class ViewHolder {
        ImageView supplier_img;
        TextView supplier_name;
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        // Back first closes a dialog that is showing and returns false without passing the key to
        // super.onKeyDown, so the screen stays open. When there is no dialog or it is already
        // hidden, and for every other key, the base handling applies.
        boolean handled = false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Log.i("fulu","KEYCODE_BACK...");
            if(mDialog!=null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;

                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            }else{
                handled = super.onKeyDown(keyCode,event);
            }


        }else{
            handled= super.onKeyDown(keyCode,event);
        }

        return handled;
    }

}
