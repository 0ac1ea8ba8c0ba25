/*
 * Sets up the game scene: two full-width background sprites with a GameLayer drawn above them.
 * Only one background is visible, chosen by the boolean "backgroundDay" in the "OPTIONS" shared
 * preferences, which defaults to day when the key is absent. activate() re-reads that preference
 * and swaps the visible sprite only if the value differs from background_. It then restarts play
 * through gameLayer_.nextStage(1, 0), and exitToMainMenu() hands control back to the activity.
 */
package org.zalsalor.game;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCSize;
import org.zalsalor.SORActivity;
import org.zalsalor.game.layers.GameLayer;

public class GameScene extends Scene
{	
	private CCSize currentWindow_ = Director.sharedDirector().winSize ();
	private Sprite backgroundDay_, backgroundNight_;
	private boolean background_; // true=day
	private SORActivity activity_;
	///The GameLayer
	private GameLayer		gameLayer_;

	
	public GameScene (SORActivity activity)
	{
		backgroundDay_ = Sprite.sprite("graphics/background_day.png");
		// Scales the 320-wide artwork to the window width. The same factor applies to height, so
		// on a 240x400 window the scale is 0.75 and the image is 360 tall.
		backgroundDay_.setScale(currentWindow_.width/320);
		// Centers the scaled 480-high image vertically: (400-360)/2 = 20 in that example.
		backgroundDay_.setPosition(0, ((currentWindow_.height-backgroundDay_.getScaleX()*480)/2));
		backgroundDay_.setAnchorPoint(0, 0);
		backgroundDay_.setVisible(false);
		// Negative z order keeps the background behind gameLayer_, which is added with the default
		// order.
		addChild(backgroundDay_, -1);
		backgroundNight_ = Sprite.sprite("graphics/background_night.png");
		backgroundNight_.setScale(currentWindow_.width/320);
		backgroundNight_.setPosition(0, ((currentWindow_.height-backgroundNight_.getScaleX()*480)/2));
		backgroundNight_.setAnchorPoint(0, 0);
		backgroundNight_.setVisible(false);
		addChild(backgroundNight_, -1);
		
		//Load Preferences, Day or Night Sprites!
		if (background_ = activity.getApplicationContext().getSharedPreferences("OPTIONS", 0).getBoolean("backgroundDay", true)){
			backgroundDay_.setVisible(true);
		}
		else{
			backgroundNight_.setVisible(true);
		}
		//Set Activity
		activity_ = activity;
		//Add Layer
		gameLayer_ = new GameLayer (this, 1, 0);
		addChild (gameLayer_);
    }
	public SORActivity getActivity(){
		return activity_;
	}
	
	/** Updates the background if the day/night preference changed and restarts the game.
	 */
	public void activate(){
		if( background_ != activity_.getApplicationContext().getSharedPreferences("OPTIONS", 0).getBoolean("backgroundDay", true)){ //Changed!!
			if (background_ = activity_.getApplicationContext().getSharedPreferences("OPTIONS", 0).getBoolean("backgroundDay", true)){
				backgroundDay_.setVisible(true);
				backgroundNight_.setVisible(false);
			}
			else{
				backgroundDay_.setVisible(false);
				backgroundNight_.setVisible(true);
			}
		}
		//Always begins with Level 1
		gameLayer_.nextStage(1, 0);
	}
	
	public void exitToMainMenu(){
		activity_.onExitToMainMenu();
	}
}
