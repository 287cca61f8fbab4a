package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.GoodShelf11_Actinfo;

import java.util.List;

/**
 * 提交充值信息后返回结果
 * 
 * 
 */
public class GoodShelf5_PayDonev5Response {
	public String code;
	public String msg;
	public GoodShelf5_OrderState data;

	/**
	 * This is a non-static inner class. Apart from the int fields, every numeric value is text and
	 * needs parsing before arithmetic.
	 */
	public class GoodShelf5_OrderState {
		public String B2CGoodsID;
		public String B2CParName;
		public String B2CGoodsName;
		public String ChargeAccount;
		public String BuyNumber;// 购买数量
		public String orderStatus;// 订单状态标识
		/**
		 * Because this is an int, an absent amount reads as 0 rather than null. tbExp behaves the
		 * same way.
		 */
		public int cashBackAmount;// 返现金额
		public String rewardsPoints;// 是否有积分和奖券(1-有积分和奖券、2-只有积分、3-只有奖券、4-无积分，无奖券)
		/**
		 * This field differs by one letter from rewardsPoints above. That field is the 1-4 code;
		 * this one is the count.
		 */
		public String rewardPoints;// 返积分数量
		public String rewardsCoupons;// 返奖券数量
		public String timeCount;// 预计充值完成时间，单位：分
		public String flOrderID;// 福利订单ID 非福利 该值为空，order_id和该值相同
		public String orderAmount;// 订单金额
		public String actualAmount;// 实付金额
		public int tbExp;// 爱淘金
		public String memberExp;// 会员经验值
		public String couponCount;// 卡券使用个数，该变量为空表明未使用卡券
		public String paySuccessMsg;// 支付成功提示
		public String orderID;// 订单号
		public String remarks;// 功能扩展
		public String interfaceCode;// 通道编码
		public String shareStatus;// 是否分享的标识
		public String shareUrl;// 分享链接
		public String shareId;// 分享ID
		public String shareTitle;// 分享标题
		public String shareContent;// 分享内容
		public String tbOrderID;// 淘宝订单号
		public String tbPoints;// 淘宝积分
		public String iconUrl;// 转发页面图标的地址
		public String countdownUnit;// 倒计时单位
		public String unitName;// 充值单位
		public String rechargeType;// 充值类型
		public String canAddAccountToBox;// 是否能添加到账号箱
		public String cardNoLabel;// 充值信息label
		public String cardNumber;// 充值信息内容
		public String cardPwdLabel;// 充值信息label
		public String cardPwd;// 充值信息内容
		public String fuliExists;// 是否存在福利活动的标示
		public String enableActiveUrl;// 是否需要活动标示
		public String activeUrl;// 活动走跳转地址
		public String activeName;// 活动显示字段
		public List<GoodShelf11_Actinfo> activityList;// 活动信息
		public String appSchemeAndroid;
		/**
		 * Stays null when absent, and so does serviceInfo. Check both before reading their fields.
		 */
		public ShareBillData shareBillData;// 拼单参数
		public AccountBox1_Supplier serviceInfo;// 判断大区发货信息
	}

	public class ShareBillData {// 拼单信息
		public String isGroupOrder;// 是否是拼单
		public String isSponsor;// 是否是发起人
		public String isFree;// 是否是免费单
		public String isShowShareBill;// 是否还显示拼单
		public String shareUrl;// 链接
		public String shareTitle;// 标题
		public String shareContent;// 内容
	}
}
