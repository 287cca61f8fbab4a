/*
 * Article header with title, source and a formatted publish time, inflated from
 * game_detail_top_layout. The date is formatted before inflation. setupView runs after inflation
 * because findViewById needs the inflated children.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GameDetailTopTitle extends RelativeLayout {
    private String title, source, date;

    public GameDetailTopTitle(Context context, String title1, String source1, String date1) {
        super(context);
        title = title1;
        source = source1;
        date = formatDate(date1);
        LayoutInflater.from(context).inflate(R.layout.game_detail_top_layout, this);
        setupView();
    }

    private void setupView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvSource = (TextView) findViewById(R.id.tv_source);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);

        tvTitle.setText(title);
        tvSource.setText(source);
        tvDate.setText(date);
    }

    /**
     * Treats mills as epoch milliseconds and formats them in the device's default time zone. It
     * then strips the current year plus 年, taking the year from a GMT+8 calendar. Times in the
     * current year therefore show without a year, while other years keep it. Any parse failure,
     * including null or non-numeric input, falls back to the current time.
     */
    private String formatDate(String mills) {
        String result;
        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = calendar.get(Calendar.YEAR);
        try {
            result = sdf.format(new Date(Long.valueOf(mills))).replace(year + "年", "");
        } catch (Exception e) {
            result = sdf.format(new Date()).replace(year + "年", "");
        }
        return result;
    }
}
