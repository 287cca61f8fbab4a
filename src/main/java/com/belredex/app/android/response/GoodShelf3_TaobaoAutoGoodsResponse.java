/*
 * Maps a card-recharge reply made of an api string plus data.ecardList, with one entry per card
 * giving amount, outcome text, a success flag and prices. Unlike most replies here, it has no code
 * or msg pair.
 */
package com.belredex.app.android.response;

import java.util.List;

public class GoodShelf3_TaobaoAutoGoodsResponse {
	
	public String api;
	public GoodShelf3_TaobaoAutoGoodsData data;
	
	public class GoodShelf3_TaobaoAutoGoodsData {
		public List<GoodShelf3_TaobaoAutoGoodsInfo> ecardList;
	}
	
	public class GoodShelf3_TaobaoAutoGoodsInfo {
		public String amount;
		public String seller;
		public String isActivity;
		public String mobile;
		/**<p>返回结果
		<ul>
		<li>恭喜，您已成功使用此张天猫超市卡，如有问题，请联系卖家 充值成功</li>
		<li>此天猫超市卡已被使用，如有问题，请联系卖家</li>
		<li>这张卡尚未激活，请联系发卡商家进行激活</li>
		<li>卡密错误，请检查后输入</li>
		<li>超过24小时提交次数，请明日提交</li>
		<li>超过24小时提交次数，请明日提交</li>
		<li>此天猫超市卡异常，请大家不要长时间输入错误卡密</li>
		<li>此天猫超市卡异常，请重新输入，有问题再次尝试查卡</li>
		<li>抱歉，您输入的类型存在问题，无法正确充值，如有疑问请拨打天猫电话</li>
		<li>卡售卖方结算信息异常，本卡无法充值，请联系卖家</li>
		<li>无法使用此卡充值，请联系买家</li>
		<li>此卡充值失败，请重试，如有疑问请联系卖家</li>
		<li>天猫超市卡充话费功能目前只支持全国联通卡</li>
		<li>此卡充值失败，请重试，如有疑问请联系卖家</li>
		<li>此卡只能在planet商城购买的商品使用</li>
		<li>无效手机号，请从新设置清空</li></ul>
		</p>
		*/
		public String result;
		public String flowType;
		/**
		 * true:充值成功；false：充值失败
		 */
		public String success;
		public String itemId;
		/**
		 * 商品名称
		 */
		public String itemName;
		public String canUseCoupon;
		/**
		 * 卡密充值金额
		 */
		public String promotionPrice;
		public String facePrice;
		public String isGuanFSeller;
		public String isWhite;
		public String isHuiItem;
	}
	
}
