/*
 * ORMLite table of cached phone-recharge goods, whose rows are told apart by phoneNo and hold
 * price, face value, points, stock, category IDs, supplier and display flags. Every value, numeric
 * ones included, is a String, so flags are compared as text, such as "1".equals(IsHot), and prices
 * must be parsed before arithmetic. toString prints every field, id included, in declaration
 * order.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**手机商品缓存**/

	@DatabaseTable
	public class DBPhoneGoods {
		@DatabaseField(generatedId = true)
		public int id;
		@DatabaseField
		public String GoodsID;// 商品ID
		@DatabaseField
		public String phoneNo;// 区分是哪个phoneNo
		
		@DatabaseField
		public String ColumnID;// 栏目ID
		
		@DatabaseField
		public String GoodName;// 商品名称
		@DatabaseField
		public String FirstWord;// 首字母
		@DatabaseField
		public String GoodsPrice;// 商品价格

		@DatabaseField
		public String ParValue;// 面值

		@DatabaseField
		public String IsPoints;// 是否参与积分变动
		@DatabaseField
		public String IsHot;// Int 热销标记（0未标记，1热销）

		/**
		 * Mind the coding: "0" means enabled here, the reverse of Clientshow, where "1" means
		 * shown.
		 */
		@DatabaseField
		public String SaleStatus;//0启用，1未启用	
		@DatabaseField
		public String RewardPoints;// 积分
		
		/**
		 * Text column, so ordering by it puts "10" before "9".
		 */
		@DatabaseField
		public String Sort;// 商品排序

		@DatabaseField
		public String RenewTime;// 积取记录时间(用户本商品额外积的分)
		@DatabaseField
		public String TbId;//Int 积分和库存ID

		@DatabaseField
		public String Clientshow;//1 客户端显示 0隐藏

		@DatabaseField
		public String Tbcid;// 商品的品名ID
		@DatabaseField
		public String Tbpid;// 商品的品类型名ID
		@DatabaseField
		public String Tbvid;// 商品的品规格ID
		@DatabaseField
		public String Tbpidname;// 商品的品名

		@DatabaseField
		public String Tbvidname;// 商品的品规格名
		@DatabaseField
		public String FrmGetArea;// 供货地区
		
		@DatabaseField
		public String Supplier;//0 手动充值，1 淘宝自动，2 拉卡拉， 3易宝，4 掌中付, 
		
		
		@Override
		public String toString() {
			return "DBPhoneGoods [id=" + id +", GoodsID="+GoodsID+", phoneNo="+phoneNo+
					", ColumnID="+ColumnID+", GoodName=" + GoodName+
					", FirstWord="+FirstWord+", GoodsPrice="+GoodsPrice+", ParValue="+ParValue+
					", IsPoints="+IsPoints+", IsHot="+ IsHot+", SaleStatus="+SaleStatus+
					", RewardPoints=" +RewardPoints+
					", Sort="+Sort+", RenewTime="+RenewTime+", TbId="+TbId+", Clientshow="+Clientshow+
					", Tbcid="+Tbcid+", Tbpid="+Tbpid+", Tbvid="+Tbvid+
					", Tbpidname="+Tbpidname+", Tbvidname="+Tbvidname+", FrmGetArea="+FrmGetArea+
					", Supplier="+Supplier+"]";
		}
	}
