/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;

/** An image from the app's assets; its size is the PNG's, read from its header. */
public class Sprite extends CocosNode {
	public static Sprite sprite(String assetPath) {
		Sprite sprite = new Sprite();
		try (DataInputStream png = new DataInputStream(Director.sharedDirector().getOpenGLView()
				.getContext().getAssets().open(assetPath))) {
			png.skipBytes(16);
			sprite.width = png.readInt();
			sprite.height = png.readInt();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		sprite.setAnchorPoint(0.5f, 0.5f);
		return sprite;
	}
}
