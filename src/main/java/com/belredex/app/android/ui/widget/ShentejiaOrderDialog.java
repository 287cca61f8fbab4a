/*
 * A dialog the user cannot cancel, showing an item name, purchase count, success count and a list
 * of order statuses backed by OrderStatusItemAdapter. Callers either call setTopData, or set the
 * public name and count fields and then call refresh.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.OrderStatusItemAdapter;
import com.belredex.app.android.domain.GetTBNewData;
import com.belredex.app.android.domain.StatusData;

import java.util.List;

public class ShentejiaOrderDialog extends Dialog {
	
	TextView nameText,num_text,success_num_text;
	Context context;
	OrderStatusItemAdapter adapter;
	ListView orderlist;
	public int count;
	public String name;
	public GetTBNewData getTBNewData;

	public ShentejiaOrderDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
		setContentView(R.layout.dialog_shentejiaorder);
		initView();
		// The back button won't close it; the caller has to dismiss it.
		this.setCancelable(false);
	}
	
	/**
	 * Reads only name and count; the success count is left as it was.
	 */
	public void refresh(){
		nameText.setText(name);
		num_text.setText("购买数量 "+count);
	}
	
	private void initView() {
		setTitle("");
		nameText = (TextView) findViewById(R.id.name_text);
		num_text = (TextView) findViewById(R.id.num_text);
		success_num_text = (TextView) findViewById(R.id.success_num_text);
		orderlist = (ListView) findViewById(R.id.orderlist);
		adapter = new OrderStatusItemAdapter(context);
		orderlist.setAdapter(adapter);
	}
	public void setSuccessNumberText(String num){
		success_num_text.setText(""+num);
	}
	public void setTopData(String name,int count,int succ){
		nameText.setText(name);
        num_text.setText("购买数量"+count);
        success_num_text.setText(""+succ);
	}
	public void setData(List<StatusData> wrodsList){
		adapter.setData(wrodsList);
		adapter.notifyDataSetChanged();
		// Moves the list to its end so the latest status row is in view.
		orderlist.setSelection(wrodsList.size());
	}

}
