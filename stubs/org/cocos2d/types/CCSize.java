/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.types;

public class CCSize {
	public float width, height;

	public CCSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
