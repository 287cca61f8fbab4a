/*
 * Lays out a horizontal strip of level widgets, one per LvInfo entry plus a trailing icon-less
 * one, and plays an intro animation over them. setCurrentLv must be called first: it stores the
 * level map, builds the strip, marks the current level and starts two self-reposting runnables.
 * runnable fills each level's bar from 0 to 100 in turn, then fills the next level up to the
 * user's share of its exp and calls OnLvScrollEvent.onSeccess; runnableScroll moves the scroll
 * view so the filling position stays centered. Tapping a level highlights it, clears the previous
 * tap and reports its index through LvClickListener.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.LvInfo;

import java.util.HashMap;
import java.util.Map;

public class VipCenter_Widget_ScrollLv extends RelativeLayout {
    Context                                           mContext;
    View                                              rooView;

    /**
     * Level widgets keyed 0 to lvInfoMap.size(); the last key holds the icon-less widget, which
     * the animation reaches as the level past the current one when the current level is the last.
     */
    Map<Integer, VipCenter_Widget_Lv>                 lvWidgetMap;
    OnLvScrollEvent                                   event;
    LinearLayout                                      ll_rootview;
    HorizontalScrollView                              widget_viplv_root_scroll;
    /**
     * Drawable ids per level for keys 0 to 6, filled in init.
     */
    Map<Integer, LV_ICO_ResourceInfo>                 lvResourceMap;
    LvClickListener                                   lvClickListener = null;

    Map<Integer, LvInfo>                              lvInfoMap;

    int                                               currentLv       = 0;
    int                                               currentScore    = 0;

    /**
     * Widget tapped last, so the next tap can restore its normal icon.
     */
    VipCenter_Widget_Lv preClickLv      = null;

    /**
     * Both handlers are created with the view, so they post to the looper of the thread that built
     * it; runnable runs on handler and runnableScroll starts on handler2.
     */
    Handler                                           handler         = new Handler();
    Handler                                           handler2        = new Handler();
    /**
     * delta is the bar step per tick and time the tick length in ms; index is the level being
     * filled, progress its percentage, bgTime the pause time spent after a level is full.
     */
    int                                               delta           = 5;
    int                                               time            = 5;
    int                                               index           = 0;
    int                                               progress        = 0;
    int                                               bgTime          = 0;
    int                                               screenWidth     = 0;
    double                                              scrollWidth     = 0;
    Runnable                                          runnable        = new Runnable() {
                                                                          public void run() {

                                                                              // Phase one: fill levels 0 to currentLv fully, one
                                                                              // after another.
                                                                              if (index <= currentLv) {
                                                                                  progress += delta;
                                                                                  // Pause length after a full bar, half the fill time:
                                                                                  // with delta 5 and time 5, (100/5)*5*0.5 = 50 ms, so
                                                                                  // 10 ticks of pause follow 20 ticks of filling, 30
                                                                                  // ticks per level.
                                                                                  int timeTemp = (int) (((100 / delta) * time) * 0.5f);
                                                                                  if (progress > 100) {
                                                                                      bgTime += time;
                                                                                      if (bgTime >= timeTemp) {
                                                                                          index++;
                                                                                          progress = 0;
                                                                                          bgTime = 0;
                                                                                      }
                                                                                      // During the pause the hidden bar of the level at
                                                                                      // index gets a random 0 to 99 each tick; on the tick
                                                                                      // where index advances it is the next level's hidden
                                                                                      // bar.
                                                                                      lvWidgetMap
                                                                                              .get(index)
                                                                                              .setHidenProgress(
                                                                                                      (int) (Math.random() * 100));
                                                                                  } else
                                                                                      lvWidgetMap.get(index).setProgress(progress);
                                                                                  handler.postDelayed(this, time);
                                                                              } else {
                                                                                  // Phase two: a slower step of 2 for the partial fill
                                                                                  // of the next level, which also slows
                                                                                  // runnableScroll's step.
                                                                                  delta = 2;
                                                                                  // Only when a next level exists in lvInfoMap; at the
                                                                                  // last level the animation ends at once.
                                                                                  if (currentLv < lvInfoMap.size() - 1) {
                                                                                      // Target percentage is the current score over the
                                                                                      // next level's exp: score 300 and exp 1000 give 30,
                                                                                      // so progress steps 2, 4, up to 30 over 15 ticks and
                                                                                      // onSeccess fires on the next tick.
                                                                                      int progressMax = (int) ((((double) currentScore) * 100.0) / ((double) lvInfoMap
                                                                                              .get(currentLv + 1).exp));
                                                                                      progress += delta;
                                                                                      if (progress <= progressMax) {
                                                                                          lvWidgetMap.get(index)
                                                                                                  .setProgress(progress);
                                                                                          handler.postDelayed(this, time);
                                                                                      } else {
                                                                                          // Ends the animation: runnable is not reposted after
                                                                                          // this call.
                                                                                          event.onSeccess();
                                                                                          System.gc();
                                                                                      }
                                                                                  } else {
                                                                                      event.onSeccess();
                                                                                      System.gc();
                                                                                  }

                                                                              }

                                                                          }
                                                                      };
    int                                               count           = 0;
    Runnable                                          runnableScroll  = new Runnable() {

                                                                          public void run() {

                                                                              count++;
                                                                              // Right edge of the current level, reckoned at 120
                                                                              // dp per level less 15 dp; the scroll stops once the
                                                                              // position passes it.
                                                                              int maxWidth = ((currentLv + 1) * dip2px(
                                                                                      mContext, 120))
                                                                                      - dip2px(mContext, 15);
                                                                              // Grows by 2/3 * 120 / (100/delta) dp per tick: with
                                                                              // delta 5 that is 4 dp, so 30 ticks move one 120 dp
                                                                              // slot, keeping pace with the 30 ticks runnable
                                                                              // spends per level.
                                                                              scrollWidth = (2.0f / 3.0f
                                                                                      * count / (100 / delta) * dip2px(
                                                                                      mContext, 120));
                                                                              // The strip only scrolls once the position passes
                                                                              // half the screen width; scrollTo then keeps that
                                                                              // position at the screen's center.
                                                                              if (scrollWidth > screenWidth / 2) {
                                                                                  if (scrollWidth > maxWidth)
                                                                                      handler2.removeCallbacks(runnableScroll);
                                                                                  else {
                                                                                      widget_viplv_root_scroll.scrollTo(
                                                                                              (int) scrollWidth
                                                                                                      - screenWidth / 2, 0);
                                                                                      handler.postDelayed(this, time);
                                                                                  }

                                                                              } else {
                                                                                  // Before half the screen is reached it only keeps
                                                                                  // counting.
                                                                                  handler2.postDelayed(this, time);
                                                                              }
                                                                          }
                                                                      };

    public VipCenter_Widget_ScrollLv(Context context) {
        super(context);
        init(context);
    }

    public VipCenter_Widget_ScrollLv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipCenter_Widget_ScrollLv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        rooView = View.inflate(context, R.layout.widget_vip_scroll_lv, this);
        ll_rootview = (LinearLayout) rooView.findViewById(R.id.widget_viplv_rootview);
        widget_viplv_root_scroll = (HorizontalScrollView) findViewById(R.id.widget_viplv_root_scroll);

        // Width in pixels, the same unit as the dip2px results it is compared with.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        lvResourceMap = new HashMap<Integer, LV_ICO_ResourceInfo>();
        lvResourceMap.put(0, new LV_ICO_ResourceInfo(R.drawable.lv0_nomal, R.drawable.lv0_current, R.drawable.lv0_selected));
        lvResourceMap.put(1, new LV_ICO_ResourceInfo(R.drawable.lv1_nomal, R.drawable.lv1_current, R.drawable.lv1_selected));
        lvResourceMap.put(2, new LV_ICO_ResourceInfo(R.drawable.lv2_nomal, R.drawable.lv2_current, R.drawable.lv2_selected));
        lvResourceMap.put(3, new LV_ICO_ResourceInfo(R.drawable.lv3_nomal, R.drawable.lv3_current, R.drawable.lv3_selected));
        lvResourceMap.put(4, new LV_ICO_ResourceInfo(R.drawable.lv4_nomal, R.drawable.lv4_current, R.drawable.lv4_selected));
        lvResourceMap.put(5, new LV_ICO_ResourceInfo(R.drawable.lv5_nomal, R.drawable.lv5_current, R.drawable.lv5_selected));
        lvResourceMap.put(6, new LV_ICO_ResourceInfo(R.drawable.lv6_nomal, R.drawable.lv6_current, R.drawable.lv6_selected));
    }

    public void initLv(Context context) {
        lvWidgetMap = new HashMap<Integer, VipCenter_Widget_Lv>();
        // Runs one index past the last LvInfo to append the icon-less widget.
        for (int i = 0; i <= lvInfoMap.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            VipCenter_Widget_Lv lv = null;

            if (i < lvInfoMap.size()) {
                lv = new VipCenter_Widget_Lv(context, i,
                        lvInfoMap.get(i));
                // Deselect the previous tap, select this one and report its level index;
                // setIsSelect has no effect on the current level's widget.
                lv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (preClickLv != null) {
                            preClickLv.setIsSelect(false);
                        }
                        preClickLv = (VipCenter_Widget_Lv) v;
                        ((VipCenter_Widget_Lv) v).setIsSelect(true);
                        if (lvClickListener != null) {
                            lvClickListener.onSeleceted(((VipCenter_Widget_Lv) v).lv);
                        }
                    }
                });
            } else {
                lv = new VipCenter_Widget_Lv(context, true);
            }
            lv.setLayoutParams(params);
            lvWidgetMap.put(i, lv);
            ll_rootview.addView(lv);

        }
    }

    /**
     * Stores the data before initLv, which reads lvInfoMap, then tells the listener the current
     * level as if selected, marks that widget and starts both animations after one tick. currentLv
     * must lie between 0 and map.size() so a widget exists for it.
     */
    public void setCurrentLv(Map<Integer, LvInfo> map, int currentLv, int currentScore, final OnLvScrollEvent event) {
        this.event = event;
        this.currentLv = currentLv;
        this.currentScore = currentScore;
        lvInfoMap = map;
        initLv(mContext);
        if (lvClickListener != null) {
            lvClickListener.onSeleceted(currentLv);
        }
        lvWidgetMap.get(currentLv).setIsCurrent();
        handler.postDelayed(runnable, time);
        handler2.postDelayed(runnableScroll, time);

    }

    /**
     * Must be called before setCurrentLv for the listener to receive the initial current-level
     * selection.
     */
    public void setOnLvSelected(LvClickListener lvClickListener) {
        this.lvClickListener = lvClickListener;
    }

    public interface LvClickListener {
        void onSeleceted(int lv);
    }

    public interface OnLvScrollEvent {
        void onSeccess();
    }

    /**
     * Three drawable ids for one level: its normal, current and selected icons.
     */
    public class LV_ICO_ResourceInfo {
        public int nomalRid, currentRid, selectedRid;

        public LV_ICO_ResourceInfo() {
        }

        public LV_ICO_ResourceInfo(int nomalRid, int currentRid,
                                   int selectedRid) {
            this.nomalRid = nomalRid;
            this.currentRid = currentRid;
            this.selectedRid = selectedRid;
        }

    }

    /**
     * Converts dp to pixels with the display density, rounding to nearest by adding 0.5 before
     * truncation: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A touch listener that returns true consumes every touch, so the user cannot drag the strip
     * while scrollTo calls still move it; null hands touches back to the scroll view.
     */
    public void setScrollEnabled(boolean isEnable) {
        if (!isEnable) {
            widget_viplv_root_scroll.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else
            widget_viplv_root_scroll.setOnTouchListener(null);

    }

}
