package com.belredex.app.android.adapter;

import android.content.Context;
import com.belredex.app.android.domain.Feed;
import java.util.ArrayList;

/**
 * Feedback types.
 */
public class FeedTypeChoiceAdapter extends TextListAdapter<Feed> {

    public FeedTypeChoiceAdapter(Context context, ArrayList<Feed> list) {
        super(list);
    }

    @Override
    protected String getText(Feed item) {
        return item.feedTypeValue;
    }
}
