/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;

/** An item that, when a touch ends on it, calls its target's public method named by its selector. */
public class MenuItem extends CocosNode {
	private final Object target;
	private final String selector;

	protected MenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		call(target, selector);
	}
}
