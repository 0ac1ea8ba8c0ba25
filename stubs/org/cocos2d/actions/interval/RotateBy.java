/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class RotateBy extends IntervalAction {
	private final float angle;
	private float startAngle;

	protected RotateBy(float duration, float angle) {
		super(duration);
		this.angle = angle;
	}

	public static RotateBy action(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		startAngle = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
