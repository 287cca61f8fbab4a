/*
 * Horizontal tab strip. setContents builds one TextView per title inside a scroll view and
 * measures each tab's width. A row that fits the screen is centred with padding; a longer row
 * scrolls and gets a drop-down button that opens a grid of every title. An 8dp underline is
 * animated to sit under the selected tab, and while the row scrolls its left margin follows the
 * scroll offset. Taps on a tab or on a grid cell go through setCurrentItem, which recolours the
 * tabs, moves the underline and scrolls, and then report the index to onItemClickListener. titles,
 * tvList and widths share indices, so setContents must run before any selection.
 */
package com.ralrira.library.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.R;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FuluIndicatorBar extends RelativeLayout {
    private Typeface typeface;
    private FuluHorizontalScrollView hsv;
    private LinearLayout llContent, llMenu;
    private View vLine, vCover;
    private RelativeLayout.LayoutParams lineParams;
    /**
     * Screen density cached in init and used by dp2px.
     */
    private float density = 0;
    private List<String> titles = new ArrayList<>();
    /**
     * Tabs in title order; an index into this list is the position passed to setCurrentItem and to
     * the listener.
     */
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Cells of the drop-down grid, built when it opens and cleared when it closes.
     */
    private List<TextView> allList = new ArrayList<>();
    /**
     * Pixel width of each tab (text plus padding on both sides), in tab order; setCurrentItem adds
     * these up to place the underline.
     */
    private List<Integer> widths = new ArrayList<>();
    private int SELECTED_COLOR = Color.parseColor("#ff7902");
    private int UNSELECT_COLOR = Color.parseColor("#606060");
    /**
     * Cells per row in the drop-down grid.
     */
    private int ROW_NUMBER = 3;
    /**
     * Horizontal padding in dp on each side of a tab's text; setSpacing sets it to half of the
     * requested gap.
     */
    private int PADDING_LEFT = 15;
    /**
     * Horizontal padding of the scroll view: 5dp until setContents centres a short row, then half
     * of the free width. setCurrentItem treats any value above 5dp as the non-scrolling case.
     */
    private int paddingBoth = 0;
    private int lineWidth = 0;
    private int left = 0;
    /**
     * Running sum of tab widths, used as the content width when the scroll limit is computed.
     */
    private int totalWidth = 0;
    private ImageView ivDownPull;
    private ImageView ivUp;
    private RelativeLayout rlAll;
    /**
     * Selected tab index; starts at 0, matching setContents, which colours the first tab as
     * selected.
     */
    private int currentItem = 0;
    private boolean isScrolly = true;

    public FuluIndicatorBar(Context context) {
        super(context);
        init();
    }

    public FuluIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluIndicatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluIndicatorBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fulu_indicator_bar, this);

        // Loaded once per bar and applied to every tab that setContents creates.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Bold.ttf");

        density = getContext().getResources().getDisplayMetrics().density;
        // This starting value matters: setCurrentItem compares paddingBoth against dp2px(5) to
        // tell a centred row from a scrolling one.
        paddingBoth = dp2px(5);
        lineWidth = dp2px(8);
        hsv = (FuluHorizontalScrollView) findViewById(R.id.hsv);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        vLine = findViewById(R.id.v_line);
        ivDownPull = (ImageView) findViewById(R.id.iv_down_pull);
        ivUp = (ImageView) findViewById(R.id.iv_up);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        llMenu = (LinearLayout) findViewById(R.id.ll_menu);
        vCover = findViewById(R.id.v_cover);

        // Adds the overscroll library's edge-bounce effect to the scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(hsv);
        // The scroll listener below writes to lineParams, so the layout must give vLine
        // RelativeLayout params.
        if (vLine.getLayoutParams() instanceof LayoutParams) {
            lineParams = (LayoutParams) vLine.getLayoutParams();
        }
        // Returning true consumes every touch, which blocks finger scrolling.
        if (!isScrolly) {
            hsv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            hsv.setScrollViewListener(new FuluHorizontalScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(int x, int oldx) {
                    // A negative margin equal to the scroll offset keeps the underline under its
                    // tab: scrolling 40px moves it 40px left.
                    lineParams.leftMargin = -x;
                    vLine.setLayoutParams(lineParams);

                }
            });
        }


        // Tapping the dim cover outside the drop-down grid closes the grid.
        vCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllMenu();
            }
        });

    }

    /**
     * init() reads isScrolly only at construction, so the touch handling is applied here as well.
     */
    public void setScrollEnable(boolean enable) {
        isScrolly = enable;
        if (!enable) {
            hsv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            hsv.setOnTouchListener(null);
        }
    }

    /**
     * titles must not be empty, because widths.get(0) is read below. Existing tabs, widths and
     * totalWidth are not cleared, so a second call adds to them.
     */
    public void setContents(List<String> titles) {
        this.titles = titles;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(typeface);
            if (i == 0) {
                tv.setTextColor(SELECTED_COLOR);
            } else {
                tv.setTextColor(UNSELECT_COLOR);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(params);
            int left = dp2px(PADDING_LEFT);
            tv.setPadding(left, 0, left, 0);
            tvList.add(tv);
            llContent.addView(tv);

            // Width comes from the text paint because the new views have not been measured yet. At
            // density 2, text 42px wide with PADDING_LEFT 15 gives dp2px(30) + 42 = 102.
            TextPaint paint = tv.getPaint();
            float len = paint.measureText(title);
            int width = (int) (dp2px(PADDING_LEFT * 2) + len);
            widths.add(width);
            totalWidth += width;
            Log.i("fulu_test", "width: " + width);

        }

        // Sums the widths again; after a single call this equals totalWidth.
        int width = 0;
        for (int w : widths) {
            width += w;
        }
        // If the row plus a 10dp allowance fits the screen, it is centred by splitting the free
        // space: a 1080px screen with 600px of tabs gives paddingBoth 240. Otherwise the row
        // scrolls and the drop-down button is shown and wired.
        if (dp2px(10) + width < FuluLibrary.screenWidth) {
            paddingBoth = (FuluLibrary.screenWidth - width) / 2;
            hsv.setPadding(paddingBoth, 0, paddingBoth, 0);

            if (ivDownPull.isShown()) {
                ivDownPull.setVisibility(GONE);
            }
        } else {
            ivDownPull.setVisibility(VISIBLE);
            setDownPullAction();
        }

        // Centres the underline under the first tab: with paddingBoth 240, a first width of 102
        // and lineWidth 16 (8dp at density 2), it sits at 240 + (102-16)/2 = 283.
        setBottomLinePosition((paddingBoth + (widths.get(0) - lineWidth) / 2));

        // Reapplies any listener set earlier so the new tabs get click handlers; with no listener,
        // a tap still selects the tab.
        setItemClickListener(mListener);
    }

    private onItemClickListener mListener;

    /**
     * May be called before or after setContents; each call gives every existing tab a new handler,
     * with its index as the tag. The handler selects the tab first and then notifies whichever
     * listener is stored when the tap happens.
     */
    public void setItemClickListener(onItemClickListener listener) {
        mListener = listener;
        for (TextView tv : tvList) {
            // View keeps identity equals, so indexOf returns this tab's own position.
            tv.setTag(tvList.indexOf(tv));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
        }
    }

    /**
     * Positions at or above titles.size() and reselecting the current item are ignored; the lower
     * bound is not checked, so callers must pass a non-negative index.
     */
    public void setCurrentItem(int position) {
        if (position >= titles.size() || currentItem == position){
            return;
        }

        currentItem = position;

        for (TextView tv : tvList) {
            tv.setTextColor(UNSELECT_COLOR);
        }

        tvList.get(position).setTextColor(SELECTED_COLOR);
        // left starts at the scroll padding, adds the widths of all earlier tabs, then half of the
        // selected tab's slack. With widths [102,120,90], paddingBoth 240, lineWidth 16 and
        // position 1: left = 240+102+(120-16)/2 = 394, toLast = 102, lastWidth = 120.
        left = paddingBoth;

        int toLast = 0;
        int lastWidth = 0;
        for (int i = 0; i < widths.size(); i++) {
            int w = widths.get(i);
            if (i == position) {
                left += (w - lineWidth) / 2;
                lastWidth = w;
                break;
            } else {
                left += w;
                toLast += w;
            }
        }

        // Above 5dp means setContents centred a row that fits the screen, so the underline just
        // moves and nothing scrolls.
        if (paddingBoth > dp2px(5)) {
            setBottomLinePosition(left);
        } else {
            // Scroll needed to centre the selected tab in the visible width. With a 1080px screen,
            // paddingBoth 14, toLast 600, scrollX 100 and lastWidth 120: 600-100-(1080-28-120)/2 =
            // 34.
            int moveX = toLast - hsv.getScrollX() - (FuluLibrary.screenWidth - paddingBoth * 2 - lastWidth) / 2;
            Log.i("fulu_test","moveX: " + moveX +
                    ", max: " + (totalWidth - hsv.getWidth() + dp2px(10)));
            // Clamps the expected final scroll to between 0 and totalWidth minus the visible width
            // plus 10dp, so the underline is placed against the offset where scrolling stops
            // rather than the one requested.
            int maxScrollX = totalWidth - hsv.getWidth() + dp2px(10);
            int minScrollX = 0;
            int actualOffsetX = Math.min(Math.max(hsv.getScrollX() + moveX,minScrollX), maxScrollX);
            setBottomLinePosition(left - actualOffsetX);
            Log.i("fulu_test", "ScrollX: " + hsv.getScrollX() + ", actualOffsetY: " + actualOffsetX);
            // The scroll also fires the scroll listener, which keeps resetting vLine's left margin
            // to the new offset.
            hsv.smoothScrollBy(moveX, 0);
        }
    }

    /**
     * Halves the gap with integer division, so an odd value loses 1dp (5 gives 2 per side). Only
     * tabs created by a later setContents use it.
     */
    public void setSpacing(int dp) {
        this.PADDING_LEFT = dp / 2;
    }

    /**
     * Animates the view's absolute X from its current X to the target. While X is still 0, as
     * before the first placement, the animation starts at the target, so the first move is a jump
     * without a slide.
     */
    private void setBottomLinePosition(int left) {
        if (!vLine.isShown()){
            vLine.setVisibility(VISIBLE);
        }
        // lastLeft is read only for the log line.
        int lastLeft = ((LayoutParams) vLine.getLayoutParams()).leftMargin;
        Log.i("fulu_test", "left: " + left + ", left: " + lastLeft);
        ObjectAnimator.ofFloat(vLine, "X", vLine.getX() == 0 ? left : vLine.getX(), left).start();
    }

    /**
     * The button shows the cover, the container and the grid, and builds the grid only while
     * llMenu is hidden. clearAllMenu empties it on every close, so each reopen rebuilds it with
     * the current selection highlighted. The up-arrow handler is assigned again on every open.
     */
    private void setDownPullAction() {
        ivDownPull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vCover.setVisibility(VISIBLE);
                rlAll.setVisibility(VISIBLE);
                if (!llMenu.isShown()) {
                    generateAllMenus();
                }

                llMenu.setVisibility(VISIBLE);
                ivUp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllMenu();
                    }
                });
            }
        });
    }


    private void generateAllMenus() {
        // Integer division plus one, so an exact multiple adds an empty row: 6 titles give 3 rows
        // with the last one empty, and 7 give 3 rows with one cell in the last.
        int lines = titles.size() / ROW_NUMBER + 1;
        Log.i("fulu_test", "lines: " + lines);
        int margin = dp2px(6);
        int padding = dp2px(8);
        for (int i = 0; i < lines; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(params);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < ROW_NUMBER; j++) {
                // Maps cells to titles row by row, so allList order matches title order and an
                // index in allList is a title position.
                int position = i * ROW_NUMBER + j;
                if (position < titles.size()) {
                    Log.i("fulu_test", "position: " + position);
                    TextView tv = new TextView(getContext());
                    // Each of the three cells is (screen - 60dp)/3 wide with 6dp margins on each
                    // side, so a full row takes the screen width minus 24dp.
                    LinearLayout.LayoutParams tvPl = new LinearLayout.LayoutParams((FuluLibrary.screenWidth - dp2px(60)) / 3, dp2px(32));
                    tvPl.setMargins(margin, margin, margin, margin);
                    tv.setLayoutParams(tvPl);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(14);
                    tv.setMaxLines(1);
                    tv.setPadding(padding, 0, padding, 0);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setText(titles.get(position));

                    // Only the cell for currentItem gets the selected border and orange text.
                    if (position != currentItem) {
                        tv.setBackgroundResource(R.drawable.ib_unselect_border);
                        tv.setTextColor(Color.parseColor("#484848"));
                    } else {
                        tv.setBackgroundResource(R.drawable.ib_selected_border);
                        tv.setTextColor(Color.parseColor("#FF7902"));
                    }
                    allList.add(tv);
                    rowLayout.addView(tv);
                }
            }
            llMenu.addView(rowLayout);
        }
        setAllTitleClickListener();

    }

    /**
     * On a tap, every cell is restyled as unselected and the tapped one as selected. The strip
     * then selects and scrolls to the same tab, the listener is notified, and the grid closes
     * 200ms later, after the highlight has been drawn.
     */
    private void setAllTitleClickListener() {
        for (TextView tv : allList) {
            tv.setTag(allList.indexOf(tv));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Log.i("fulu_test", "position: " + position);
                    for (TextView tv : allList) {
                        tv.setBackgroundResource(R.drawable.ib_unselect_border);
                        tv.setTextColor(Color.parseColor("#484848"));
                    }
                    TextView tv = allList.get(position);
                    tv.setBackgroundResource(R.drawable.ib_selected_border);
                    tv.setTextColor(Color.parseColor("#FF7902"));

                    setCurrentItem(position);
                    if (mListener != null){
                        mListener.onClick(position);
                    }

                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearAllMenu();
                        }
                    }, 200);

                }
            });
        }
    }


    /**
     * Empties allList together with llMenu's rows, so the next open builds both from scratch.
     * Hiding llMenu makes its isShown check false, which is the condition the drop-down handler
     * uses to rebuild.
     */
    private void clearAllMenu() {
        allList.clear();
        llMenu.removeAllViews();
        vCover.setVisibility(GONE);
        rlAll.setVisibility(GONE);
        llMenu.setVisibility(GONE);
    }


    /**
     * Truncates toward zero: 5dp at density 2.75 gives 13px, not 14.
     */
    private int dp2px(float dp) {
        return (int) (density * dp);
    }


    /**
     * Receives the selected tab index from a tap on the strip or on the drop-down grid.
     */
    public interface onItemClickListener {
        void onClick(int position);
    }
}
