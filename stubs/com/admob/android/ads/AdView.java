// A stand-in for the ad service's SDK (not rebuilt: shows no ad).
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad server: nothing is requested and the view stays empty. */
	public void requestFreshAd() {
	}
}
