/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

public class FadeIn extends IntervalAction {
	protected FadeIn(float duration) {
		super(duration);
	}

	public static FadeIn action_2(float duration) {
		return new FadeIn(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * t));
	}
}
