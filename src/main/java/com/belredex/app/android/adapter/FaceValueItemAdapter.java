package com.belredex.app.android.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Face-value grid with one highlighted cell (-1 = none).
 */
public class FaceValueItemAdapter extends TextListAdapter<String> {
    private int selected = -1;

    public FaceValueItemAdapter(Context context) {
        super(new ArrayList<String>());
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    protected String getText(String item) {
        return item;
    }

    @Override
    protected boolean isSelected(int position) {
        return position == selected;
    }
}
