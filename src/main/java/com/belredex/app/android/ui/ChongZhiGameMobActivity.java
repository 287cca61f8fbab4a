/*
 * Hosts a game-recharge pane with a right-hand sliding menu that lists games; picking a game in
 * the menu closes the menu and hands the game to the pane fragment. onCreate builds the menu,
 * fills its frame with a GameMobListFragment and reads the gameId and gameName extras.
 * onCreatePane keeps the pane fragment so that onGameSelected can reach it. Swipe-back is turned
 * off while the menu is open and back on when it closes, so the two gestures do not compete.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.fragment.ChongZhiGameMobFragment;
import com.belredex.app.android.ui.fragment.GameMobListFragment;

public class ChongZhiGameMobActivity extends BaseSinglePaneActivity implements GameMobListFragment.OnGameSelectedListener{

	public SlidingMenu slidingMenu;
	/**
	 * Taken from the launching intent in onCreate; null when the extra was not supplied.
	 */
	public String mGameId;
	public String mGameName;
	private ChongZhiGameMobFragment fragment;
	@Override
	public void finish() {
		// 结束的时候将引用置为空
		slidingMenu = null;
		fragment = null;
		System.gc();
		super.finish();
	}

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

	  //菜单打开时禁止滑动返回，关闭时恢复
	    slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()  
		{                                                             
			@Override
			public void onOpened() 
			{
				setSwipeBackEnable(false);
				
			}
		});
	    
	    slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener()  
		{                                                             
			@Override
			public void onClosed() 
			{
				setSwipeBackEnable(true);
				
			}
		});

        getSupportFragmentManager()
        		.beginTransaction()
        		.replace(R.id.menu_frame, new GameMobListFragment())
        		.commit();
        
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
		fragment = new ChongZhiGameMobFragment();
		return fragment;
	}

	@Override
	public void onGameSelected(String sid, String sName) {
		// The callback comes from the list inside the open menu, so toggling here closes the menu;
		// the selection is forwarded only once the pane fragment exists.
		slidingMenu.toggle();
		if(fragment != null){
			fragment.choiceGameResult(sid, sName);
		}
	}
}
