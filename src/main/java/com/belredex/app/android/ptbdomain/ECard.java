package com.belredex.app.android.ptbdomain;

import java.util.ArrayList;

/**
 * One point card entry, with its goods item and big-region list.
 */
public class ECard {
	public String name;// 名称
	public String result;// 点卡描述
	public String facePrice;// 面值
	public String otherMsg;// 充值说明(充值需要注意的事项)

	public GoodsItem item;// 商品信息

	public ArrayList<GameSectionDO> gameSectionDOs;// 大区信息
}
