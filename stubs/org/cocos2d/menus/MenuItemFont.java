/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.menus;

import org.cocos2d.nodes.Label;
import org.cocos2d.types.CCColor3B;

/** A menu item showing a label in the current font size, and as large as it. */
public class MenuItemFont extends MenuItem {
	private static int fontSize = 32;
	private final Label label;

	protected MenuItemFont(String text, Object target, String selector) {
		super(target, selector);
		label = Label.label(text, "default", fontSize);
		width = label.getWidth();
		height = label.getHeight();
		label.setPosition(width / 2, height / 2);
		addChild(label);
	}

	public static MenuItemFont item(String text, Object target, String selector) {
		return new MenuItemFont(text, target, selector);
	}

	public static void setFontSize(int size) {
		fontSize = size;
	}

	public void setColor(CCColor3B color) {
		label.setColor(color);
	}
}
