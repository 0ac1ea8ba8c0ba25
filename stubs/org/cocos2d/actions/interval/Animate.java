/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;

/** Shows an AtlasSprite the animation's frames one after another, then its first frame again. */
public class Animate extends IntervalAction {
	private final AtlasAnimation animation;

	protected Animate(AtlasAnimation animation) {
		super(animation.frames.size() * animation.delay);
		this.animation = animation;
	}

	public static Animate action(AtlasAnimation animation) {
		return new Animate(animation);
	}

	@Override
	protected void update(float t) {
		int frame = t >= 1 ? 0 : (int) (t * animation.frames.size());
		((AtlasSprite) target).setTextureRect(animation.frames.get(frame));
	}
}
