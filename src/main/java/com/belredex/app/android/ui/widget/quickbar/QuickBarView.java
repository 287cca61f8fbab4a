package com.belredex.app.android.ui.widget.quickbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.ralrira.im.ui.Goodshlef5_SideBar;

/**
 * A-Z quick index bar for a list whose adapter is a SectionIndexer: touching a letter jumps the
 * list to the first row of that letter (getPositionForSection(letter)), if there is one.
 */
public class QuickBarView extends Goodshlef5_SideBar {

    public QuickBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(final ListView listView) {
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapter instanceof SectionIndexer) {
                    int position = ((SectionIndexer) adapter).getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }
                }
            }
        });
    }
}
