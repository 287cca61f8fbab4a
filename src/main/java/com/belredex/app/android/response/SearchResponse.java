/*
 * Response holding a time string and a list of SearchBean entries, each with column ids, column
 * and parent names, a sort value, an image address and two display flags.
 */
package com.belredex.app.android.response;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {
    public String time;
    public static class SearchBean{
        public int Type;
        public int AppCol_ColumnID;
        public int AppColumnID;
        public String AppColumnName;
        public int AppSort;
        public String ParentName;
        public String ImgAddr;
        
        /**
         * Both flags start false; nothing in this class sets them.
         */
        public boolean showHeader=false;
        public boolean showFooter=false;
    }
    public ArrayList<SearchBean> cList;
    
}
