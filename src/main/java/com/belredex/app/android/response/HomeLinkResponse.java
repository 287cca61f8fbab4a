/*
 * Carries a list of LinkBean entries, each with a link href, an image, a title and an int type,
 * plus a time string.
 */
package com.belredex.app.android.response;

import java.util.ArrayList;

public class HomeLinkResponse extends BaseResponse {

	public ArrayList<LinkBean> hlList;//集合
	public String time;

	public static class LinkBean {
		public String LinkHref;
		public String LinkImg;
		public String LinkTitle;
		public int LinkType;
	}
}
