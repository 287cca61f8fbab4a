/*
 * ORMLite sub-section row keyed by sectionId; the areaId column points to its parent
 * GameSectionDO, which is refreshed automatically on load.
 */
package com.belredex.app.android.ptbdomain;

import com.j256.ormlite.field.DatabaseField;

public class SecondSectionBean {
	@DatabaseField(columnName = "areaId", foreign = true, foreignAutoRefresh = true)
	public GameSectionDO areaId;
	@DatabaseField(id = true)
	public String sectionId;// 区id
	@DatabaseField
	public String sectionName;// 区名称
}
