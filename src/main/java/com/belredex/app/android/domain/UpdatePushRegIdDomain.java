/*
 * Extends BaseDomain with a single RegId string, used for the push registration update.
 */
package com.belredex.app.android.domain;

/**
 * 
 * 更新手机信鸽注册id对应的实体
 */
public class UpdatePushRegIdDomain extends BaseDomain
{
	public String RegId;
}
