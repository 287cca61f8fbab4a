/*
 * Runs the top-up entry screen for landline or broadband, picking the mode from the "catalogId"
 * extra. onCreate reads the extras, sets the title and which input layout shows, then requests the
 * operator list, and refreshView turns the returned names into operator buttons and reveals the
 * next button. For a landline, the text watcher inserts a dash after the area code and, once the
 * number reaches full length, calls verificationCode, whose success enables next. For broadband, a
 * city picked in TelBroSelectCityActivity enables it. gotoNext then builds the goods-detail intent
 * from mIsp and either the code response or the city tag.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.CitySelect_SortModel;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.CodeResponse;
import com.belredex.app.android.response.OperatorResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *  固话/宽带充值页面
 */
public class GoodShelf3_PhoneBroadActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Starts in LOADING in initView, switches to CONTENT when a non-empty operator result arrives
     * and to ERROR on any request failure.
     */
    private MultiStateView mMultiStateView;

    // 固话
    private RadioGroup mOperatorGroup;
    /**
     * refreshView sets each of these visible when its operator name appears in the server list,
     * and checks the one matching mIsp.
     */
    private RadioButton mBtnDX;
    private RadioButton mBtnYD;
    private RadioButton mBtnLT;
    private RelativeLayout mLayoutNum;
    private Button mBtnNumBox;
    private Button mBtnNext;
    private EditText mEditNum;

    // 宽带
    private LinearLayout mLayoutCity;
    private TextView mTxtCity;


    /**
     * Replaced by every area-code check, including failed ones; gotoNext reads it for the landline
     * goods names and skips those extras while it is still null.
     */
    private CodeResponse mResponse;

    /**
     * mType is "1" for landline and "2" for broadband, set by initType and sent as the operator
     * request type; gotoNext branches on it.
     */
    private String mCatalogId, mType;
    /**
     * Selected operator name; the non-empty "isp" extra overrides this default, onCheckedChanged
     * updates it, and gotoNext appends it to every name it builds.
     */
    private String mIsp = "电信";
    /**
     * Only the broadband branch of gotoNext uses it, passing it through unchanged.
     */
    private String account;
    String OrderEntrance;
    /**
     * Shown with the server message when the area-code check fails, and hidden again on every edit
     * that has no spaces.
     */
    private LinearLayout line_error;
    private TextView tv_error;
    private ImageView iv_clear;

    /**
     * Revealed 500 ms after refreshView runs, so the next button stays out of view until operators
     * have loaded.
     */
    FrameLayout fl_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so onEventMainThread can receive login
        // events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_goodshelf3_phone_broad);
        mCatalogId = getIntent().getStringExtra("catalogId");//记录catalogId
        account = getIntent().getStringExtra("account");//记录account
        OrderEntrance = getIntent().getStringExtra("OrderEntrance");//记录OrderEntrance
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isp"))){
            mIsp=getIntent().getStringExtra("isp");
        }
        // Order matters: initView must run before initType, which toggles the layouts it finds,
        // and initType must set mType before getOperator sends it.
        initHead();
        initView();
        initType();
        getOperator(mType);
    }

    /**
     * 初始化自定义标题，包括返回键、标题字样
     */
    private void initHead() {
        // The landline mode opens the keyboard at once and resizes the window around it, since
        // typing a number is the first step.
        if (CatalogId.CATALOG_ID_GUHUA.equals(mCatalogId)) {
            setMidTitle("固话充值");
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//软键盘弹起
        } else if (CatalogId.CATALOG_ID_KUAIDAI.equals(mCatalogId)) {
            setMidTitle("宽带充值");
        }
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the number box, waits 100 ms on the main thread, then
                // closes the screen.
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(mEditNum.getWindowToken(), 0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GoodShelf3_PhoneBroadActivity.this.finish();
            }
        });


    }

    /**
     * 初始化布局
     */
    private void initView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Stays in loading until the getOperator callback changes the state.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        mOperatorGroup = (RadioGroup) findViewById(R.id.operatorGroup);
        mBtnDX = (RadioButton) findViewById(R.id.btn_dx);
        mBtnYD = (RadioButton) findViewById(R.id.btn_yd);
        mBtnLT = (RadioButton) findViewById(R.id.btn_lt);
        mLayoutNum = (RelativeLayout) findViewById(R.id.layout_num_editor);
        mLayoutCity = (LinearLayout) findViewById(R.id.layout_city_select);
        mBtnNumBox = (Button) findViewById(R.id.btn_num_box);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTxtCity = (TextView) findViewById(R.id.text_city);
        mEditNum = (EditText) findViewById(R.id.editor_num);
        mEditNum.addTextChangedListener(mTextWatcher);

        // The activity itself handles these clicks in its onClick override.
        mLayoutCity.setOnClickListener(this);
        mBtnNumBox.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mOperatorGroup.setOnCheckedChangeListener(this);

        // 绑定错误视图的点击事件
        TextView error_retry = (TextView) mMultiStateView.getView(
                MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, the retry goes back to loading and re-requests operators;
                // without one, the state view is hidden and, 10 ms later, a toast is shown and the
                // view made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getOperator(mType);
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

        // 优先使用保存过的城市，否则用当前城市，无当前城市时默认北京
        if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(this, "kdcity", null))){
            // The saved value has the form "city-province", written by gotoNext; e.g. "杭州-浙江" puts
            // "杭州" in the text and "浙江" in the tag. The split relies on that dash.
            String city =FuluSharePreference.getStringValue(this, "kdcity", null);
            mTxtCity.setText(city.substring(0,city.indexOf("-")));
            mTxtCity.setTag(city.substring(city.indexOf("-")+1,city.length()));
        }else {
            // Fallback: the current city without "市" as text and its province without "省" as tag,
            // or "北京" for both when no current city is known.
            mTxtCity.setText(CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.city
                    .replace("市", ""));
            mTxtCity.setTag(CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.provinceName
                    .replace("省", ""));
        }
        iv_clear=(ImageView)findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditNum.setText("");
            }
        });
        line_error=(LinearLayout)findViewById(R.id.line_error);
        tv_error=(TextView)findViewById(R.id.tv_error);




        fl_next=(FrameLayout)findViewById(R.id.fl_next);
    }

    /**
     * 初始化类型
     */
    private void initType() {
        // Any other catalog id shows a toast and finishes, leaving mType null.
        if (CatalogId.CATALOG_ID_GUHUA.equals(mCatalogId)) {
            mLayoutNum.setVisibility(View.VISIBLE);
            mLayoutCity.setVisibility(View.GONE);
            mType = "1";
        } else if (CatalogId.CATALOG_ID_KUAIDAI.equals(mCatalogId)) {
            mLayoutNum.setVisibility(View.GONE);
            mLayoutCity.setVisibility(View.VISIBLE);
            mType = "2";
        } else {
            CommToast.getInstance().showToast(FuluApplication.getContext(), "配置错误");
            finish();
        }
    }

    private void gotoNext(){

        // Next is disabled for one second, so further taps in that window start no second detail
        // screen.
        mBtnNext.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {   mBtnNext.setEnabled(true);
            }
        }, 1000);

        Intent intent = new Intent(this, GoodShelf3_GoodDetailActivity.class);
        intent.putExtra("catalogId", mCatalogId);
        // The type extra is "1" in both modes; the landline or broadband choice travels through
        // catalogId.
        intent.putExtra("type", "1");
        intent.putExtra("from", "GoodShelf3_PhoneBroadActivity");
        intent.putExtra("OrderEntrance", OrderEntrance);
        if ("1".equals(mType)) {
            if (mResponse!=null) {
                // With data, province "浙江省" and mIsp "电信" give goodsName "浙江电信固话", ispName
                // "浙江省-中国电信" and isp "浙江省电信". A response without data yields "未知归属地" for all
                // three.
                intent.putExtra("goodsName", mResponse.data==null?"未知归属地":mResponse.data.province.replace("省", "") + mIsp + "固话" );
                intent.putExtra("ispName", mResponse.data==null?"未知归属地":mResponse.data.province + "-中国" + mIsp );
                intent.putExtra("isp", mResponse.data==null?"未知归属地":mResponse.data.province + mIsp );
            }
            // The account keeps the dash the text watcher inserted.
            intent.putExtra("account", mEditNum.getText().toString());
        }else if ("2".equals(mType)){
            // Saves the city for the next launch, then builds names from the tag; with tag "浙江"
            // and mIsp "电信", isp is "浙江电信", ispName "浙江-中国电信" and goodsName "浙江电信宽带". Only isp
            // keeps any "省" in the tag.
            FuluSharePreference.putValue(this,"kdcity",mTxtCity.getText().toString()+"-"+mTxtCity.getTag().toString().replace("省", ""));//存储用户选择过的城市
            intent.putExtra("isp", mTxtCity.getTag()  + mIsp);
            intent.putExtra("ispName",  mTxtCity.getTag().toString().replace("省", "") + "-中国" + mIsp);
            intent.putExtra("goodsName",  mTxtCity.getTag().toString().replace("省", "") + mIsp + "宽带");
            intent.putExtra("account", account);
        }

        startActivity(intent);
    }

    /**
     * 校验区号并获取归属地
     *
     */
    private void verificationCode(String code) {
        // An empty result only toasts. Code "10000" with data enables next and hides the keyboard,
        // any other code shows the message under the number, and a network failure switches the
        // whole screen to the error state, whose retry reloads operators.
        HomeManager.verificationCode(code,new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    Log.i("==PhoneBroad==", "请求信息:" + result);
                    // Stored before the code is checked, so a rejected response also replaces the
                    // previous one that gotoNext would read.
                    mResponse = new Gson().fromJson(result, CodeResponse.class);
                    if (mResponse != null && "10000".equals(mResponse.code)) {
                        if (mResponse.data!=null) {
                            mBtnNext.setEnabled(true);
                            mBtnNext.setBackgroundResource(R.drawable.next_btn_bg_visible);
                            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mInputMethodManager.hideSoftInputFromWindow(mEditNum.getWindowToken(), 0);
                        }
                    } else {
                        line_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mResponse.msg);
                    }
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * 获取运营商并设置Operator
     */
    private void getOperator(String type) {
        HomeManager.getOperator(type,new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // Content is shown before parsing, so a bad response still leaves the form
                    // visible, with a toast.
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // Unlike the area-code response, the operator result comes Base64-encoded and
                    // is decoded before parsing as JSON.
                    String resultDecode = new String(Base64.decode(result));
                    Log.i("==PhoneBroad==", "请求信息:" + resultDecode);
                    OperatorResponse response = new Gson().fromJson(resultDecode, OperatorResponse.class);
                    if (response != null && "10000".equals(response.code)) {
                        refreshView(response.data);
                        // Focuses the number box once operators are in place; in broadband mode
                        // that box's layout is hidden.
                        mEditNum.requestFocus();
                    } else {
                        CommToast.getInstance().showToast(FuluApplication.getContext(), response.msg);
                    }
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Names other than the three known operators are skipped. Checking a button fires
     * onCheckedChanged, which sets mIsp to the value it already had. A null list skips the loop
     * but still schedules the reveal.
     */
    private void refreshView(List<String> operator) {
        if (operator != null) {
            for (int i = 0; i < operator.size(); i++) {
                if ("电信".equals(operator.get(i))) {
                    mBtnDX.setVisibility(View.VISIBLE);
                    if(mIsp.equals(operator.get(i))){
                        mBtnDX.setChecked(true);
                    }
                } else if ("移动".equals(operator.get(i))) {
                    mBtnYD.setVisibility(View.VISIBLE);
                    if(mIsp.equals(operator.get(i))){
                        mBtnYD.setChecked(true);
                    }
                } else if ("联通".equals(operator.get(i))) {
                    mBtnLT.setVisibility(View.VISIBLE);
                    if(mIsp.equals(operator.get(i))){
                        mBtnLT.setChecked(true);
                    }
                }

            }
        }
        // After 500 ms, broadband enables next at once because a city is already filled in, while
        // landline waits for the code check; both modes reveal the next container.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (CatalogId.CATALOG_ID_KUAIDAI.equals(mCatalogId)) {
                    mBtnNext.setEnabled(true);
                    mBtnNext.setBackgroundResource(R.drawable.next_btn_bg_visible);
                }

                fl_next.setVisibility(View.VISIBLE);

            }
        }, 500);
    }

    /**
     * Created with the activity and used by refreshView for the delayed reveal.
     */
    Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // Records a browse entry with "1" and the catalog id on every resume, not only the first.
        Live1Manager.saveBrowseRecord(this, "1", mCatalogId);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to its operator name; any other id leaves mIsp unchanged.
        switch (checkedId) {
            case R.id.btn_dx:
                mIsp = "电信";
                break;
            case R.id.btn_yd:
                mIsp = "移动";
                break;
            case R.id.btn_lt:
                mIsp = "联通";
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_num_box:
                // A logged-out user goes to login tagged "phonebroad", and the login-success event
                // reopens account selection. A logged-in user goes straight to account selection
                // with spaces removed from the number, request code 1.
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from", "phonebroad");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SelectAccountActivity.class);
                    intent.putExtra("catalogId", mCatalogId);
                    intent.putExtra("account", mEditNum.getText().toString().replace(" ","").trim());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.layout_city_select:
                // Request code 0 marks the city result in onActivityResult.
                startActivityForResult(new Intent(this, TelBroSelectCityActivity.class), 0);
                break;
            case R.id.btn_next:
                gotoNext();
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only to logins started from this screen and repeats the logged-in branch of the
     * number-box click.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        if (!TextUtils.isEmpty(event.from) && "phonebroad".equals(event.from)) {
            Intent intent = new Intent(this, SelectAccountActivity.class);
            intent.putExtra("catalogId", mCatalogId);
            intent.putExtra("account", mEditNum.getText().toString().replace(" ", "").trim());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 carries a serialized city, 1 a JSON string, and other codes are ignored.
        // Missing city or province fields fall back to the current city, or "北京".
        if (requestCode == 0 && data != null) {// 城市选择
            CitySelect_SortModel citySelect = null;
            if (resultCode == 0) {
                citySelect = (CitySelect_SortModel) data.getSerializableExtra("city");
            } else if (resultCode == 1) {
                String city = data.getStringExtra("city");
                if (!TextUtils.isEmpty(city)) {
                    citySelect = new Gson().fromJson(city, CitySelect_SortModel.class);
                }
            }

            if (citySelect != null) {
                mTxtCity.setText(TextUtils.isEmpty(citySelect.city) ? (CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.city.replace("市", ""))
                        : citySelect.city);
                mTxtCity.setTag(TextUtils.isEmpty(citySelect.provinceNameSort) ? (CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.provinceNameSort
                        .replace("省", "")) : citySelect.provinceNameSort);
                // Picking a city alone enables next; broadband needs no verification.
                mBtnNext.setEnabled(true);
                mBtnNext.setBackgroundResource(R.drawable.next_btn_bg_visible);
            }
        } else if (requestCode == 1 && data != null) {// 账号选择
            if ((data != null) && (data.getStringExtra("account") != null)) {
                String num = data.getStringExtra("account");
				// A number already holding a dash is shown unchanged.
				if(num.contains("-")) {
					mEditNum.setText(num);
                }else {
					// A number without a dash is split after its area code (three digits for
					// "010", "852", "853" and "02x", otherwise four), e.g. "05711234567" becomes
					// "0571-1234567". A number no longer than its area code is shown as is.
					int codeLen = (num.startsWith("010") || num.startsWith("852") || num.startsWith("853") || num.startsWith("02")) ? 3 : 4;
					mEditNum.setText(num.length() > codeLen ? num.substring(0, codeLen) + "-" + num.substring(codeLen) : num);
                }
                // Puts the caret at the end. The setText above also runs the text watcher, so a
                // full-length number starts verification at once.
                mEditNum.setSelection(mEditNum.length());
            }
        }
    }
    /**
     * Formats the landline number as the user types and starts the area-code check once it is
     * complete.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Spaces are stripped by setting the text again, which re-runs this method with the
            // cleaned text; the caret goes to the end.
            if (s.toString().contains(" ")) {
                String str = s.toString().replace(" ", "");

                mEditNum.setText(str);
                mEditNum.setSelection(str.length());
            } else {
                String text = s.toString();
                // Every space-free edit hides the old error. On insertions into text without a
                // dash, a dash is appended after "010", "852", "853" or a three-character "02x"
                // prefix, otherwise after four characters; e.g. typing "0571" becomes "0571-".
                line_error.setVisibility(View.GONE);
                // A non-empty box shows the clear icon instead of the address-book button.
                if (text.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    mBtnNumBox.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    mBtnNumBox.setVisibility(View.VISIBLE);
                }
                //只有增加时候才加横线
                if (count > 0
                        && !text.contains("-")) {
                    //处理区号不一样
                    if (text.equals("010") || text.equals("852") || text.equals("853"))
                        mEditNum.append("-");
                    else if (text.startsWith("02") && s.length() == 3)
                        mEditNum.append("-");
                    else if (s.length() == 4)
                        mEditNum.append("-");
                }

                // Length 12 is a complete number for a 3-digit code, e.g. "010-12345678", so input
                // is capped at 12. For a 4-digit code, e.g. "0571-1234567", the cap is 13, so one
                // more digit may follow. Both cases verify immediately.
                if (s.length() == 12) {
                    String code = text.split("-")[0];
                    if (code.length() == 3) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                        mEditNum.setFilters(filters);
                        verificationCode(code);
                    }
                    if (code.length() == 4) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(13)};
                        mEditNum.setFilters(filters);
                        verificationCode(code);
                    }
                } else if (s.length() == 13) {
                    String code = text.split("-")[0];
                    if (code.length() == 4) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(13)};
                        mEditNum.setFilters(filters);
                        if (s.length() > 12)
                            verificationCode(code);
                    }
                }
                else {
                    // At any other length next is disabled and greyed; at 12 or 13 it keeps its
                    // state until verification succeeds.
                    mBtnNext.setEnabled(false);
                    mBtnNext.setBackgroundResource(R.drawable.next_btn_bg_invisible);
                }
            }
        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        public void afterTextChanged(Editable s) {
        }
    };


}
