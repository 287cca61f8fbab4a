/*
 * Holds the list of report categories, each a ColumnInfo that pairs an id with a display name. In
 * the sample the first entry has an empty id and a prompt as its name. A list built from the
 * sample therefore starts with a placeholder that has no real id.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 商家举报 栏目列表接口
 */

public class GetColumnListResponce extends OKHttpBaseRespnse{


    /**
     * data : {"columnList":[{"id":"","columnName":"请选择问题类别"},{"id":"100003","columnName":"a乱高价"},{"id":"100009","columnName":"k卖家占号拿货发货慢"}]}
     */

    public GetColumnListResponceData data;

    public class GetColumnListResponceData {
        /**
         * columnList : [{"id":"","columnName":"请选择问题类别"},{"id":"100003","columnName":"a乱高价"},{"id":"100009","columnName":"k卖家占号拿货发货慢"}]
         */

        public List<ColumnInfo> columnList;

    }

    /** ColumnInfo(产品号栏目列表信息) */
    public class ColumnInfo {
        /**
         * id :
         * columnName : 请选择问题类别
         */

        public String id;
        public String columnName;

    }
}
