/*
 * Models a news-detail reply in which data wraps one GameInfoNewsDetail record plus a list of
 * GameInfo1_ZxListTestData items. The detail carries title, catalog, times, counts, HTML and plain
 * content, media lists, reading-reward fields and tags, all as strings or lists.
 * GameInfoDetailContent, HtmlTagPInfo and PTextItem describe a single content block separately
 * from the detail record. A block's paragraph holds a list of text runs, and each run has its own
 * strong flag, text and colour.
 */
package com.belredex.app.android.response;

import com.google.gson.Gson;
import com.belredex.app.android.bean.CommObjectInfo;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;

import java.util.List;

/**
 * 游戏资讯-资讯详情
 */
public class GameInfoNewsDetailResponse extends OKHttpBaseRespnse {
    public GameInfoNewsBean data;

    /**
     * Both parts of the payload sit here: the detail record itself, and the list shown alongside
     * it.
     */
    public class GameInfoNewsBean {
        public GameInfoNewsDetail newDetail;
        public List<GameInfo1_ZxListTestData> list;
    }

    public class GameInfoNewsDetail {
        public String id;
        public String contentTitle;
        public String catalogName;
        public String optTime;

        public String visitCount;
        public String htmlContent;
        public String content;
        public String sourceUrl;
        public String picUrl;
        public List<GameInfo1_ZxListTestData.GameSimpleInfo> img;
        public List<GameInfo1_ZxListTestData.GameSimpleInfo> vedio;

        /**
         * 开始阅读时间
         */
        public String time;
        /**
         * 是否领取奖励
         */
        public String statusCode;
        public String platformName;
        public String taskName;
        public String taskID;
        public String hadGetReadAward;
        public String perSecondReadRate;
        public String attention;// 是否关注过
        public String thum;
        public String videoTime;
        public List<CommObjectInfo> tags;
        public String commentsCount;
        public String videoUrl;
        public String thumbnail;
        public String optTimeStr;//"optTimeStr":"10分钟前"
        public String categoryID;//游戏id
        public String infoType;//资讯Id来源：0爆料来源;1知名游戏站;2游民游戏网;null其他
    }

    public class GameInfoDetailContent {
        public String img;
        public HtmlTagPInfo p;
        public String size;
        public String iframe;
        public String video;
        public String videoTime;
        public String thumbnail;
        public String h;

        @Override
        public String toString() {
            // Builds a new Gson on each call and serializes this block, including its nested
            // paragraph and text runs. Gson leaves null fields out of the output by default.
            return new Gson().toJson(this);
        }
    }

    public class HtmlTagPInfo {
        public String isCenter;
        public List<PTextItem> textItem;
    }

    public class PTextItem {
        public String isStrong;
        public String text;
        public String color;
    }


}
