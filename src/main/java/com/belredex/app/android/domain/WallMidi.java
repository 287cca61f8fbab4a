/*
 * Plain data holder adding four public string fields to BaseDomain; it has no logic.
 */
package com.belredex.app.android.domain;

public class WallMidi  extends BaseDomain{
	
	
	public String InteWall ;//是否显示Wall墙广告
	
	public String InteWalimei ;//是否显示Wallmimi墙广告

	public String bundleId;//应用标识
	
	public String clientcash;//乐思广告制定
	
}
