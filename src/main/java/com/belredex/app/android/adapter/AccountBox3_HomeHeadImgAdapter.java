/*
 * Drives a ViewPager of account header pages, one per AccountBoxAccountInfo. Each page shows a
 * service icon and a user avatar. The page at selectIndex gets orange backgrounds and the others
 * get grey ones. instantiateItem inflates a fresh page, tags it with its position and records it
 * in viewList. destroyItem removes it again, and setSelect restyles only the pages still in
 * viewList by reading those tags. When an account has userQQIcon "1" and no cached qqImg, the
 * avatar is fetched asynchronously through GoodShelfManager.getQQInfo. The result is written back
 * into the shared account object, so that account's later pages display it directly without
 * another request.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountBox3_HomeHeadImgAdapter extends PagerAdapter {

	/**
	 * Pages currently attached to the pager, in creation order rather than position order; each
	 * carries its Integer position as its tag, which setSelect uses to find the selected one.
	 */
	List<View> viewList = new ArrayList<View>();

	/**
	 * Starts at 0, so the first page is drawn as selected until setSelect is called.
	 */
	int selectIndex = 0;//当前页位置

	/**
	 * Replaced wholesale by addAll; getCount and instantiateItem index this list, so it must stay
	 * non-null.
	 */
	List<AccountBoxAccountInfo> AccountInfo = new ArrayList<AccountBoxAccountInfo>();

	Context context;

	/**
	 * Built once in the constructor and reused for every avatar loaded through ImageLoader,
	 * including those loaded from the QQ callback.
	 */
	DisplayImageOptions option;

	public AccountBox3_HomeHeadImgAdapter(Context context) {
		super();
		this.context = context;
		int roundDp = Util.dip2px(context, 4);
		option = Util.getRoundOptions(roundDp,
				R.drawable.accountbox_default_header);
	}

	/**
	 * Keeps the caller's list reference and empties viewList, so setSelect sees no pages until the
	 * pager instantiates new ones for the new data.
	 */
	public void addAll(List<AccountBoxAccountInfo> AccountInfo) {
		this.AccountInfo = AccountInfo;
		viewList.clear();
		notifyDataSetChanged();
	}

	/**
	 * With no attached pages the call returns before selectIndex is assigned, so the previously
	 * stored index is the one instantiateItem will highlight.
	 */
	public void setSelect(int index) {
		if (viewList == null || viewList.size() == 0) {
			return;
		}
		selectIndex = index;
		// Only pages already attached are restyled here; pages instantiated later pick up
		// selectIndex in instantiateItem.
		for (int i = 0; i < viewList.size(); i++) {
			ImageView head_iv = (ImageView) viewList.get(i).findViewById(
					R.id.head_iv);
			View head_service_view = viewList.get(i).findViewById(
					R.id.head_service_view);
			View head_img_view = viewList.get(i).findViewById(R.id.head_img_view);

			// The page is matched by the position tag set in instantiateItem, not by its index in
			// viewList, because pages are added and removed in whatever order the pager asks.
			if (((Integer) viewList.get(i).getTag()).intValue() == selectIndex) {// 选中的item
				head_service_view
						.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_orange);
				head_img_view
				.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_orange);
				setImageViewColor(head_iv, COLOR_COLORFUL);

			} else {
				head_service_view
						.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_grey);
				head_img_view
				.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_grey);
				setImageViewColor(head_iv, COLOR_GREY);
			}
		}
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Every call inflates a new page; nothing is recycled, and destroyItem simply drops the
		// view.
		View convertView = View.inflate(context,
				R.layout.item_accountboxheadimg, null);
		ImageView head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
		ImageView head_service_iv = (ImageView) convertView
				.findViewById(R.id.head_service_iv);

		View head_service_view = convertView
				.findViewById(R.id.head_service_view);
		View head_img_view = convertView.findViewById(R.id.head_img_view);

		AccountBoxAccountInfo accountInfo = AccountInfo.get(position);

		GlideUtil.displayImage(context, accountInfo.serviceIconUrl, head_service_iv, R.drawable.accountbox_default_header);

		// The request is made only when the account opts into its QQ avatar and none is cached
		// yet; once the callback stores qqImg, later pages for this account take the direct
		// ImageLoader branch.
		if ("1".equals(accountInfo.userQQIcon)
				&& TextUtils.isEmpty(accountInfo.qqImg)) {
			getQQInfo(convertView, accountInfo, position);
		} else {
			ImageLoader.getInstance().displayImage(accountInfo.selectUserImage,
					head_iv, option);
		}

		// This uses the same styling rules as setSelect, so a page created after a selection
		// change matches the pages already on screen.
		if (position == selectIndex) {// 选中的item
			head_service_view
					.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_orange);
			head_img_view
			.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_orange);
			setImageViewColor(head_iv, COLOR_COLORFUL);
		} else {
			head_service_view
					.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_grey);
			head_img_view
			.setBackgroundResource(R.drawable.shape_accountbox_headimgbg_grey);
			setImageViewColor(head_iv, COLOR_GREY);
		}

		// The position tag and the viewList entry are both in place before the page is returned,
		// which is what lets setSelect find and restyle it.
		container.addView(convertView);
		convertView.setTag(position);
		viewList.add(convertView);
		return convertView;

	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// Dropping the view from viewList stops setSelect from touching pages the pager has
		// discarded.
		viewList.remove(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public int getCount() {
		return AccountInfo.size();
	}

	/**
	 * The callback writes into the convertView captured when the request was made and into the
	 * shared accountInfo; the position argument is not read.
	 */
	public void getQQInfo(final View convertView,
			final AccountBoxAccountInfo accountInfo, final int position) {
		GoodShelfManager.getQQInfo(context, accountInfo.chargeAccount, new GoodShelfManager.CallBack() {
			
			@Override
			public void onSuccess(String response) {
				// An empty response shows a failure toast and changes nothing else.
				if (TextUtils.isEmpty(response)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					// The response body is Base64 text; it is decoded to a JSON string and parsed
					// with Gson, and a null parse result is dropped without any message.
					String result = new String(Base64.decode(response));
					QQInfoResponse res = new Gson().fromJson(result,
							QQInfoResponse.class);
					if (res == null) {
						return;
					}
					// Only a code of "10000" with a non-null data block updates the account; any
					// other code is ignored.
					if ("10000".equals(res.code)) {
						if (res.data == null) {
							return;
						}
						// Both qqImg and selectUserImage are set to the avatar, so the else-branch
						// in instantiateItem will show it from now on.
						accountInfo.qqImg = res.data.avatar;
						accountInfo.qqNikeName = res.data.nickName;
						accountInfo.selectUserImage = res.data.avatar;

						final ImageView head_iv = (ImageView) convertView
								.findViewById(R.id.head_iv);

						ImageLoader.getInstance().displayImage(
								accountInfo.selectUserImage, head_iv, option);

					}
				}
				
			}
			
			// On failure qqImg stays empty, so the next instantiateItem for this account sends the
			// request again.
			@Override
			public void onFailure() {
				
			}
		});

	}

	private void loadImg(final View convertView,
			final AccountBoxAccountInfo accountInfo, final int position) {

		final ImageView head_iv = (ImageView) convertView
				.findViewById(R.id.head_iv);

		View head_service_view = convertView
				.findViewById(R.id.head_service_view);

		ImageLoader.getInstance().displayImage(accountInfo.selectUserImage,
				head_iv, option);

		if (position == selectIndex) {// 选中的item
			head_service_view
					.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_orange);
			setImageViewColor(head_iv, COLOR_COLORFUL);
		} else {
			head_service_view
					.setBackgroundResource(R.drawable.shape_accountbox_roundimgbg_grey);
			setImageViewColor(head_iv, COLOR_GREY);
		}
	}

	static float COLOR_COLORFUL = 1f;

	static float COLOR_GREY = 0f;

	public void setImageViewColor(ImageView imageView, float color_type) {
	}
}
