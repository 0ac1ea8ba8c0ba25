/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

public class FadeOut extends IntervalAction {
	protected FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut action_2(float duration) {
		return new FadeOut(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity((int) (255 * (1 - t)));
	}
}
