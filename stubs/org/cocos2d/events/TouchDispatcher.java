/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CocosNode;

/**
 * Hands each touch to the delegates in ascending priority until one answers true; a delegate that is
 * a node is asked only while it is in the running scene.
 */
public class TouchDispatcher {
	private static final TouchDispatcher dispatcher = new TouchDispatcher();
	private final List<TouchDelegate> delegates = new ArrayList<TouchDelegate>();
	private final List<Integer> priorities = new ArrayList<Integer>();

	public static TouchDispatcher sharedDispatcher() {
		return dispatcher;
	}

	public void addDelegate(TouchDelegate delegate, int priority) {
		removeDelegate(delegate);
		int i = 0;
		while (i < priorities.size() && priorities.get(i) <= priority)
			i++;
		delegates.add(i, delegate);
		priorities.add(i, priority);
	}

	public void removeDelegate(TouchDelegate delegate) {
		int i = delegates.indexOf(delegate);
		if (i >= 0) {
			delegates.remove(i);
			priorities.remove(i);
		}
	}

	public void removeAllDelegates() {
		delegates.clear();
		priorities.clear();
	}

	public boolean dispatch(MotionEvent event) {
		for (TouchDelegate delegate : new ArrayList<TouchDelegate>(delegates)) {
			if (delegate instanceof CocosNode && !((CocosNode) delegate).isRunning())
				continue;
			boolean handled;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				handled = delegate.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				handled = delegate.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				handled = delegate.ccTouchesEnded(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				handled = delegate.ccTouchesCancelled(event);
				break;
			default:
				return false;
			}
			if (handled)
				return true;
		}
		return false;
	}
}
