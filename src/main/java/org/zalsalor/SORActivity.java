/*
 * Hosts the game's OpenGL view and switches between five prebuilt cocos2d scenes through the
 * shared Director. onCreate must run first: it attaches the surface view, builds every scene once
 * and starts the menu. The on* navigation methods then replace the running scene and record it in
 * currentScene_, which onBackPressed reads to choose between returning to the menu and quitting.
 * Pausing ends the process outright.
 */
package org.zalsalor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import org.cocos2d.nodes.Director;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.zalsalor.game.GameScene;
import org.zalsalor.menu.HowToScene;
import org.zalsalor.menu.LeaderboardScene;
import org.zalsalor.menu.MenuScene;
import org.zalsalor.menu.OptionsScene;

public class SORActivity extends Activity {
	/**
	 * Scene codes stored in currentScene_. Only MENU is ever compared against, to decide what the
	 * back key does.
	 */
	private static final int MENU = 0;
	private static final int GAME = 1;
	private static final int HOWTO = 2;
	private static final int OPTIONS = 3;
	private static final int LEADERBOARD = 4;
	
	private int currentScene_;
	private MenuScene menuScene_;
	private GameScene gameScene_;
	private HowToScene howToScene_;
	private OptionsScene optionsScene_;
	private LeaderboardScene leaderboardScene_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// keep the screen on while the game runs
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);
			
		// register the emulator as a test device for ads
		AdManager.setTestDevices( new String[] { 
				"emulator",                 				
			});		
		
		AdView ad = (AdView)findViewById(R.id.ad);
		ad.requestFreshAd();

		CCGLSurfaceView sv = (CCGLSurfaceView)findViewById(R.id.surfaceView);
		// The view is attached before runWithScene below, so the Director has a surface for the
		// first scene.
		Director.sharedDirector().attachInView(sv);

		// just create all scenes at the beginning
		menuScene_ = new MenuScene(this);
		gameScene_ = new GameScene(this);
		howToScene_ = new HowToScene(this);
		optionsScene_ = new OptionsScene(this);
		leaderboardScene_ = new LeaderboardScene(this);
		
		Director.sharedDirector().runWithScene(menuScene_);
		currentScene_ = MENU;
	}

	public void onStartGame() {
		Director.sharedDirector().replaceScene(gameScene_);
		// The game and leaderboard scenes are reused rather than rebuilt, so they are activated
		// again on every entry.
		gameScene_.activate();
		currentScene_ = GAME;
	}
	
	public void onHowTo() {
		Director.sharedDirector().replaceScene(howToScene_);
		currentScene_ = HOWTO;		
	}
	
	public void onOptions() {
		Director.sharedDirector().replaceScene(optionsScene_);
		currentScene_ = OPTIONS;		
	}
	
	public void onLeaderBoard() {
		Director.sharedDirector().replaceScene(leaderboardScene_);
		leaderboardScene_.activate();
		currentScene_ = LEADERBOARD;		
	}
	
	public void onExitToMainMenu() {
		Director.sharedDirector().replaceScene(menuScene_);
		currentScene_ = MENU;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground finishes the activity and kills the process, so no scene state
		// survives a pause and onResume has nothing to restore.
		finish();
		System.exit(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// From the menu, back quits the game. From any other scene it returns to the menu.
		if (currentScene_ == MENU) {
			// leave game
			finish();
			System.exit(0);
		}
		else {
			// go back to main menu
			onExitToMainMenu();
		}
	}
}
