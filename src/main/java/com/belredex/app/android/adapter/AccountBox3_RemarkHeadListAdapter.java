/*
 * Shows a list of header choices in which the last entry is a camera slot for a custom image. The
 * entry at selectIndex gets a check mark and an orange border. setSelect(int) moves the selection
 * and clears the camera slot's image whenever the selection is not that slot. setSelect(String)
 * selects the camera slot and puts the given path in it. Both refresh the list through
 * notifyDataSetChanged.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.AccountBox1_HeadersResponse.AccontBox1_HeaderType;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 备注头像
 */
public class AccountBox3_RemarkHeadListAdapter extends BaseAdapter {
	/**
	 * The last element is reserved as the camera slot; both setSelect methods index size() - 1, so
	 * the list must hold at least one element.
	 */
	List<AccontBox1_HeaderType> headerTypeList;

	int selectIndex = 0;

	Context context;

	DisplayImageOptions option;

	public AccountBox3_RemarkHeadListAdapter(Context context,
			List<AccontBox1_HeaderType> headerTypeList, int selectIndex) {
		super();
		this.headerTypeList = headerTypeList;
		this.context = context;
		// Taken as given with no range check; an index outside the list simply leaves every row
		// unselected.
		this.selectIndex = selectIndex;
		int roundDp = Util.dip2px(context, 4);
		option = Util.getRoundOptions(roundDp,
				R.drawable.ico_accountbox_default_fang, true);

	}

	/**
	 * With 5 headers, setSelect(2) clears selectIconUrl of entry 4, while setSelect(4) keeps
	 * whatever image the camera slot already holds.
	 */
	public void setSelect(int index) {
		selectIndex = index;
		if (selectIndex != headerTypeList.size() - 1) {
			headerTypeList.get(headerTypeList.size() - 1).selectIconUrl = "";
		}

		notifyDataSetChanged();
	}

	/**
	 * Overwrites the camera slot's selectIconUrl with the path and moves the selection onto it in
	 * one refresh.
	 */
	public void setSelect(String path) {
		selectIndex = headerTypeList.size() - 1;
		headerTypeList.get(headerTypeList.size() - 1).selectIconUrl = path;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return headerTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_accountbox3_remarkheadlist, null);
			hoder = new ViewHoder();
			hoder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			hoder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			hoder.iv_camera = (ImageView) convertView
					.findViewById(R.id.iv_camera);
			hoder.head_img_view = convertView
					.findViewById(R.id.head_img_view);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		AccontBox1_HeaderType headerInfo = headerTypeList.get(position);

		// An empty selectIconUrl hides iv_head, so a cleared camera slot shows only its camera
		// icon.
		if (!TextUtils.isEmpty(headerInfo.selectIconUrl)) {
			hoder.iv_head.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(headerInfo.selectIconUrl,
					hoder.iv_head, option);
		} else {
			hoder.iv_head.setVisibility(View.GONE);
		}

		// This check runs on every bind, so a recycled row always drops the check mark and orange
		// border of the row it last showed.
		if (selectIndex == position) {// 选中
			hoder.iv_select.setVisibility(View.VISIBLE);
			hoder.head_img_view.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_orange_dot5dp);
		} else {
			hoder.iv_select.setVisibility(View.GONE);
			hoder.head_img_view.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_grey);
		}
		// Only the last row shows the camera icon, and it uses the highlighted variant when that
		// row is the selected one.
		if (position == headerTypeList.size() - 1) {
			hoder.iv_camera.setVisibility(View.VISIBLE);
			if (selectIndex == position) {// 选中
				hoder.iv_camera
						.setImageResource(R.drawable.accountbox3_camara_select);
			} else {
				hoder.iv_camera.setImageResource(R.drawable.accountbox3_camara);
			}
		} else {
			hoder.iv_camera.setVisibility(View.GONE);
		}

		return convertView;
	}

	static float COLOR_COLORFUL = 1f;

	static float COLOR_GREY = 0f;

	public void setImageViewColor(ImageView imageView, float color_type) {
	}

	public class ViewHoder {
		ImageView iv_head;
		ImageView iv_select;
		ImageView iv_camera;
		View head_img_view;

	}
}
