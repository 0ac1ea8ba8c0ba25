/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;

/** Takes no time and calls the public method selector(CocosNode) of owner once, with its node. */
public class CallFuncN extends IntervalAction {
	private final Object owner;
	private final String selector;
	private boolean called;

	protected CallFuncN(Object owner, String selector) {
		super(0);
		this.owner = owner;
		this.selector = selector;
	}

	public static CallFuncN action(Object target, String selector) {
		return new CallFuncN(target, selector);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		called = false;
	}

	@Override
	protected void update(float t) {
		if (called)
			return;
		called = true;
		CocosNode.call(owner, selector, target);
	}
}
