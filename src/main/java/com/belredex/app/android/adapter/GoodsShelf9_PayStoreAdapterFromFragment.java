/*
 * Renders a vertical list of store offers into a caller-supplied LinearLayout, one inflated row
 * per GoodShelf_PaystoreInfo. Before the rows are built, addTag compares the offers and adds up to
 * three ranking tags (lowest price, fastest delivery, most rewards) to the winning items' tag
 * lists. addView then builds each row: price, icon, wrapped text tags, reward lines, ranking
 * icons, buy or status area, and click handlers. Both the constructor and setPaystoreInfo run
 * addTag and then addView, so the layout is always rebuilt from the current list.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.ui.GoodShelf4_PayStoreInfoActitivty;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsShelf9_PayStoreAdapterFromFragment {
	Context context;
	/**
	 * The offers being shown; addTag mutates their filiNumber, avgUsedTime and tags, and
	 * bindJiangli sets their growthValue.
	 */
	List<GoodShelf_PaystoreInfo> list;
	LinearLayout linearLayout;

	List<GoodShelf_InterfaceInfo> intefaceList;
	/**
	 * Receives the clicked row's index as a string when the buy button is tapped.
	 */
	CommCallBack onItemClick;
	DisplayImageOptions options = Util.getOptions();

	String catalogName;
	/**
	 * True when the constructor argument equals "0"; in that case addView skips the reward lines
	 * from bindJiangli.
	 */
	boolean isSimpleMode;

	/**
	 * Replaces the list and rebuilds everything; addTag skips tags a list already has, so calling
	 * it again with the same items adds no duplicate ranking tags.
	 */
	public void setPaystoreInfo(List<GoodShelf_PaystoreInfo> goodShelf_PaystoreLists) {
		list = goodShelf_PaystoreLists;
		addTag();
		addView();
	}

	/**
	 * Stores the inputs, then tags and renders the list immediately, so linearLayout and context
	 * must be usable at construction time.
	 */
	public GoodsShelf9_PayStoreAdapterFromFragment(Context context,
			String isSimpleMode,
			LinearLayout linearLayout,
	                                 List<GoodShelf_PaystoreInfo> list,
	                                 List<GoodShelf_InterfaceInfo> intefaceList,
	                                 CommCallBack onPaystoreClick, String catalogName) {
		this.list = list;
		this.context = context;
		this.intefaceList = intefaceList;
		this.onItemClick = onPaystoreClick;
		this.catalogName = catalogName;
		this.linearLayout = linearLayout;
		this.isSimpleMode = "0".equals(isSimpleMode);
		addTag();
		addView();
	}

	/**
	 * Finds the single best offer for price, delivery time and reward count and prepends a ranking
	 * tag to it; a category is tagged only when exactly one item wins, except that fastest
	 * delivery is also forced by the gateway interface codes. Each chosen item's tags list must be
	 * non-null.
	 */
	private void addTag() {
		// With no list or a single offer there is nothing to compare, so no ranking tags are
		// added.
		if (list == null || list.size() <= 1) {
			return;
		}
		Double min = Double.valueOf(list.get(0).purchasePrice);
		int fuliMaxNumber = 0;
		int pos = 0;
		int fast = 0;
		// Seeds the fastest time from item 0, rounded to a whole number; an empty time is first
		// stored as "0" so later parses succeed.
		if (!TextUtils.isEmpty(list.get(0).avgUsedTime)) {
			fast = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(0).avgUsedTime)));
		} else {
			list.get(0).avgUsedTime = "0";
			fast = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(0).avgUsedTime)));
		}

		int position = 0;
		int fastPos = 0;
		for (int i = 0, len = list.size(); i < len; i++) {
			GoodShelf_PaystoreInfo paystoreInfo = list.get(i);
			//福利
			list.get(i).filiNumber = 0;
			if (paystoreInfo.points != 0 && "10001".equals(paystoreInfo.interfaceCode)) {
				list.get(i).filiNumber++;
			}
			if (!TextUtils.isEmpty(paystoreInfo.tbExp) && !"0".equals(paystoreInfo.tbExp) && !"0.00".equals(paystoreInfo.tbExp)) {
				list.get(i).filiNumber++;
			}
			if (!TextUtils.isEmpty(paystoreInfo.tbPoints) && !"0".equals(paystoreInfo.tbPoints) && !"0.00".equals(paystoreInfo.tbPoints)) {
				list.get(i).filiNumber++;
			}
			if (!TextUtils.isEmpty(paystoreInfo.cashBack) && !"0".equals(paystoreInfo.cashBack) && !"0.00".equals(paystoreInfo.cashBack)) {
				list.get(i).filiNumber++;
			}
			// Any price of at least 1 counts as a reward here, matching the growth value that
			// bindJiangli shows from the price.
			if (Double.parseDouble(paystoreInfo.purchasePrice) >= 1) {
				list.get(i).filiNumber++;
			}
			if (!TextUtils.isEmpty(paystoreInfo.couponCount) && !"0".equals(paystoreInfo.couponCount) && !"null".equals(paystoreInfo.couponCount)) {
				list.get(i).filiNumber++;
			}
		}
		// Strict comparisons keep the first index of the lowest price and of the highest reward
		// count; if every count is 0, pos stays 0.
		for (int i = 0, len = list.size(); i < len; i++) {
			if (min > Double.valueOf(list.get(i).purchasePrice)) {
				min = Double.valueOf(list.get(i).purchasePrice);
				position = i;
			}
			if (fuliMaxNumber < list.get(i).filiNumber) {
				fuliMaxNumber = list.get(i).filiNumber;
				pos = i;
			}
			// Blank delivery times become "0" here so the parsing loops below never see an empty
			// string.
			if (TextUtils.isEmpty(list.get(i).avgUsedTime)) {
				list.get(i).avgUsedTime = "0";
			}
		}
		for (int i = 0, len = list.size(); i < len; i++) {
			// Times are compared after rounding to whole numbers, so 12.4 and 11.6 both become 12
			// and tie.
			if (fast > Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime)))) {
				fast = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime)));
				fastPos = i;
			}
		}

		boolean hasQQpayGW = false;//判断是否有腾讯支付网关
		// Any offer with interface code 10002 to 10005 takes the fastest slot, the last such offer
		// winning, and forces the fastest tag even when times tie.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).interfaceCode.equals("10002") || list.get(i).interfaceCode.equals("10003")
					|| list.get(i).interfaceCode.equals("10004") || list.get(i).interfaceCode.equals("10005")) {
				fastPos = i;
				hasQQpayGW = true;
			}
		}
		Log.i("fulu", "min:" + min);
		int maxNumber = 0;
		int fuliMaxNUmberFor = 0;
		int fastMaxNUmberFor = 0;
		for (int i = 0; i < list.size(); i++) {
			// Prices are compared at two decimals, so "9.9" and "9.90" count as the same lowest
			// price; two such items give maxNumber 2 and no lowest-price tag.
			if (new DecimalFormat("#0.00").format(min).equals(new DecimalFormat("#0.00").format(Double.valueOf(list.get(i).purchasePrice)))) {
				maxNumber++;
			}
			if (fuliMaxNumber == list.get(i).filiNumber) {
				fuliMaxNUmberFor++;
			}
			if (fast == Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime)))) {
				fastMaxNUmberFor++;
			}
		}
		Log.i("fulu", "maxNumber:" + maxNumber);
		Log.i("fulu", "position:" + position);
		Log.i("fulu", "pos:" + pos);
		Log.i("fulu", "fuliMaxNumber:" + fuliMaxNUmberFor);
		Log.i("fulu", "fastPos:" + fastPos);
		Log.i("fulu", "fastMaxNumber:" + fastMaxNUmberFor);

		List<GoodShelf_PaystoreTag> tags;
		// The lowest-price tag always goes first in the tag list.
		if (maxNumber == 1) {
			GoodShelf_PaystoreInfo info = list.get(position);
			tags = info.tags;
			List<String> tagNames = new ArrayList<String>();
			for (int i = 0; i < tags.size(); i++) {
				tagNames.add(tags.get(i).name);
			}
			if (!tagNames.contains("最低价格")) {
				GoodShelf_PaystoreTag tag0 = new GoodShelf_PaystoreTag();
				tag0.name = "最低价格";
				tag0.content = "价格最低";
				info.tags.add(0, tag0);
			}
		}
		// Fastest goes right after the lowest-price tag when that one is present, otherwise first;
		// the check reads the tags as they are after the lowest-price step.
		if (fastMaxNUmberFor == 1 || hasQQpayGW) {
			GoodShelf_PaystoreInfo info = list.get(fastPos);
			tags = info.tags;

			List<String> tagNames = new ArrayList<String>();
			for (int i = 0; i < tags.size(); i++) {
				tagNames.add(tags.get(i).name);
			}

			if (!tagNames.contains("最快到账")) {
				GoodShelf_PaystoreTag tag0 = new GoodShelf_PaystoreTag();
				tag0.name = "最快到账";
				tag0.content = "平均发货时间最短";
				if (!tagNames.contains("最低价格")) {
					info.tags.add(0, tag0);
				} else {
					info.tags.add(1, tag0);
				}
			}
		}
		// Most-rewards is inserted after whichever of the other two ranking tags the item already
		// has, keeping the order lowest price, fastest, most rewards.
		if (fuliMaxNUmberFor == 1) {
			GoodShelf_PaystoreInfo info = list.get(pos);
			tags = info.tags;
			List<String> tagNames = new ArrayList<String>();
			for (int i = 0; i < tags.size(); i++) {
				tagNames.add(tags.get(i).name);
			}

			if (!tagNames.contains("最多奖励")) {
				GoodShelf_PaystoreTag tag0 = new GoodShelf_PaystoreTag();
				tag0.name = "最多奖励";
				tag0.content = "奖励种类最多";
				if (!tagNames.contains("最低价格")) {
					if (!tagNames.contains("最快到账")) {
						info.tags.add(0, tag0);
					} else {
						info.tags.add(1, tag0);
					}
				} else {
					if (!tagNames.contains("最快到账")) {
						info.tags.add(1, tag0);
					} else {
						info.tags.add(2, tag0);
					}
				}
			}
		}
	}

	/**
	 * Clears the container and inflates a new row for every offer, so views never carry state from
	 * an earlier call.
	 */
	private void addView() {
		linearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// 获得想要添加的子视图
			View inflateView = LayoutInflater.from(context).inflate(R.layout.item_goodshelf3_paystore, null, false);
			// The holder is stored as the row's tag and captured by the click listeners below.
			ViewHoder hoder = new ViewHoder();
			hoder.paystore_price = (TextView) inflateView.findViewById(R.id.paystore_price);
			hoder.paystore_suppliername = (TextView) inflateView.findViewById(R.id.paystore_suppliername);
			hoder.paystore_fanli = (TextView) inflateView.findViewById(R.id.paystore_fanli);
			hoder.paystore_tag_ll = (LinearLayout) inflateView.findViewById(R.id.paystore_tag_ll);
			hoder.paystore_tag_ll2 = (LinearLayout) inflateView.findViewById(R.id.paystore_tag_ll2);
			hoder.paystore_tag_ll3 = (LinearLayout) inflateView.findViewById(R.id.paystore_tag_ll3);
			hoder.paystore_buy = (TextView) inflateView.findViewById(R.id.paystore_buy);
			hoder.paystore_img = (ImageView) inflateView.findViewById(R.id.paystore_img);
			hoder.text_buy = (TextView) inflateView.findViewById(R.id.text_buy);
			hoder.text_left = (TextView) inflateView.findViewById(R.id.text_left);
			hoder.paystore_text = (TextView) inflateView.findViewById(R.id.paystore_text);
			hoder.paystore_buy_ll = (LinearLayout) inflateView.findViewById(R.id.paystore_buy_ll);
			hoder.paystore_buy_weihuzhong = (TextView) inflateView.findViewById(R.id.paystore_buy_weihuzhong);
			hoder.paystore_dzsd = (TextView) inflateView.findViewById(R.id.paystore_dzsd);
			hoder.ll_jiangli = (LinearLayout) inflateView.findViewById(R.id.ll_jiangli);
			hoder.tv_kucun = (TextView) inflateView.findViewById(R.id.tv_kucun);
			hoder.ll_tags = (LinearLayout) inflateView.findViewById(R.id.ll_tags);
			hoder.iv_zdjg = (ImageView) inflateView.findViewById(R.id.iv_zdjg);
			hoder.iv_zdjl = (ImageView) inflateView.findViewById(R.id.iv_zdjl);
			hoder.iv_zkdz = (ImageView) inflateView.findViewById(R.id.iv_zkdz);
			hoder.ll_content = (LinearLayout) inflateView.findViewById(R.id.ll_content);
			hoder.v_kongbai0 = inflateView.findViewById(R.id.v_kongbai0);
			hoder.v_kongbai1 = inflateView.findViewById(R.id.v_kongbai1);
			inflateView.setMinimumHeight(Util.dip2px(context, 94));
			inflateView.setTag(hoder);
			final GoodShelf_PaystoreInfo paystoreInfo = list.get(i);
			hoder.paystore_price.setText("￥" + paystoreInfo.purchasePrice);
			//库存
			if (!TextUtils.isEmpty(paystoreInfo.isSpecialSupply) && "1".equals(paystoreInfo.isSpecialSupply)) {
				if (!TextUtils.isEmpty(paystoreInfo.specialOfferCount)) {
					hoder.tv_kucun.setText("库存" + Util.getFormatNumToW(paystoreInfo.specialOfferCount, ""));
					hoder.tv_kucun.setVisibility(View.VISIBLE);
				} else {
					hoder.tv_kucun.setVisibility(View.GONE);
				}
			} else {
				hoder.tv_kucun.setVisibility(View.GONE);
			}

			hoder.paystore_suppliername.setText(paystoreInfo.supplierName);
			// Icon is chosen by interface code; any code not listed uses the default icon.
			if ("10000".equals(paystoreInfo.interfaceCode)) {
				hoder.paystore_img.setImageResource(R.drawable.ico_tianmao);
			} else if ("10002".equals(paystoreInfo.interfaceCode)) {
				hoder.paystore_img.setImageResource(R.drawable.ico_txpaygw);
			} else if ("10003".equals(paystoreInfo.interfaceCode)) {
				hoder.paystore_img.setImageResource(R.drawable.ico_dianxin);
			} else if ("10004".equals(paystoreInfo.interfaceCode)) {
				hoder.paystore_img.setImageResource(R.drawable.ico_lt);
			} else if ("10005".equals(paystoreInfo.interfaceCode)) { // yd
				hoder.paystore_img.setImageResource(R.drawable.ico_yd);
			} else {
				hoder.paystore_img.setImageResource(R.drawable.icon_fulu);
			}

			// Width available for text tags: screen width minus 110dp of fixed row content.
			int textViewWidth = context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 110);
			hoder.paystore_tag_ll.removeAllViews();
			hoder.paystore_tag_ll2.removeAllViews();
			hoder.paystore_tag_ll3.removeAllViews();
			hoder.paystore_tag_ll.setVisibility(View.GONE);
			hoder.paystore_tag_ll2.setVisibility(View.GONE);
			hoder.paystore_tag_ll3.setVisibility(View.GONE);
			if (paystoreInfo.tags != null) {
				int sumWidth = 0;
				int index = 0;
				for (int h = 0; h < paystoreInfo.tags.size(); h++) {
					TextView createTag = null;
					if (paystoreInfo.tags.get(h) == null) {
						continue;
					}
					String name = paystoreInfo.tags.get(h).name;
					// The three ranking tags are shown as icons by bindTags, so they are left out
					// of the text-tag rows.
					if (name.equals("最低价格") || name.equals("最多奖励") || name.equals("最快到账")) {
						continue;
					} else {
						createTag = createTag(paystoreInfo.tags.get(h));
					}
					if (createTag == null) {
						continue;
					}
					paint.setTextSize(createTag.getTextSize());
					// Each tag adds its measured text width plus 13dp, which equals the 5dp left
					// and right padding and 3dp right margin set in createTag. Example: with a
					// width of 750px and tags costing 129px each, five fit (645px) and the sixth
					// (774px) goes to the second row.
					sumWidth += (int) paint.measureText(createTag.getText().toString()) + Util.dip2px(context, 13);
					if (sumWidth < textViewWidth) {
						if (index == 0) {
							hoder.paystore_tag_ll.addView(createTag);
							hoder.paystore_tag_ll.setVisibility(View.VISIBLE);
						} else if (index == 1) {
							hoder.paystore_tag_ll2.addView(createTag);
							hoder.paystore_tag_ll2.setVisibility(View.VISIBLE);
						} else if (index == 2) {
							hoder.paystore_tag_ll3.addView(createTag);
							hoder.paystore_tag_ll3.setVisibility(View.VISIBLE);
						} else {
							break;
						}
					} else {
						// A tag that would overflow starts the next row and the running width
						// resets to zero; past the third row the loop stops and the remaining tags
						// are not shown.
						sumWidth = 0;
						index++;
						if (index == 1) {
							hoder.paystore_tag_ll2.addView(createTag);
							hoder.paystore_tag_ll2.setVisibility(View.VISIBLE);
						} else if (index == 2) {
							hoder.paystore_tag_ll3.addView(createTag);
							hoder.paystore_tag_ll3.setVisibility(View.VISIBLE);
						} else {
							break;
						}
					}
				}
			}

			// Reward lines appear only when isSimpleMode is false; the ranking icons are bound in
			// every mode.
			if (!isSimpleMode) {
				bindJiangli(paystoreInfo, hoder);
			}
			bindTags(paystoreInfo, hoder);
			//点击跳转充值流程

			if ("0".equals(paystoreInfo.channelStatus)) {
				hoder.paystore_buy_weihuzhong.setVisibility(View.GONE);
				hoder.paystore_buy_ll.setVisibility(View.VISIBLE);
				// Recharge types 1 and 5 both read as a password recharge; any other value keeps
				// the layout's default text.
				if ("0".equals(paystoreInfo.rechargeType)) { //rechargeType充值类型（0直充；1充值密码；2慢充；3代充；4扫码充）
					hoder.paystore_text.setText("直充");
				} else if ("1".equals(paystoreInfo.rechargeType)) {
					hoder.paystore_text.setText("充值密码");
				} else if ("2".equals(paystoreInfo.rechargeType)) {
					hoder.paystore_text.setText("慢充");
				} else if ("3".equals(paystoreInfo.rechargeType)) {
					hoder.paystore_text.setText("代充");
				} else if ("4".equals(paystoreInfo.rechargeType)) {
					hoder.paystore_text.setText("扫码");
				} else if ("5".equals(paystoreInfo.rechargeType)) {
					hoder.paystore_text.setText("充值密码");
				}
				if ("1".equals(paystoreInfo.hasGroup)) {
					hoder.paystore_buy.setText("拼单");
					hoder.paystore_buy.setBackgroundResource(R.drawable.shape_goodshelf12_buybtn_bg_top_pin);
					hoder.paystore_buy_ll.setBackgroundResource(R.drawable.shape_goodshelf12_buybtn_bg_bottom_pin);
					hoder.paystore_text.setTextColor(Color.parseColor("#ff5555"));
				}
				final int finalPosition = i;
				hoder.text_buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The check runs at click time, so a row later switched to a not-started
						// or ended overlay by the stock checks below ignores taps.
						if (hoder.paystore_buy_weihuzhong.getVisibility() != View.VISIBLE) {
							onItemClick.onResult(finalPosition + "");

							// Phone and data recharge catalogs report one shared analytics event
							// name; every other catalog reports its own name.
							if (!TextUtils.isEmpty(catalogName)) {
								if (catalogName.equals("话费充值") || catalogName.equals("流量充值")) {
									TCAgent.onEvent(FuluApplication.getContext(), "选择店铺4" + "（" + "话费、流量全局通用）", "Android", null);
								} else {
									TCAgent.onEvent(FuluApplication.getContext(), "选择店铺4" + "（" + catalogName + "全局通用）", "Android", null);
								}
							}
							//防止当前停留在该页面快速点击
							hoder.text_buy.setEnabled(false);
							// The button is re-enabled 1000ms later on the thread that handled the
							// click.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									hoder.text_buy.setEnabled(true);
								}
							}, 1000);
						}
					}
				});
				//库存显示
				if (!TextUtils.isEmpty(paystoreInfo.isSpecialSupply) && "1".equals(paystoreInfo.isSpecialSupply) && !TextUtils.isEmpty(paystoreInfo.specialStatus)) {
					switch (paystoreInfo.specialStatus) {
						case "0":
							hoder.paystore_buy_weihuzhong.setVisibility(View.VISIBLE);
							hoder.paystore_buy_weihuzhong.setText("未开启");
							hoder.paystore_buy_ll.setVisibility(View.GONE);
							break;
						case "2":
							hoder.paystore_buy_weihuzhong.setVisibility(View.VISIBLE);
							hoder.paystore_buy_weihuzhong.setText("已结束");
							hoder.paystore_buy_ll.setVisibility(View.GONE);
							break;
					}
				}
				//库存为0时
				if (!TextUtils.isEmpty(paystoreInfo.specialStatus) && !paystoreInfo.specialStatus.equals("0") && !TextUtils.isEmpty(paystoreInfo.specialOfferCount) && Integer.valueOf(paystoreInfo.specialOfferCount) <= 0) {
					hoder.paystore_buy_weihuzhong.setVisibility(View.VISIBLE);
					hoder.paystore_buy_weihuzhong.setText("已结束");
					hoder.paystore_buy_ll.setVisibility(View.GONE);
				}
			} else {
				hoder.paystore_buy_weihuzhong.setVisibility(View.VISIBLE);
				hoder.paystore_buy_weihuzhong.setText("维护中");
				hoder.paystore_buy_ll.setVisibility(View.GONE);
				hoder.paystore_buy_weihuzhong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommDialogManager.showCommDialog(context, null, "确认", "", "该货品渠道维护中，请稍后再试", null, null);
					}
				});
			}

			hoder.text_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offers in status "0" or "2" do not open the detail screen.
					if (!TextUtils.isEmpty(paystoreInfo.specialStatus) && (paystoreInfo.specialStatus.equals("0") || paystoreInfo.specialStatus.equals("2"))) {
						return;
					}
					Intent intent = new Intent(context, GoodShelf4_PayStoreInfoActitivty.class);
					// The info object travels as an Intent extra, so its type must stay
					// Serializable or Parcelable for this putExtra overload.
					intent.putExtra("paystoreInfo", paystoreInfo);
					context.startActivity(intent);
				}
			});
			//到账时间（平均发货时间）
			if (!TextUtils.isEmpty(paystoreInfo.avgUsedTime)) {
				// Seconds are rounded up before formatting, for example "12.3" gives 13.
				int time = (int) Math.ceil(Double.parseDouble(paystoreInfo.avgUsedTime));
				hoder.paystore_dzsd.setText(Util.secondToString(time));
				// Only the exact string "0" hides the line; addTag turns blank times into "0", but
				// "0.0" would still be shown.
				hoder.paystore_dzsd.setVisibility(paystoreInfo.avgUsedTime.equals("0") ? View.GONE : View.VISIBLE);
			} else {
				hoder.paystore_dzsd.setVisibility(View.GONE);
			}
			// 添加到父view
			linearLayout.addView(inflateView);

		}
	}

	/**
	 * Per-row references to the child views of item_goodshelf3_paystore, filled once when the row
	 * is inflated.
	 */
	public class ViewHoder {
		TextView paystore_price;
		TextView paystore_suppliername;
		TextView paystore_fanli;
		TextView paystore_dzsd;
		LinearLayout paystore_tag_ll;
		LinearLayout paystore_tag_ll2;
		LinearLayout paystore_tag_ll3;
		ImageView paystore_img;
		TextView paystore_buy;
		TextView text_buy;
		TextView text_left;
		TextView paystore_text;
		TextView paystore_buy_weihuzhong;
		LinearLayout paystore_buy_ll;
		LinearLayout ll_jiangli;
		TextView tv_kucun;
		LinearLayout ll_tags;
		ImageView iv_zdjg;
		ImageView iv_zdjl;
		ImageView iv_zkdz;
		LinearLayout ll_content;
		View v_kongbai0;
		View v_kongbai1;
	}

	/**
	 * One Paint reused for measuring tag text widths; its text size is set from each tag before
	 * measuring.
	 */
	Paint paint = new Paint();

	/**
	 * Builds a white-text tag whose background colour depends on which ranking name it holds;
	 * other names get no background.
	 */
	public TextView createSpecialTag(GoodShelf_PaystoreTag tagInfo) {
		TextView textTag = new TextView(context);
		LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tagParams.setMargins(0, 0, Util.dip2px(context, 3), 0);
		textTag.setLayoutParams(tagParams);
		textTag.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5),
				Util.dip2px(context, 1));
		textTag.setTextSize(10);

		String tagNameString = tagInfo.name.trim();
		// Names longer than six characters keep their first five plus "..", so an eight-character
		// name shows as seven characters.
		if (tagNameString.length() > 6) {//防止特大标签把框架挤没了
			tagNameString = tagNameString.substring(0, 5) + "..";
		}
		textTag.setText(tagNameString);
		if (tagInfo.name.equals("最低价格")) {
			textTag.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_78d8ae);
		} else if (tagInfo.name.equals("最多奖励")) {
			textTag.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_ff7fbc);
		} else if (tagInfo.name.equals("最快到账")) {
			textTag.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_84c2f6);
		}
		textTag.setTextColor(Color.parseColor("#ffffff"));
		return textTag;
	}


	/**
	 * Builds a text tag with the shared tag background and a text colour from tagInfo.color; name
	 * must be non-null since it is trimmed before the try block.
	 */
	public TextView createTag(GoodShelf_PaystoreTag tagInfo) {
		TextView textTag = new TextView(context);
		LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tagParams.setMargins(0, 0, Util.dip2px(context, 3), 0);
		textTag.setLayoutParams(tagParams);
		textTag.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5),
				Util.dip2px(context, 1));
		textTag.setTextSize(10);

		//防止特大标签把框架挤没了
		String tagNameString = tagInfo.name.trim();
		if (tagNameString.length() > 6) {
			tagNameString = tagNameString.substring(0, 5) + "..";
		}
		textTag.setText(tagNameString);
		textTag.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg);
		// Codes "#1" to "#9" pick fixed palette colours, case and spaces ignored; anything else is
		// parsed as a colour string.
		try {
			if (tagInfo.color.toLowerCase().trim().equals("#1")) {
				textTag.setTextColor(Color.parseColor("#8cbf6a"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#2")) {
				textTag.setTextColor(Color.parseColor("#de6161"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#3")) {
				textTag.setTextColor(Color.parseColor("#f19270"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#4")) {
				textTag.setTextColor(Color.parseColor("#58aeeb"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#5")) {
				textTag.setTextColor(Color.parseColor("#3cc593"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#6")) {
				textTag.setTextColor(Color.parseColor("#bb80e0"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#7")) {
				textTag.setTextColor(Color.parseColor("#f19229"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#8")) {
				textTag.setTextColor(Color.parseColor("#888eea"));
			} else if (tagInfo.color.toLowerCase().trim().equals("#9")) {
				textTag.setTextColor(Color.parseColor("#ff5555"));
			} else {
				textTag.setTextColor(Color.parseColor(tagInfo.color.toLowerCase().trim()));
			}
		} catch (Exception e) {
			textTag.setTextColor(Color.parseColor("#888eea"));
		}
		return textTag;
	}

	/**
	 * Joins every reward the offer has into one comma-separated line, then adds a group-buy line
	 * and one line per activity to ll_jiangli. The row is freshly inflated, so views are added
	 * without clearing first.
	 */
	private void bindJiangli(GoodShelf_PaystoreInfo payStoreInfo, ViewHoder hoder) {
		String fanliStr = "";
		if (payStoreInfo.points != 0 && "10001".equals(payStoreInfo.interfaceCode)) {
			String points = "福禄积分+" + payStoreInfo.points + "，";
			fanliStr += points;
		}
		if (!TextUtils.isEmpty(payStoreInfo.tbExp) && !"0".equals(payStoreInfo.tbExp) && !"0.00".equals(payStoreInfo.tbExp)) {
			String tbExp = "天猫经验+" + payStoreInfo.tbExp + "，";
			fanliStr += tbExp;
		}
		if (!TextUtils.isEmpty(payStoreInfo.tbPoints) && !"0".equals(payStoreInfo.tbPoints) && !"0.00".equals(payStoreInfo.tbPoints)) {
			String tbPoints = "天猫积分+" + payStoreInfo.tbPoints + "，";
			fanliStr += tbPoints;
		}
		if (!TextUtils.isEmpty(payStoreInfo.cashBack) && !"0".equals(payStoreInfo.cashBack) && !"0.00".equals(payStoreInfo.cashBack)) {
			String cashBack = "返现+" + payStoreInfo.cashBack + "，";
			fanliStr += cashBack;
		}
		// Growth value is the price's integer part, for example "29.8" gives 29, and is also saved
		// on the info; interface code 10002 gets none.
		if (Double.parseDouble(payStoreInfo.purchasePrice) >= 1 && !payStoreInfo.interfaceCode.equals("10002")) {
			int growthValue = (int) Double.parseDouble(payStoreInfo.purchasePrice);
			fanliStr += "成长值+" + growthValue  + "，";
			payStoreInfo.growthValue = growthValue + "";
		}
		if (!TextUtils.isEmpty(payStoreInfo.couponCount) && !"0".equals(payStoreInfo.couponCount) && !"null".equals(payStoreInfo.couponCount)) {
			String couponCount = "优惠券" + payStoreInfo.couponCount + "张，";
			fanliStr += couponCount;
		}
		if (!TextUtils.isEmpty(fanliStr)) {
			LinearLayout view = (LinearLayout) View.inflate(context, R.layout.item_goodshelf11_jiangli, null);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_jiang);
			// Each reward piece ends in a separator, so the last character is dropped to remove
			// the trailing one.
			tv_content.setText(fanliStr.substring(0, fanliStr.length() - 1));
			hoder.ll_jiangli.addView(view);
		}

		// A group remark is shown like an activity with template "100", which selects the
		// group-buy badge.
		if (!TextUtils.isEmpty(payStoreInfo.groupRemark)) {
			PlatformFramework5_Activity groupAct = new PlatformFramework5_Activity();
			groupAct.templateCode = "100";
			groupAct.name = payStoreInfo.groupRemark;
			hoder.ll_jiangli.addView(createActivityView(groupAct));
		}

		if (payStoreInfo.activityList != null && !payStoreInfo.activityList.isEmpty()) {
			int size = payStoreInfo.activityList.size();
			for (int i = 0; i < size; i++) {
				PlatformFramework5_Activity activity = payStoreInfo.activityList.get(i);
				hoder.ll_jiangli.addView(createActivityView(activity));
			}
		}

		// The container is hidden only when there is no reward text and no activity entries.
		if (TextUtils.isEmpty(fanliStr) && (payStoreInfo.activityList == null || payStoreInfo.activityList.isEmpty())) {
			hoder.ll_jiangli.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows one icon per ranking tag the offer has, toggles the two spacer views, and narrows the
	 * supplier name as more icons appear. Tag names must be non-null because a switch on a null
	 * String throws.
	 */
	private void bindTags(GoodShelf_PaystoreInfo paystoreInfo, ViewHoder hoder) {
		hoder.iv_zdjg.setVisibility(View.GONE);
		hoder.iv_zdjl.setVisibility(View.GONE);
		hoder.iv_zkdz.setVisibility(View.GONE);
		boolean hasTag = false;
		int size = 0;
		if (paystoreInfo.tags != null && !paystoreInfo.tags.isEmpty()) {
			int length = paystoreInfo.tags.size();
			for (int i = 0; i < length; i++) {
				if (paystoreInfo.tags.get(i) == null) {
					continue;
				}
				String name = paystoreInfo.tags.get(i).name;
				switch (name) {
					case "最低价格":
						hasTag = true;
						hoder.iv_zdjg.setVisibility(View.VISIBLE);
						size++;
						break;
					case "最多奖励":
						hasTag = true;
						hoder.iv_zdjl.setVisibility(View.VISIBLE);
						size++;
						break;
					case "最快到账":
						hasTag = true;
						hoder.iv_zkdz.setVisibility(View.VISIBLE);
						size++;
						break;
				}
			}
		}
		if (hasTag) {
			hoder.v_kongbai0.setVisibility(View.VISIBLE);
			hoder.v_kongbai1.setVisibility(View.GONE);
		} else {
			hoder.v_kongbai0.setVisibility(View.GONE);
			hoder.v_kongbai1.setVisibility(View.VISIBLE);
		}
		// Space kept beside the supplier name grows with the icon count: 130dp for none or one,
		// 142dp for two, 176dp for three; larger counts leave the maximum width unchanged.
		switch (size) {
			case 0:
				hoder.paystore_suppliername.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 130));
				break;
			case 1:
				hoder.paystore_suppliername.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 130));
				break;
			case 2:
				hoder.paystore_suppliername.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 142));
				break;
			case 3:
				hoder.paystore_suppliername.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 176));
				break;
		}
	}

	/**
	 * Builds one activity line whose badge depends on templateCode; unlisted codes keep the
	 * layout's default badge, and a null code throws in the switch.
	 */
	private View createActivityView(PlatformFramework5_Activity activity) {
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.item_goodshelf11_jiangli, null);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_type.setTextColor(Color.parseColor("#ffffff"));
		switch (activity.templateCode) {
			case "1":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou);
				break;
			case "3":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu);
				break;
			case "4":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren);
				break;
			case "5":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao);
				break;
			case "9":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song);
				break;
			case "100":
				tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_pin);
				break;
		}
		tv_content.setText(activity.name);
		return view;
	}
}
