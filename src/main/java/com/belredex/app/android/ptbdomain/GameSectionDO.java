/*
 * Stored as a database row keyed by sectionId through ORMLite annotations. Its SecondSectionBean
 * children load eagerly along with it, up to two nesting levels, through the foreign collection.
 */
package com.belredex.app.android.ptbdomain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class GameSectionDO {
	@DatabaseField(id = true)
	public String sectionId;// 大区id
	@DatabaseField
	public String sectionName;// 大区名称
	@DatabaseField
	public String gameId;// 游戏id
	// 小区列表
	@ForeignCollectionField(eager = true, maxEagerLevel = 2)
	public Collection<SecondSectionBean> secondSectionBeans;
}
