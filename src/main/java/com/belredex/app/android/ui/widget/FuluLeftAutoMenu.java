/*
 * Builds a vertical, scrollable text menu in code in which one item at a time is marked by a white
 * background, orange text and a thin orange bar on its left. setMenuNames rebuilds all rows, tags
 * each TextView with its position, wires clicks and reports the starting index. Each click
 * re-marks the selection across viewList and moves the one shared bar view into the clicked row.
 * The constructor runs setupView first, which creates the container that setMenuNames fills.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *********************************************************************
 * @file_name:  FuluLeftAutoMenu.java
 * @class_name: FuluLeftAutoMenu
 * @describe:   左侧自动布局菜单
 *********************************************************************
 */
public class FuluLeftAutoMenu extends ScrollView {
    private static final int BACKGROUND_COLOR = Color.parseColor("#f0f0f0");// 背景颜色
    private static final int TEXT_COLOR_PRESSED = Color.parseColor("#ff7902");// item点击后文字颜色
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white; the 0 below is fully transparent, so
     * unselected rows show the grey container background.
     */
    private static final int BG_COLOR_PRESSED = -1;// item点击后背景颜色
    private static final int TEXT_COLOR_NORMAL = Color.parseColor("#606060");// item默认文字颜色
    private static final int BG_COLOR_NORMAL = 0; // item默认背景颜色

    /**
     * The only child of this ScrollView, since a ScrollView accepts a single direct child; every
     * menu row is added here.
     */
    private LinearLayout linearLayout;
    private List<TextView> viewList = new ArrayList<>();
    /**
     * One view reused as the selection bar; a view has at most one parent, so it is detached
     * before every move.
     */
    private View redLine;

    public FuluLeftAutoMenu(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setBackgroundColor(BACKGROUND_COLOR);
        int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // 预先准备的item背景(红线)
        redLine = new View(getContext());
        redLine.setBackgroundColor(TEXT_COLOR_PRESSED);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, LayoutParams.MATCH_PARENT);
        redLine.setLayoutParams(params);


        // 菜单父容器
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);
    }

    /**
     * 菜单名称列表
     */
    public void setMenuNames(String[] menuNames, final MenuClickListener listener, int index) {
        // Rejects a null or empty array and an index past the end, leaving the existing rows
        // untouched; for example, 3 names with index 3 returns here.
        if(menuNames == null || menuNames.length == 0 || menuNames.length <= index){
            Log.i("fulu_game", "FuluLeftAutoMenu.setMenuNames() is null or size == 0");
            return;
        }

        final int mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        // ColorStateList picks the first state set that matches, so order matters: a selected,
        // enabled item matches the first set and turns orange, while an enabled item that is not
        // selected, pressed or focused falls to the fourth set and stays grey.
        int[] colors = new int[] {TEXT_COLOR_PRESSED, TEXT_COLOR_PRESSED, TEXT_COLOR_PRESSED,TEXT_COLOR_NORMAL, TEXT_COLOR_NORMAL, TEXT_COLOR_NORMAL, TEXT_COLOR_NORMAL};
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_window_focused},
                new int[]{}};

        ColorStateList textColor = new ColorStateList(states, colors);

        StateListDrawable imageDrawable = new StateListDrawable();

        Drawable selected = new ColorDrawable(BG_COLOR_PRESSED);
        Drawable unSelected = new ColorDrawable(BG_COLOR_NORMAL);
        imageDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        imageDrawable.addState(new int[]{-android.R.attr.state_selected}, unSelected);

        // Clearing both first makes a repeated call replace the menu instead of appending to it.
        viewList.clear();
        linearLayout.removeAllViews();
        for(int i = 0; i < menuNames.length; i++){
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
            relativeLayout.setLayoutParams(params);
            TextView textView = new TextView(getContext());
            // Names shorter than five characters show whole; longer ones keep four characters plus
            // an ellipsis, so "Settings" becomes "Sett...".
            textView.setText(menuNames[i].length() < 5 ? menuNames[i] : menuNames[i].substring(0, 4) + "...");
            textView.setTextColor(textColor);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            relativeLayout.addView(textView);

            // Marks the starting item the same way a click would, but without the listener call,
            // which happens once after all rows are built.
            if(i == index){
                textView.setSelected(true);
                setBackground(textView, new ColorDrawable(BG_COLOR_PRESSED));

                // The bar must leave its previous row before it is added here, because adding a
                // view that already has a parent throws IllegalStateException.
                clearRedLine();
                relativeLayout.addView(redLine);
            }else{
                textView.setSelected(false);
                setBackground(textView, new ColorDrawable(BG_COLOR_NORMAL));
            }
            linearLayout.addView(relativeLayout);
            viewList.add(textView);
        }

        for(int i = 0; i < viewList.size(); i++){
            viewList.get(i).setTag(i);
            viewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag because the loop variable i changes and
                    // cannot be captured by this anonymous class.
                    int index = (int) v.getTag();
                    viewList.get(index).setSelected(true);
                    setBackground(viewList.get(index), new ColorDrawable(BG_COLOR_PRESSED));

                    // 移动红线显示位置到点击位置
                    clearRedLine();
                    ((RelativeLayout)viewList.get(index).getParent()).addView(redLine);
                    // Every other item is reset, so exactly one item stays marked after the click,
                    // even when the clicked item was already selected.
                    for(int i = 0; i < viewList.size(); i++){
                        if(index != i){
                            viewList.get(i).setSelected(false);
                            setBackground(viewList.get(i), new ColorDrawable(BG_COLOR_NORMAL));
                        }
                    }

                    if(listener != null){
                        listener.doClick(index);
                    }
                }
            });
        }

        // Reports the starting index once, after all rows exist; a later click on the same item
        // reports it again.
        if(listener != null){
            listener.doClick(index);
        }
    }




    private void clearRedLine(){
        if(redLine != null && redLine.getParent() != null && redLine.getParent() instanceof RelativeLayout){
            ((RelativeLayout)redLine.getParent()).removeView(redLine);
        }
    }
    /**
     * Uses View.setBackground from API 16 (Jelly Bean) onward and the older setBackgroundDrawable
     * below it.
     */
    private void setBackground(View view, ColorDrawable colorDrawable){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(colorDrawable);
        }else{
            view.setBackgroundDrawable(colorDrawable);
        }
    }


    /**
     * 菜单点击事件
     */
    public static interface MenuClickListener {

        /**
         * 点击菜单
         * @param index item位置
         */
        void doClick(int index);
    }

}
