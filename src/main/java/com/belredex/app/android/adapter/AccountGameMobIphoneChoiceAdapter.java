/*
 * Adapter for ChongZhiGameMobIphoneFragment's saved CommonGameMob accounts; each row shows the
 * account text in an item_account layout. Pressing a row's delete button looks up the account by
 * the position in the button's tag. It calls deleteAccount on the fragment, flagging whether that
 * is the sole entry, then removes the account and calls notifyDataSetChanged. The list comes from
 * the constructor or from setDBQuickGameList.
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
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.ui.fragment.BaseFragment;
import com.belredex.app.android.ui.fragment.ChongZhiGameMobIphoneFragment;

import java.util.ArrayList;

public class AccountGameMobIphoneChoiceAdapter extends BaseAdapter {

	private ArrayList<CommonGameMob> gameList = new ArrayList<CommonGameMob>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Typed to the concrete fragment because deleteAccount is called on it; constructors cast, so
	 * other BaseFragment types throw ClassCastException.
	 */
	private ChongZhiGameMobIphoneFragment fragment;

	public AccountGameMobIphoneChoiceAdapter(BaseFragment context) {
		fragment = (ChongZhiGameMobIphoneFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	public AccountGameMobIphoneChoiceAdapter(BaseFragment context, ArrayList<CommonGameMob> list) {
		gameList = list;
		fragment = (ChongZhiGameMobIphoneFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return (gameList == null) ? 0 : gameList.size();
	}
	
	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setDBQuickGameList(ArrayList<CommonGameMob>list) {
		gameList=list;
	}
	
	@Override
	public Object getItem(int position) {
		// Callers get the position, not the account.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it and cache its views; otherwise reuse the
		// cached ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			holder = new ViewHolder();
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonGameMob common = gameList.get(position);
		if ( common != null ) {
			holder.account.setText(common.account);
		}
		
		final int index = position;
		// The tag carries the row position into the click handler.
		holder.delButton.setTag(position);
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null) {
					int position = (Integer)v.getTag();
					CommonGameMob dBAccount = gameList.get(position);
					
					// Example: with accounts [A] the flag is true; with [A, B], deleting A passes
					// false.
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
