/*
 * List footer with a progress bar and a text, which setStatus switches between a loading state and
 * an end-of-list state.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * @ClassName: ListFooterView 
 * @Description: ListFooterView
 *
 */
public class ListFooterView extends BaseView {
    public ListFooterView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.list_footer_layout;
    }

    @Override
    protected void initView() {
		mProgressBar = (ProgressBar)mView.findViewById(R.id.loadmore_progress);
		mTextView = (TextView)mView.findViewById(R.id.loadmore_text);
    }
    
    ProgressBar mProgressBar;
    TextView mTextView;
    
    /**
     * Status 0 shows the bar with the loading text; any other value, e.g. 1 or -1, hides the bar
     * with GONE and shows the no-more text. initView must have run first, since both views come
     * from its fields.
     */
    public void setStatus(int status){
    	if (status == 0){
    		mProgressBar.setVisibility(View.VISIBLE);
    		mTextView.setText("正在加载...");
    	}else{
    		mProgressBar.setVisibility(View.GONE);
    		mTextView.setText("暂无更多");
    	}
    }
}
