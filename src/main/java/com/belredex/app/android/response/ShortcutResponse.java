/*
 * Response wrapping a list of Shortcut items; toString prints only that list, not the inherited
 * status fields.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.Shortcut;

import java.util.ArrayList;

public class ShortcutResponse extends BaseResponse {
	public ArrayList<Shortcut> sList;
	
    @Override
    public String toString() {
        return "ShortcutResponse [sList=" + sList + "]";
    }
}
