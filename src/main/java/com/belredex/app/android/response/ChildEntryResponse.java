/*
 * Response extending HighBaseResponse whose data wraps a list of entry records with Android and H5
 * links, type and usable codes, ordering and validity times.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 获取子入口地址返回
 * @fileName ChildEntryResponse.java
 */
public class ChildEntryResponse extends HighBaseResponse {

    public Data data; //响应主体

    public class Data {
        public List<Entry> entrys;
    }

    /**
     * Numeric fields are primitives, so absent values read as 0 rather than null; the three time
     * fields are longs.
     */
    public class Entry {
        public int id;
        public int parentId;
        public String name;
        public String label;//定制化一级入口用到的啊，
        public String iconUrl;
        public String androidLink;
        public int androidTypeCode;
        public int androidUsableCode;
        public int sortNumber;
        public String h5Link;
        public int h5TypeCode;
        public int h5UsableCode;
        public int statusCode;//可用状态代码
        public int newFlagCode;
        public int viewStyleCode;
        public long startValidTime;
        public long endValidTime;
        public long createTime;
        public int creatorId;
    }
}
