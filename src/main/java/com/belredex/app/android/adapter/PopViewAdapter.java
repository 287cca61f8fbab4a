package com.belredex.app.android.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Filter options of the ice-price list; the option marked selected is highlighted.
 */
public class PopViewAdapter extends TextListAdapter<PopViewAdapter.SearchType> {

    public PopViewAdapter(Context context) {
        super(new ArrayList<SearchType>());
    }

    public void setSearchTypeList(ArrayList<SearchType> list) {
        this.list = list;
    }

    @Override
    protected String getText(SearchType item) {
        return item.name;
    }

    @Override
    protected boolean isSelected(int position) {
        return list.get(position).selected;
    }

    /** One filter option: its label and the code sent to the server. */
    public static class SearchType {
        public String name;
        public String searchCode;
        public boolean selected;
    }
}
