/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

/**
 * A touch-enabled layer at the window's centre holding its items; a touch that ends on an item
 * activates it.
 */
public class Menu extends Layer {
	public Menu(MenuItem... items) {
		for (MenuItem item : items)
			addChild(item);
		CCSize window = Director.sharedDirector().winSize();
		setPosition(window.width / 2, window.height / 2);
		setIsTouchEnabled(true);
	}

	public static Menu menu(MenuItem... items) {
		return new Menu(items);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.sharedDispatcher().addDelegate(this, -128);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCPoint touch = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
		for (CocosNode item : new ArrayList<CocosNode>(children)) {
			CCPoint local = item.convertToNodeSpace(touch.x, touch.y);
			if (item.isVisible() && CCRect.containsPoint(CCRect.make(0, 0, item.getWidth(), item.getHeight()), local)) {
				((MenuItem) item).activate();
				return true;
			}
		}
		return false;
	}

	public void alignItemsVertically() {
		alignItemsVertically(5);
	}

	/** Stacks the items top to bottom in the order given, centred on the menu. */
	public void alignItemsVertically(float padding) {
		float height = -padding;
		for (CocosNode item : children)
			height += item.getHeight() + padding;
		float y = height / 2;
		for (CocosNode item : children) {
			item.setPosition(0, y - item.getHeight() / 2);
			y -= item.getHeight() + padding;
		}
	}

	/** Rows top to bottom, each with the given number of items spread across the window. */
	public void alignItemsInRows(int... rows) {
		CCSize window = Director.sharedDirector().winSize();
		float rowHeight = 0;
		for (CocosNode item : children)
			rowHeight = Math.max(rowHeight, item.getHeight() + 5);
		int i = 0;
		for (int row = 0; row < rows.length; row++) {
			for (int k = 0; k < rows[row]; k++, i++)
				children.get(i).setPosition(window.width * ((k + 0.5f) / rows[row] - 0.5f),
						(rows.length / 2f - row - 0.5f) * rowHeight);
		}
	}
}
