/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import org.cocos2d.types.CCRect;

/** A sprite showing one rect of its manager's atlas; its size is the rect's. */
public class AtlasSprite extends CocosNode {
	private CCRect textureRect;

	public static AtlasSprite sprite(CCRect rect, AtlasSpriteManager manager) {
		AtlasSprite sprite = new AtlasSprite();
		sprite.setAnchorPoint(0.5f, 0.5f);
		sprite.setTextureRect(rect);
		return sprite;
	}

	public CCRect getTextureRect() {
		return textureRect;
	}

	public void setTextureRect(CCRect rect) {
		textureRect = rect;
		width = rect.size.width;
		height = rect.size.height;
	}
}
