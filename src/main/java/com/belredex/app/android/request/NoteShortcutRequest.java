/*
 * Extends BaseRequest and carries a NoteShortcut object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.NoteShortcut;

public class NoteShortcutRequest extends BaseRequest{
	public NoteShortcut appkey;

}
