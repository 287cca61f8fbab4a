/*
 * Pairs a section title with its list of ItemTagData entries; list stays null until assigned.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

/**
 * 首页批发的实现
 * 
 */
public class BenefitData {
	public String title;// 标题
	public ArrayList<ItemTagData> list;
}
