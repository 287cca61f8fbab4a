/*
 * Extends BaseRequest and carries a WallMidi object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.WallMidi;

public class WallMidiRequest extends BaseRequest {
	public WallMidi appkey;

}
