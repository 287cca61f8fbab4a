/*
 * Pairs an ImageView with an int position through plain getters and setters; neither setter checks
 * or transforms its value.
 */
package com.belredex.app.android.quanhelp;

import android.widget.ImageView;

public class TagBean {
	private ImageView showImg ;
	private int postion;
	public ImageView getShowImg() {
		return showImg;
	}
	public void setShowImg(ImageView showImg) {
		this.showImg = showImg;
	}
	public int getPostion() {
		return postion;
	}
	public void setPostion(int postion) {
		this.postion = postion;
	}
	
}
