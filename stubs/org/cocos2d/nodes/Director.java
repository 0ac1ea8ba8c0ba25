/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCSize;

/**
 * Runs one scene at a time and steps it about 60 times a second on the main thread.
 */
public class Director {
	private static final Director director = new Director();
	private View view;
	private Scene running;
	private Handler handler;
	private long lastFrame;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			running.tick(dt);
			handler.postDelayed(this, 16);
		}
	};

	public static Director sharedDirector() {
		return director;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public View getOpenGLView() {
		return view;
	}

	/** The view's size once it is laid out, else the display's. */
	public CCSize winSize() {
		if (view.getWidth() > 0)
			return new CCSize(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return new CCSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** A view point (y down) as a window point (y up from the bottom). */
	public CCPoint convertCoordinate(float x, float y) {
		return new CCPoint(x, winSize().height - y);
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	public Scene getRunningScene() {
		return running;
	}

	public void replaceScene(Scene scene) {
		if (running != null)
			running.onExit();
		running = scene;
		scene.onEnter();
	}
}
