/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

/** Runs its actions one after another. */
public class Sequence extends IntervalAction {
	private final IntervalAction[] actions;
	private int started;

	protected Sequence(float duration, IntervalAction... actions) {
		super(duration);
		this.actions = actions;
	}

	public static Sequence actions(IntervalAction... actions) {
		float duration = 0;
		for (IntervalAction action : actions)
			duration += action.duration;
		return new Sequence(duration, actions);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		started = 0;
	}

	@Override
	protected void update(float t) {
		float time = elapsed;
		for (int i = 0; i < actions.length; i++) {
			if (i == started) {
				actions[i].start(target);
				started++;
			}
			if (time < actions[i].duration) {
				actions[i].update(time / actions[i].duration);
				return;
			}
			// Finished actions get update(1) again on every later step, unlike cocos2d, which
			// finishes and stops each one once.
			actions[i].update(1);
			time -= actions[i].duration;
		}
	}
}
