/*
 * Binds a list of goods records to list rows, showing each record's name, an optional plain-text
 * detail, a 40dp icon and an optional label. Each row is inflated once and then reused, with its
 * child views cached in a ViewHoder stored in the row's tag. A tap on a row checks the login state
 * at that moment: it opens the login screen if no user is logged in, and otherwise opens the goods
 * detail screen with the record's id, name and catalog id.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.Goodshelf9_GoodsInfo;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class Goodshelf9_GoodListAdapter extends BaseAdapter {

	/**
	 * Kept by reference from the constructor, not copied, and getCount reads its size on every
	 * call. The caller must not pass null and must call notifyDataSetChanged after changing the
	 * list.
	 */
	List<Goodshelf9_GoodsInfo> goodsList;
	Context context;
	


	public Goodshelf9_GoodListAdapter(Context context, List<Goodshelf9_GoodsInfo> goodsList) {
		this.goodsList=goodsList;
		this.context=context;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the goods record, so callers that need the
		// record must index goodsList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHoder hoder=null;
		// Child views are looked up only for a freshly inflated row, and recycled rows hand back
		// their holder through the tag. Each field below must therefore be set in both its shown
		// and hidden state, or a recycled row keeps the previous record's content.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.goodshelf9_good_list_item, null);
			hoder=new ViewHoder();
			hoder.img = (ImageView) convertView.findViewById(R.id.img);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			hoder.remark = (TextView) convertView.findViewById(R.id.remark);
			hoder.tv_lable= (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(hoder);
		}else{
			hoder=(ViewHoder)convertView.getTag();
		}
		
		final Goodshelf9_GoodsInfo goodInfo=goodsList.get(position);		

		hoder.name.setText(goodInfo.name);
		if (!TextUtils.isEmpty(goodInfo.detail)) {
			// Html.fromHtml strips the markup, so a detail made only of tags or blank space, such
			// as "<p> </p>", becomes empty after trim and the remark line is hidden.
			String detail=Html.fromHtml(goodInfo.detail).toString().trim();
			if (!TextUtils.isEmpty(detail)) {
				hoder.remark.setVisibility(View.VISIBLE);
				hoder.remark.setText(detail);
			}else{
				hoder.remark.setVisibility(View.GONE);
			}
		}else{
			hoder.remark.setVisibility(View.GONE);
		}
		
		// Requests the icon at 40dp square, converted to pixels, and shows ico_default until the
		// image loads.
		Glide	   
		.with(context)//上下文
		.load(goodInfo.iconUrl)//链接
		.asBitmap()//转换为位图
		.placeholder(R.drawable.ico_default)//加载中默认图
		.override(Util.dip2px(context, 40), Util.dip2px(context, 40))//设置大小
		.animate(android.R.anim.fade_in)
		.into(hoder.img);//控件
		
		// A new listener replaces the old one on every bind, so the captured goodInfo always
		// matches the position this row shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!FuluSdkManager.isFuluLogin(context)){
					Intent i=new Intent(context,LoginActivity.class);
					context.startActivity(i);
				}else{
					Intent intent=new Intent(context,GoodShelf3_GoodDetailActivity.class);
					intent.putExtra("goodsId", goodInfo.id);//页面商品id
					intent.putExtra("goodsName", goodInfo.name);//页面商品名称
					intent.putExtra("catalogId", goodInfo.catalogId);//页面商品分类id
					// These extras are fixed for this list: type is always "0", and isp and
					// account are always empty strings.
					intent.putExtra("from", "GoodsListFragment");
					intent.putExtra("type", "0");
					intent.putExtra("isp", "");//运营商
					intent.putExtra("account", "");//输入的账号
					context.startActivity(intent);
				}
			}
		});
		
		if (!TextUtils.isEmpty(goodInfo.label)) {
			hoder.tv_lable.setVisibility(View.VISIBLE);
			hoder.tv_lable.setText(goodInfo.label);
		} else {
			hoder.tv_lable.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public class ViewHoder {
		ImageView img;
		TextView name;
		TextView remark;
		TextView tv_lable;
	}

}
