/*
 * Shows a translucent black overlay with a vertically aligned menu. Choosing Resume or Main Menu
 * calls resume or exitToMainMenu on the given GameLayer.
 */
package org.zalsalor.game.layers;

import org.cocos2d.layers.ColorLayer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemFont;
import org.cocos2d.types.CCColor4B;

public class PauseLayer extends ColorLayer{
	private GameLayer gl_;

	public PauseLayer(GameLayer gl){
		super(new CCColor4B (0, 0, 0, 175));
		gl_ = gl;
		
		//Resume & Exit Menu
		MenuItemFont itemResume = MenuItemFont.item ("Resume", gl_, "resume");
		MenuItemFont itemExitToMenu = MenuItemFont.item ("Main Menu", gl_, "exitToMainMenu");
		Menu m = Menu.menu(itemResume, itemExitToMenu);
		m.alignItemsVertically();
		addChild (m);
	}
}
