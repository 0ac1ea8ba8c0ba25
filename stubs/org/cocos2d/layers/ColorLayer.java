/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.layers;

import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCColor4B;
import org.cocos2d.types.CCSize;

/** A layer filled with one colour, the size of the window. */
public class ColorLayer extends Layer {
	private final CCColor4B color;

	public ColorLayer(CCColor4B color) {
		this.color = color;
		CCSize window = Director.sharedDirector().winSize();
		width = window.width;
		height = window.height;
	}
}
