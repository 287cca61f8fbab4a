/*
 * BaseRequest subclass with its own mid and the entryId of the entry to delete.
 */
package com.belredex.app.android.request;

/**
 * 删除常用人
 */
public class CommonUserDelRequest extends BaseRequest {
	public String mid;
    public String entryId;
}
