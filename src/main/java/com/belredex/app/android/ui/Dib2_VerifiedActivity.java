/*
 * Collects real-name verification data: a typed 18-character ID number plus four ID photos, each
 * uploaded as soon as it is picked. The four slots share one index, 0 to 3, across flLayouts,
 * fdivs, imgUrl and dels. Slots 0 and 1 sit in rlArea1 and slots 2 and 3 in rlArea2. A picked
 * image comes back through onActivityResult, which finds the slot whose isUpload flag is set and
 * hands it the file path. That slot's DibImageListener uploads the file and stores the returned
 * URL. The title's action checks everything with verify, then sends it through
 * Dib2Manager.saveRealAuth, and on an accepted response posts EventBus_Verified and closes the
 * screen.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.ui.imagepicker.ImagePicker;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_Verified;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Dib2Manager;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.ui.widget.FuluDibImageView;
import com.belredex.app.tools.CommDialogManager;
import com.litesuits.android.log.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class Dib2_VerifiedActivity extends HighBaseActivity implements View.OnClickListener
{
    private TemplateTitle title;                         //标题栏
    private TextView tvRealName, tvCheck;
    private EditText etCardId;
    private TextView tvTip1, tvTip2;
    /**
     * Filled from intent extras in initView. Only realName and cashAccount are checked by verify;
     * uid, token, amount and payPwd are only forwarded in EventBus_Verified. A missing extra
     * becomes null, which TextUtils.isEmpty treats as empty.
     */
    private String realName = "", cashAccount = "", uid = "", token = "", amount = "", payPwd = "";
    /**
     * Slot order everywhere: 0 portrait side, 1 non-portrait side, 2 hand-held portrait side, 3
     * hand-held non-portrait side, matching the labels given to fdivs.
     */
    private FrameLayout[] flLayouts = new FrameLayout[4];         //图片上传
    private FuluDibImageView[] fdivs = new FuluDibImageView[4];
    /**
     * The uploaded URL per slot is null until the first upload and "" after a failed upload or a
     * delete. verify requires all four to be non-empty.
     */
    private String[] imgUrl = new String[4];
    private RelativeLayout rlArea1, rlArea2;
    private ImageView[] dels = new ImageView[4];           //删除按钮

    @Override
    public boolean openShowProgress()
    {
        return false;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_verified;
    }

    @Override
    public void initView()
    {
        title = (TemplateTitle) findViewById(R.id.title);
        tvRealName = (TextView) findViewById(R.id.tv_real_name);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        etCardId = (EditText) findViewById(R.id.et_cid);

        tvTip1 = (TextView) findViewById(R.id.tv_tip1);
        tvTip2 = (TextView) findViewById(R.id.tv_tip2);

        flLayouts[0] = (FrameLayout) findViewById(R.id.fl_a);
        flLayouts[1] = (FrameLayout) findViewById(R.id.fl_b);
        flLayouts[2] = (FrameLayout) findViewById(R.id.fl_c);
        flLayouts[3] = (FrameLayout) findViewById(R.id.fl_d);

        // Two tiles per row: the screen width minus 40dp of margins, halved and rounded to the
        // nearest pixel. For example, a 1080px screen where 40dp is 120px gives (1080-120)/2+0.5 =
        // 480.5, truncated to 480.
        int width = (int) ((FuluLibrary.screenWidth - UIUtils.dp2px(this, 40)) / 2 + 0.5f);
        flLayouts[0].getLayoutParams().width = width;
        flLayouts[1].getLayoutParams().width = width;
        flLayouts[2].getLayoutParams().width = width;
        flLayouts[3].getLayoutParams().width = width;

        rlArea1 = (RelativeLayout) findViewById(R.id.rl_area1);
        rlArea2 = (RelativeLayout) findViewById(R.id.rl_area2);

        // The delete buttons must exist before any upload callback tries to attach one to its
        // area.
        initDelImg();

        tvTip1.setOnClickListener(this);
        tvTip2.setOnClickListener(this);

        //点击图片后回调图片
        FuluDibImageView.DibImageListener dibImageListener = new FuluDibImageView.DibImageListener()
        {
            @Override
            public void upload(final int position, String path)
            {
                // Runs for the slot that received a picked image. The server answers with
                // Base64-encoded JSON, and only its data.url field is used.
                AccountBoxManager.upload(new File(path), ".jpg", new AsyncTaskCommManager.CallBack()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        String upImgJson = new String(Base64.decode(result, Base64.DEFAULT));
                        try
                        {
                            JSONObject obj = new JSONObject(upImgJson);
                            String url = obj.getJSONObject("data").getString("url");
                            // An empty url changes nothing in the slot or in imgUrl.
                            if(!TextUtils.isEmpty(url))
                            {
                                Log.i("fulu_dib", "url: " + url);
                                imgUrl[position] = url;
                                fdivs[position].hideProgressBar();    //移除进度条及状态
                                // The button's layout rules point at its own tile's id, so it must
                                // go into the RelativeLayout that holds that tile.
                                addView(position == 0 || position == 1 ? rlArea1 : rlArea2, dels[position]);    //只有在上传成功的情况下才显示删除按钮
                            }
                        }
                        catch(JSONException e)
                        {
                            // A malformed response is only logged, and the slot keeps whatever URL
                            // it had before.
                            Log.e("fulu_dib", e.getLocalizedMessage() + "");
                        }
                    }

                    // On failure the slot's URL is cleared, the progress bar and image are removed,
                    // and the user is told.
                    @Override
                    public void onFailure()
                    {
                        // Clearing the URL makes verify ask for this photo again before
                        // submitting.
                        imgUrl[position] = "";
                        fdivs[position].hideProgressBar();
                        fdivs[position].removeImg();
                        CommToast.showToast(Dib2_VerifiedActivity.this, "上传失败");
                    }
                });
            }
        };

        fdivs[0] = new FuluDibImageView(this, 0, "人像面", dibImageListener);
        fdivs[1] = new FuluDibImageView(this, 1, "非人像面", dibImageListener);
        fdivs[2] = new FuluDibImageView(this, 2, "手持人像面", dibImageListener);
        fdivs[3] = new FuluDibImageView(this, 3, "手持非人像面", dibImageListener);

        addView(flLayouts[0], fdivs[0]);
        addView(flLayouts[1], fdivs[1]);
        addView(flLayouts[2], fdivs[2]);
        addView(flLayouts[3], fdivs[3]);

        if (getIntent() != null)
        {
            realName = getIntent().getStringExtra("realName");
            cashAccount = getIntent().getStringExtra("cashAccount");
            uid =  getIntent().getStringExtra("uid");
            token =  getIntent().getStringExtra("token");
            amount =  getIntent().getStringExtra("amount");
            payPwd =  getIntent().getStringExtra("payPwd");

            tvRealName.setText(realName);
            etCardId.setHint(realName + "的身份证号");
        }

        //提交实名认证信息
        title.setMoreTextAction(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The progress indicator is shown before validation, so every validation failure
                // path must hide it again.
                showHuluwaProgress("提交中...");
                String cardId = etCardId.getText().toString().trim();
                // verify returns "" when every check passes; otherwise it returns the message for
                // the first failing check.
                String verifyMsg = verify(cardId);

                if(!TextUtils.isEmpty(verifyMsg))
                {
                    hideHuluwaProgress();
                    CommToast.showToast(Dib2_VerifiedActivity.this, verifyMsg);
                }
                else
                {
                    // The four URLs are sent in slot order together with the name, card ID and
                    // cash account.
                    Dib2Manager.saveRealAuth(Dib2_VerifiedActivity.this, realName, cardId, imgUrl[0], imgUrl[1], imgUrl[2], imgUrl[3], cashAccount, new AsyncTaskCommManager.CallBack()
                    {
                        @Override
                        public void onSuccess(String result)
                        {
                            hideHuluwaProgress();
                            // An empty body is reported as a failed request even though the call
                            // itself succeeded.
                            if(TextUtils.isEmpty(result))
                            {
                                CommToast.showToast(Dib2_VerifiedActivity.this, "请求失败");
                            }
                            else
                            {
                                // The submit response is Base64-encoded JSON, just like the upload
                                // response.
                                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                Log.i("fulu_dib", "responseJson :" + responseJson);
                                try
                                {
                                    HighBaseResponse response = new Gson().fromJson(responseJson, HighBaseResponse.class);
                                    // Only code "10000" counts as accepted. The event hands the
                                    // intent values on to its subscriber, and this screen closes.
                                    if ("10000".equals(response.code))
                                    {
                                        EventBus.getDefault().post(new EventBus_Verified(uid, token, cashAccount, realName, amount, payPwd));
                                        finish();
                                    }
                                    else
                                    {
                                        // Any other code shows the server's msg in a dialog and
                                        // leaves the screen open, so the user can edit and submit
                                        // again.
                                        CommDialogManager.showCommDialog(Dib2_VerifiedActivity.this, "提交失败", "确定", "", response.msg, null, null);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Parse errors are only logged; the progress indicator has
                                    // already been hidden.
                                    Log.e("fulu_dib", e.getLocalizedMessage() + "");
                                }
                            }
                        }

                        @Override
                        public void onFailure()
                        {
                            // A transport failure hides the progress indicator without showing any
                            // message.
                            hideHuluwaProgress();
                        }
                    });
                }
            }
        });
    }

    //信息验证
    private String verify(String cardId)
    {
        // Accepts exactly 18 characters, 6+4+2+2+3+1: an area code not starting with 0, a year not
        // starting with 0, month 01 to 12, a two-character day group, three digits, and a last
        // character that is a digit or an uppercase X.
        String reg = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$"; //正则表达式
        Pattern checkCodePattern = Pattern.compile(reg);
        Log.i("fulu_dib", "18位身份证正则: " + checkCodePattern.toString());
        // Checks run in a fixed order and the first failure wins: name, empty card ID, card
        // format, cash account, then photos 0 to 3. String.matches must match the whole string,
        // and a lowercase x fails the format check.
        return TextUtils.isEmpty(realName) ? "真实姓名有误" : TextUtils.isEmpty(cardId) ? "身份证信息有误" : !cardId.matches(checkCodePattern.toString()) ? "身份证格式不正确" : TextUtils.isEmpty(cashAccount) ? "支付宝账户有误" : TextUtils.isEmpty(imgUrl[0]) ? "请上传身份证头像面" : TextUtils.isEmpty(imgUrl[1]) ? "请上传身份证非头像面" : TextUtils.isEmpty(imgUrl[2]) ? "请上传手持身份证头像面" : TextUtils.isEmpty(imgUrl[3]) ? "请上传手持身份证非头像面" : "";
    }

    /**
     * Nothing to load here; the screen is filled from the intent extras in initView.
     */
    @Override
    public void initData(LoadCompletedListener loadCompletedListener)
    {
    }

    @Override
    public void onClick(View v)
    {
        // super.onClick is called first, so the base class still handles its own clicks.
        super.onClick(v);

        switch (v.getId())
        {
            case R.id.tv_tip1:
                // Both tips open the same example screen. isHandHeld is false for tv_tip1, the
                // card photos, and true for tv_tip2, the hand-held photos.
                Intent cardCaseIntent = new Intent(this, Dib2_PictureCaseActivity.class);
                cardCaseIntent.putExtra("isHandHeld", false);
                startActivity(cardCaseIntent);
                break;

            case R.id.tv_tip2:
                Intent handHeldCaseIntent = new Intent(this, Dib2_PictureCaseActivity.class);
                handHeldCaseIntent.putExtra("isHandHeld", true);
                startActivity(handHeldCaseIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // ImagePicker is a shared instance, so these settings stay in effect for the next pick.
        ImagePicker.getInstance().setMultiMode(true);
        ImagePicker.getInstance().setCrop(false);
        FuluDibImageView fdiv = null;
        // The slot that started the pick is the first one with isUpload set. Its flag is cleared
        // whatever the result code, so a later result is not routed to it.
        for(FuluDibImageView iv : fdivs)
        {
            if(iv.isUpload())
            {
                iv.setUpload(false);
                fdiv = iv;
                break;
            }
        }

        // The images are read only for this request code and result code and only when data is
        // present.
        if (resultCode == 1004 && data != null && requestCode == 103)
        {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            for (ImageItem image : images)
            {
                Log.i("fulu_dib", image.path);
                // Files over 10 × 1024 × 1024 = 10,485,760 bytes are skipped with a toast and
                // never reach the slot.
                if(new File(image.path).length() > 10 * 1024 * 1024)  //大于10M,取消
                {
                    CommToast.showToast(getApplicationContext(), "文件过大");
                    continue;
                }
                // In multi-select mode, every accepted image is passed to the same slot, in order.
                fdiv.setSrc(image.path);
            }
        }
    }

    private void initDelImg()
    {
        // A 28dp square button with 6dp padding on each side leaves 16dp for the icon.
        int width = UIUtils.dp2px(this, 28);
        int padding = UIUtils.dp2px(this, 6);

        for(int i = 0; i < dels.length; i ++)
        {
            dels[i] = new ImageView(this);
            // The tag holds the slot index, so one shared listener can tell which slot to clear.
            dels[i].setTag(i);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
            dels[i].setPadding(padding, padding, padding, padding);
            dels[i].setLayoutParams(lp);
            dels[i].setImageResource(R.drawable.dib_delete);

            //设置规则
            switch (i)
            {
                case 0:
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_a);
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fl_a);
                    break;

                case 1:
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_b);
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fl_b);
                    break;

                case 2:
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_c);
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fl_c);
                    break;

                case 3:
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_d);
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.fl_d);
                    break;
            }

            // Negative 14dp margins, half the 28dp size, pull the button past the tile's top and
            // right edges so it sits centred on the tile's top-right corner.
            lp.topMargin = UIUtils.dp2px(this, -14);
            lp.rightMargin = UIUtils.dp2px(this, -14);
        }
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Deleting clears the image, empties the URL so verify will require a new upload,
                // and detaches the button until the next successful upload adds it back.
                int i = (int) v.getTag();

                //移除图片
                fdivs[i].removeImg();

                //清除url
                imgUrl[i] = "";

                //移除删除按钮
                removeView(dels[i]);
            }
        };
        dels[0].setOnClickListener(listener);
        dels[1].setOnClickListener(listener);
        dels[2].setOnClickListener(listener);
        dels[3].setOnClickListener(listener);
    }
}
