/*
 * Hosts ChongZhiGameFragment2 as its single pane, with GameListFragment in a right-side sliding
 * menu. Picking a game in the menu calls onGameSelected, which closes the menu and passes the
 * choice to the pane. Swipe-back is turned off while the menu is open so the two gestures do not
 * both react. onCreatePane also sets the static TaobaoBuyManager.isOrderList flag from the gameId
 * extra.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ui.fragment.ChongZhiGameFragment2;
import com.belredex.app.android.ui.fragment.GameListFragment;

public class ChongZhiGameActivity extends BaseSinglePaneActivity implements GameListFragment.OnGameSelectedListener {
	
	private ChongZhiGameFragment2 fragment;
	public SlidingMenu slidingMenu;
	public String mGameId;
	public String mGameName;

	@Override
	public void finish()
	{
	    // References are cleared before finishing, so onGameSelected skips the pane after this
	    // point.
	    fragment = null;
	    slidingMenu = null;
	    System.gc(); 
	    super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadowright);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setMenu(R.layout.menu_frame);
		slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// While the menu is open, swipe-back is disabled and the menu alone handles
				// horizontal swipes.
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
				.replace(R.id.menu_frame,
						new GameListFragment()).commit();
		
		mGameId = getIntent().getStringExtra("gameId");
		mGameName = getIntent().getStringExtra("gameName");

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
	     // A non-empty gameId extra sets the shared static flag to true; a missing or empty one
	     // sets it to false.
	     if(gameId!=null && gameId.length()>0) {
	         TaobaoBuyManager.isOrderList = true;
	     }
	     else
	     {
	         TaobaoBuyManager.isOrderList = false;
	     } 
	     fragment = new ChongZhiGameFragment2();
	    return fragment;
	 }

	@Override
	public void onGameSelected(String gameId, String gameName) {
//		处理结果
		slidingMenu.toggle();
		// The choice is forwarded only while the pane exists.
		if (fragment != null)
		{
		    fragment.choiceGameResult(gameId, gameName);
		}
	}
	
}
