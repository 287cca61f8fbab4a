package com.belredex.app.android.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings with one highlighted row (-1 = none).
 */
public class CommonListItemAdapter extends TextListAdapter<String> {
    private int selection = -1;

    public CommonListItemAdapter() {
        super(new ArrayList<String>());
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    public List<String> getData() {
        return list;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    protected String getText(String item) {
        return item;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selection;
    }
}
