package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.bean.MyOrderDataTimeDayOrderInfo;

import java.util.Calendar;
import java.util.List;

/**
 * One month as a 7-column calendar (weeks start on Sunday). Days with orders are marked and show
 * under the number their total: the order count (type 1), the amount (type 2), the points
 * (type 3) or the count (other types). A tapped day is reported to DateClick with a 1-based
 * month and whether it has orders. setTextView gives TextViews that show "yyyy年M月" (and the
 * week row; either may be null).
 */
public class MonthDateView extends View {

    public interface DateClick {
        void onClickOnDate(int year, int month, int day, boolean hasThing);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year, month;
    private int daysInMonth, firstWeekday;
    private List<MyOrderDataTimeDayOrderInfo> daysHasThing;
    private int type;
    private TextView tvDate, tvWeek;
    private DateClick dateClick;
    private float downX, downY;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the given month; month is 1-based. */
    public void init(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (tvDate != null) {
            tvDate.setText(year + "年" + month + "月");
        }
        if (tvWeek != null) {
            StringBuilder sb = new StringBuilder();
            for (String w : WEEK) {
                sb.append(w).append(' ');
            }
            tvWeek.setText(sb.toString().trim());
        }
        invalidate();
    }

    public void setTextView(TextView tvDate, TextView tvWeek) {
        this.tvDate = tvDate;
        this.tvWeek = tvWeek;
    }

    public void setDaysHasThingList(List<MyOrderDataTimeDayOrderInfo> daysHasThing, int type) {
        this.daysHasThing = daysHasThing;
        this.type = type;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    private MyOrderDataTimeDayOrderInfo infoOf(int day) {
        if (daysHasThing != null) {
            for (MyOrderDataTimeDayOrderInfo info : daysHasThing) {
                if (info.day == day) {
                    return info;
                }
            }
        }
        return null;
    }

    private int rows() {
        return (daysInMonth + firstWeekday + 6) / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (daysInMonth == 0) {
            return;
        }
        float cellW = getWidth() / 7f, cellH = getHeight() / (float) rows();
        float density = getResources().getDisplayMetrics().scaledDensity;
        for (int day = 1; day <= daysInMonth; day++) {
            int cell = firstWeekday + day - 1;
            float cx = cellW * (cell % 7) + cellW / 2, top = cellH * (cell / 7);
            MyOrderDataTimeDayOrderInfo info = infoOf(day);
            paint.setTextSize(14 * density);
            paint.setColor(info != null ? Color.parseColor("#ff7902") : Color.parseColor("#333333"));
            canvas.drawText(String.valueOf(day), cx, top + cellH * 0.45f, paint);
            if (info != null) {
                String sub = type == 2 ? "¥" + info.totalAmount : type == 3 ? String.valueOf(info.points) : info.totalCount + "单";
                paint.setTextSize(10 * density);
                canvas.drawText(sub, cx, top + cellH * 0.8f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && dateClick != null && daysInMonth > 0) {
            int col = (int) (downX / (getWidth() / 7f));
            int row = (int) (downY / (getHeight() / (float) rows()));
            int day = row * 7 + col - firstWeekday + 1;
            if (day < 1 || day > daysInMonth) {
                day = 0;
            }
            dateClick.onClickOnDate(year, month, day, day != 0 && infoOf(day) != null);
        }
        return true;
    }
}
