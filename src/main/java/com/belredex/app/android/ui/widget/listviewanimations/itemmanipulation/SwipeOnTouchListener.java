/*
 * A touch listener that can also report whether a swipe is in progress.
 */
package com.belredex.app.android.ui.widget.listviewanimations.itemmanipulation;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

    boolean isSwiping();

}
