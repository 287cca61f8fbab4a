/*
 * Extends OKHttpBaseRespnse with a GameAgentIndex made of start and target Level lists, region
 * servers with Region children, competitive levels, and position levels that nest PosiLevelItem
 * lists.
 */
package com.belredex.app.android.response;

import java.util.List;

public class Props1GameAgentIndexResponse extends OKHttpBaseRespnse {

	/** 返回data */
	public GameAgentIndex data;

	public class GameAgentIndex {
		/**购买代练Top图片*/
		public String topPicUrl;
		/**游戏名称 */
		public String gameName;
		/**agentType 代练操作方式*/
		public String agentType;
		/** 游戏ID */
		public String gameId;
		/** 起始等级列表(每个等级对应一个星级) */
		public List<Level> initialLevel;
		/** 目标等级列表(每个等级对应一个星级) */
		public List<Level> targetLevel;
		/** 是否展示铭刻等级0：不展示 1：展示 */
		public int isDisInscriptionLevel;
		/** 铭刻等级列表提示信息 */
		public String inscriptionLevelDesc;
		/** 月售卖都少单 */
		public String monthSales;
		public String posiMonthSale;
		/** 铭刻等级选项，用英文逗号隔开（无下铭刻，新手，普通，精英，冠军） */
		public String inscriptionLevelLimit;
		/** 配置规则的id */
		public String ruleId;
		/**购买代练说明*/
		public String buyDesc;
		/** 区服列表 */
		public List<RegionServer> regionServer;
		/** 竞技等级列表 */
		public List<CompLevel> compLevel;
		/**额外的陪玩说明*/
		public String additionalPTDesc;
		/**保证金说明*/
		public String secDepositDesc;
		/**预付款说明*/
		public String timeDepositDesc;
		/** 位置等级列表 */
		public List<PosiLevel> posiLevel;
	}

	/** regionServer */
	public class RegionServer {
		public String id;
		/** 名字 */
		public String name;
		/**
		 * Nested Region entries under this server entry, each a plain id and name pair.
		 */
		public List<Region> list;
	}

	public class Region {
		public String id;
		public String name;// id、name

	}

	/** compLevel */
	public class CompLevel {
		public String levelId;// id、name
		public String levelName;
	}

	/**
	 * Same shape as CompLevel, but used only as the children of a PosiLevel.
	 */
	public class PosiLevelItem {
		public String levelId;// id、name
		public String levelName;
	}

	/** posiLevel */
	public class PosiLevel {
		public String levelId;// id、name
		public String levelName;// id、name
		/**
		 * Second level of the position tree; its items carry no further list.
		 */
		public List<PosiLevelItem> list;
	}

	// Level
	public class Level {
		public String id;// id、name
		public String name;
		/**
		 * An int, so a missing sortId defaults to 0 rather than null; code sorting by it should
		 * expect that.
		 */
		public int sortId; // sortId、starName
		public String starName;
	}

}
