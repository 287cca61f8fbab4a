/*
 * Tip text together with the list of MedalListData entries.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class MyMedalData {

	public String tipText;
    public ArrayList<MedalListData> medalList;
}
