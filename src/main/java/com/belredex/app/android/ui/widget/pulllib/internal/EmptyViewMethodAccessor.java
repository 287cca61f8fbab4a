package com.belredex.app.android.ui.widget.pulllib.internal;

import android.view.View;

/**
 * An interface which gives the ability to manually call the setEmptyView method in AdapterView.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the <code>setEmptyView(View)</code> method of the {@link android.widget.AdapterView}.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Attempts to call the <code>setEmptyView(View)</code> method of the {@link android.widget.AdapterView}.
	 */
	public void setEmptyView(View emptyView);

}
