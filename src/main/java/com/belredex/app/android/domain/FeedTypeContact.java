/*
 * Pairs a contact-type id with its display value for feedback; the single constructor needs both
 * values, and toString prints both.
 */
package com.belredex.app.android.domain;

public class FeedTypeContact {

	public String feedTypeContactId;
	public String feedTypeContactValue;

	public FeedTypeContact(String feedTypeContactId, String feedTypeContactValue) {
		this.feedTypeContactId = feedTypeContactId;
		this.feedTypeContactValue = feedTypeContactValue;
	}

	@Override
	public String toString() {
		return "FeedTypeContact [feedTypeContactId=" + feedTypeContactId + ", feedTypeContactValue=" + feedTypeContactValue + "]";
	}

}
