/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

/** The parent of the sprites cut from one texture atlas (not drawn, so the image is not read). */
public class AtlasSpriteManager extends CocosNode {
	public AtlasSpriteManager(String assetPath) {
	}
}
