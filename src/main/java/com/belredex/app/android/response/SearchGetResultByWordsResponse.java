package com.belredex.app.android.response;

import java.util.List;

public class SearchGetResultByWordsResponse {

	public String code;
	public String msg;
	public GetResultList data;
	
	
	/**
	 * Static nested, so it can be built without an enclosing response.
	 */
	public static class GetResultList {

		/**
		 * 查找后据此 再次查找不进行上报等操作。不传为已此sequence查找为主；需要重新查找重新传入
		 */
		public String sequence;
		public List<ResultDate> searchList;

		

		

	}
	
	/**
	 * canUseRouter is text, so test it against "1" or "2" before using androidRouterUrl; prices
	 * are strings too.
	 */
	public static class ResultDate{

		/**
		 * 先用该属性 过滤，1：可以 2：不可以 如，该字段为2，canUseRouter反之即可
		 */
		public String canUseRouter;
		/** 可前往地址 是否 可用参数（canIUseRouter）控制 */
		public String androidRouterUrl;
		/** iOS可前往地址iOS 控制 */
		public String iOSRouterUrl;
		public String gid;
		public String link;
		/** 标签 */
		public String label;
		/**
		 * 自身的编号
		 */
		public String code;
		public String id;
		public String type;
		public String linkType;
		public String rechargeType;
		/**
		 * 商品id
		 */
		public String cid;
		public String alias;
		public String cname;
		/**
		 * 商品名称：名字
		 */
		public String name;
		/**
		 * 如果t == 4 则展示此标签值
		 */
		public String sort;
		public String discount;
		/**
		 * 展示图片
		 */
		public String img;
		/**
		 * 商品展示 ：价格数字
		 */
		public String marketPrice;
		/**
		 * 商品或游戏 价格
		 */
		public String tmallPrice;
	}
}
