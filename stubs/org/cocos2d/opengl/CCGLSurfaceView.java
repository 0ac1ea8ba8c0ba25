/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.TouchDispatcher;

/** The view the Director runs in; it draws nothing and hands its touches to the TouchDispatcher. */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TouchDispatcher.sharedDispatcher().dispatch(event);
		return true;
	}
}
