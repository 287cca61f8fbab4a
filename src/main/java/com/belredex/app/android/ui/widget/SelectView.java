/*
 * Shows a titled selector row whose tap opens a SelectedPopup list. The row's text shows the name
 * at mPosition in mNames. Popup item clicks update that position and are then forwarded to the
 * caller's listener. Setters forward to the popup that initView creates, so initView must have run
 * first, and setData must be called before getValue.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommonListItemAdapter;

import java.util.List;

public class SelectView extends BaseView{
	
	private TextView mTextView;
	private RelativeLayout mRelativeLayout;
	private TextView mSelectedTextView;
	private SelectedPopup mSelectedPopup;
	private List<String> mNames;
	private int mPosition;
	private BaseAdapter mAdapter;
	public boolean hasShowed;
	public SelectView(Context context) {
		super(context);
	}
	
	public void setBgLayout(RelativeLayout relativeLayout) {
		mSelectedPopup.setBgLayout(relativeLayout);
	}
	
	public void setOnDismisListener(View.OnClickListener pListener) {
		mSelectedPopup.setOnDismissListrner(pListener);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.view_select_view_layout;
	}
	
	@Override
	protected void initView() {
		mTextView = (TextView)mView.findViewById(R.id.subtitle_textview);
		mRelativeLayout = (RelativeLayout)mView.findViewById(R.id.select_container);
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
		mSelectedTextView = (TextView)mView.findViewById(R.id.select_textview);
		mSelectedPopup = new SelectedPopup(mContext);
	}

	public void setTitle(String str) {
		mTextView.setText(str);
		mSelectedPopup.setTitle(str);
	}
	
	public void setAdapter(BaseAdapter baseAdapter) {
		mAdapter = baseAdapter;
		// The adapter must be a CommonListItemAdapter, or this cast throws.
		mSelectedPopup.setAdapater((CommonListItemAdapter)baseAdapter);
	}
	
	public BaseAdapter getAdapter() {
		return mAdapter;
	}
	
	public void setSearchVisible(int visible) {
		mSelectedPopup.setSearchVisible(visible);
	}

	public void setData(List<String> pList) {
		mNames = pList;
		setSelectPosition(0);
	}
	
	/**
	 * An index at or beyond the list size is ignored, so the previous selection and text stay as
	 * they were.
	 */
	public void setSelectPosition(int index) {
		if(index < mNames.size()) {
			mPosition = index;
			mSelectedTextView.setText(mNames.get(index));
		}
		
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener pClickListener) {
		mSelectedPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup's list position is used directly as an index into mNames, so the
				// adapter's rows must line up with that list.
				setSelectPosition(position);
				if(pClickListener != null) {
					pClickListener.onItemClick(parent, view, position, id);
				}
			}});
	}

	public void show() {
		mSelectedPopup.show();
	}

	/**
	 * mPosition starts at 0 and is reset by setData, so this returns the first name until another
	 * item is chosen.
	 */
	public String getValue() {
		return mNames.get(mPosition);
	}
}
