/*
 * Holds a page of gold-coin records: a total count and a list of entries. Each entry has an id, a
 * date string in yyyy/MM/dd form, a type name, a number and a type key. All are strings, so number
 * must be parsed before summing; in the sample the type key is "addinfo".
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 金币记录
 */

public class GetGoldListResponse extends OKHttpBaseRespnse{


    /**
     * totalCount : 2
     * list : [{"id":"123","timeStr":"2015/10/13","typeName":"阅读资讯获得金币","number":"5","type":"addinfo"}]
     */

    public GetGoldListResponseData data;

    public class GetGoldListResponseData {
        /**
         * 结果总数
         */

        public String totalCount;

        /**
         * 列表
         */

        public List<GoldListInfo> list;

    }

    /** 金币记录单个对象信息 */
    public class GoldListInfo {
        /**
         * 记录的id
         */

        public String id;

        /**
         * 获得时间 yyyy/MM/dd 格式
         */

        public String timeStr;

        /**
         * 名称
         */

        public String typeName;

        /**
         * 数量
         */

        public String number;

        /**
         * 获得类型
         */

        public String type;

    }
}
