package com.belredex.app.android.response;

import android.view.View;

import com.belredex.app.android.domain.ShortcutGoods;

import java.util.ArrayList;

public class QuickPayResponse extends BaseResponse {
	public static final String PART_1 = "part_1";
	public static final String PART_2 = "part_2";
	public int totalCount;
	/**
	 * The top-level total is a float, while each bean keeps TotalAmount as text.
	 */
	public float totalAmount;
	public ArrayList<QuickPayBean> sList;

	/**
	 * Mixes server fields with underscore-prefixed fields that hold screen state.
	 */
	public static class QuickPayBean {
		public int _index;// 当前位置
		/**
		 * Stays -1 until a target position is set.
		 */
		public int _changePos = -1;// 转换到哪个位置去
		/**
		 * The View, and through it its Context, stays reachable for as long as this bean is.
		 */
		public View _parentView;// 父控件
		// 商品表
		public String id;
		public String categoryCode;
		public String account;// 账号
		public String goodsID;
		public String tbGoodsID;
		public String accountExtra;// 扩增信息

		// 展示字段
		public String gameName;// 游戏名称
		public String typeID;// 类型id
		public String type;// 类型 代充or寄售
		public String serverID;// 区服ID
		public String server;// 区服
		public String regionID;// 大区id
		public String region;// 大区

		// 商品表
		public String amount;
		public String parvalue;// 面值
		public String unit;// 面值单位
		public String price;

		// 图片
		public String ImgAddr;// 商品图片
		public String LogoAddr;// logo图片

		// in select
		public String cID;
		public String IsLocal;// 是本地商品or淘宝商品
		public String MPCharacter;
		public String MPPassword;
		public String AccTitle;// 淘宝账号名称
		public String PwdTitle;// 淘宝密码名称
		public String isStick;// 是否置顶
		/**
		 * An int cannot be null, so a missing value reads as 0, which is the no-change case.
		 */
		public int priceCompare;// 价格对比 0或null = 无 1 =升高 -1 降低
		public String TotalAmount;
		public String TotalCount;
		public String RewardPoints;//返利
		public String memo;//备注
		public ArrayList<ShortcutGoods> gList;
		public String updateTime;// 商品更新时间
		public String _showPart;// 当前展示的最后条数以及总价
		public int _hadEdit = 0;// 是否编辑过 如果有首次编辑
	}
}
