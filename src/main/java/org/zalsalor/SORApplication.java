/*
 * Initializes OpenFeint once when the application process starts. It builds the settings from the
 * constants below and passes an empty delegate, so no OpenFeint callbacks are overridden.
 */
package org.zalsalor;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class SORApplication extends Application {

	static final String gameName = "Sheep-O-Rama";
	static final String gameID = "YOUR_GAME_ID";	
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";

	@Override
	public void onCreate() {
		super.onCreate();
		// The constructor takes the key and secret before the ID, unlike the field order above.
		OpenFeintSettings openFeintSettings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID);
		OpenFeintDelegate openFeintDelegate = new OpenFeintDelegate() {
		};
		OpenFeint.initialize(this, openFeintSettings, openFeintDelegate);
	}

}
