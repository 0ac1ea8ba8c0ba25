/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CCColor3B;

/**
 * A line of text, not rendered: its size is estimated from the text and the font size. The font
 * "default" is the system font; any other name is a font file in the app's assets.
 */
public class Label extends CocosNode {
	private Typeface typeface = Typeface.DEFAULT;
	private float size;
	private String text;
	private CCColor3B color = new CCColor3B(255, 255, 255);

	public static Label label(String text, String font, float size) {
		Label label = new Label();
		if (!"default".equals(font))
			label.typeface = Typeface.createFromAsset(Director.sharedDirector().getOpenGLView()
					.getContext().getAssets(), font);
		label.size = size;
		label.setAnchorPoint(0.5f, 0.5f);
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		this.text = text;
		width = 0.6f * size * text.length();
		height = 1.2f * size;
	}

	public String getString() {
		return text;
	}

	public void setColor(CCColor3B color) {
		this.color = color;
	}
}
