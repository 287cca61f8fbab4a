/*
 * Holds one feedback type as an id and a display value; the no-argument constructor leaves both
 * null, while the other constructor sets both.
 */
package com.belredex.app.android.domain;

/**
 * 功能反馈
 */
public class Feed {

	public String feedTypeId;

	public String feedTypeValue;

	public Feed() {
	}

	@Override
	public String toString() {
		return "Feed [feedTypeId=" + feedTypeId + ", feedTypeValue=" + feedTypeValue + "]";
	}

	public Feed(String feedTypeId, String feedTypeValue) {
		this.feedTypeId = feedTypeId;
		this.feedTypeValue = feedTypeValue;
	}

}
