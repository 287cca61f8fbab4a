/*
 * Shows a subtitle and a grid of face value strings, marking the chosen one. setData passes the
 * list to an adapter created on first use. A grid tap or setSelectedIndex marks the item in the
 * adapter and refreshes it, and a grid tap then goes on to the outside listener.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FaceValueItemAdapter;

import java.util.ArrayList;

/**
 * 面值控件
 */
public class FaceValueView extends BaseView {

	private GridView mGridView;
	private TextView mTextView;
	private FaceValueItemAdapter mAdapter;
	private ArrayList<String> mDatas;
	private AdapterView.OnItemClickListener mListener;

	public FaceValueView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.view_face_value_layout;
	}

	@Override
	protected void initView() {
		mTextView = (TextView) mView.findViewById(R.id.subtitle_textview);
		mGridView = (GridView) mView.findViewById(R.id.facevalue_gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter exists only after setData, so a tap before any data skips selection
				// but still reaches the listener.
				if (mAdapter != null){
					setSelectedIndex(position);
				}
				if(mListener != null){
					mListener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	public void setData(ArrayList<String> pDatas) {
		this.mDatas = pDatas;
		loadAdapter();
	}

	private void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new FaceValueItemAdapter(mContext);
			mGridView.setAdapter(mAdapter);
		}
		mAdapter.setList(mDatas);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置选中项
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		// mDatas is set only by setData, which also creates the adapter, so a non-null list
		// implies mAdapter is non-null; indexes at or past the end are ignored.
		if (mDatas != null) {
			if (index < mDatas.size()) {
				mAdapter.setSelected(index);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener pListener) {
		mListener = pListener;
	}

	public void setTitle(String pTitle) {
		mTextView.setText(pTitle);
	}
}
