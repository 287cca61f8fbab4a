package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of tags made by an adapter. A tap toggles the tag's selected state and reports it
 * with the positions now selected. The layout sets no limit on selected tags, so
 * onCanNotSelectMore is part of the listener contract but is not reached here.
 */
public class FuluTagLayout extends FlowViewGroup {

    public interface OnTagItemSelectedListener {
        void onSelected(boolean isSelect, int position, List<Integer> selectPosList);

        void onCanNotSelectMore(boolean isSelect, int position, List<Integer> selectPosList);
    }

    private OnTagItemSelectedListener mListener;
    private final List<Integer> mSelectPosList = new ArrayList<Integer>();

    public FuluTagLayout(Context context) {
        super(context, null);
    }

    public void setOnTagItemSelectedListener(OnTagItemSelectedListener listener) {
        mListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        mSelectPosList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean select = !tag.isSelected();
                    tag.setSelected(select);
                    if (select) {
                        mSelectPosList.add(position);
                    } else {
                        mSelectPosList.remove(Integer.valueOf(position));
                    }
                    if (mListener != null) {
                        mListener.onSelected(select, position, mSelectPosList);
                    }
                }
            });
            addView(tag);
        }
    }
}
