/*
 * Displays saved real-name verification details passed in through the Intent and lets the user
 * delete them. initView sizes four image frames to half the screen width, hides the tips and
 * headers, masks the name and ID number, fills one image view per photo and shows the delete row.
 * Tapping delete opens a confirm dialog, whose second listener calls
 * Dib2Manager.deleteRealAuthInfo and decodes the Base64 JSON reply. On code "10000" it returns
 * RESULT_OK and closes. initData does nothing, so every value comes from the Intent.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Dib2Manager;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.ui.widget.FuluDibImageView;
import com.belredex.app.tools.CommDialogManager;
import com.litesuits.android.log.Log;

/** 
 * @Description:    实名认证信息展示页面
 */
public class Dib2_InfoActivity extends HighBaseActivity implements View.OnClickListener {

    private TemplateTitle title;
    private TextView tvRealName;
    private TextView tvCheck;
    private EditText etCardId;
    private TextView tvTip1;
    private TextView tvTip2;
    private LinearLayout llDelete;

    /**
     * Filled in initView from the Intent extras of the same names; the empty defaults remain only
     * when getIntent returns null.
     */
    private String name = "";
    private String idNumber = "";
    private String photoFront = "";
    private String photoBack = "";
    private String handPhotoFront = "";
    private String handPhotoBack = "";

    /**
     * Parallel arrays: indices 0 to 3 are the front, back, hand-held front and hand-held back, and
     * each FrameLayout hosts the image view at the same index.
     */
    private FrameLayout[] flLayouts = new FrameLayout[4];
    private FuluDibImageView[] fdivs = new FuluDibImageView[4];


    @Override
    public void initView() {
        title       = (TemplateTitle) findViewById(R.id.title);
        tvRealName  = (TextView)findViewById(R.id.tv_real_name);
        tvCheck     = (TextView)findViewById(R.id.tv_check);
        etCardId    = (EditText) findViewById(R.id.et_cid);
        tvTip1      = (TextView)findViewById(R.id.tv_tip1);
        tvTip2      = (TextView)findViewById(R.id.tv_tip2);
        flLayouts[0]= (FrameLayout)findViewById(R.id.fl_a);
        flLayouts[1]= (FrameLayout)findViewById(R.id.fl_b);
        flLayouts[2]= (FrameLayout)findViewById(R.id.fl_c);
        flLayouts[3]= (FrameLayout)findViewById(R.id.fl_d);

        //根据屏幕宽度动态计算单个FrameLayout的宽度
        int width = (int)((FuluLibrary.screenWidth - UIUtils.dp2px(this, 40)) / 2 + 0.5f);
        // Each frame gets half of the screen width minus 40dp, and the 0.5 added before the int
        // cast rounds to the nearest pixel. For example, a 1080 px screen where 40dp is 120 px
        // gives 480.
        flLayouts[0].getLayoutParams().width = width;
        flLayouts[1].getLayoutParams().width = width;
        flLayouts[2].getLayoutParams().width = width;
        flLayouts[3].getLayoutParams().width = width;

        // Hides the tips, header, footer and divider of this layout, since the page only displays
        // stored data.
        tvTip1.setVisibility(View.GONE);
        tvTip2.setVisibility(View.GONE);
        findViewById(R.id.tv_head).setVisibility(View.GONE);
        findViewById(R.id.tv_foot).setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);

        //显示删除按钮
        llDelete.setVisibility(View.VISIBLE);
        llDelete.setOnClickListener(this);

        // Each label names a photo slot, and its index matches the slot's position in flLayouts.
        fdivs[0] = new FuluDibImageView(this, 0, "人像面", null);
        fdivs[1] = new FuluDibImageView(this, 1, "非人像面", null);
        fdivs[2] = new FuluDibImageView(this, 2, "手持人像面", null);
        fdivs[3] = new FuluDibImageView(this, 3, "手持非人像面", null);
        addView(flLayouts[0], fdivs[0]);
        addView(flLayouts[1], fdivs[1]);
        addView(flLayouts[2], fdivs[2]);
        addView(flLayouts[3], fdivs[3]);

        if(getIntent() != null) {
            name            = getIntent().getStringExtra("name");
            idNumber        = getIntent().getStringExtra("idNumber");
            photoFront      = getIntent().getStringExtra("photoFront");
            photoBack       = getIntent().getStringExtra("photoBack");
            handPhotoFront  = getIntent().getStringExtra("handPhotoFront");
            handPhotoBack   = getIntent().getStringExtra("handPhotoBack");

            // The name keeps everything but its second-to-last character, which becomes *, e.g.
            // "ABC" shows "A*C" and "AB" shows "*B". The ID keeps its first five and last four
            // characters around nine asterisks, which fits an 18-character number. A one-character
            // name, an ID shorter than 18 characters or a null extra throws, and the catch then
            // shows the raw values.
            try {
                int length = name.length();
                tvRealName.setText(name.substring(0, length-2) + "*" + name.substring(length-1, length));
                etCardId.setText(idNumber.substring(0, 5) + "*********" + idNumber.substring(14, 18));
            }catch (Exception e) {
                tvRealName.setText(name);
                etCardId.setText(idNumber);
            }

            // Disabled so the displayed, masked ID cannot be edited.
            etCardId.setEnabled(false);

            fdivs[0].setSrcUnupload(photoFront);
            fdivs[1].setSrcUnupload(photoBack);
            fdivs[2].setSrcUnupload(handPhotoFront);
            fdivs[3].setSrcUnupload(handPhotoBack);
        }

        // Clears the title's extra text and moves the starting focus onto the title.
        title.setMoreTextContext("");
        title.setFocusable(false);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        title.requestFocusFromTouch();
    }

    /**
     * Left empty because every value is read from the Intent in initView.
     */
    @Override
    public void initData(LoadCompletedListener loadCompletedListener) {

    }

    @Override
    public boolean openShowProgress() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_delete: {
                // Centres the dialog message. Of the two listeners passed, the first does nothing
                // and the second performs the deletion.
                CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                property.isMsgAlignCenter = true;
                CommDialogManager.showCommDialog(Dib2_InfoActivity.this,
                        "",
                        "删除",
                        "先不删",
                        "删除实名认证信息后，提现时需要重新进行实名认证，确定删除吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //弹出删除状态对话框
                                showHuluwaProgress("正在删除...");

                                //调用接口删除
                                Dib2Manager.deleteRealAuthInfo(Dib2_InfoActivity.this, new AsyncTaskCommManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        hideHuluwaProgress();

                                        // An empty result is reported as a failed request;
                                        // otherwise the Base64 body is decoded and parsed.
                                        if (TextUtils.isEmpty(result)) {
                                            CommToast.showToast(Dib2_InfoActivity.this, "请求失败");
                                        } else {
                                            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                            Log.i("fulu_dib", "responseJson :" + responseJson);

                                            try {
                                                Gson gson = new Gson();
                                                HighBaseResponse response = gson.fromJson(responseJson, HighBaseResponse.class);
                                                // Only code "10000" counts as success, and RESULT_OK
                                                // tells the caller the data is gone before the page
                                                // closes. A parse exception is only logged, so the
                                                // page stays open with no toast.
                                                if ("10000".equals(response.code)) {
                                                    Dib2_InfoActivity.this.setResult(Activity.RESULT_OK);
                                                    Dib2_InfoActivity.this.finish();
                                                } else {
                                                    CommToast.showToast(Dib2_InfoActivity.this, "删除失败");
                                                }
                                            } catch (Exception e) {
                                                Log.e("fulu_dib", "" + e.getLocalizedMessage());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        hideHuluwaProgress();
                                        CommToast.showToast(Dib2_InfoActivity.this, "网络异常");
                                    }
                                });
                            }
                        },
                        property);
                break;
            }
            default:
                break;
        }
    }
}
