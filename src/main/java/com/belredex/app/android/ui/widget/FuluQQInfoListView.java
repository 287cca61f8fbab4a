/*
 * Builds a white vertical list of saved QQ accounts from a list of beans, with one 40dp row each
 * holding an avatar, the account number, the nickname, a delete icon and a bottom divider,
 * followed by a "clear history" row. All rows are created once in the constructor, so later
 * additions to the list add no rows. Clicks go through OnClickListener: a row passes its bean, the
 * delete icon passes the bean's current position and removes its own row, and the last row asks
 * for everything to be cleared. The list reference is kept, not copied, so the handlers see the
 * caller's later edits.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.CircleImageView;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.QQInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FuluQQInfoListView extends LinearLayout {
    /**
     * Callback for the three actions; this view never changes the bean list itself.
     */
    public interface OnClickListener {
        void getQQInfoBean(QQInfoBean bean);
        void clear();
        void delete(int position);
    }


    /**
     * Replaced by the constructor argument, which must be non-null because setUpView iterates it
     * immediately.
     */
    private List<QQInfoBean> beens = new ArrayList<>();
    private OnClickListener listener;

    public FuluQQInfoListView(Context context, List<QQInfoBean> beens, OnClickListener listener) {
        super(context);
        this.beens = beens;
        this.listener = listener;
        setUpView();
    }

    private void setUpView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        // Sizes in dp converted to pixels: row height 40, avatar 30, side margin 14, delete icon
        // 28 with padding 7.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        int cancelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        int cancelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        for (int i = 0; i < beens.size(); i++) {

            final QQInfoBean bean = beens.get(i);

            RelativeLayout row = new RelativeLayout(getContext());
            row.setLayoutParams(params);

            CircleImageView avatar = new CircleImageView(getContext());
            RelativeLayout.LayoutParams avatarPl = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
            avatarPl.addRule(RelativeLayout.CENTER_VERTICAL);
            avatarPl.leftMargin = left;
            avatar.setLayoutParams(avatarPl);
            // A null or empty URL skips Glide, leaving the avatar without an image.
            if (!TextUtils.isEmpty(bean.avatar)) {
                Glide.with(getContext())
                        .load(bean.avatar)
                        .into(avatar);
            }
            row.addView(avatar);

            TextView account = new TextView(getContext());
            RelativeLayout.LayoutParams accountPl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            accountPl.addRule(RelativeLayout.CENTER_VERTICAL);
            // Places the account text after the avatar: a 14dp margin, the 30dp avatar and a 14dp
            // gap make 58dp from the left.
            accountPl.leftMargin = left * 2 + avatarWidth;
            account.setLayoutParams(accountPl);
            account.setText(bean.qq);
            account.setTextSize(14);
            account.setTextColor(Color.parseColor("#222222"));
            row.addView(account);

            ImageView cancel = new ImageView(getContext());
            RelativeLayout.LayoutParams cancelPl = new RelativeLayout.LayoutParams(cancelWidth, cancelWidth);
            cancelPl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cancelPl.addRule(RelativeLayout.CENTER_VERTICAL);
            cancelPl.rightMargin = cancelPadding;
            cancel.setLayoutParams(cancelPl);
            // With 7dp of padding on each side of the 28dp box, the drawn icon is 14dp square.
            cancel.setPadding(cancelPadding, cancelPadding, cancelPadding, cancelPadding);
            cancel.setImageResource(R.drawable.qq_list_delete);
            row.addView(cancel);

            TextView nickName = new TextView(getContext());
            RelativeLayout.LayoutParams nickPl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nickPl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nickPl.addRule(RelativeLayout.CENTER_VERTICAL);
            // Right-aligned with a 46dp margin, which clears the delete icon's 28dp width plus its
            // 7dp margin (35dp) by 11dp.
            nickPl.rightMargin = UIUtils.dp2px(getContext(), 46);
            nickName.setLayoutParams(nickPl);
            nickName.setText(bean.nickName);
            nickName.setTextSize(14);
            nickName.setTextColor(Color.parseColor("#222222"));
            row.addView(nickName);

            View line = new View(getContext());
            RelativeLayout.LayoutParams linePl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            linePl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            line.setLayoutParams(linePl);
            line.setBackgroundColor(Color.parseColor("#eeeeee"));
            row.addView(line);

            addView(row);

            // Tags keep their build-time positions. Removing a row does not renumber the others,
            // so a click looks up the row's bean in the list as it is now.
            row.setTag(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = beens.indexOf(bean);
                    // Ignores a bean the caller has since removed from the list.
                    if (listener != null && position >= 0) {
                        listener.getQQInfoBean(beens.get(position));
                    }
                }
            });

            cancel.setTag(i);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time and is -1 if the list no longer
                    // holds the bean; it is passed to delete unchanged.
                    int position = beens.indexOf(bean);
                    if (listener != null) {
                        listener.delete(position);
                        // Removes this row from the on-screen list through the icon's parent
                        // chain, and only when a listener exists; updating the bean list is left
                        // to the listener.
                        if (v.getParent() instanceof RelativeLayout) {
                            RelativeLayout row = (RelativeLayout) v.getParent();
                            if (row.getParent() instanceof LinearLayout) {
                                LinearLayout root = (LinearLayout) row.getParent();
                                root.removeView(row);
                            }
                        }
                    }
                }
            });
        }

        // Final row, drawn bold with a font loaded from the app's assets at fonts/DINPro-Bold.ttf,
        // reusing the 40dp row params.
        TextView clear = new TextView(getContext());
        clear.setLayoutParams(params);
        clear.getPaint().setFakeBoldText(true);
        clear.setText("清空历史记录");
        clear.setTextColor(Color.parseColor("#EE2E38"));
        clear.setTextSize(14);
        clear.setGravity(Gravity.CENTER);
        Typeface typeFace =Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Bold.ttf");
        clear.setTypeface(typeFace);
        addView(clear);

        // Only notifies the listener; this handler removes no rows.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clear();
                }
            }
        });
    }
}
