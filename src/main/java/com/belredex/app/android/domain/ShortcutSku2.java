/*
 * A plain id and name pair; its toString labels it Sku2.
 */
package com.belredex.app.android.domain;

public class ShortcutSku2 {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "Sku2 [id=" + id + ", name=" + name + "]";
	}
}
