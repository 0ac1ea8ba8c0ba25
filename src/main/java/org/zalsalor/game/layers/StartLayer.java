/*
 * Shows a translucent overlay with four centered labels giving the level number and the counts of
 * sheep, seconds and colors. setContent rewrites the texts in place so one instance can be reused
 * for each level.
 */
package org.zalsalor.game.layers;

import org.cocos2d.events.TouchDelegate;
import org.cocos2d.layers.ColorLayer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCSize;

public class StartLayer extends ColorLayer implements TouchDelegate {
	private final Label lblLevel_, lblSheep_, lblSeconds_, lblColors_;
	
	public StartLayer(int level, int sheep, int seconds, int colors)
	{
		super (new CCColor4B (0, 0, 0, 175));
		
		lblLevel_ = Label.label("Level " + level, "default", 28);
		lblSheep_ = Label.label(sheep + " Sheeps", "default", 28);
		lblSeconds_ = Label.label(seconds + " Seconds", "default", 28);
		lblColors_ = Label.label(colors + " Colors", "default", 28);
		
		// All four labels are spaced by the first one's height. Offsets of ±0.75 and ±2.25 heights
		// give centers 1.5 heights apart around the screen middle, for example 67.5, 22.5, -22.5
		// and -67.5 for a height of 30.
		float height = lblLevel_.getHeight();
		
		CCSize s = Director.sharedDirector().winSize ();
		lblLevel_.setPosition(s.width*0.5f, s.height*0.5f+height*2.25f);
		lblSheep_.setPosition(s.width*0.5f, s.height*0.5f+height*.75f);
		lblSeconds_.setPosition(s.width*0.5f, s.height*0.5f-height*.75f);
		lblColors_.setPosition(s.width*0.5f, s.height*0.5f-height*2.25f);
		
		addChild (lblLevel_);
		addChild (lblSheep_);
		addChild (lblSeconds_);
		addChild (lblColors_);
	}
	
	// Updates the Labels with new values
	public void setContent(int level, int sheep, int seconds, int colors)
	{
		lblLevel_.setString("Level " + level);
		lblSheep_.setString(sheep + " Sheeps");
		lblSeconds_.setString(seconds + " Seconds");
		lblColors_.setString(colors + " Colors");
	}
}
