package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * A phone contact. Name, number and sort key are stored for the commonly used contacts
 * (CommonUseContacts); the phone-book ids are not.
 */
public class Contact {
	@DatabaseField
	public String displayName;
	@DatabaseField
	public String phoneNum;
	@DatabaseField
	public String sortKey;

	public int contactId;
	public Long photoId;
	public String lookUpKey;
}
