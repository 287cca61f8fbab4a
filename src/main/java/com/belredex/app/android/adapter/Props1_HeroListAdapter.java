/*
 * Shows hero rows in a RecyclerView, grouped into runs of equal type. setData stores the list and,
 * at the first row of each run, builds a header TextView and a vertical pixel offset; callers read
 * these through getHeaders and getOffsetYs. Binding a row fills in the name, highlighting the
 * search key when one is set, and shows the type label only at the start of a run. It also fills
 * in the detail text, icon and tag label. Tapping a row posts a clear-focus event and then opens
 * the buy-skin screen for that hero.
 */
package com.belredex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.Props1_HeroBean;
import com.belredex.app.android.event.Props1_ClearFocusEvent;
import com.belredex.app.android.ui.Props1_BuySkinActivity;
import com.belredex.app.android.utils.HypertextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Props1_HeroListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Props1_HeroBean> data = new ArrayList<>();
    /**
     * Search text to highlight in names; an empty string means names are shown as they are.
     */
    private String key = "";
    /**
     * View type codes; getItemViewType returns NORMAL for every position.
     */
    private int NORMAL = 991;
    private int TOP = 992;
    /**
     * Header label for each run, keyed by the adapter position of the run's first row.
     */
    private Map<Integer,TextView> headers;
    /**
     * Pixel offset of each run's first row, keyed by the same positions as headers.
     */
    private SparseIntArray offsetYs;
    /**
     * Height of the TOP spacer in pixels; 0 means the 76dp default.
     */
    private int height;


    public Props1_HeroListAdapter(Context context) {
        headers = new HashMap<>();
        offsetYs = new SparseIntArray();
        mContext = context;
    }

    /**
     * Both lookups are rebuilt from scratch, so stale positions from a previous list never remain.
     * The list and every bean type must be non-null, because size() and equals() are called on
     * them.
     */
    public void setData(List<Props1_HeroBean> data) {
        this.data = data;
        headers.clear();
        offsetYs.clear();

        int headersNum = 0;
        for (int i = 0; i < data.size(); i++) {
            if( i==0 ){
                // Position 0 always starts a run, with offset 0.
                headers.put(i, generateTv(data.get(i).type));
                offsetYs.put(i, 0);
            }else {
                Props1_HeroBean previous = data.get(i - 1);
                Props1_HeroBean current = data.get(i);
                if (!current.type.equals(previous.type)) {
                    headers.put(i, generateTv(data.get(i).type) );
                    // Incremented before use, so headersNum equals the number of headers above
                    // position i, including the one at 0.
                    headersNum++;
                    // Offset assumes 68dp per row plus 20dp per header above. For types A, A, B:
                    // at i=2, headersNum=1, so off = 2*68dp + 1*20dp = 156dp, converted to px.
                    int off = i * UIUtils.dp2px(mContext, 68) + headersNum * UIUtils.dp2px(mContext, 20);
                    offsetYs.put(i, off);
                }
            }

        }

    }

    /**
     * Builds a full-width, 20dp-high grey label with 16dp left padding and 12sp text. Its layout
     * params are FrameLayout params, sized for a FrameLayout parent.
     */
    private TextView generateTv(final String str) {
        final TextView tv = new TextView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dp2px(mContext, 20));
        tv.setBackgroundColor(Color.parseColor("#eeeeee"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(UIUtils.dp2px(mContext, 16), 0, 0, 0);
        tv.setTextColor(Color.parseColor("#606060"));
        tv.setTextSize(12);
        tv.setText(str);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Only read in onCreateViewHolder, so it must be set before the holders are created.
     */
    public void setTopHeight(int height) {
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == TOP) {
            final View view = new View(mContext);
            final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (height == 0 ? UIUtils.dp2px(mContext, 76) : height)
            );
            view.setLayoutParams(params);
            vh = new TopViewHolder(view);
        } else {
            vh = new ViewHolder(View.inflate(mContext, R.layout.props_item_hero, null));
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (TOP == getItemViewType(position)) {


        } else {
            // Despite its name, this is the bean of the row being bound.
            Props1_HeroBean headerBean = data.get(position);

            final ViewHolder vh = (ViewHolder) holder;

            // A null or empty key shows the plain name. Otherwise replace matches key as plain
            // text and wraps each match in an orange font tag.
            if (TextUtils.isEmpty(key)) {
                vh.tvName.setText(headerBean.name);
            } else {
                // The key is also inserted into the markup before Html.fromHtml parses it.
                final String str = headerBean.name.replace(key, "<font color='#ff7902'>" + key + "</font>");
                // The flag-taking fromHtml overload exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    vh.tvName.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    vh.tvName.setText(Html.fromHtml(str));
                }
            }

            // The type label is reset to visible on every bind, because holders are recycled and
            // may have been hidden for an earlier row.
            vh.tvType.setText(headerBean.type);
            vh.tvType.setVisibility(View.VISIBLE);
            if (position > 0) {
                Props1_HeroBean header1 = data.get(position - 1);
                // Hidden when the type matches the previous row, so it shows exactly at the
                // positions where setData put headers.
                if (headerBean.type.equals(header1.type)) {
                    vh.tvType.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(headerBean.detail)) {
                vh.tvDiscount.setVisibility(View.VISIBLE);
                // The context is cast to Activity, so the adapter must be constructed with an
                // Activity.
                HypertextUtil.comeOn((Activity) mContext, vh.tvDiscount, headerBean.detail);
            } else {
                vh.tvDiscount.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(headerBean.iconUrl)) {
                Glide.with(mContext).load(headerBean.iconUrl).into(vh.ivAvatar);
            }


            // The position goes in the tag and is read back at click time, so the listener,
            // replaced on every bind, uses the bound row's position.
            vh.llLayout.setTag(position);
            vh.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Focus is cleared through the event bus before the new screen starts.
                    EventBus.getDefault().post(new Props1_ClearFocusEvent());

                    int pos = (int) v.getTag();
                    Props1_HeroBean hero = data.get(pos);
                    Intent intent = new Intent(mContext, Props1_BuySkinActivity.class);
                    // The buy-skin screen receives the hero's catalogId, its id as goodsId, and
                    // its name.
                    intent.putExtra("catalogId", hero.catalogId);
                    intent.putExtra("goodsId", hero.id);
                    intent.putExtra("name", hero.name);
                    mContext.startActivity(intent);
                }
            });


            // The label container is hidden when the bean has no tag, so recycled holders don't
            // keep an old label.
            if (!TextUtils.isEmpty(headerBean.tag)) {
                vh.tvLabel.setText(headerBean.tag);
                vh.llLabel.setVisibility(View.VISIBLE);
            } else {
                vh.llLabel.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        int type = NORMAL;

        return type;
    }


    /**
     * Looks up the props_item_hero views once per holder, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llLayout;
        TextView tvType;
        TextView tvName;
        TextView tvDiscount;
        ImageView ivAvatar;
        TextView tvLabel;
        LinearLayout llLabel;
        FrameLayout flLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            llLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            llLabel = (LinearLayout) itemView.findViewById(R.id.ll_label);
            flLayout = (FrameLayout) itemView.findViewById(R.id.fl_layout);
        }
    }

    /**
     * Holds the bare spacer View created for the TOP type.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the live map that setData clears and refills.
     */
    public Map<Integer,TextView> getHeaders() {
        return headers;
    }

    public SparseIntArray getOffsetYs() {
        return offsetYs;
    }

    /**
     * Only stores the key; rows pick it up when they are next bound.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
