/*
 * Serializable holder for per-product statistics: area name, goods name, points and payment
 * amount, each with a plain getter and setter.
 */
package com.belredex.app.android.utils;

import java.io.Serializable;

/**
 * 与商品相关的统计参数封装
 */
public class TalkingDataParams implements Serializable{
	/**
	 * Strings default to "" and numbers to 0, so unset fields read as empty. The setters do not
	 * validate, so null can still be stored.
	 */
	private String TDgameAreaName="";// 区域名称
	private String TDgameGoodsName="";// 商品名称
	private double TDgameJifen=0;// 积分
	private double TDPayValue=0;// 商品的付款金额 充值金额
	public void setTDgameAreaName(String TDgameAreaName) {
		this.TDgameAreaName = TDgameAreaName;
	}
	public String getTDgameAreaName() {
		return TDgameAreaName;
	}
	public void setTDgameGoodsName(String TDgameGoodsName) {
		this.TDgameGoodsName = TDgameGoodsName;
	}
	public String getTDgameGoodsName() {
		return TDgameGoodsName;
	}
	public void setTDPayValue(double TDPayValue) {
		this.TDPayValue = TDPayValue;
	}
	public double getTDPayValue() {
		return TDPayValue;
	}
	public double getTDgameJifen() {
		return TDgameJifen;
	}
	public void setTDgameJifen(double TDgameJifen) {
		this.TDgameJifen = TDgameJifen;
	}
}
