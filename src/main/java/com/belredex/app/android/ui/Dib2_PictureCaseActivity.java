/*
 * Shows example ID photos for real-name verification. initView binds six views. initData reads the
 * isHandHeld extra, which defaults to false when it is missing or there is no Intent. It then
 * fills the heading, two captions, two images and the requirements text with either the hand-held
 * set or the plain card set.
 */
package com.belredex.app.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

/** 
 * @Description:    实名认证 --  图片示例
 */
public class Dib2_PictureCaseActivity extends HighBaseActivity {

    private TextView tvHead;
    private TextView  tvText1;
    private ImageView ivPic1;
    private TextView  tvText2;
    private ImageView ivPic2;
    private TextView  tvTip;

    @Override
    public void initView() {
        tvHead = (TextView)findViewById(R.id.tv_head);
        tvText1 = (TextView)findViewById(R.id.tv_text1);
        ivPic1 = (ImageView)findViewById(R.id.iv_pic1);
        tvText2 = (TextView)findViewById(R.id.tv_text2);
        ivPic2 = (ImageView)findViewById(R.id.iv_pic2);
        tvTip = (TextView)findViewById(R.id.tv_tip);
    }

    @Override
    public void initData(LoadCompletedListener loadCompletedListener) {
        boolean isHandHeld = false;
        if(getIntent() != null) {
            isHandHeld = getIntent().getBooleanExtra("isHandHeld", false);
        }
        // Both branches write all six views, so no view keeps text or an image from the other set.
        if(isHandHeld) {
            tvHead.setText("手持身份证照片正确示例");
            tvText1.setText("手持人像面");
            tvText2.setText("手持非人像面");
            tvTip.setText("要求：\n1、手持本人有效身份证\n2、免冠正面，头部与身份证无重合\n3、本人头像清晰\n4、身份信息清晰");
            ivPic1.setImageResource(R.drawable.dib_hand_face);
            ivPic2.setImageResource(R.drawable.dib_hand_unface);
        }else {
            tvHead.setText("身份证照片正确示例");
            tvText1.setText("人像面");
            tvText2.setText("非人像面");
            tvTip.setText("要求：\n1、本人有效身份证照片\n2、没有裁剪涂改，没有遮挡\n3、身份信息清晰显示");
            ivPic1.setImageResource(R.drawable.dib_face);
            ivPic2.setImageResource(R.drawable.dib_unface);
        }
    }

    @Override
    public boolean openShowProgress() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_case;
    }
}
