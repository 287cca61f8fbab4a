/*
 * Web version of the game-recharge screen: a right-hand sliding menu holds a GameWebListFragment,
 * and a game chosen there closes the menu and is passed to the ChongZhiGameWebFragment pane.
 * Before the pane is built, onCreatePane sets the shared static TaobaoBuyManager.isOrderList flag
 * from the gameId extra, so code that reads the flag sees the mode for this launch.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ui.fragment.ChongZhiGameWebFragment;
import com.belredex.app.android.ui.fragment.GameWebListFragment;

public class ChongZhiGameWebActivity extends BaseSinglePaneActivity implements GameWebListFragment.OnGameSelectedListener{

	public SlidingMenu slidingMenu;
	private ChongZhiGameWebFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configure the SlidingMenu
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setShadowDrawable(R.drawable.shadowright);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(R.layout.menu_frame);
        
        // Swipe-back is off while the menu is open, so the swipe that closes the menu does not
        // also dismiss the activity.
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				setSwipeBackEnable(false);
			}
		});
        
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				setSwipeBackEnable(true);
			}
		});
        
        getSupportFragmentManager()
        		.beginTransaction()
        		.replace(R.id.menu_frame, new GameWebListFragment())
        		.commit();
    }
   @Override
protected void onPause() {
	super.onPause();
	
}
   @Override
protected void onResume() {
	super.onResume();
}
	@Override
	protected Fragment onCreatePane() {
		String gameId = getIntent().getStringExtra("gameId");
		// A non-empty gameId selects order-list mode; a missing or empty extra, e.g. "", resets
		// the flag to false so a value left from an earlier launch does not carry over.
		if(gameId != null && gameId.length() > 0){
			TaobaoBuyManager.isOrderList = true;
		}else{
			TaobaoBuyManager.isOrderList = false;
		}
		fragment = new ChongZhiGameWebFragment();
		return fragment;
	}

	@Override
	public void onGameSelected(String sid, String sName) {
		// With both checks, a selection that arrives after finish has cleared the fields does
		// nothing.
		if(slidingMenu != null){
			slidingMenu.toggle();
			if(fragment != null){
				fragment.choiceGameResult(sid, sName);
			}
		}
	}
	
	 @Override  
	    public void finish() {  
	    	fragment = null;
	        slidingMenu = null;  
	        System.gc();  
	        super.finish();  
	    }  
	
}
