/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CCRect;

/** Frames (rects of an atlas) shown delay seconds each. */
public class AtlasAnimation {
	public final String name;
	public final float delay;
	public final List<CCRect> frames = new ArrayList<CCRect>();

	public AtlasAnimation(String name, float delay) {
		this.name = name;
		this.delay = delay;
	}

	public void addFrame(CCRect rect) {
		frames.add(rect);
	}
}
