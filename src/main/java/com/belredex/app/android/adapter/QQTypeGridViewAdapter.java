package com.belredex.app.android.adapter;

import android.content.Context;
import com.belredex.app.android.domain.Column;
import java.util.ArrayList;

/**
 * QQ recharge types (columns).
 */
public class QQTypeGridViewAdapter extends TextListAdapter<Column> {

    public QQTypeGridViewAdapter(Context context, ArrayList<Column> list) {
        super(list);
    }

    @Override
    protected String getText(Column item) {
        return item.ColumnName;
    }

    /** Swaps the list; call notifyDataSetChanged to redraw. */
    public void setList(ArrayList<Column> list) {
        this.list = list;
    }
}
