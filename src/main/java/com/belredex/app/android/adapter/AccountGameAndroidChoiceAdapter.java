/*
 * Feeds a ListView with saved CommonGameAndroid accounts, inflating item_account for each and
 * showing the account text. Each row's delete button reads its position from its tag and asks the
 * BaseTabFragment to delete that account, with a flag marking the last one. It then removes the
 * account locally and calls notifyDataSetChanged. Both constructors take the inflater from the
 * fragment's activity.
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
import com.belredex.app.android.domain.CommonGameAndroid;
import com.belredex.app.android.ui.fragment.BaseFragment;
import com.belredex.app.android.ui.fragment.BaseTabFragment;

import java.util.ArrayList;

public class AccountGameAndroidChoiceAdapter extends BaseAdapter {

	private ArrayList<CommonGameAndroid> gameList = new ArrayList<CommonGameAndroid>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held as BaseTabFragment because deleteAccount is called on it; the constructors cast, so any
	 * other BaseFragment throws ClassCastException.
	 */
	private BaseTabFragment fragment;

	public AccountGameAndroidChoiceAdapter(BaseFragment context) {
		fragment = (BaseTabFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	public AccountGameAndroidChoiceAdapter(BaseFragment context, ArrayList<CommonGameAndroid> list) {
		gameList = list;
		fragment = (BaseTabFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// Treats a null list as zero rows.
		return (gameList == null) ? 0 : gameList.size();
	}
	
	public void setDBQuickGameList(ArrayList<CommonGameAndroid>list) {
		gameList=list;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the account, matching getItemId.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and gets a ViewHolder; a recycled convertView already
		// carries one in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			holder = new ViewHolder();
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonGameAndroid common = gameList.get(position);
		// A null entry leaves whatever text the recycled row last showed.
		if ( common != null ) {
			holder.account.setText(common.account);
		}
		
		final int index = position;
		holder.delButton.setTag(position);
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null) {
					int position = (Integer)v.getTag();
					CommonGameAndroid dBAccount = gameList.get(position);
					
					// Passes true when the account being deleted is the only one left, e.g. size 1
					// before removal.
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
