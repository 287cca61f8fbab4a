/*
 * A composite download button that lays a text label and a fill strip over a ProgressBar and
 * restyles them for each HttpHandler.State. The view inflates widget_textprogress into itself, and
 * onMeasure records its measured width. setState then uses that width to size the strip to the
 * progress percentage. showTag, set by the caller before setState, picks between the compact list
 * style and the detail-page style, and the label chosen is also kept in the public field str.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.lidroid.xutils.http.HttpHandler;

import java.text.DecimalFormat;

public class TextProgressBar extends RelativeLayout {

    /**
     * 游戏listitem
     */
    public static final int SHOW_IN_GAME_LIST = 0;
    /**
     * 游戏详情
     */
    public static final int SHOW_IN_GAME_DETAIL = 1;

    /**
     * widget_tp_ll gets its width from the progress in setState, and both text views receive the
     * same label string.
     */
    public LinearLayout widget_tp_ll;
    public TextView widget_tp_ll_tv;
    public ProgressBar widget_tp_pb;
    public TextView widget_tp_tv;
    public RelativeLayout widget_tp_rootrl;

    /**
     * Measured size, rewritten on every onMeasure. width stays 0 until the first measure pass, so
     * a setState call before layout gives a zero-width strip.
     */
    int width;
    int height;

    public HttpHandler.State state = HttpHandler.State.LOADING;
    public String str;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TextProgressBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the returned view this view itself, so the lookups below
        // search the children just added.
        View view = inflater.inflate(R.layout.widget_textprogress, this, true);
        widget_tp_ll_tv = (TextView) view.findViewById(R.id.widget_tp_ll_tv);
        widget_tp_ll = (LinearLayout) view.findViewById(R.id.widget_tp_ll);
        widget_tp_pb = (ProgressBar) view.findViewById(R.id.widget_tp_pb);
        widget_tp_tv = (TextView) view.findViewById(R.id.widget_tp_tv);
        widget_tp_rootrl = (RelativeLayout) view.findViewById(R.id.widget_tp_rootrl);
    }

    /**
     * Defaults to the list style. It is read on every setState call to choose the label and
     * colors, so change it before calling setState.
     */
    public int showTag = SHOW_IN_GAME_LIST;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        // Measures the overlay text with the same specs the bar received, after the bar has
        // finished its own pass.
        widget_tp_ll_tv.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    public void setState(HttpHandler.State state1, float pro1) {

        float progress;
        int progessWith;
        String persentStr = null;
        // progress keeps the given value only for the loading, cancelled and failed states, so the
        // strip shows partial progress for them. The installable, installed, update and idle
        // states reset it to 0.
        switch (state1) {
            case WAITING:
            case STARTED:
            case LOADING:
                progress = pro1;
                // Below 1% the label is a plain "0" because the cast truncates, so 0.7 shows "0%".
                // From 1 upward the value gets two decimals: 45.678 becomes "45.68" and 100
                // becomes "100.00".
                if ((int) progress == 0) {
                    persentStr = "0";
                } else {
                    persentStr = new DecimalFormat(".00")
                            .format(progress);
                }
                // If showTag is neither constant, str is not reassigned and keeps the label from
                // the previous call.
                if (showTag == SHOW_IN_GAME_LIST) {
                    str = persentStr + "%";
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    // Detail mode puts a pause hint in the same string, right after the
                    // percentage.
                    str = persentStr + "%(暂停)";
                }
                widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                widget_tp_tv.setTextColor(getResources().getColor(
                        R.color.color_btn_download));
                break;
            case CANCELLED:
                progress = pro1;
                // A cancelled download keeps its progress, so the strip stays partly filled under
                // the resume label.
                if (showTag == SHOW_IN_GAME_LIST) {
                    str = "继续";
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    str = "继续下载";
                }
                widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                widget_tp_tv.setTextColor(getResources().getColor(
                        R.color.color_btn_download));
                break;
            case SUCCESS:
                str = "安装";
                progress = 0;
                if (showTag == SHOW_IN_GAME_LIST) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                    widget_tp_tv.setTextColor(getResources().getColor(R.color.color_btn_download));
                } else if (showTag == SHOW_IN_GAME_DETAIL) {

                    widget_tp_pb.setBackgroundResource(R.drawable.shape_detail_btn_download);
                    widget_tp_tv.setTextColor(Color.WHITE);
                }

                break;
            case FAILURE:
                str = "重试";
                progress = pro1;
                if (showTag == SHOW_IN_GAME_LIST) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                    widget_tp_tv.setTextColor(getResources().getColor(
                            R.color.color_btn_download));
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                    widget_tp_tv.setTextColor(getResources().getColor(
                            R.color.color_btn_download));
                }
                break;
            case INSTALLED:
                str = "启动";
                progress = 0;
                if (showTag == SHOW_IN_GAME_LIST) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_openapp);
                    widget_tp_tv.setTextColor(getResources().getColor(R.color.color_btn_open));
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_detail_btn_openapp);
                    widget_tp_tv.setTextColor(Color.WHITE);
                }
                break;
            case UPDATE:
                str = "更新";
                progress = 0;
                if (showTag == SHOW_IN_GAME_LIST) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_update);
                    widget_tp_tv.setTextColor(getResources().getColor(
                            R.color.color_btn_update));
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_detail_btn_update);
                    widget_tp_tv.setTextColor(Color.WHITE);
                }
                break;
            case DEFAULT:
                str = "下载";
                progress = 0;
                if (showTag == SHOW_IN_GAME_LIST) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_btn_download);
                    widget_tp_tv.setTextColor(getResources().getColor(
                            R.color.color_btn_download));
                } else if (showTag == SHOW_IN_GAME_DETAIL) {
                    widget_tp_pb.setBackgroundResource(R.drawable.shape_detail_btn_download);
                    widget_tp_tv.setTextColor(Color.WHITE);
                }
                break;
            // Other states keep the given progress but set no label, so str stays as the previous
            // call left it, or null on the first call.
            default:
                progress = pro1;
                break;
        }
        widget_tp_ll_tv.setText(str);
        widget_tp_tv.setText(str);
        // Uses integer math on the truncated percentage: width 300 and progress 45.68 give 300 *
        // 45 / 100 = 135 pixels.
        progessWith = width * ((int) progress) / 100;
        // The new RelativeLayout params replace any rules or margins widget_tp_ll had from XML,
        // leaving only this width and the full height.
        LayoutParams params = new LayoutParams(
                progessWith, LayoutParams.MATCH_PARENT);
        widget_tp_ll.setLayoutParams(params);
        // The bar itself also receives the truncated percentage, so 45.68 sets it to 45.
        widget_tp_pb.setProgress((int) progress);
    }

}
