/*
 * Wraps the card list, delivered as the results field of EcardGameResponse.
 */
package com.belredex.app.android.ptbdomain;

import java.util.ArrayList;

public class ECardResult {
	public ArrayList<ECard> ecardList;
}
