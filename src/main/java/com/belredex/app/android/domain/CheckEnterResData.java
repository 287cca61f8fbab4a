/*
 * Holds the single res code returned by the entry check; its values are listed on the field.
 */
package com.belredex.app.android.domain;

public class CheckEnterResData {
	//-2/-1 已存在或用户不存在  1 验证成功或不需要验证
	public String res;
}
