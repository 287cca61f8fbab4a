/*
 * Holds package-private mid and gameId, set through its two-argument constructor; it has no
 * superclass or accessors.
 */
package com.belredex.app.android.request;

public class GameDetailRequest {
	 String gameId;
	   String mid;
	   
	   public GameDetailRequest(String mid,String gameId){
	   		  this.mid=mid;
	   		  this.gameId=gameId;
	   }
}
