/*
 * Shows a translucent overlay titled Timeout near the top of the play area. Its vertically aligned
 * menu has items that call replay or exitToMainMenu on the given GameLayer.
 */
package org.zalsalor.game.layers;

import org.cocos2d.layers.ColorLayer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemFont;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCSize;

public class TimeoutLayer extends ColorLayer {
	private CCSize currentWindow_ = Director.sharedDirector().winSize();
	private GameLayer gl_;

	public TimeoutLayer(GameLayer gl) {
		super(new CCColor4B (0, 0, 0, 175));
		gl_ = gl;
		
		float blackBottom = (currentWindow_.height-(480*(currentWindow_.width/320)))/2;
		
		//Title "Timeout"
		Label timeout = Label.label("Timeout", "default", 36);
		// Places the title's top 50 pixels below the top of the width-scaled 320x480 area,
		// blackBottom being the band left above and below it.
		timeout.setPosition(currentWindow_.width/2, (currentWindow_.height-blackBottom)-50-timeout.getHeight()/2);
		addChild(timeout);
		
		//Replay & Exit Menu
		MenuItemFont itemReplay = MenuItemFont.item ("Replay Level", gl_, "replay");
		MenuItemFont itemExitToMenu = MenuItemFont.item ("Main Menu", gl_, "exitToMainMenu");
		Menu m = Menu.menu(itemReplay, itemExitToMenu);
		m.alignItemsVertically();
		addChild (m);
	}

}
