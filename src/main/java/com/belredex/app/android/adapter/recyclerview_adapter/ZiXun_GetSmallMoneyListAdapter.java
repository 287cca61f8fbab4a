/*
 * Shows each record of GetSmallMoneyListResponse as a row with its type name, amount and a remark
 * line that carries the record's time cut to minutes. Only records with typeCode "2" also get an
 * audit status text in the remark, coloured by auditStatusCode. A failed audit also shows an icon
 * that opens a dialog with the record's reason. The adapter reads the caller's list by index and
 * keeps no other state.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GetSmallMoneyListResponse;
import com.belredex.app.tools.CommDialogManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZiXun_GetSmallMoneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list, not copied. getItemCount treats null as empty, so RecyclerView never asks
     * to bind a row for a null list.
     */
    List<GetSmallMoneyListResponse.SmallMoneyListInfo> list;

    public ZiXun_GetSmallMoneyListAdapter(Context context, List<GetSmallMoneyListResponse.SmallMoneyListInfo> list) {
        super();
        this.context = context;
        this.list = list;

    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind reuses them.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        View view_blank;
        TextView tv_name;//名称
        TextView tv_number;//数量
        TextView tv_remark;//备注信息
        ImageView iv_gantanhao;//感叹号

        public ContentViewHolder(View itemView) {
            super(itemView);
            view_blank = itemView.findViewById(R.id.view_blank);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            iv_gantanhao = (ImageView) itemView.findViewById(R.id.iv_gantanhao);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_zixun_jinbijilulist, null);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final GetSmallMoneyListResponse.SmallMoneyListInfo smallMoneyListInfo = list.get(position);
        // Only the first row shows the spacer. Both branches set visibility because a holder moves
        // between positions when rows are recycled.
        if (position == 0) {
            viewHolder.view_blank.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_blank.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(smallMoneyListInfo.typeName);
        viewHolder.tv_number.setText(smallMoneyListInfo.amount);
        // The icon is hidden on every bind. Only the audit-failed branch below shows it again, so
        // a recycled row never keeps it.
        viewHolder.iv_gantanhao.setVisibility(View.GONE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//按照这个格式进行转换
        Date d;
        String time = "";
        try {
            // Parsing and then formatting with one pattern drops anything after the minutes, such
            // as trailing ":ss". A null or non-matching timeStr throws, which leaves time empty,
            // so the remark shows no time.
            d = sdf.parse(smallMoneyListInfo.timeStr);
            time = sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An auditStatusCode outside "0" to "3" (or null) keeps the empty text and grey colour.
        // The remark then starts with two spaces before the time.
        if ("2".equals(smallMoneyListInfo.typeCode)) {

            String text = "";
            String colorString = "#939393";
            if ("0".equals(smallMoneyListInfo.auditStatusCode)) {
                colorString = "#7cbfe9";
                text = "待审核";

            } else if ("1".equals(smallMoneyListInfo.auditStatusCode)) {
                colorString = "#69d2bd";
                text = "审核成功";

            } else if ("2".equals(smallMoneyListInfo.auditStatusCode)) {
                colorString = "#f75959";
                text = "审核失败";
                viewHolder.iv_gantanhao.setVisibility(View.VISIBLE);//原因

            } else if ("3".equals(smallMoneyListInfo.auditStatusCode)) {
                colorString = "#7cbfe9";
                text = "审核中";

            }
            viewHolder.tv_remark.setTextColor(Color.parseColor(colorString));
            viewHolder.tv_remark.setText(text + "  " + time);
        } else {
            // Records of any other type show only the time, in the default grey.
            viewHolder.tv_remark.setText(time);
            viewHolder.tv_remark.setTextColor(Color.parseColor("#939393"));
        }

        // The listener is reset on every bind and captures this position's record. It is tappable
        // only while the icon is visible, which happens for failed audits, and it passes that
        // record's reason to showCommDialog.
        viewHolder.iv_gantanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommDialogManager.showCommDialog(context, "", "确定", "",
                        smallMoneyListInfo.reason, null, null);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }
}
