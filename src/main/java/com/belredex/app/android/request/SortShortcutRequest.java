/*
 * Extends BaseRequest and carries a SortShortcut object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.SortShortcut;

public class SortShortcutRequest extends BaseRequest{
	public SortShortcut appkey;

}
