/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.Action;
import org.cocos2d.nodes.CocosNode;

/** An action that lasts duration seconds and sets its node at each fraction t of that time. */
public abstract class IntervalAction extends Action {
	protected final float duration;
	protected float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(isDone() ? 1 : elapsed / duration);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	protected abstract void update(float t);
}
