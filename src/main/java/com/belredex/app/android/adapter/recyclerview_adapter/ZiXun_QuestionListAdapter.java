/*
 * Shows a question list in which each record is either a section header (isHead "1") that shows
 * only its name, or a question row whose answer stays collapsed until tapped. Each bind first
 * hides every part of the row, then reveals the header or the question. The click listener toggles
 * the answer and swaps the arrow drawable. Whether an answer is open is kept only in the view, so
 * rebinding a row after scrolling collapses it again.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GetQuestionListResponse;

import java.util.List;

public class ZiXun_QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * getItemCount calls size() on this directly, so the list must not be null.
     */
    List<GetQuestionListResponse.QuestionInfo> list;

    public ZiXun_QuestionListAdapter(Context context, List<GetQuestionListResponse.QuestionInfo> list) {
        super();
        this.context = context;
        this.list = list;

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_head;//头部标题
        TextView tv_name;//问题名称
        ImageView iv_jiantou;//箭头
        TextView tv_answer;//答案
        RelativeLayout rl_name;//可点击条目

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_jiantou = (ImageView) itemView.findViewById(R.id.iv_jiantou);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            rl_name = (RelativeLayout) itemView.findViewById(R.id.rl_name);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_zixun_questionlist, null);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ContentViewHolder viewHolder = (ContentViewHolder) holder;
        final GetQuestionListResponse.QuestionInfo questionInfo = list.get(position);

        // All three parts start hidden, so a holder recycled from a header row keeps no question
        // layout, and the reverse.
        viewHolder.tv_head.setVisibility(View.GONE);
        viewHolder.rl_name.setVisibility(View.GONE);
        viewHolder.tv_answer.setVisibility(View.GONE);
        // a recycled view may still show the expanded arrow
        viewHolder.iv_jiantou.setImageResource(R.drawable.xiajiantou_grey);

        // Any isHead other than "1", null included, is drawn as a question.
        if ("1".equals(questionInfo.isHead)) {
            viewHolder.tv_head.setVisibility(View.VISIBLE);
            viewHolder.tv_head.setText(questionInfo.name);
        } else {
            viewHolder.rl_name.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(questionInfo.name);
            viewHolder.tv_answer.setText(questionInfo.answer);
        }

        // The listener is also set on header rows, but rl_name is GONE there, so it cannot be
        // tapped. The toggle decides from the answer's current visibility, not from any stored
        // flag.
        viewHolder.rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.tv_answer.getVisibility() == View.VISIBLE) {
                    viewHolder.tv_answer.setVisibility(View.GONE);
                    viewHolder.iv_jiantou.setImageResource(R.drawable.xiajiantou_grey);
                } else {
                    viewHolder.tv_answer.setVisibility(View.VISIBLE);
                    viewHolder.iv_jiantou.setImageResource(R.drawable.shangjiantou_orange);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {

        return list.size();
    }
}
