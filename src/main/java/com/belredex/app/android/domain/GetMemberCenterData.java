/*
 * Serializable member-centre reply that combines the balance, level, medal and user sections in
 * one object.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GetMemberCenterData implements Serializable {
	
	/**
	 * 余额
	 */
public BalanceData balance;	
	/**
	 * 等级
	 */
public GMLevelData level;
	/**
	 * 勋章
	 */
public GMMedalData medal;
/**
 * 用户数据
 */
public GMUserData user;
	
	
}
