/*
 * ORMLite-mapped record of one update-check result. It holds a generated id, an integer edition
 * number and four string edition fields, each stored as a column, and toString prints them all.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class UpdateResult {

	/**
	 * Because generatedId is set, ORMLite assigns this key on insert, so leave it unset on new
	 * rows.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public int EditionNo;

	@DatabaseField
	public String EditionForce;

	@DatabaseField
	public String EditionMem;

	@DatabaseField
	public String EditionTime;

	@DatabaseField
	public String EditionUrl;


	@Override
	public String toString() {
		return "UpdateResult [id=" + id + ", EditionNo=" + EditionNo + ", EditionForce=" + EditionForce + ", EditionMem="
				+ EditionMem + ", EditionTime=" + EditionTime + ", EditionUrl=" + EditionUrl + "]";
	}
	
	
}
