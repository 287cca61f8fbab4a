/*
 * Shows the order list for a single day. The year, month and day extras build the title and a
 * "year-month-day" searchTime. The list fragment gets that searchTime together with the
 * currentType extra.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.fragment.MyOrder2_OrderListFragment;

public class MyOrderListByDateActivity extends BaseActivity {
	String currentType;
	Context mContext;
	String year;
	String month;
	String day;

	public String searchTime = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_listbydate);
		mContext = this;
		currentType = getIntent().getStringExtra("currentType");
		year = getIntent().getStringExtra("year");
		month = getIntent().getStringExtra("month");
		day = getIntent().getStringExtra("day");
		// A missing extra turns into the text "null" here, because Java string concatenation
		// prints a null String that way.
		searchTime = year+"-"+month+"-"+day;
		initHead();

		// After recreation the system restores the fragment into the container. It is reused and
		// only its fields are refreshed, so it is never added twice. Only a newly created one is
		// committed.
		MyOrder2_OrderListFragment frag = (MyOrder2_OrderListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		boolean isNewFrag = frag == null;
		if (isNewFrag) {
			frag = new MyOrder2_OrderListFragment();
		}
		// Set before the fragment starts, so the values are in place when it starts.
		frag.currentTypeId = currentType;
		frag.searchTime = searchTime;
		frag.from = MyOrderListByDateActivity.class.getName();
		if (isNewFrag) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, frag).commit();
		}

	}
	private void initHead() {
		// The title is built from the same three extras as searchTime, so the two always name the
		// same day.
		setMidTitle(year+"年"+month+"月"+day+"日");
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
