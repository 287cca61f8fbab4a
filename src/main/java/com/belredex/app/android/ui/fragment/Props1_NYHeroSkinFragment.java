/*
 * Shows one skin offer from a FuluSkinParValueBean passed in through the fragment arguments.
 * newInstance stores the number and the bean in a Bundle, and onCreate reads them back. initView
 * looks up and sizes the views and sets the web view so that tapped images open
 * GameInfo1_PreviewActivity. initData then fills those views from bean.shop, showing only the
 * no-data layout when shop is null and otherwise showing or hiding each price, time, reward,
 * remark and HTML part by whether its field holds a value. initData uses the views found in
 * initView, so initView has to run first.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.FuluLibrary;
import com.ralrira.library.UIUtils;
import com.ralrira.library.activity.LazyFragment;
import com.ralrira.library.bean.FuluSkinParValueBean;
import com.ralrira.library.ui.FuluGoodDescView;
import com.ralrira.library.ui.FuluShopTagLayout;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.ralrira.library.ui.webview.ImageWebView;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GameInfo1_PreviewActivity;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.Util;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Props1_NYHeroSkinFragment extends LazyFragment {

    private ScrollView sv;
    private FuluShopTagLayout fstl;
    private FuluGoodDescView fgdv;
    private ImageView ivSkin;
    private TextView tvOriginPrice;
    private TextView tvPrice;
    private TextView tvAvgDeadline;
    private TextView tvAddSomething;
    /**
     * Skin data from the arguments; initData reads bean.shop and bean.officialPrice and also
     * writes bean.shop.growthValue back into this same object.
     */
    private FuluSkinParValueBean bean;
    private RelativeLayout noData;
    private ImageWebView webView;
    private View v20;

    int mNum;

    /**
     * Num and bean go into the arguments Bundle rather than fields, so onCreate can read them
     * again when the system recreates the fragment; putSerializable requires the bean type to be
     * Serializable.
     */
    public static Props1_NYHeroSkinFragment newInstance(int num, FuluSkinParValueBean bean) {
        Props1_NYHeroSkinFragment f = new Props1_NYHeroSkinFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("bean", bean);
        f.setArguments(args);

        return f;
    }

    /**
     * When creating, retrieve this instance's number and bean from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the number falls back to 1 and the bean to null.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        bean = getArguments() != null ? (FuluSkinParValueBean) getArguments().getSerializable("bean") : null;
    }

    @Override
    public void initView(View view) {
        sv = (ScrollView) view.findViewById(R.id.sv);
        webView = (ImageWebView) view.findViewById(R.id.webview);
        v20 = view.findViewById(R.id.v20);

        // On an image tap, each URL becomes an ImageItem with an empty name and the URL as path,
        // and the whole list plus the tapped position go to GameInfo1_PreviewActivity, so the
        // preview opens on the tapped image with the others available.
        webView.setCallback(new ImageWebView.Callback() {
            @Override
            public void openImages(int position, String[] images) {
                ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                for(String iUrl : images) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = "";
                    imageItem.path = iUrl;
                    imageItems.add(imageItem);
                }
                Intent intent = new Intent(getActivity() , GameInfo1_PreviewActivity.class);
                intent.putExtra("extra_image_type" , "rn_all_photo");
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("selected_image_position", position);
                startActivity(intent);
            }
        });

        OverScrollDecoratorHelper.setUpOverScroll(sv);
        fstl = (FuluShopTagLayout) view.findViewById(R.id.fstl);
        fgdv = (FuluGoodDescView) view.findViewById(R.id.fgdv);
        fstl.setGravityCenter(true);
        tvOriginPrice = (TextView) view.findViewById(R.id.tv_origin_price);
        // setFlags replaces all paint flags, so anti-aliasing is set here together with
        // strike-through to cross out the original price without losing smooth text.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ivSkin = (ImageView) view.findViewById(R.id.iv_skin);
        // Image height is 159/360 of the screen width, rounded to the nearest pixel by adding 0.5
        // before the cast; a 1000 px wide screen gives 441.67 + 0.5, cast to 442.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (FuluLibrary.screenWidth * 159f / 360 + 0.5));
        ivSkin.setLayoutParams(params);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvAddSomething = (TextView) view.findViewById(R.id.tv_add_something);
        tvAvgDeadline = (TextView) view.findViewById(R.id.tv_avg_deadline);
        noData = (RelativeLayout) view.findViewById(R.id.nodata);
    }

    @Override
    public void initData(LoadCompletedListener loadCompletedListener) {
        // A null shop swaps the scroll view for the no-data layout, and none of the other views
        // are filled.
        if(bean.shop == null) {
            noData.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(bean.shop.imageUrl))
                Glide.with(getActivity()).load(bean.shop.imageUrl).into(ivSkin);
            fstl.setTags(bean.shop.tags);

            if(!TextUtils.isEmpty(bean.shop.avgUsedTime)) {
                // The seconds text is parsed as a double and rounded up, so "12.3" becomes 13
                // before formatting; non-numeric text throws NumberFormatException here, and the
                // line is hidden only when the raw text is exactly "0".
                int deadLineTime = (int) Math.ceil(Double.parseDouble(bean.shop.avgUsedTime));
                tvAvgDeadline.setText("\u5e73\u5747\u5230\u8d26\u901f\u5ea6\uff1a" + Util.secondToString(deadLineTime));
                tvAvgDeadline.setVisibility(bean.shop.avgUsedTime.equals("0") ? View.GONE : View.VISIBLE);
            } else {
                tvAvgDeadline.setVisibility(View.GONE);
            }

            // A non-empty special price is shown in place of the purchase price.
            if(!TextUtils.isEmpty(bean.shop.specialPrice)) {
                tvPrice.setText("\uffe5" + bean.shop.specialPrice);
            } else {
                tvPrice.setText("\uffe5" + bean.shop.purchasePrice);
            }

            // officialPrice is parsed and always shown with two decimals, so "5" becomes 5.00 and
            // "0.5" becomes 0.50.
            tvOriginPrice.setText("\u00a5" + new DecimalFormat("#0.00").format(Double.valueOf(bean.officialPrice)));

            // Each reward part is kept in its own string as well as appended to fanliStr, so the
            // line can be rebuilt in two rows further down when it is too wide.
            String fanliStr = "";

            String pointsStr = "";
            String tbExpStr = "";
            String tbPointsStr = "";
            String cashBackStr = "";
            String couponCountStr = "";
            String growthValueStr = "";
            // Points show only when they are non-zero and the interface code is "10001".
            if(bean.shop.points != 0 && "10001".equals(bean.shop.interfaceCode)) {
                pointsStr = "\u798f\u7984\u79ef\u5206+" + bean.shop.points + "  ";
                fanliStr += pointsStr;
            }
            // Each of these three parts is skipped when its text is empty, "0" or "0.00", and
            // otherwise ends with two spaces as a separator.
            if(!TextUtils.isEmpty(bean.shop.tbExp) && !"0".equals(bean.shop.tbExp) && !"0.00".equals(bean.shop.tbExp)){
                tbExpStr = "\u5929\u732b\u7ecf\u9a8c+" + bean.shop.tbExp + "  ";
                fanliStr += tbExpStr;
            }
            if(!TextUtils.isEmpty(bean.shop.tbPoints) && !"0".equals(bean.shop.tbPoints) && !"0.00".equals(bean.shop.tbPoints)){
                tbPointsStr = "\u5929\u732b\u79ef\u5206+" + bean.shop.tbPoints + "  ";
                fanliStr += tbPointsStr;
            }
            if(!TextUtils.isEmpty(bean.shop.cashBack) && !"0".equals(bean.shop.cashBack) && !"0.00".equals(bean.shop.cashBack)){
                cashBackStr = "\u8fd4\u73b0+" + bean.shop.cashBack + "  ";
                fanliStr += cashBackStr;
            }

            // Growth value applies from a price of 1.0, except for interface codes 10002 to 10005
            if(Double.parseDouble(bean.shop.purchasePrice) >= 1.0 && !bean.shop.interfaceCode.equals("10002")
                    && !bean.shop.interfaceCode.equals("10003") && !bean.shop.interfaceCode.equals("10004")
                    && !bean.shop.interfaceCode.equals("10005")) {
                // Growth value is the purchase price truncated toward zero, so "29.9" gives 29;
                // storing it in bean.shop.growthValue changes the shared bean for anything else
                // holding it.
                int growthValue = (int) Double.parseDouble(bean.shop.purchasePrice);
                growthValueStr = "\u6210\u957f\u503c+" + growthValue + "  ";
                fanliStr += growthValueStr;
                bean.shop.growthValue = "" + growthValue;
            }

            // Coupon count is also skipped when it holds the literal text "null", and it ends with
            // a unit suffix instead of the two spaces.
            if(!TextUtils.isEmpty(bean.shop.couponCount) && !"0".equals(bean.shop.couponCount) && !"null".equals(bean.shop.couponCount)){
                couponCountStr = "\u4f18\u60e0\u5238+" + bean.shop.couponCount + "\u5f20";
                fanliStr += couponCountStr;
            }

            // A fresh Paint with the text view's size measures the joined text in pixels against
            // the screen width minus 110 dp; when wider, the text becomes two rows, pointsStr and
            // tbExpStr then tbPointsStr and cashBackStr, and growthValueStr and couponCountStr are
            // left out.
            Paint paint = new Paint();
            paint.setTextSize(tvAddSomething.getTextSize());
            int textWidth = (int) paint.measureText(fanliStr);
            int textViewWidth  = FuluLibrary.screenWidth - UIUtils.dp2px(getContext(), 110);
            Log.i("test" , "textWidth:" + textWidth + " textViewWidth: " + textViewWidth);
            if(textWidth > textViewWidth) {
                fanliStr = pointsStr+tbExpStr +"\n"+tbPointsStr+cashBackStr;
            }

            // The reward line is hidden when no part applied.
            if(!TextUtils.isEmpty(fanliStr)) {
                tvAddSomething.setText(fanliStr);
                tvAddSomething.setVisibility(View.VISIBLE);
            } else {
                tvAddSomething.setVisibility(View.GONE);
            }

            // The remark block and the HTML description with its divider v20 are each shown only
            // when their text is non-empty.
            if(!TextUtils.isEmpty(bean.shop.remark)) {
                HypertextUtil.comeOn(getActivity() , fgdv.getTipTextView() , bean.shop.remark);
                fgdv.setVisibility(View.VISIBLE);
            } else {
                fgdv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.shop.remarks2)) {
                webView.setVisibility(View.VISIBLE);
                v20.setVisibility(View.VISIBLE);
                Log.i("fulu_props" , "bean.shop.remarks2: " + bean.shop.remarks2);
                // remarks2 is rendered as HTML, with UTF-8 given in both the MIME type and the
                // encoding argument.
                webView.loadData(bean.shop.remarks2 , "text/html; charset=utf-8", "utf-8");
            } else {
                webView.setVisibility(View.GONE);
                v20.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean openShowProgress() {
        // Returns false; initData here fills views straight from the bean and makes no request.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_ny_fragment_vp_item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to analytics under the class's simple name, paired
        // across onResume and onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
