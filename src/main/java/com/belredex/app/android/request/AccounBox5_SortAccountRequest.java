/*
 * Request carrying a List of Integer values, whose order the list keeps, plus inherited mid.
 */
package com.belredex.app.android.request;

import java.util.List;

public class AccounBox5_SortAccountRequest extends AsyncTaskCommRequest{
	public List<Integer> list;

}
