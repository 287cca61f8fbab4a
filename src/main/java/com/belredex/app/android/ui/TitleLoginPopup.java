/*
 * Builds a full-width, wrap-height PopupWindow from a layout resource, with dialog animation, and
 * lets it take focus and touches.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class TitleLoginPopup {
	/**初始化popuwindow*/
	public static PopupWindow initPopup(final Context context,int resource){
		LayoutInflater mLayoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");  
        View loginView = mLayoutinflater.inflate(resource, null);
        PopupWindow mPopupWindow = new PopupWindow(loginView, LayoutParams.FILL_PARENT, 
        		LayoutParams.WRAP_CONTENT); 
        // A non-null background together with outside touch and focus lets a touch outside or the
        // back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true); 
        //设置动画
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        
        mPopupWindow.update();
		return mPopupWindow;
	}
}
