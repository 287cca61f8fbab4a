/*
 * Bottom payment picker with WX and Alipay rows over a background layer. initView finds the child
 * views in mView, hides both Youhui rows and wires clicks: tapping the panel or the background
 * closes it, and tapping a payment row marks it checked, closes the panel and reports the choice
 * to the listener. showChoosePane and dismissChoosePane slide the content in and out by its own
 * height, and the background's visibility is what isPanelShow reports. setContentType picks which
 * rows are shown, and the Youhui setters fill and show the per-method amounts.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

public class ChoosePayView extends BaseView {
    public static enum Paytype {
        Alipay, WX,
    }

    /**
     * Optional; while null, a tap on a row only changes the check marks and closes the panel.
     */
    private onnPayChooseListener mListener;

    private RelativeLayout mBgLayout;
    private ImageView mDefaultImageView;

    private RelativeLayout mContentLayout;
    private View mLine1;
    private RelativeLayout mWXLayout;
    private RelativeLayout mLine2;
    private RelativeLayout mAlipayLayout;

    private RelativeLayout mWXYouhuiLayout;
    private RelativeLayout mAlipayYouhuiLayout;
    private TextView mWXYouhuiTextView;
    private TextView mAlipayYouhuiTextView;
    private ImageView mWXChooseImageView;
    private ImageView mAlipayChooseImageView;

    /**
     * Display name for a pay type; null gives an empty string because neither comparison matches.
     */
    public static String getPaytypeName(Paytype paytype) {
        if (paytype == Paytype.Alipay) {
            return "支付宝";
        } else if (paytype == Paytype.WX) {
            return "微信";
        } else {
            return "";
        }
    }




    public ChoosePayView(Context context) {
        super(context);
    }

    /**
     * initView also assigns this field, so whichever of the two runs last decides the layer used
     * by show, dismiss and isPanelShow; the close-on-click listener is only set on the layer
     * initView finds.
     */
    public void setBg(RelativeLayout bgLayout){
        mBgLayout = bgLayout;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_choose_pay_layout;
    }

    @Override
    protected void initView() {
        // Every lookup below reads from mView, so it must already hold the layout from getLayoutID
        // before initView runs.
        mBgLayout = (RelativeLayout) mView.findViewById(R.id.content_bg_layout);
        mDefaultImageView = (ImageView) mView.findViewById(R.id.goods_detail_default_icon);

        mContentLayout = (RelativeLayout) mView.findViewById(R.id.content);
        mLine1 = mView.findViewById(R.id.line1);
        mWXLayout = (RelativeLayout) mView.findViewById(R.id.goods_pay_wx_layout);

        mLine2 = (RelativeLayout) mView.findViewById(R.id.line2);
        mAlipayLayout = (RelativeLayout) mView.findViewById(R.id.goods_pay_alipay_layout);

        mWXYouhuiLayout = (RelativeLayout) mView.findViewById(R.id.goods_pay_wx_youhui_layout);
        mAlipayYouhuiLayout = (RelativeLayout) mView
                .findViewById(R.id.goods_pay_alipay_youhui_layout);

        mWXYouhuiTextView = (TextView) mView.findViewById(R.id.goods_detail_wx_youhui_textview);
        mAlipayYouhuiTextView = (TextView) mView
                .findViewById(R.id.goods_detail_alipay_youhui_textview);

        mWXChooseImageView = (ImageView) mView.findViewById(R.id.goods_pay_wx_bt);
        mAlipayChooseImageView = (ImageView) mView.findViewById(R.id.goods_pay_alipay_bt);

        mContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissChoosePane();
            }
        });
        mBgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissChoosePane();
            }
        });

        // Order matters: the check marks update and the close starts before the listener runs, so
        // isPanelShow already returns false inside the listener.
        mWXLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChoose(Paytype.WX);
                dismissChoosePane();
                if (mListener != null) {
                    mListener.onChoose(Paytype.WX);
                }
            }
        });



        mAlipayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChoose(Paytype.Alipay);
                dismissChoosePane();
                if (mListener != null) {
                    mListener.onChoose(Paytype.Alipay);
                }
            }
        });



        // Both Youhui rows start hidden until a caller shows them.
        setWXYouhuiVisibility(View.GONE);
        setAlipayYouhuiVisibility(View.GONE);
    }

    /**
     * Leaves exactly one checked icon; calling it directly preselects a method without notifying
     * the listener.
     */
    public void onChoose(Paytype type) {
        switch (type) {
            case WX:
                mWXChooseImageView.setImageResource(R.drawable.goodsdetail_pay_checked);
                mAlipayChooseImageView.setImageResource(R.drawable.goodsdetail_pay_unchecked);

                break;
            case Alipay:
                mWXChooseImageView.setImageResource(R.drawable.goodsdetail_pay_unchecked);
                mAlipayChooseImageView.setImageResource(R.drawable.goodsdetail_pay_checked);
                break;
            default:
                break;
        }
    }



    /**
     * Text is the yen sign plus Java's double text, so 5 shows as ￥5.0 and 0.1 as ￥0.1.
     */
    public void setWXyouhui(double value) {
        mWXYouhuiTextView.setText("￥" + value);
    }

    public void setAlipayYouhui(double value) {
        mAlipayYouhuiTextView.setText("￥" + value);
    }

    public void setWXYouhuiVisibility(int value) {
        mWXYouhuiLayout.setVisibility(value);
    }

    public void setAlipayYouhuiVisibility(int value) {
        mAlipayYouhuiLayout.setVisibility(value);
    }

    /**
     * 0 shows only the WX row, 1 only Alipay, 2 both with line2 between them; other values leave
     * every row as it was, and line1 is visible in all three cases.
     */
    public void setContentType(int value) {
        switch (value) {
            case 0:// wx

                mLine1.setVisibility(View.VISIBLE);
                mWXLayout.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.GONE);
                mAlipayLayout.setVisibility(View.GONE);
                break;
            case 1:// alipay
                mLine1.setVisibility(View.VISIBLE);
                mWXLayout.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
                mAlipayLayout.setVisibility(View.VISIBLE);
                break;
            case 2://wx  alipay
                mLine1.setVisibility(View.VISIBLE);
                mWXLayout.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
                mAlipayLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    public void setListener(onnPayChooseListener pListener) {
        mListener = pListener;
    }

    public interface onnPayChooseListener {
        void onChoose(Paytype type);

    }


    public void dismissChoosePane() {
        this.mBgLayout.setVisibility(View.GONE);
        // Slides the content down by its own height over 200 ms, while the background was hidden
        // at once, before the slide.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, mContentLayout.getHeight());
        translate.setDuration(200);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Content becomes GONE only after the slide ends, so it stays drawn while moving.
                mContentLayout.setVisibility(View.GONE);
                mBgLayout.setVisibility(View.GONE);
            }
        });
        mContentLayout.startAnimation(translate);
    }

    public void showChoosePane() {
            // INVISIBLE keeps the content in layout so it gets a height without being drawn; the
            // posted runnable reads that height after layout, so the slide starts fully below its
            // final place.
            this.mBgLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.INVISIBLE);
        mContentLayout.post(new Runnable() {

            @Override
            public void run() {
                mBgLayout.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.VISIBLE);
                TranslateAnimation translate = new TranslateAnimation(0, 0,
                        mContentLayout.getHeight(), 0);
                translate.setDuration(200);
                translate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                mContentLayout.startAnimation(translate);
            }
        });
    }

    /**
     * Follows the background only: false as soon as a dismiss starts, true as soon as a show
     * starts.
     */
    public boolean isPanelShow() {
        return mBgLayout.getVisibility() == View.VISIBLE;
    }




}
