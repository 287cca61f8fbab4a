/*
 * Bottom panel under a video, built once in the constructor from the passed values. It shows the
 * title, platform name and play count. The report label opens GameInfo1_ReportActivity with
 * infoType "0" and this item's id as infoID. When the first tag has a name, a FuluTagLayout of
 * tags is added into the fl_layout frame, and tapping a tag opens GameInfo1_SearchActivity with
 * that tag's name.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.UIUtils;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.CommObjectInfo;
import com.belredex.app.android.ui.GameInfo1_ReportActivity;
import com.belredex.app.android.ui.GameInfo1_SearchActivity;

import java.util.List;
import java.util.Locale;

public class GameDetailVideoFooterView extends RelativeLayout {
    private TextView titleView;
    private TextView source;
    private TextView playCount;
    private TextView report;
    private String title;
    private String platformName;
    private String visitCount;
    private FuluTagLayout tagLayout;
    /**
     * Passed-in tag list. data below is set to the same list reference, and data is what the tag
     * adapter and listeners read.
     */
    List<CommObjectInfo> tags;
    List<CommObjectInfo> data;

    private String id;

    public GameDetailVideoFooterView(Context context, String id, String title, String platformName, List<CommObjectInfo> tags, String visitCount) {
        super(context);
        this.id = id;
        this.title = title;
        this.platformName = platformName;
        this.tags = tags;
        this.visitCount = visitCount;
        LayoutInflater.from(context).inflate(R.layout.game_detail_video_bottom_layout, this);
        setupView();
    }

    private void setupView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        source = (TextView) findViewById(R.id.tv_source);
        playCount = (TextView) findViewById(R.id.tv_play_count);
        report = (TextView) findViewById(R.id.tv_report);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_layout);

        source.setText(platformName);
        // visitCount is used as given, so "1200" becomes 1200次播放; a null value prints as null.
        playCount.setText(String.format(Locale.CHINA, "%s次播放", visitCount));
        titleView.setText(title);
        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameInfo1_ReportActivity.class);
                intent.putExtra("infoType", "0");
                intent.putExtra("infoID", id);
                getContext().startActivity(intent);
            }
        });

        // Tags are shown only when the list is non-empty and its first entry has a name; later
        // entries are not checked.
        if (!tags.isEmpty() && !TextUtils.isEmpty(tags.get(0).name)) {
            // Drops a FuluTagLayout already at index 0 of the frame, so a second one is not
            // stacked beside it. Other children are kept.
            if (frameLayout.getChildAt(0) instanceof FuluTagLayout) {
                frameLayout.removeViewAt(0);
            }
            data = tags;
            tagLayout = new FuluTagLayout(getContext());
            // Selection here and the per-item click listener in getView both open the same search
            // screen for the tag at the tapped position.
            tagLayout.setOnTagItemSelectedListener(new FuluTagLayout.OnTagItemSelectedListener() {
                @Override
                public void onSelected(boolean select, int position, List<Integer> selected) {
                    if (tagLayout != null && data != null && data.size() > 0) {
                        String tag = data.get(position).name;
                        Intent intent = new Intent(getContext(), GameInfo1_SearchActivity.class);
                        intent.putExtra("tag", tag);
                        getContext().startActivity(intent);
                    }
                }

                @Override
                public void onCanNotSelectMore(boolean select, int position, List<Integer> selected) {

                }
            });
            tagLayout.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return (data == null && data.size() == 0) ? 0 : data.size();
                }

                @Override
                public Object getItem(int position) {
                    return (data == null && data.size() == 0) ? null : data.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // convertView is ignored, so every call inflates a new tag view from
                    // game_info_tag_bg.
                    View v = View.inflate(getContext(), R.layout.game_info_tag_bg, null);
                    TextView tag = (TextView) v.findViewById(R.id.tv_tag);
                    tag.setText(data.get(position).name);
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = data.get(position).name;
                            Intent intent = new Intent(getContext(), GameInfo1_SearchActivity.class);
                            intent.putExtra("tag", tag);
                            getContext().startActivity(intent);
                        }
                    });
                    // WRAP_CONTENT in both directions, so each tag is sized to its text.
                    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return v;
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Offsets the tag row 8 dp from the top of the frame, converted to pixels by
            // UIUtils.dp2px.
            layoutParams.topMargin = UIUtils.dp2px(getContext(), 8);
            tagLayout.setLayoutParams(layoutParams);
            frameLayout.addView(tagLayout);
        }

    }


}
