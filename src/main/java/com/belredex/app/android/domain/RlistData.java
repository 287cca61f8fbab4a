package com.belredex.app.android.domain;

import java.util.ArrayList;

/**
 * A named group that holds a list of SlistData entries; sList is null until assigned.
 */
public class RlistData {
	public String name;
	public ArrayList<SlistData> sList;
}
