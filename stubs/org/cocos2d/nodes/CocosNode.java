/* Stand-in for the cocos2d engine API (not the engine: no drawing). */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.Action;
import org.cocos2d.types.CCPoint;

/**
 * The common base of all nodes: a tree with z order and tags, a transform (position of the anchor
 * point in the parent, scale), actions and scheduled selectors, which the Director's clock advances
 * while the node is in the running scene.
 */
public class CocosNode {
	protected List<CocosNode> children = new ArrayList<CocosNode>();
	private CocosNode parent;
	private int z, tag = -1;
	private float x, y, scale = 1, anchorX, anchorY, rotation;
	protected float width, height;
	private boolean visible = true, running;
	private int opacity = 255;
	private final List<Action> actions = new ArrayList<Action>();
	/** Selector name to {interval, time since the last call}. */
	private final Map<String, float[]> selectors = new LinkedHashMap<String, float[]>();

	public void addChild(CocosNode child) {
		addChild(child, 0);
	}

	public void addChild(CocosNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CocosNode child, int z, int tag) {
		boolean wasHere = child.parent == this;
		if (wasHere)
			children.remove(child);
		else if (child.parent != null)
			child.parent.removeChild(child, false);
		child.parent = this;
		child.z = z;
		child.tag = tag;
		int i = 0;
		while (i < children.size() && children.get(i).z <= z)
			i++;
		children.add(i, child);
		if (running && !wasHere)
			child.onEnter();
	}

	public void removeChild(CocosNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChild(int tag, boolean cleanup) {
		CocosNode child = getChild(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CocosNode child : new ArrayList<CocosNode>(children))
			removeChild(child, cleanup);
	}

	public CocosNode getChild(int tag) {
		for (CocosNode child : children)
			if (tag != -1 && child.tag == tag)
				return child;
		return null;
	}

	public List<CocosNode> getChildren() {
		return children;
	}

	public CocosNode getParent() {
		return parent;
	}

	public void onEnter() {
		running = true;
		for (CocosNode child : new ArrayList<CocosNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CocosNode child : new ArrayList<CocosNode>(children))
			child.onExit();
	}

	public boolean isRunning() {
		return running;
	}

	/** Stops the actions and selectors of this node and its children. */
	private void cleanup() {
		actions.clear();
		selectors.clear();
		for (CocosNode child : children)
			child.cleanup();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScaleX() {
		return scale;
	}

	public void setAnchorPoint(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public float getAnchorPointX() {
		return anchorX;
	}

	public float getAnchorPointY() {
		return anchorY;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** Undoes the parents' and this node's position, scale and anchor. */
	public CCPoint convertToNodeSpace(float x, float y) {
		CCPoint p = parent == null ? new CCPoint(x, y) : parent.convertToNodeSpace(x, y);
		return new CCPoint((p.x - this.x) / scale + anchorX * width, (p.y - this.y) / scale + anchorY * height);
	}

	public Action runAction(Action action) {
		actions.remove(action);
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAction(int tag) {
		Action action;
		while ((action = getAction(tag)) != null)
			actions.remove(action);
	}

	/** The newest action with this tag that was run and not stopped, done or not. */
	public Action getAction(int tag) {
		for (int i = actions.size() - 1; i >= 0; i--)
			if (actions.get(i).getTag() == tag)
				return actions.get(i);
		return null;
	}

	/** Calls the public method selector(float elapsed) every interval seconds while running. */
	public void schedule(String selector, float interval) {
		selectors.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		selectors.remove(selector);
	}

	/** One frame of the clock, over copies of the lists, which the calls may change. */
	void tick(float dt) {
		for (Action action : new ArrayList<Action>(actions))
			if (running && actions.contains(action) && !action.isDone())
				action.step(dt);
		for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(selectors.entrySet())) {
			float[] timer = entry.getValue();
			if (!running || selectors.get(entry.getKey()) != timer)
				continue;
			timer[1] += dt;
			if (timer[1] >= timer[0]) {
				float elapsed = timer[1];
				timer[1] -= timer[0];
				call(this, entry.getKey(), elapsed);
			}
		}
		for (CocosNode child : new ArrayList<CocosNode>(children))
			if (child.running)
				child.tick(dt);
	}

	/** Calls target's public method named selector, with no argument, one float or one node. */
	public static void call(Object target, String selector, Object... args) {
		Class<?>[] types = args.length == 0 ? new Class<?>[0]
				: new Class<?>[] { args[0] instanceof CocosNode ? CocosNode.class : float.class };
		try {
			target.getClass().getMethod(selector, types).invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
