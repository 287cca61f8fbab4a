/*
 * Shows the order list titled as orders from more than three months ago. It builds a fresh list
 * fragment from the ostatus and currentType extras and marks it as the history list.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.fragment.MyOrder2_OrderListFragment;
import com.belredex.app.tools.Log;

public class MyOrderList_HistoryActivity extends BaseActivity {
	String currentType;
	String ostatus;

	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_listbydate);
		mContext = this;
		currentType = getIntent().getStringExtra("currentType");
		ostatus = getIntent().getStringExtra("ostatus");
		Log.i("test","ostatus:"+ostatus);
		initHead();

		// The two extras go straight into the fragment's constructor, with no null check, so
		// absent extras reach it as null.
		MyOrder2_OrderListFragment frag = new MyOrder2_OrderListFragment(ostatus,currentType);
		frag.from = MyOrderList_HistoryActivity.class.getName();
		frag.isHistory = true;
		// Using replace rather than add drops any fragment the system restored into the container
		// on recreation, leaving only this new one.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, frag).commit();

	}
	private void initHead() {
		setMidTitle("三个月前订单");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

}
