/*
 * The home-screen payload: a sign-in flag, activity ids, goods, benefit lists and data, shenqi
 * entries and image items. signIn is an int, so it reads 0, meaning hidden, when never set.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.BenefitBean;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.bean.ShenqiBean;

import java.io.Serializable;
import java.util.List;

public class HomeResponse {
	public String code;
	public String msg;
	public Data data;

	public class Data implements Serializable {
		public int signIn;//是否显示签到图标 0=不显示 1=显示
		public List<Activity> activityIdList;
		public List<GoodsBean> goodsList;
		public List<BenefitBean.Benefit> benefit;
		public BenefitBean benefitData;

		public List<ShenqiBean> shenqiList;

		public List<BenefitBean.ImageItemInfo> imageItemInfo;
	}
	public class Activity implements Serializable{
		public String id;
		public String groupCode;
	}
}
