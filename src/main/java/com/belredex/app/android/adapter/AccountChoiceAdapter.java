/*
 * Lists saved QQ numbers in a ListView, one item_account row each, with a delete button per row.
 * Clicking delete asks the owning BaseFragment to delete that entry, telling it whether it was the
 * last one. The adapter then removes the entry from the list and refreshes the view. The list may
 * be passed in or replaced later with setDBQuickGameList.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.CommonQQ;
import com.belredex.app.android.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class AccountChoiceAdapter extends BaseAdapter {

	private ArrayList<CommonQQ> gameList = new ArrayList<CommonQQ>();
	private LayoutInflater inflater;
	private Context context;
	private BaseFragment fragment;

	public AccountChoiceAdapter(BaseFragment context) {
		fragment = context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	public AccountChoiceAdapter(BaseFragment context, ArrayList<CommonQQ> list) {
		gameList = list;
		fragment = context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list, which either setter may install, counts as empty rather than throwing.
		return (gameList == null) ? 0 : gameList.size();
	}
	
	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so callers refresh the
	 * view themselves.
	 */
	public void setDBQuickGameList(ArrayList<CommonQQ>list) {
		gameList=list;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CommonQQ at it.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the two child views only for a new row; recycled rows reuse the
		// ViewHolder in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			holder = new ViewHolder();
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonQQ common = gameList.get(position);
		if ( common != null ) {
			holder.account.setText(common.qqNo);
		}
		
		final int index = position;
		// Storing the position in the button's tag lets the click handler find which entry to
		// delete.
		holder.delButton.setTag(position);
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null) {
					int position = (Integer)v.getTag();
					CommonQQ dBAccount = gameList.get(position);
					
					// Passes true when this is the only entry, telling the fragment the list is
					// about to become empty.
					if (gameList.size() == 1) {
						fragment.deleteAccount(dBAccount, true);
					} else {
						fragment.deleteAccount(dBAccount, false);
					}
					
					gameList.remove(index);
					notifyDataSetChanged();
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView account;
		ImageView delButton;
	}
}
