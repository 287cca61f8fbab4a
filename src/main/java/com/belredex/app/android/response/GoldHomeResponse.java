/*
 * Holds the gold-hall home summary as strings: today's coin count, award and friend totals, two
 * explanatory texts, two ranking positions, a small-money figure and a status code.
 */
package com.belredex.app.android.response;

/**
 * 金币大厅首页
 */

public class GoldHomeResponse extends OKHttpBaseRespnse {


    /**
     * data : {"todayGoldCount":"10","totalAward":"1","totalFriend":"2","invitationText":"每邀请一个好友注册翻新啊慧玩，会得到1个礼品卡！你已\n成功邀请多少个好友。","readAwardText":"每天阅读3次游戏资讯，可以获得5个金币，限当天有效，阅读过后由下一次阅读才能获得，可获得注册玩家\n邀请的好友累计阅读资讯总数10%的慧玩券，每天可领取3张，无限量","friendTop":"1","awardTop":"1","smallMoney":"15","code":"0"}
     */


    public GoldHomeResponseData data;

    /**
     * In JSON, a \n escape in invitationText or readAwardText decodes to a real newline character.
     * A view showing these texts will therefore break lines there.
     */
    public class GoldHomeResponseData {
        /**
         * 当日获取金币总数：1
         */

        public String todayGoldCount;

        /**
         * 获得礼品卡总数：1
         */

        public String totalAward;

        /**
         * 好友总数：2
         */

        public String totalFriend;

        /**
         * 邀友说明：每个邀请一个好友注册翻新啊慧玩，会得到1个礼品卡！你已 \n 成功邀请多少个好友。
         */

        public String invitationText;

        /**
         * 奖励说明：每天可获得3次游戏资讯，可以获得5个金币，限当天有效，阅读过后由下一次阅读才能获得，可获得注册玩家 \n 邀请的好友累计阅读资讯总数10%的慧玩券，每天可领取3张，无限量
         */

        public String readAwardText;

        /**
         * 好友排名：1
         */

        public String friendTop;

        /**
         * 阅读收益排名：1
         */

        public String awardTop;

        /**
         * 小金额排名：15
         */

        public String smallMoney;

        /**
         * 状态码
         */

        public String code;

    }


}
