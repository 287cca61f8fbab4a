/*
 * Shows stored accounts as rows in a LoginActivity list, each with a name and a delete button.
 * getView recycles rows through a ViewHolder kept in the view tag. The delete click calls back
 * into the activity, drops the entry from the list and refreshes, and tells the activity when the
 * list becomes empty so it can change its user-name layout.
 */
package com.belredex.app.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.DBAccount;
import com.belredex.app.android.ui.LoginActivity;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;//布局装载器对象
	/**
	 * The initial empty list is replaced by the constructor argument, which may be null; getCount
	 * then reports zero.
	 */
	private ArrayList<DBAccount> list = new ArrayList<DBAccount>();;
	private LoginActivity context;

	public AccountAdapter(LoginActivity context,ArrayList<DBAccount> SkuList) {
		list = SkuList;
	    this.context = context;	
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position rather than the DBAccount, so code that needs the account has to
		// index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		final ViewHolder  viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account_choice, null); 
			viewHolder = new ViewHolder();
			
			viewHolder.choiceTextview= (TextView) convertView.findViewById(R.id.choice_textview);
			
			viewHolder.delButton= (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		// A null entry skips setText, so the row keeps whatever name text the recycled view
		// already had.
		DBAccount Sku = list.get(index);
		if (Sku != null) {
			viewHolder.choiceTextview.setText(Sku.name);
		}
		// The row index is stored on the button so the click handler can read it back from the
		// clicked view.
		viewHolder.delButton.setTag(index);
		viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getTag()!=null){
					int position = (Integer) v.getTag();
					DBAccount sku = list.get(position);
					// The activity deletes the account first. The adapter then removes the entry
					// from its own list, which is the same object the activity passed to the
					// constructor.
					context.deleteAccount(sku);
					list.remove(index);
					notifyDataSetChanged();	
					if(list.size()<=0){
						context.setUserNameLL();	
					}
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {		
		
	    TextView choiceTextview;
	    ImageView delButton;
	}
	

}
