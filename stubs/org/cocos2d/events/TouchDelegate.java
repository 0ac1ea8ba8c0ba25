/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.events;

import android.view.MotionEvent;

public interface TouchDelegate {
	boolean ccTouchesBegan(MotionEvent event);

	boolean ccTouchesMoved(MotionEvent event);

	boolean ccTouchesEnded(MotionEvent event);

	boolean ccTouchesCancelled(MotionEvent event);
}
