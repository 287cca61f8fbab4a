/*
 * Shows VIP privilege cells filtered by a selected level. allList holds every privilege, and
 * setSelectedLv rebuilds list, the visible subset, then refreshes the view. Each cell is itemWidth
 * wide with a 435:320 height ratio. A cell shows a lock when its level is above the selected one
 * and a new mark when it equals it. Tapping a lock fades the unlock tip upward, then hides it
 * after a delay. The isRunAnim flag is shared by every cell, so only one tip animates at a time.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.TeQuanInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VipCenter_TeQuanAdapter extends BaseAdapter {
    Context context;
    List<TeQuanInfo> list;
    List<TeQuanInfo> allList;
    int itemWidth;
    int currentLv;
    /**
     * Level that sets the filter, lock and new marks; change it through setSelectedLv so list
     * stays in step.
     */
    public int selectedLv;

    private DisplayImageOptions options;

    public VipCenter_TeQuanAdapter(List<TeQuanInfo> list, Context context, int width, int lv) {
        this.allList = list;
        this.list = new ArrayList<TeQuanInfo>();
        this.context = context;
        this.itemWidth = width;
        this.currentLv = lv;
        options = Util.getOptions(R.drawable.vip_center_tequan_default);
        // Runs last because it needs allList and the empty list; allList must be non-null.
        setSelectedLv(lv);
    }

    /**
     * Normally keeps privileges with sort up to lv + 1, showing one level ahead. When lv equals
     * allList.size() - 1, it keeps sort up to lv. With 5 privileges: lv=2 keeps sort 0..3, and
     * lv=4 keeps sort 0..4.
     */
    public void setSelectedLv(int lv) {
        this.selectedLv = lv;
        list.clear();
        for (int i = 0; i < allList.size(); i++) {
            if (lv == allList.size() - 1) {
                if (allList.get(i).sort <= lv) {
                    list.add(allList.get(i));
                }
            } else {
                if (allList.get(i).sort <= lv + 1) {
                    list.add(allList.get(i));
                }
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Animation length in ms, and the guard that blocks a second tip animation until the first
     * one's delayed reset.
     */
    int animTime = 500;
    boolean isRunAnim = false;
    /**
     * Created while the adapter is constructed, so it posts to that thread's Looper.
     */
    Handler handler = new Handler();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;

        // Height keeps a 435:320 ratio, truncated to int; for example, width 200 gives 200*435/320
        // = 271.875, which becomes 271.
        final int itemHeight = (int) (itemWidth * 435f / 320);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vipcenter_tequan, null, false);
            hoder = new ViewHoder();
            hoder.iv_pic = (ImageView) convertView.findViewById(R.id.item_tequan_pic);
            hoder.tv_name = (TextView) convertView.findViewById(R.id.item_tequan_name);
            hoder.tv_desc = (TextView) convertView.findViewById(R.id.item_tequan_desc);
            hoder.item_tequan_lock = (ImageView) convertView.findViewById(R.id.item_tequan_lock);
            hoder.item_tequan_lock_tips = (TextView) convertView.findViewById(R.id.item_tequan_lock_tips);
            hoder.item_tequan_isnew = (ImageView) convertView.findViewById(R.id.item_tequan_isnew);
            hoder.item_tequan_lock_tips.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoder.item_tequan_lock_tips.getLayoutParams();
            // The top margin is half the cell height minus the tip's own height, so the tip's
            // bottom sits on the cell's vertical center. This needs a fixed height in the layout.
            params.setMargins(0, itemHeight / 2 - params.height, 0, 0);
            hoder.item_tequan_lock_tips.setLayoutParams(params);

            // Gives every cell the same fixed size in the AbsListView.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final ViewHoder hoderTemp = hoder;
        TeQuanInfo info = list.get(position);
        hoder.tv_name.setText(info.name);
        hoder.tv_desc.setText(info.brief);
        // The tip text names level info.sort and is set on every bind, since cells are recycled.
        hoder.item_tequan_lock_tips.setText(Html.fromHtml("到达<font color='#fcff63'>LV" + info.sort + "</font>开启"));
        ImageLoader.getInstance().displayImage(info.iconUrl, hoder.iv_pic, options);

        // Locked when the privilege needs a higher level; with selectedLv 2, sort 3 is locked.
        if (selectedLv < info.sort) {
            hoder.item_tequan_lock.setVisibility(View.VISIBLE);
        } else {
            hoder.item_tequan_lock.setVisibility(View.GONE);
        }

        // The new mark shows on privileges of exactly the selected level, except at level 0.
        if (selectedLv == info.sort && selectedLv != 0) {
            hoder.item_tequan_isnew.setVisibility(View.VISIBLE);
        } else {
            hoder.item_tequan_isnew.setVisibility(View.GONE);
        }


        // Replaced on each bind; it captures hoderTemp, the final copy of the holder, for the
        // callbacks.
        hoder.item_tequan_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRunAnim) {
                    final AnimationSet set = new AnimationSet(false);
                    // Fades from 0.2 to full opacity while rising 30px over animTime. setFillAfter
                    // keeps the end state until the reset.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
                    alphaAnimation.setDuration(animTime);

                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            0.0f,
                            0.0f,
                            0.0f,
                            -30);
                    translateAnimation.setDuration(animTime);

                    set.addAnimation(alphaAnimation);
                    set.addAnimation(translateAnimation);
                    set.setInterpolator(new LinearInterpolator());
                    set.setFillAfter(true);

                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 700ms after the animation ends, the tip is hidden and isRunAnim is
                            // cleared, which allows the next tap.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    set.setFillAfter(false);
                                    hoderTemp.item_tequan_lock_tips.setVisibility(View.GONE);
                                    isRunAnim = false;
                                }
                            }, 700);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Made visible before the animation starts, so the animation is drawn on a
                    // shown view.
                    hoderTemp.item_tequan_lock_tips.setVisibility(View.VISIBLE);
                    hoderTemp.item_tequan_lock_tips.startAnimation(set);
                    isRunAnim = true;
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the cell's views in the convertView tag.
     */
    class ViewHoder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_desc;
        ImageView item_tequan_lock;
        TextView item_tequan_lock_tips;
        ImageView item_tequan_isnew;
    }

}
