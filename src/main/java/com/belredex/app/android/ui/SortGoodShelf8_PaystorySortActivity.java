/*
 * Lets the user drag to reorder the nine pay-store sort options and saves the order to shared
 * preferences. The order is kept as a list of option indices, read from a comma-separated string
 * under SORT_GOODSHELF8_PAYSTORE_LIST, or the identity order 0–8 when nothing is saved. Confirming
 * writes the order back. Cancel, confirm and back all return RESULT_OK, but only confirm saves.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.SortGoodShelf8_PaystoreAdapter;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortGoodShelf8_PaystorySortActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Maps each option index, which is the value saved in the order string, to its label.
	 */
	public static Map<Integer, String> payStoreSortBeanList = new HashMap<>();

	static {
		payStoreSortBeanList.put(0, "最低价格");
		payStoreSortBeanList.put(1, "最快到账");
		payStoreSortBeanList.put(2, "最多奖励");
		payStoreSortBeanList.put(3, "自营商品");
		payStoreSortBeanList.put(4, "天猫商品");
		payStoreSortBeanList.put(5, "官网商品");
		payStoreSortBeanList.put(6, "直充商品");
		payStoreSortBeanList.put(7, "代充商品");
		payStoreSortBeanList.put(8, "卡密商品");
	}

	TextView tv_cancel, tv_sure;
	DragSortListView lv_goodshelf;
	SortGoodShelf8_PaystoreAdapter adapter;
	List<Integer> mList;

	/**
	 * Moves the dragged index in mList and redraws: from 0 to 2 on [0,1,2,3] gives [1,2,0,3].
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		public void drop(int from, int to) {
			int item = (Integer) adapter.getItem(from);

			mList.remove(from);
			mList.add(to, item);
			adapter.notifyDataSetChanged();
		}
	};
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Past 0.8 of the drag-scroll region the speed jumps to item count / 0.001, so 9 items
			// give 9000. Below that it rises linearly, so 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) adapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sortgoodshelf8_paystorysort);

		initView();
		initData();
	}

	public static final String SORT_GOODSHELF8_PAYSTORE_LIST = "SORT_GOODSHELF8_PAYSTORE_LIST";

	private void initView() {

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		lv_goodshelf = (DragSortListView) findViewById(R.id.lv_goodshelf);

	}

	private void initData() {
		String listStr = FuluSharePreference.getStringValue(mContext, SORT_GOODSHELF8_PAYSTORE_LIST, "");

		mList = new ArrayList<Integer>();
		if (TextUtils.isEmpty(listStr)) {
			mList.add(0);
			mList.add(1);
			mList.add(2);
			mList.add(3);
			mList.add(4);
			mList.add(5);
			mList.add(6);
			mList.add(7);
			mList.add(8);
		} else {
			// Each comma-separated part must parse as an integer, or Integer.parseInt throws.
			String[] listStrs = listStr.split(",");
			for (int i = 0; i < listStrs.length; i++) {
				mList.add(Integer.parseInt(listStrs[i]));
			}
		}

		lv_goodshelf.setDropListener(onDrop);
		lv_goodshelf.setDragScrollProfile(ssProfile);

		adapter = new SortGoodShelf8_PaystoreAdapter(mContext, mList);
		lv_goodshelf.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel also returns RESULT_OK, so the caller can't tell cancel from confirm by the
			// result code.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_sure:
			// Builds "2,0,1," and then removes the trailing comma, giving the same format initData
			// parses.
			String sortOrder = "";
			for (int i = 0; i < mList.size(); i++) {
				sortOrder += String.valueOf(mList.get(i)) + ",";
			}
			sortOrder = sortOrder.substring(0, sortOrder.length() - 1);
			FuluSharePreference.putValue(mContext, SORT_GOODSHELF8_PAYSTORE_LIST, sortOrder);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
