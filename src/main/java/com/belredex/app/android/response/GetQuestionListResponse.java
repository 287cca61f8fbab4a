/*
 * Holds a question list shaped as a tree. Each QuestionInfo has an id, a name, an isHead flag, an
 * answer string and an optional items list of child QuestionInfo entries. The wrapper adds a total
 * count and a duration in seconds. In the sample only the entry with isHead "1" has items, and the
 * other entries have no items key.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 游戏攻略头部列表
 */

public class GetQuestionListResponse extends OKHttpBaseRespnse {


    /**
     * data : {"totalCount":"5","list":[{"id":"1","name":"我是问题我是问题！","isHead":"0"},{"id":"2","name":"我是问题我是问题我是答案！","items":[{"id":"1","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"2","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"3","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"4","name":"我是答案我是答总是否好特多","isHead":"0"}],"isHead":"1"},{"id":"3","name":"我是问题我是问总是否好啦啦！","isHead":"0"},{"id":"4","name":"我是问题我是问总是否好啦啦！","isHead":"0"},{"id":"5","name":"我是问题我是问总是否好啦啦！","isHead":"0"}],"timeCount":"170"}
     */


    public GetQuestionListResponseData data;


    /** 问题 答案 */
    public class QuestionInfo {
        /**
         * id : 1
         * name : 我是问题我是问题！
         * isHead : 0
         */
        /**问题和答案id ***/
        public String id;
        /** 问题或答案名称 ***/
        public String name;

        /** 是否是 标题： 1：是，0：否 ***/
        public String isHead;

        /**答案（只有问题才会包含）***/
        public String answer;

        /**
         * Child entries are the same type as their parent, so the tree can nest further. Code that
         * walks it needs a null check on items at every level, because leaves in the sample carry
         * no items.
         */
        public List<QuestionInfo> items;

    }

    /** 多问题 */
    public class GetQuestionListResponseData {
        /**
         * totalCount : 5
         * list : [{"id":"1","name":"我是问题我是问题！","isHead":"0"},{"id":"2","name":"我是问题我是问题我是答案！","items":[{"id":"1","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"2","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"3","name":"我是答案我是答总是否好特多","isHead":"0"},{"id":"4","name":"我是答案我是答总是否好特多","isHead":"0"}],"isHead":"1"},{"id":"3","name":"我是问题我是问总是否好啦啦！","isHead":"0"},{"id":"4","name":"我是问题我是问总是否好啦啦！","isHead":"0"},{"id":"5","name":"我是问题我是问总是否好啦啦！","isHead":"0"}]
         * timeCount : 170
         */
        /**问题数量***/
        public String totalCount;
        /**时长（秒）***/
        public String timeCount;

        /**
         * In the sample totalCount is 5, matching the five top-level entries, and the four nested
         * answers under the second entry are not counted.
         */
        public List<QuestionInfo> list;

    }
}
