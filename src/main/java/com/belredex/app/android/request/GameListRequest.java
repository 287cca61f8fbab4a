/*
 * Paging parameters mid, currentPage and pageSize, package-private and set through the
 * constructor. The class extends nothing and has no accessors.
 */
package com.belredex.app.android.request;

public class GameListRequest  {

	   String mid;
       String currentPage;
       String pageSize;
      
       
        public GameListRequest(String mid,String currentPage,String pageSize){
        	   this.pageSize=pageSize;
        	   this.mid=mid;
        	   this.currentPage=currentPage;
        }
}
