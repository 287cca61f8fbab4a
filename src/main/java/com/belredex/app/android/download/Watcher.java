/*
 * Observer adapter that ignores both the Observable and its data argument. Every update is
 * forwarded to the abstract hook that subclasses implement.
 */
package com.belredex.app.android.download;

import java.util.Observable;
import java.util.Observer;

public abstract class Watcher implements Observer {
	@Override
	public void update(Observable observable, Object data) {
		ontifyDownloadDataChange();
	}

	public abstract void ontifyDownloadDataChange();
}
