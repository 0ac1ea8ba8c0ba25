/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class MoveTo extends IntervalAction {
	private final float x, y;
	private float startX, startY;

	protected MoveTo(float duration, float x, float y) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveTo action(float duration, float x, float y) {
		return new MoveTo(duration, x, y);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	@Override
	protected void update(float t) {
		target.setPosition(startX + (x - startX) * t, startY + (y - startY) * t);
	}
}
