/*
 * Lets the user drag to reorder a GoodsBean list received as the intent extra "goodsList". The
 * drop listener moves items within mList, and confirm saves the whole reordered list under
 * SORT_GOODSHELF_LIST through FuluSharePreference.setDataList. Cancel and back return RESULT_OK
 * without saving.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.SortGoodShelfAdapter;
import com.belredex.app.android.bean.GoodsBean;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class SortGoodShelfActivity extends BaseActivity implements View.OnClickListener
{

	TextView tv_cancel, tv_sure;
	DragSortListView lv_goodshelf;
	SortGoodShelfAdapter adapter;
	List<GoodsBean> mList;

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		public void drop(int from, int to)
		{
			// Takes the dragged bean from the adapter, removes it at from and inserts it at to, so
			// the list keeps its size.
			GoodsBean item = (GoodsBean) adapter.getItem(from);

			mList.remove(from);
			mList.add(to, item);
			adapter.notifyDataSetChanged();
		}
	};
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile()
	{
		@Override
		public float getSpeed(float w, long t)
		{
			// Past 0.8 of the drag-scroll region the speed is item count / 0.001, for example 5
			// items give 5000. Below that it is 10 times w.
			if (w > 0.8f)
			{
				// Traverse all views in a millisecond
				return ((float) adapter.getCount()) / 0.001f;
			} else
			{
				return 10.0f * w;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sortgoodshelf);

		initView();
		initData();
	}
	public static final String SORT_GOODSHELF_LIST = "sort_goodshelf_list";
	private void initView()
	{

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);

		lv_goodshelf = (DragSortListView) findViewById(R.id.lv_goodshelf);

	}

	private void initData()
	{
		// Unchecked cast of the serialized extra; mList is the list that drops change and confirm
		// saves.
		mList = (List<GoodsBean>) getIntent().getSerializableExtra("goodsList");

		lv_goodshelf.setDropListener(onDrop);
		lv_goodshelf.setDragScrollProfile(ssProfile);

		adapter = new SortGoodShelfAdapter(mContext, mList);
		lv_goodshelf.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Cancel returns RESULT_OK as confirm does, but leaves the saved order unchanged.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_sure:

			// Saves the bean list in its current dragged order.
			FuluSharePreference.setDataList(SORT_GOODSHELF_LIST, mList);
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
