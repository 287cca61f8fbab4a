/*
 * ORMLite row with a generated int key that links to a QQCoinGoods parent through the qqGoodsId_id
 * foreign column, refreshed automatically when read; Skuid and Skuvalue are stored as strings.
 */
package com.belredex.app.android.ptbdomain;

import com.j256.ormlite.field.DatabaseField;
import com.belredex.app.android.domain.QQCoinGoods;

public class SkuTemp
{    @DatabaseField(generatedId=true)
	public int id;//主键
	 @DatabaseField(columnName="qqGoodsId_id"//外键
				,foreign=true
				,foreignAutoRefresh=true)
		public QQCoinGoods qqGoodsId;
	 @DatabaseField//这个字段，对应商品的区域或分类或产品
	public String Skuid;
	 @DatabaseField//主要用于排序显示
	 public String Skuvalue;
	}
