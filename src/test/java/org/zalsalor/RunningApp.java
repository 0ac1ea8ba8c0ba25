package org.zalsalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.zalsalor.game.layers.GameLayer;
import org.zalsalor.game.sound.SoundManager;

/** Starts the app as Android does and plays it by touches on its surface view and the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	protected SORActivity activity;
	private SensorManager sensors;
	private Sensor accelerometer;
	private float tilt;

	@Before
	public void startApp() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		activity = Robolectric.buildActivity(SORActivity.class).setup().get();
	}

	protected static CocosNode scene() {
		return Director.sharedDirector().getRunningScene();
	}

	/** The shown label with this text, or null. */
	protected static Label label(String text) {
		for (CocosNode node : shown(scene(), new ArrayList<CocosNode>()))
			if (node instanceof Label && text.equals(((Label) node).getString()))
				return (Label) node;
		return null;
	}

	/** The visible nodes under node, depth first. */
	protected static List<CocosNode> shown(CocosNode node, List<CocosNode> found) {
		if (node.isVisible()) {
			found.add(node);
			for (CocosNode child : node.getChildren())
				shown(child, found);
		}
		return found;
	}

	protected static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Taps the window point (x, y), y up from the bottom. */
	protected void tap(float x, float y) {
		View view = activity.findViewById(R.id.surfaceView);
		float viewY = view.getHeight() - y;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, viewY, 0));
	}

	/** Taps the centre of what a node shows. */
	protected void tap(CocosNode node) {
		float x = node.getWidth() / 2, y = node.getHeight() / 2;
		for (CocosNode n = node; n != null; n = n.getParent()) {
			x = n.getPositionX() + n.getScaleX() * (x - n.getAnchorPointX() * n.getWidth());
			y = n.getPositionY() + n.getScaleX() * (y - n.getAnchorPointY() * n.getHeight());
		}
		tap(x, y);
	}

	protected void tap(String text) {
		tap(label(text));
	}

	protected static GameLayer game() {
		for (CocosNode node : scene().getChildren())
			if (node instanceof GameLayer)
				return (GameLayer) node;
		return null;
	}

	/** The sheep on the field. */
	protected static List<AtlasSprite> sheep() {
		List<AtlasSprite> sheep = new ArrayList<AtlasSprite>();
		for (CocosNode node : shown(game(), new ArrayList<CocosNode>()))
			if (node instanceof AtlasSprite && node.getParent() instanceof AtlasSpriteManager)
				sheep.add((AtlasSprite) node);
		return sheep;
	}

	protected static int colour(AtlasSprite sheep) {
		return (int) sheep.getTextureRect().origin.y / 128;
	}

	/** A sheep with a same-coloured neighbour (grouped) or without one, or null. */
	protected static AtlasSprite sheep(boolean grouped) {
		List<AtlasSprite> sheep = sheep();
		for (AtlasSprite s : sheep) {
			boolean hasNeighbour = false;
			float size = s.getWidth() * s.getScaleX();
			for (AtlasSprite o : sheep)
				hasNeighbour |= colour(o) == colour(s) && Math.abs(Math.abs(o.getPositionX() - s.getPositionX())
						+ Math.abs(o.getPositionY() - s.getPositionY()) - size) < 1;
			if (hasNeighbour == grouped)
				return s;
		}
		return null;
	}

	/** The number the HUD shows for the time (left) or the points (right). */
	protected static int hud(boolean time) {
		for (CocosNode node : game().getChildren())
			if (node instanceof Label && node.getPositionY() < 20
					&& (node.getPositionX() < Director.sharedDirector().winSize().width / 2) == time)
				return Integer.parseInt(((Label) node).getString());
		throw new AssertionError("no HUD value");
	}

	/** A reading of the accelerometer a second after the last, its axes' sum jumping by 1000. */
	protected void jolt() throws InterruptedException {
		Thread.sleep(1001);
		tilt = 1000 - tilt;
		reading();
	}

	protected void reading() {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { tilt, 0, 0 }).setTimestamp(System.nanoTime()).build());
	}

	/** Removes groups, shakes when none is left, and lets the time run out when no shake helps. */
	protected void playToEnd() throws InterruptedException {
		reading();
		while (label("Congratulations!") == null && label("Timeout") == null) {
			AtlasSprite grouped = sheep(true);
			if (grouped != null) {
				tap(grouped);
				continue;
			}
			jolt();
			if (sheep(true) == null)
				idle(70);
		}
	}

	/** The number shown to the right of a caption on the end layer. */
	protected static int endValue(String caption) {
		List<CocosNode> labels = label(caption).getParent().getChildren();
		return Integer.parseInt(((Label) labels.get(labels.indexOf(label(caption)) + 1)).getString());
	}

	/** Back to the menu and a new game, past its start screen. */
	protected void restart() {
		activity.onBackPressed();
		tap("Start Game");
		idle(3.1);
	}

	protected static SoundPool soundPool() throws ReflectiveOperationException {
		return (SoundPool) field(SoundManager.class, "soundPool");
	}

	protected static Object field(Object owner, String name) throws ReflectiveOperationException {
		return declared(owner, name).get(owner);
	}

	protected static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
		declared(owner, name).set(owner, value);
	}

	private static Field declared(Object owner, String name) throws ReflectiveOperationException {
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
