/*
 * Shows one membership level as an icon, a total-experience label and two progress bars inflated
 * from the widget_vip_lv layout. The owner creates it either with a level number and its LvInfo or
 * as an icon-less spacer, then drives it through setIsCurrent, setIsSelect and the two progress
 * setters. setIsCurrent sets a flag that makes later setIsSelect calls do nothing, so the current
 * level keeps its own icon. Icons are loaded asynchronously by the shared ImageLoader with memory
 * and disc caching.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.LvInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VipCenter_Widget_Lv extends RelativeLayout {

    /**
     * Level index that the scrolling container reports to its click listener; only the level
     * constructor sets it.
     */
    public int                              lv;
    /**
     * When true, init hides the icon and score label and never reads lvInfo, so this widget can be
     * built without level data.
     */
    boolean                                 isHidenIco  = false;
    boolean                                 isCurrentLv = false;
    LvInfo                                  lvInfo;

    ProgressBar                             progerssBar;
    ProgressBar                             lv_score_pb_hide;

    TextView                                lv_lv_score;
    ImageView                               img_lv;
    Context                                 mContext;
    private DisplayImageOptions             options;

    public VipCenter_Widget_Lv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipCenter_Widget_Lv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds a full level widget; lv and lvInfo are assigned before init because init reads
     * lvInfo.
     */
    public VipCenter_Widget_Lv(Context context, int lv, LvInfo lvInfo) {
        super(context);
        this.lv = lv;
        this.lvInfo = lvInfo;
        init(context);
    }

    /**
     * Builds a widget with isHidenIco set before init, so init takes its hidden branch.
     */
    public VipCenter_Widget_Lv(Context context, boolean isHidenIco) {
        super(context);
        this.isHidenIco = isHidenIco;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // RGB_565 decoding uses two bytes per pixel, half of what ARGB_8888 needs.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheOnDisc(true)
                .build();
        // Inflates the layout into this view, so the children found below belong to this widget.
        View rooView = View.inflate(context, R.layout.widget_vip_lv, this);
        progerssBar = (ProgressBar) rooView.findViewById(R.id.lv_score_pb);
        lv_score_pb_hide = (ProgressBar) rooView.findViewById(R.id.lv_score_pb_hide);
        lv_lv_score = (TextView) rooView.findViewById(R.id.lv_lv_score);
        img_lv = (ImageView) rooView.findViewById(R.id.lv_lv_img);
        // With an icon: load the normal icon, show totalExp as text and size the bar to exp.
        if (!isHidenIco) {
            ImageLoader
                    .getInstance()
                    .displayImage(
                            lvInfo.iconUrl1,
                            img_lv, options);

            lv_lv_score.setText(lvInfo.totalExp + "");
            // A sort of 0 forces exp to 100 on the LvInfo object itself, so the bar's max and
            // every later setProgress scale to 100.
            if (lvInfo.sort == 0) {
                lvInfo.exp = 100;
            }
            progerssBar.setMax(lvInfo.exp);
        } else {
            img_lv.setVisibility(View.GONE);
            lv_lv_score.setVisibility(View.GONE);
        }
    }

    /**
     * Marks this level as the user's current one, with the larger 51x53 dp icon from iconUrl2 and
     * a pale yellow score label; the flag also locks out setIsSelect.
     */
    public void setIsCurrent() {
        isCurrentLv = true;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(mContext, 51), Util.dip2px(mContext, 53));
        params.setMargins(0, 0, 0, 0);
        img_lv.setLayoutParams(params);
        ImageLoader
                .getInstance()
                .displayImage(
                        lvInfo.iconUrl2,
                        img_lv, options);
        lv_lv_score.setTextColor(0xFFFFFB98);
    }

    /**
     * Swaps between the selected icon (iconUrl3, 51x53 dp, no margin) and the normal one
     * (iconUrl1, 40x41 dp, 5 dp top margin); it does nothing once setIsCurrent has run.
     */
    public void setIsSelect(boolean isSelect) {
        if (!isCurrentLv) {
            if (isSelect) {
                ImageLoader
                        .getInstance()
                        .displayImage(
                                lvInfo.iconUrl3,
                                img_lv, options);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(mContext, 51), Util.dip2px(mContext, 53));
                params.setMargins(0, 0, 0, 0);

                img_lv.setLayoutParams(params);
            } else {
                ImageLoader
                        .getInstance()
                        .displayImage(
                                lvInfo.iconUrl1,
                                img_lv, options);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(mContext, 40), Util.dip2px(mContext, 41));
                params.setMargins(0, Util.dip2px(mContext, 5), 0, 0);
                img_lv.setLayoutParams(params);
            }
        }
    }

    /**
     * Takes a 0 to 100 percentage and scales it to the bar's max of lvInfo.exp; for example, exp
     * 500 and 40 give 500*40/100 = 200, with the int cast truncating any fraction.
     */
    public void setProgress(int persent) {

        int progress = (int) ((lvInfo.exp * persent) / 100.0f);
        progerssBar.setProgress(progress);
    }

    /**
     * Passes the value through unscaled, so it is read against the hidden bar's own max from the
     * layout.
     */
    public void setHidenProgress(int persent) {
        lv_score_pb_hide.setProgress(persent);
    }

}
