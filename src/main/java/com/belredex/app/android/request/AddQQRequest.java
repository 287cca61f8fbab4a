/*
 * BaseRequest subclass with its own mid plus qq and nickName strings, and no logInfo field.
 */
package com.belredex.app.android.request;

/**
 * 添加QQ请求
 */
public class AddQQRequest extends BaseRequest {
	public String mid;
    public String qq;
    public String nickName;
}
