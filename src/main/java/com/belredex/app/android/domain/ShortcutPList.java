/*
 * A plain holder of ids and a name plus a ShortcutSku2 list, which toString prints entry by entry.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class ShortcutPList {
	public String id;
	public String gID;
	public String name;
	public ArrayList<ShortcutSku2> tList;

	@Override
	public String toString() {
		return "ShortcutPList [gID=" + gID + ", id=" + id + ", name=" + name
				+ ", tList=" + tList + "]";
	}

}
