package com.belredex.app.android.adapter;

import android.content.Context;
import com.belredex.app.android.domain.FeedTypeContact;
import java.util.ArrayList;

/**
 * Contact ways of the feedback form.
 */
public class FeedTypeContactChoiceAdapter extends TextListAdapter<FeedTypeContact> {

    public FeedTypeContactChoiceAdapter(Context context, ArrayList<FeedTypeContact> list) {
        super(list);
    }

    @Override
    protected String getText(FeedTypeContact item) {
        return item.feedTypeContactValue;
    }
}
