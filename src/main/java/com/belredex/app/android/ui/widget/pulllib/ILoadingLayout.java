package com.belredex.app.android.ui.widget.pulllib;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interfaces for a Loading Layout. Allows setting of label, drawable and other
 * aspects.
 * 
 */
public interface ILoadingLayout {

	/**
	 * Set the Typeface that should be used for all 3 TextViews 
	 * (pull, release, refreshing)
	 * 
	 * This can be called multiple times with different Typeface objects if
	 * required.
	 *
	 * @param tf - Typeface to use
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * Set the drawable used in the loading layout. This is the same
	 * drawable which appears above the Loading views, and is usually an arrow.
	 * 
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the text to be used when in the "Pull To Refresh" state.
	 * 
	 * @param pullLabel - Text to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text to be used when in the "Refreshing" state.
	 * 
	 * @param refreshingLabel - Text to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text to be used when in the "Release To Refresh" state.
	 * 
	 * @param releaseLabel - Text to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Set's the Text to display beside the Title text in the Header/Footer
	 * 
	 * @param label - Text to display
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
