/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.types;

public class CCPoint {
	public float x, y;

	public CCPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CCPoint zero() {
		return new CCPoint(0, 0);
	}
}
