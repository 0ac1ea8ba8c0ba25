/*
 * Checks the state right after launch: the SORApplication, a signed-in player, the surface view
 * and ad view in the layout, and the menu scene showing its four items.
 */
package org.zalsalor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.admob.android.ads.AdView;
import com.openfeint.api.OpenFeint;

import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.zalsalor.menu.MenuScene;

/** The app starts as Android starts it and shows its menu. */
public class StartTest extends RunningApp {
	@Test
	public void startsToTheMenu() {
		assertTrue(activity.getApplication() instanceof SORApplication);
		assertTrue(OpenFeint.isUserLoggedIn());
		assertTrue(activity.findViewById(R.id.surfaceView) instanceof CCGLSurfaceView);
		assertTrue(activity.findViewById(R.id.ad) instanceof AdView);
		assertTrue(scene() instanceof MenuScene);
		for (String item : new String[] { "Start Game", "How To", "Options", "Leaderboard" })
			assertNotNull(item, label(item));
	}
}
