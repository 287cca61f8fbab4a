/*
 * A plain id and name pair whose toString prints both.
 */
package com.belredex.app.android.domain;

public class ShortcutServer {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "ShortcutServer [id=" + id + ", name=" + name + "]";
	}
}
