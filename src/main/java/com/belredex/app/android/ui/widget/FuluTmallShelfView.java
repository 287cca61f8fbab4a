/*
 * Builds a fixed 3 by 3 grid of count cells inside a vertical layout; each row is a horizontal
 * layout of three cells sized to share the screen width. The text array holds the nine labels. The
 * constructor copies the caller's strings over the defaults, and the last label is drawn plainly
 * as the custom-amount cell. Cells are stored in grid order, so index i*3+j in cells matches text.
 * setOnItemClickListener must be called after construction for cells to report clicks: the first
 * eight parse their label into a number and select themselves, and the last reports -1 together
 * with its own view.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.litesuits.android.log.Log;

import java.util.ArrayList;
import java.util.List;

public class FuluTmallShelfView extends LinearLayout {
    /**
     * Nine labels in grid order. Positions 0 to 7 are parsed as integers once 个 is removed, and a
     * default stays in place at each position the constructor's array does not reach.
     */
    private String text[] = {"1个", "10个", "20个", "30个", "50个", "100个", "200个", "500个", "自定面值"};
    private List<RelativeLayout> cells = new ArrayList<>();
    private Typeface typeFace;

    private static final int TEXT_COLOR_NORMAL = 0xFF000000;
    private static final int TEXT_COLOR_PRESSED = 0xFFFFFFFF;

    public FuluTmallShelfView(Context context, String[] texts) {
        super(context);
        // Overwrites the defaults from index 0 onward, so a shorter array keeps the default labels
        // for the remaining cells.
        System.arraycopy(texts,0,text,0,texts.length);
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Bold.ttf");
        setUpView();
    }

    private void setUpView() {
        // Outer horizontal padding is 14 dip, and the gap around each cell is 6 dip on every side;
        // each cell is 62 dip tall, all converted to pixels for this screen.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, getResources().getDisplayMetrics());

        setPadding(margin, padding, margin, padding);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A ColorStateList uses the first entry that matches the current state. So a selected,
        // pressed or focused enabled cell gets white text, and any other state falls through to
        // black.
        int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, //pressed
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, //focused
                new int[]{android.R.attr.state_enabled}, //enabled
                new int[]{android.R.attr.state_focused}, //focused
                new int[]{android.R.attr.state_window_focused}, //window focused
                new int[]{} //default
        };
        int[] colors = new int[]{
                TEXT_COLOR_PRESSED,
                TEXT_COLOR_PRESSED,
                TEXT_COLOR_PRESSED,
                TEXT_COLOR_NORMAL,
                TEXT_COLOR_NORMAL,
                TEXT_COLOR_NORMAL,
                TEXT_COLOR_NORMAL
        };
        ColorStateList colorList = new ColorStateList(colorStates, colors);
        for (int i = 0; i < 3; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(HORIZONTAL);
            for (int j = 0; j < 3; j++) {

                RelativeLayout rlCell = new RelativeLayout(getContext());

                LinearLayout.LayoutParams rlCellParams;
                // Cell width is the screen width minus the outer padding (2 * margin) and the gaps
                // around three cells (6 * padding), divided by 3 and rounded. Example: at 1080 px
                // with margin 42 and padding 18, (1080 - 84 - 108) / 3 = 296 px.
                int width = FuluApplication.getContext().getResources().getDisplayMetrics().widthPixels;
                width = (int) ((width - (2 * margin + 6 * padding)) / 3f + 0.5f);
                rlCellParams = new LayoutParams(width, cellHeight); //每个item的宽度固定
                rlCellParams.setMargins(padding, padding, padding, padding);
                rlCell.setLayoutParams(rlCellParams);

                TextView tvCount = new TextView(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                tvCount.setLayoutParams(params);
                tvCount.setGravity(Gravity.CENTER);

                tvCount.setTextSize(18f);
                // Index 8, the bottom-right cell, is the custom-amount cell. The other cells draw
                // their last character, the unit, at 14 dip while the rest of the label keeps 18
                // sp.
                if (i * 3 + j != 8) {
                    SpannableString spanText = new SpannableString(text[i * 3 + j]);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), spanText.length() - 1, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCount.setText(spanText);
                    rlCell.setBackgroundResource(R.drawable.tmall_q_coins_grid_bg);
                    tvCount.setTextColor(colorList);
                    tvCount.setTypeface(typeFace);
                } else {
                    tvCount.setText(text[8]);
                    rlCell.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_grey);
                    tvCount.setTextColor(Color.parseColor("#606060"));
                }

                rlCell.addView(tvCount);
                linearLayout.addView(rlCell);
                cells.add(rlCell);

                //第一个的真正作用是实现cell的点击效果，方便显示state list的颜色
                rlCell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //ignore
                    }
                });
            }
            LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(lParams);
            addView(linearLayout);
        }
    }

    /**
     * A null listener changes nothing. The cells then keep the empty listeners from setUpView,
     * which only make them clickable so the pressed color can show.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener != null) {
            for (int i = 0; i < cells.size()-1; i++) {
                cells.get(i).setTag(i);
                cells.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Strips the unit and parses the rest, so "20个" gives 20. A label that
                        // does not parse throws before the listener is called, the catch logs it,
                        // and the selection stays as it was.
                        String num = text[position].replace("个","");
                        try {
                            listener.click(Integer.valueOf(num), null); //点击的不是自定义面板
                            // Selection is exclusive among the first eight cells; this handler
                            // never selects the last cell.
                            cells.get(position).setSelected(true);
                            for (int j = 0; j < cells.size() - 1; j++) {
                                if (position != j) {
                                    cells.get(j).setSelected(false);
                                }
                            }

                            // In the custom cell its label is child 0. Anything at index 1 is
                            // removed, so an extra view placed in that cell goes away once a fixed
                            // count is picked.
                            ViewGroup cell = cells.get(cells.size()-1);
                            int count = cell.getChildCount();
                            Log.i("fulu_tmall","count: "+ count);
                            if (cell.getChildCount() > 1) {
                                cell.removeViewAt(1);
                            }

                            invalidate();
                        } catch (Exception e) {
                            Log.i("fulu_tmall", "e: " + e.getLocalizedMessage());
                        }
                    }
                });
            }

            //点击的是最后一个按钮
            cells.get(cells.size() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instanceof check guards the cast. The custom cell passes itself to the
                    // listener and then clears the selection of every fixed-count cell.
                    if (v instanceof RelativeLayout) {
                        listener.click(-1, (RelativeLayout) v); //-1表示需要输入自定义面额，为了方便判断用户是否是手动输入
                        for (int j = 0; j < cells.size()-1; j++) {
                            cells.get(j).setSelected(false);
                        }
                        invalidate();
                    }
                }
            });
        }
    }

    /**
     * count is the parsed amount with a null rlParent for the fixed cells, or -1 with the custom
     * cell's view.
     */
    public interface OnItemClickListener {
        void click(int count, RelativeLayout rlParent);
    }
}
