/*
 * Builds a bottom bar of four tabs, each inflated from item_home_bottom with a quarter of the
 * screen width and 48dp height. Each tab's icon and label follow the view's selected state,
 * through a StateListDrawable and a ColorStateList, so switching tabs only needs setSelected
 * calls. Clicks and setPosition keep exactly one tab selected, and each tab stores its index as a
 * tag for the click listener. Further methods toggle each tab's red dot and unread-count views and
 * hand out the unread or guide view of a tab.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FuluHomeBottomBar extends LinearLayout {

    /**
     * These arrays are parallel and indexed by tab position. The build loop is fixed at 4, so each
     * one needs at least four entries.
     */
    private static final String[] TAB_NAME1 = {"福利", "商品", "订单", "我的"};
    private static final int[] TAB_ICON_RESID_PRESS1 = {
            R.drawable.tabbar_home_clicked, R.drawable.tabbar_quick_clicked, R.drawable.tabbar_order_clicked, R.drawable.tabbar_mine_clicked
    };
    private static final int[] TAB_ICON_RESID_NORMAL1 = {
            R.drawable.tabbar_home_normal, R.drawable.tabbar_quick_normal, R.drawable.tabbar_order_normal, R.drawable.tabbar_mine_normal
    };
    private static final int TEXT_COLOR_PRESSED = Color.parseColor("#333333");
    private static final int TEXT_COLOR_NORMAL = Color.parseColor("#b3b3b3");

    /**
     * Tabs in display order; a tab's index here equals its tag and the position reported to the
     * listener.
     */
    private List<RelativeLayout> buttonLayouts = new ArrayList();

    public FuluHomeBottomBar(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        for (int i = 0; i < 4; i++) {
            RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), R.layout.item_home_bottom, null);
            // Width is the screen width split four ways, ignoring padding. For example, 1080px
            // gives 270px per tab.
            LayoutParams lp = new LayoutParams(getResources().getDisplayMetrics().widthPixels / 4, Util.dip2px(getContext(), 48));
            lp.gravity = Gravity.BOTTOM;
            layout.setLayoutParams(lp);

            StateListDrawable imageDrawable = new StateListDrawable();
            Drawable pressedDrawable = ContextCompat.getDrawable(getContext(), TAB_ICON_RESID_PRESS1[i]);
            Drawable normalDrawable = ContextCompat.getDrawable(getContext(), TAB_ICON_RESID_NORMAL1[i]);
            // ViewGroup.setSelected passes the state down to child views, so selecting the tab
            // layout swaps this icon between the clicked and normal image.
            imageDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
            imageDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);

            final int normalColor = TEXT_COLOR_NORMAL;
            final int pressColor = TEXT_COLOR_PRESSED;
            final int unEnableColor = TEXT_COLOR_PRESSED;

            // ColorStateList takes the first state set that matches, in array order.
            // selected+enabled, pressed+enabled and enabled+focused give TEXT_COLOR_PRESSED, and
            // everything else gives TEXT_COLOR_NORMAL. For example, an enabled tab that is not
            // selected, pressed or focused skips entries 0 to 2 and matches entry 3, giving the
            // normal colour.
            int[] colors = new int[]{unEnableColor, pressColor, pressColor, normalColor, normalColor,
                    normalColor, normalColor};
            int[][] states = new int[7][];
            states[0] = new int[]{
                    android.R.attr.state_selected, android.R.attr.state_enabled};
            states[1] = new int[]{
                    android.R.attr.state_pressed, android.R.attr.state_enabled};
            states[2] = new int[]{
                    android.R.attr.state_enabled, android.R.attr.state_focused};
            states[3] = new int[]{
                    android.R.attr.state_enabled};
            states[4] = new int[]{
                    android.R.attr.state_focused};
            states[5] = new int[]{
                    android.R.attr.state_window_focused};
            states[6] = new int[]{};
            ColorStateList colorList = new ColorStateList(states, colors);

            ImageView img = (ImageView) layout.findViewById(R.id.bottom_icon_img);
            TextView text = (TextView) layout.findViewById(R.id.bottom_name_tv);
            ImageView red_image = (ImageView) layout.findViewById(R.id.red_iamge);
            TextView news_num_text = (TextView) layout.findViewById(R.id.im_unread_num);

            img.setImageDrawable(imageDrawable);
            text.setText(TAB_NAME1[i]);
            text.setTextColor(colorList);

            addView(layout);

            buttonLayouts.add(layout);
        }
        // The first tab starts selected. Passing a null listener still installs click handlers, so
        // selection switches correctly before a real listener is given.
        buttonLayouts.get(0).setSelected(true);
        setItemClickListener(null);
    }

    /**
     * Each call replaces every tab's click handler, so only the latest listener receives doClick.
     */
    public void setItemClickListener(final BottomButtonClickListener listener) {
        for (int i = 0; i < buttonLayouts.size(); i++) {
            buttonLayouts.get(i).setTag(i);
            buttonLayouts.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the index set above. The tapped tab is selected before the
                    // others are cleared, and the listener is told only after the selection is
                    // updated.
                    int position = (int) v.getTag();
                    buttonLayouts.get(position).setSelected(true);
                    for (int j = 0; j < buttonLayouts.size(); j++) {
                        if (position != j) {
                            buttonLayouts.get(j).setSelected(false);
                        }
                    }
                    if (listener != null) {
                        listener.doClick(position);
                    }
                }
            });
        }
    }

    /**
     * Changes selection without calling the listener. An index at or beyond the tab count is
     * ignored, but a negative index reaches get and throws.
     */
    public void setPosition(int i) {
        if (i < buttonLayouts.size()) {
            buttonLayouts.get(i).setSelected(true);
            for (int j = 0; j < buttonLayouts.size(); j++) {
                if (i != j) {
                    buttonLayouts.get(j).setSelected(false);
                }
            }
        }
    }

    /**
     * Positions outside 0 to size-1 are ignored, but invalidate still runs.
     */
    public void hasNewChange(int position, boolean isShow) {
        if (position > -1 && position < buttonLayouts.size()) {
            ImageView red_image = (ImageView) buttonLayouts.get(position).findViewById(R.id.red_iamge);
            red_image.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        invalidate();
    }

    /**
     * No bounds check, and the font is loaded from assets again on every call. The view is
     * returned so the caller sets its text and visibility.
     */
    public TextView getUnreadNumTextView(int position) {
        TextView newsNumTextView = ((TextView) buttonLayouts.get(position).findViewById(R.id.im_unread_num));
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Medium.ttf");
        newsNumTextView.setTypeface(typeFace);
        return newsNumTextView;
    }

    /**
     * Hides the red dot and the unread count on every tab, whatever position was marked.
     */
    public void clearRedDotAndUnReadNum() {
        for (RelativeLayout buttonLayout : buttonLayouts) {
            ImageView red_image = (ImageView) buttonLayout.findViewById(R.id.red_iamge);
            TextView news_num_text = (TextView) buttonLayout.findViewById(R.id.im_unread_num);
            red_image.setVisibility(View.GONE);
            news_num_text.setVisibility(View.GONE);
        }
    }

    public View getButtonGuidView(int position) {
        return buttonLayouts.get(position).findViewById(R.id.view_guid);
    }

    public interface BottomButtonClickListener {
        public void doClick(int position);
    }
}
