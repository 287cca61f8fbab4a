package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.PhoneIspResponse;

/**
 * 话费/流量充值: the user enters a mobile number, its operator and province are looked up, and
 * "next" opens the product page for that operator (as GoodShelf3_PhoneBroadActivity does for fixed
 * lines).
 */
public class GoodShelf3_TelFareActivity extends BaseActivity {

    private EditText mEditNum;
    private TextView mTxtIsp;
    private Button mBtnNext;
    private String mCatalogId, goodsId, OrderEntrance;
    /** Province and operator of the number, e.g. "广东移动"; null until a lookup succeeds. */
    private String mIsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodshelf3_tel_fare);
        mCatalogId = getIntent().getStringExtra("catalogId");
        goodsId = getIntent().getStringExtra("goodsId");
        OrderEntrance = getIntent().getStringExtra("OrderEntrance");
        setLeftListener();
        setMidTitle(CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(mCatalogId) ? "流量充值" : "话费充值");

        mEditNum = (EditText) findViewById(R.id.editor_num);
        mTxtIsp = (TextView) findViewById(R.id.text_isp);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        findViewById(R.id.btn_num_box).setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnNext.setEnabled(false);
        mEditNum.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                mIsp = null;
                mTxtIsp.setText("");
                mBtnNext.setEnabled(false);
                String num = getNumber();
                if (num.length() == 11) {
                    getIsp(num);
                }
            }
        });
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            mEditNum.setText(account);
        }
    }

    private String getNumber() {
        return mEditNum.getText().toString().replace(" ", "").trim();
    }

    /** Looks up the operator of the number; only a number of 电信, 移动 or 联通 can go on. */
    private void getIsp(final String num) {
        GoodShelf3Manager.getPhoneISP(num, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                PhoneIspResponse response = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, PhoneIspResponse.class);
                if (!num.equals(getNumber())) {
                    return;
                }
                String address = response == null || response.data == null ? "" : response.data.province + response.data.isp;
                if (address.contains("电信") || address.contains("移动") || address.contains("联通")) {
                    mIsp = address;
                    mTxtIsp.setText(address);
                    mBtnNext.setEnabled(true);
                } else {
                    mTxtIsp.setText("未知归属地");
                }
            }

            @Override
            public void onFailure() {
                mTxtIsp.setText("未知归属地");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_num_box:
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, SelectAccountActivity.class);
                    intent.putExtra("catalogId", mCatalogId);
                    intent.putExtra("account", getNumber());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, GoodShelf3_GoodDetailActivity.class);
                intent.putExtra("catalogId", mCatalogId);
                intent.putExtra("type", "1");
                intent.putExtra("from", "GoodShelf3_TelFareActivity");
                intent.putExtra("isp", mIsp);
                intent.putExtra("account", getNumber());
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("OrderEntrance", OrderEntrance);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null && data.getStringExtra("account") != null) {
            mEditNum.setText(data.getStringExtra("account"));
            mEditNum.setSelection(mEditNum.length());
        }
    }
}
