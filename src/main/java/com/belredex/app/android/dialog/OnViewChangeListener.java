/*
 * No-argument callback that the dialogs implement to refresh their background view when notified.
 */
package com.belredex.app.android.dialog;

public interface OnViewChangeListener {
	public void onChange();
}
