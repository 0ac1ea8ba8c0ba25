/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CocosNode;

/** Something a node runs on the clock, found again by its tag. */
public abstract class Action {
	private int tag = -1;
	protected CocosNode target;

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	/** (Re)starts the action on the node, from the beginning. */
	public void start(CocosNode target) {
		this.target = target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
