package org.zalsalor.game.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.Random;
import java.util.Vector;

import org.cocos2d.actions.base.Action;
import org.cocos2d.actions.instant.CallFuncN;
import org.cocos2d.actions.interval.Animate;
import org.cocos2d.actions.interval.FadeIn;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.MoveTo;
import org.cocos2d.actions.interval.RotateBy;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.events.TouchDispatcher;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.AtlasAnimation;
import org.cocos2d.nodes.AtlasSprite;
import org.cocos2d.nodes.AtlasSpriteManager;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;
import org.zalsalor.R;
import org.zalsalor.game.GameScene;
import org.zalsalor.game.sound.SoundManager;

/**
 * The GameLayer holds all the logic and graphical objects for the puzzle.
 */
public class GameLayer extends Layer {
	/** The maximum count of rows that can be powered to this game. */
	private static final int MAX_ROWS = 11;
	/** The maximum count of columnes that can be powered to this game. */
	private static final int MAX_COLUMNS = 9;

	/** Won the stage. */
	public static final int WIN_SUCCESS = 0;
	/** Field is in a situation to shake (ASSUMING we have shakes remaining). */
	public static final int WIN_SHAKE = 1;
	/** Field is generally in a movable state. */
	public static final int WIN_MOVE = 2;

	/**
	 * These values are both indices into layers and the child tags used to add and remove each
	 * overlay.
	 */
	private static final int START_LAYER = 0, PAUSE_LAYER = 1,
			TIMEOUT_LAYER = 2, END_LAYER = 3;

	/** Holds a reference onto 4 layers that can be instantiated by the gamelayer. */
	private Layer layers[] = new Layer[4];

	/** A random generator for the game. */
	private final Random rand_ = new Random();

	/** The atlas sprite manager for the sheep sprites. */
	private AtlasSpriteManager mgr;

	/** Holds the current screen size. */
	private CCSize currentWindow_ = Director.sharedDirector().winSize();
	/** The size of all sprites on the screen (they are boxes). */
	private float currentSize_;
	/** The bottom offset of the "playing field". */
	private float currentBottomSpace_ = 40;

	/** The label for the remaining time. */
	private Label time_, timeValue_;
	/** The remaining time. */
	private int currentAvailableTime_;

	/** The label for the points. */
	private Label points_, pointsValue_;
	/** The points score. */
	private int currentPoints_, currentGroupPoints_, currentOverallPoints_;

	/** A label which appears to notify the client if he is a in a shake situation. */
	private Label shake_;

	/** The number of the colors (e.g. colors of the sheeps). */
	private int currentColors_;

	/** You may shake the desk just a couple of times. */
	private int currentShakes_ = 3;

	/** The current stage. */
	private int currentStage_ = 1;

	/** The sheeps on the screen. */
	private Sheep sheeps_[][];

	/** The rows and columns of the playing field. */
	private int currentColumns_, currentRows_;

	/** A label to make the player able to pause the game. */
	private Label pause_;

	/** Set, that the game is paused. */
	private boolean isPaused_;

	/** Set, if the game is finish (won or lost). */
	private boolean isFinished_;

	/** Set, if the game is finished and lost (that's why isFinished == true). */
	private boolean isTimeout_;

	/** The minimum force to detect as a "shake". */
	private static float threshold = 0.2f;

	/** The interval between two shake situations. */
	private static int interval = 1000;

	/** Some variables for the handling of accelerometer data. */
	private long now = 0, timeDiff = 0, lastUpdate = 0, lastShake = 0;
	private float lastX = 0f, lastY = 0f, lastZ = 0f, force = 0f;

	private boolean playSounds_;

	/**
	 * A small data structure for the Sheep.
	 */
	private class Sheep {
		/**
		 * row_ and column_ must always equal this sheep's index in sheeps_. The flood fill and
		 * shakeField read them back, so every move in the array updates them.
		 */
		private AtlasSprite sprite_;
		private int color_;
		private int row_ = 0;
		private int column_ = 0;

		public Sheep(AtlasSprite sprite, int color, int subColor, int r, int c) {
			sprite_ = sprite;
			color_ = color;
			row_ = r;
			column_ = c;
		}

		public AtlasSprite getSprite() {
			return sprite_;
		}

		/**
		 * Returns the color of the current sheep.
		 * 
		 * @return color
		 */
		public int getColor() {
			return color_;
		}

		/**
		 * Set the color of the current sheep.
		 * 
		 * @param c
		 *            the sheeps color
		 */
		public void setColor(int c) {
			color_ = c;
		}

		/**
		 * Returns the row where the sheep is located on the playing field.
		 * 
		 * @return row
		 */
		public int getRow() {
			return row_;
		}

		/**
		 * Returns the column where the sheep is located on the playing field.
		 * 
		 * @return column
		 */
		public int getColumn() {
			return column_;
		}

		/**
		 * Set the row on which / where the sheep is located.
		 * 
		 * @param row
		 *            row
		 */
		public void setRow(int row) {
			row_ = row;
		}

		/**
		 * Set the column on which / where the sheep is located.
		 * 
		 * @param column
		 *            column
		 */
		public void setColumn(int column) {
			column_ = column;
		}

		/**
		 * Set the row and column on which / where the sheep should be located.
		 * 
		 * @param row
		 *            row
		 * @param column
		 *            column
		 */
		public void setLocation(int row, int column) {
			row_ = row;
			column_ = column;
		}

		public void setVisible(boolean visible) {
			sprite_.setVisible(visible);
		}

		public boolean isVisible() {
			return sprite_.isVisible();
		}
	}

	public GameLayer(GameScene scene, int stage, int overallPoints) {
		SharedPreferences sharedPrefs = scene.getActivity()
				.getApplicationContext()
				.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
		playSounds_ = sharedPrefs.getBoolean("sounds", true);

		// load sounds
		SoundManager.getInstance();
		// Ids 0 to 8 here must match rand_.nextInt(9) in ccTouchesEnded.
		SoundManager.initSounds(scene.getActivity());
		SoundManager.addSound(0, R.raw.sheep1);
		SoundManager.addSound(1, R.raw.sheep2);
		SoundManager.addSound(2, R.raw.sheep3);
		SoundManager.addSound(3, R.raw.sheep4);
		SoundManager.addSound(4, R.raw.sheep5);
		SoundManager.addSound(5, R.raw.sheep6);
		SoundManager.addSound(6, R.raw.sheep7);
		SoundManager.addSound(7, R.raw.sheep8);
		SoundManager.addSound(8, R.raw.sheep9);

		// load facepalm sprite and put it on the screen with tag "max_value"
		// (facepalm has not to be just the face palm, but also all other
		// anim_actions we like later on - this is why it has Integer.MAX_VALUE
		// as tag)
		Sprite facepalm = Sprite.sprite("graphics/facepalm.png");
		facepalm.setScale(currentWindow_.width / 400);
		facepalm.setPosition(currentWindow_.width / 2, currentWindow_.height / 2);
		facepalm.setOpacity(0);
		// ccTouchesEnded finds this sprite again through the tag Integer.MAX_VALUE.
		addChild(facepalm, 10, Integer.MAX_VALUE);

		// load sprite manager that holds our sheeps
		mgr = new AtlasSpriteManager("graphics/sheeps.png");
		addChild(mgr, 0);

		currentStage_ = stage;
		currentOverallPoints_ = overallPoints;

		// Must run before currentSize_ and the fill loop read its fields. The stage has to be 1 to
		// 20; otherwise currentColors_ stays 0 and nextInt(0) throws.
		selectLevel(currentStage_);

		// set up shared values for sprites
		currentSize_ = currentWindow_.width / currentColumns_;
		// Height of the band below the field: half the letterbox left when a 320x480 layout is
		// scaled to the screen width, plus the 40-unit HUD strip scaled to the height. For a
		// 480x800 screen, (800 - 1.5 * 480) / 2 = 40, plus 40 * 800 / 480 ≈ 66.7, giving about
		// 106.7.
		currentBottomSpace_ = (currentWindow_.height - (currentWindow_.width / 320.0f)
				* 480.0f)
				/ 2 + 40 * currentWindow_.height / 480.0f;
		// Every cell of the maximum grid gets a Sheep once, here. replay and nextStage only reuse,
		// re-texture and hide them, so sheeps_ holds no nulls after construction.
		sheeps_ = new Sheep[MAX_ROWS][MAX_COLUMNS];

		// fill screen with random sheeps
		for (int r = 0; r < MAX_ROWS; ++r) {
			for (int c = 0; c < MAX_COLUMNS; ++c) {
				int color = rand_.nextInt(currentColors_);
				int subColor = rand_.nextInt(4);
				// Each color owns a 128-pixel-high band of the atlas. An odd subColor selects the
				// strip starting at x 512, and subColor 2 selects the lower 64-pixel half of the
				// band.
				AtlasSprite sprite = AtlasSprite.sprite(CCRect.make(0
						+ ((subColor % 2 == 1) ? 512 : 0), color * 128
						+ ((subColor == 2) ? 64 : 0), 64, 64), mgr);
				sprite.setScale(currentSize_ / 64);
				// Row 0 is at the bottom, and y grows with the row index.
				sprite.setPosition(c * currentSize_ + currentSize_ / 2
						, currentBottomSpace_ + currentSize_ / 2 + r
								* currentSize_);
				mgr.addChild(sprite, 0, currentColumns_ * r + c);
				if (r >= currentRows_ || c >= currentColumns_)
					sprite.setVisible(false);

				// save the sprites to the array to easily access them
				// later-on
				sheeps_[r][c] = new Sheep(sprite, color, subColor, r, c);
			}
		}

		// add a HUD - for the heads up display (remaining time and points)
		time_ = Label.label("Time", "default", 16);
		timeValue_ = Label.label("0", "default", 16);
		points_ = Label.label("Points", "default", 16);
		pointsValue_ = Label.label("0", "default", 16);

		// A quarter of the scaled 40-unit HUD strip. Labels sit at one and three quarters of it,
		// and the pause label sits in the middle. At a height of 480 that is 10, 30 and 20 above
		// the letterbox.
		float labelPosY = (40 * currentWindow_.height / 480.0f) / 4.0f;
		float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
				* 480.0f) / 2.0f;

		time_.setPosition(time_.getWidth() / 2 + 10, labelPosY * 3
				+ blackBottom);
		timeValue_.setPosition(timeValue_.getWidth() / 2 + 10, labelPosY
				+ blackBottom);
		points_.setPosition(currentWindow_.width - 10 - points_.getWidth() / 2,
				labelPosY * 3 + blackBottom);
		pointsValue_.setPosition(currentWindow_.width - 10
				- pointsValue_.getWidth() / 2, labelPosY + blackBottom);

		addChild(time_);
		addChild(timeValue_);
		addChild(points_);
		addChild(pointsValue_);

		// add a label "Shake" which should be displayed when the player should
		// shake his desk ([SHAKE]!)
		shake_ = Label.label("SHAKE!", "fonts/markerfeltnormal.ttf", 48);
		shake_.setPosition(currentWindow_.getWidth() / 2f,
				currentWindow_.getHeight() / 2f);
		shake_.setOpacity(0);
		addChild(shake_, 1);

		pause_ = Label.label("Pause", "default", 20);
		pause_.setPosition(currentWindow_.width / 2, labelPosY * 2
				+ blackBottom);
		addChild(pause_);

		// The start screen receives the number of sheep, which is rows times columns.
		layers[START_LAYER] = new StartLayer(currentStage_, currentRows_
				* currentColumns_, currentAvailableTime_, currentColors_);
		layers[PAUSE_LAYER] = new PauseLayer(this);
		layers[TIMEOUT_LAYER] = new TimeoutLayer(this);
		layers[END_LAYER] = new EndLayer(this);

		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
	}

	/**
	 * This function is suppossed to be called all 1.5 seconds or so and select
	 * N of the M visible sheeps on the playing field to be animated.
	 * 
	 * @param elapsed
	 *            elapsed time since last call (unused)
	 */
	public void animateSheeps(float elapsed) {
		for (int r = 0; r < currentRows_; ++r) {
			for (int c = 0; c < currentColumns_; ++c) {
				// Three coin flips mean each visible sheep starts or restarts its animation with
				// probability 1/8 per call.
				if (sheeps_[r][c] != null && sheeps_[r][c].isVisible()
						&& rand_.nextBoolean() && rand_.nextBoolean()
						&& rand_.nextBoolean()) {
					Action action = sheeps_[r][c].getSprite().getAction(0);

					if (action == null) {
						// create an animation
						float x = sheeps_[r][c].getSprite().getTextureRect().origin.x;
						float y = sheeps_[r][c].getSprite().getTextureRect().origin.y;
						AtlasAnimation anim = new AtlasAnimation("anim", 0.2f);
						for (int i = 0; i < 8; ++i) {
							// Eight 64-pixel frames are taken to the right of the sheep's current
							// texture origin, so the animation keeps the sheep's color and strip.
							anim.addFrame(CCRect.make(64.0f * i + x, y, 64, 64));
						}

						// animate them with the number tag 0 so the action
						// can be looked up again later
						action = Animate.action(anim);
						// Tag 0 lets getAction(0) find this animation again.
						action.setTag(0);
						sheeps_[r][c].getSprite().runAction(action);
					} else if (action.isDone()) {
						// A finished Animate is stopped and run again instead of building a new
						// animation.
						sheeps_[r][c].getSprite().stopAction(0);
						sheeps_[r][c].getSprite().runAction(action);
					}
				}
			}
		}
	}

	/**
	 * This function is suppossed to be called all second to deal with the
	 * remaining time.
	 * 
	 * @param elapsed
	 *            elapsed time since last call
	 */
	synchronized public void gameTimer(float elapsed) {
		// Finishing can also happen in ccTouchesEnded, so the schedules are dropped again on the
		// next tick.
		if (isFinished_) { // game finished, stop any actions
			unschedule("animateSheeps");
			unschedule("gameTimer");
		} else if (!isPaused_) { // not finished and not paused, do timer step
			--currentAvailableTime_;
			timeValue_.setString(String.valueOf(currentAvailableTime_));
			float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
					* 480.0f) / 2.0f;
			// Re-centered on every tick because the label's width changes with the number of
			// digits.
			timeValue_.setPosition(timeValue_.getWidth() / 2 + 10,
					(currentBottomSpace_ - blackBottom) / 4f + blackBottom);

			if (currentAvailableTime_ == 0) {
				isFinished_ = true;
				unschedule("animateSheeps");
				unschedule("gameTimer");

				// the time ran out: show the end layer when the field is
				// solved, the timeout layer otherwise
				if (checkWinSituation() == GameLayer.WIN_SUCCESS) {
					isTimeout_ = false;

					// Adds the stage points, a bonus of 200 per remaining second, and the largest
					// group score. Here the time is 0, so the time bonus is always 0.
					currentOverallPoints_ += currentPoints_
							+ currentAvailableTime_ * 200 + currentGroupPoints_;

					((EndLayer) layers[END_LAYER]).setValues(currentStage_,
							currentPoints_, currentAvailableTime_ * 200,
							currentGroupPoints_, currentOverallPoints_);
					addChild(layers[END_LAYER], 2, END_LAYER);

					updateLeaderboard(currentOverallPoints_);
				} else {
					isTimeout_ = true;
					addChild(layers[TIMEOUT_LAYER], 2, TIMEOUT_LAYER);
				}
			}
		}
	}

	/**
	 * Returns to the main menu.
	 */
	public void exitToMainMenu() {
		((GameScene) getParent()).exitToMainMenu();
	}

	/**
	 * Starts the game after the start screen has been shown.
	 * 
	 * @param elapsed
	 */
	public void start(float elapsed) {
		// Unscheduled first so that start runs only once after each 3-second delay.
		unschedule("start");
		isPaused_ = false;
		isTimeout_ = false;
		isFinished_ = false;
		removeChild(START_LAYER, true);
		schedule("animateSheeps", 1.5f);
		schedule("gameTimer", 1.0f);
	}

	/**
	 * When pausing the game.
	 */
	synchronized public void pause() {
		isPaused_ = true;
		addChild(layers[PAUSE_LAYER], 2, PAUSE_LAYER);
	}

	/**
	 * When resuming the game.
	 */
	synchronized public void resume() {
		isPaused_ = false;
		removeChild(PAUSE_LAYER, true);
	}

	/**
	 * When replaying the stage (field will be generated randomly once again)
	 */
	public void replay() {
		// when we replayed the game under time-out circumstances, we didn't get
		// any points for this stage
		removeChild(TIMEOUT_LAYER, true);
		removeChild(END_LAYER, true);
		// Takes back exactly what a win added to the total. It must run before the stage counters
		// below are reset, because it reads them.
		if (!isTimeout_)
			currentOverallPoints_ -= currentPoints_ + currentAvailableTime_
					* 200 + currentGroupPoints_;

		isTimeout_ = false;
		currentShakes_ = 3;
		currentPoints_ = 0;
		currentGroupPoints_ = 0;
		selectLevel(currentStage_);

		// update the HUD
		float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
				* 480.0f) / 2;
		timeValue_.setString(String.valueOf(currentAvailableTime_));
		timeValue_.setPosition(10 + timeValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4
				+ blackBottom);

		pointsValue_.setString(String.valueOf(0));
		pointsValue_.setPosition(currentWindow_.width - 10
				- pointsValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4 + blackBottom);

		// generate new sheeps
		for (int r = 0; r < MAX_ROWS; ++r) {
			for (int c = 0; c < MAX_COLUMNS; ++c) {
				int color = rand_.nextInt(currentColors_);
				int subColor = rand_.nextInt(4);

				sheeps_[r][c].setColor(color);
				sheeps_[r][c].setLocation(r, c);
				sheeps_[r][c].getSprite().stopAction(0);

				AtlasSprite sprite = sheeps_[r][c].getSprite();
				sprite.setTextureRect(CCRect.make(0 + ((subColor % 2 == 1) ? 512
						: 0), color * 128 + ((subColor == 2) ? 64 : 0), 64, 64));
				sprite.setPosition(c * currentSize_ + currentSize_ / 2 
						, currentBottomSpace_ + currentSize_ / 2 + r
								* currentSize_);

				// make the "invisible" sheeps invisible
				if (r < currentRows_ && c < currentColumns_) {
					sprite.setVisible(true);
				} else {
					sprite.setVisible(false);
				}
			}
		}

		// show the start screen (giving a timeout of 3s until the game starts,
		// e.g. level,
		// animations, ...)
		addChild(layers[START_LAYER], 2, START_LAYER);
		schedule("start", 3.0f);
	}

	/**
	 * Set up the next stage.
	 */
	public void nextStage() {
		currentStage_++;
		nextStage(currentStage_, currentOverallPoints_);
	}

	/**
	 * Set up the next stage.
	 * 
	 * @param stage
	 *            stage
	 * @param overallPoints
	 *            points
	 */
	public void nextStage(int stage, int overallPoints) {
		SharedPreferences sharedPrefs = ((GameScene)getParent()).getActivity()
				.getApplicationContext()
				.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
		playSounds_ = sharedPrefs.getBoolean("sounds", true);

		removeChild(END_LAYER, true);
		removeChild(TIMEOUT_LAYER, true);
		removeChild(PAUSE_LAYER, true);

		currentStage_ = stage;
		currentOverallPoints_ = overallPoints;

		currentShakes_ = 3;
		currentPoints_ = 0;
		currentGroupPoints_ = 0;
		// The column count may change with the stage, so the cell size and the sprite scale are
		// recomputed after this call. replay keeps its stage and skips that step.
		selectLevel(stage);

		// set up shared values for sprites
		currentSize_ = currentWindow_.width / currentColumns_;

		// update the HUD
		float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
				* 480.0f) / 2;
		timeValue_.setString(String.valueOf(currentAvailableTime_));
		timeValue_.setPosition(10 + timeValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4
				+ blackBottom);

		pointsValue_.setString(String.valueOf(0));
		pointsValue_.setPosition(currentWindow_.width - 10
				- pointsValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4 + blackBottom);

		// fill screen with random sheeps
		for (int r = 0; r < MAX_ROWS; ++r) {
			for (int c = 0; c < MAX_COLUMNS; ++c) {
				int color = rand_.nextInt(currentColors_);
				int subColor = rand_.nextInt(4);

				sheeps_[r][c].setColor(color);
				sheeps_[r][c].setLocation(r, c);
				sheeps_[r][c].getSprite().stopAction(0);

				AtlasSprite sprite = sheeps_[r][c].getSprite();
				sprite.setTextureRect(CCRect.make(0 + ((subColor % 2 == 1) ? 512
						: 0), color * 128 + ((subColor == 2) ? 64 : 0), 64, 64));
				sprite.setPosition(c * currentSize_ + currentSize_ / 2 
						, currentBottomSpace_ + currentSize_ / 2 + r
								* currentSize_);
				sprite.setScale(currentSize_ / 64);

				if (r < currentRows_ && c < currentColumns_) {
					sprite.setVisible(true);
				} else {
					sprite.setVisible(false);
				}
			}
		}

		((StartLayer) layers[START_LAYER]).setContent(currentStage_,
				currentRows_ * currentColumns_, currentAvailableTime_,
				currentColors_);

		// show the start screen (giving a timeout of 3s until the game starts,
		// e.g. level,
		// animations, ...)
		addChild(layers[START_LAYER], 2, START_LAYER);
		schedule("start", 3.0f);
	}

	/**
	 * Check if the current situation is won or not. If not, check if we are in
	 * some kind of shake or just some usual move (or, simpler explained: wheter
	 * not there is some kind of chance).
	 * 
	 * @return int depending on WIN_SUCCESS, WIN_SHAKE, WIN_MOVE.
	 */
	public int checkWinSituation() {
		// check if there are no duplicates, when there are duplicates: try to
		// shake the
		// field.
		int retVal = WIN_SUCCESS;
		// Colors come from nextInt(currentColors_), so every color value indexes this array.
		boolean colors[] = new boolean[currentColors_];

		// collect colors and shake situations
		for (int r = 0; r < currentRows_; ++r) {
			for (int c = 0; c < currentColumns_; ++c) {
				if (sheeps_[r][c].isVisible()) {
					int color = sheeps_[r][c].getColor();
					if (colors[color]) {
						// Result rules: WIN_MOVE as soon as any two visible neighbours share a
						// color, and it is never downgraded. Otherwise WIN_SHAKE when a color
						// repeats and shakes remain. Otherwise WIN_SUCCESS, so an empty field, a
						// field of distinct colors, and a field with separated duplicates but no
						// shakes left all end the stage as won.
						if (currentShakes_ > 0 && retVal != WIN_MOVE)
							retVal = WIN_SHAKE;
					} else
						colors[color] = true;

					// see if we have just have one other sheep using the same
					// color,
					// then we can say at least that this is a possible
					// situation
					if (r - 1 >= 0 && sheeps_[r - 1][c].isVisible()
							&& sheeps_[r - 1][c].getColor() == color)
						retVal = WIN_MOVE;
					else if (r + 1 < currentRows_ && sheeps_[r + 1][c].isVisible()
							&& sheeps_[r + 1][c].getColor() == color)
						retVal = WIN_MOVE;
					else if (c - 1 >= 0 && sheeps_[r][c - 1].isVisible()
							&& sheeps_[r][c - 1].getColor() == color)
						retVal = WIN_MOVE;
					else if (c + 1 < currentColumns_ && sheeps_[r][c + 1].isVisible()
							&& sheeps_[r][c + 1].getColor() == color)
						retVal = WIN_MOVE;
				}
			}
		}

		return retVal;
	}

	/**
	 * Shake the field randomly.
	 */
	private void shakeField() {
		// shake field, put random sheep from random places back there also on
		// random places
		boolean invalidSol = true;
		// Reshuffles until the field is no longer in a shake situation. The caller decrements
		// currentShakes_ first, so once it reaches 0 checkWinSituation cannot return WIN_SHAKE and
		// a single pass ends the loop.
		while (invalidSol) {
			// collect the sheeps (random)
			Vector<Sheep> sheeps = new Vector<Sheep>();

			for (int r = 0; r < currentRows_; ++r) {
				for (int c = 0; c < currentColumns_; ++c) {
					if (sheeps_[r][c].isVisible()) // add all visible sheeps to
													// our list
						sheeps.add(sheeps_[r][c]);
				}
			}

			// randomly swap sheeps with each other
			while (sheeps.size() > 1) {
				// Each sheep drawn swaps with one still in the list, which may move again: disjoint
				// pairs alone could never bring some sheep together (four in a column, say).
				Sheep s1 = sheeps.remove(rand_.nextInt(sheeps.size()));
				Sheep s2 = sheeps.get(rand_.nextInt(sheeps.size()));

				// swap locations
				int r = s1.getRow();
				int c = s1.getColumn();
				float x = s1.getSprite().getPositionX();
				float y = s1.getSprite().getPositionY();

				s1.setLocation(s2.getRow(), s2.getColumn());
				s2.setLocation(r, c);
				s1.getSprite().setPosition(s2.getSprite().getPositionX(),
						s2.getSprite().getPositionY());
				s2.getSprite().setPosition(x, y);

				// Both sheep are written back at their new indices so that row_ and column_ stay
				// in step with the array.
				sheeps_[s1.getRow()][s1.getColumn()] = s1;
				sheeps_[s2.getRow()][s2.getColumn()] = s2;
			}

			invalidSol = (checkWinSituation() == WIN_SHAKE);
		}
	}

	@Override
	synchronized public void ccAccelerometerChanged(float x, float y, float z) {
		// shake desk
		if (!isFinished_ && !isTimeout_ && !isPaused_) {
			now = System.currentTimeMillis();

			// The first reading only sets the baseline; no force can be computed from it.
			if (lastUpdate == 0) {
				lastUpdate = now;
				lastShake = now;
				lastX = x;
				lastY = y;
				lastZ = z;
			} else {
				timeDiff = now - lastUpdate;
				// Skips a reading taken in the same millisecond as the previous one, which would
				// divide by zero.
				if (timeDiff > 0) {
					// Force is the change of the summed axes per millisecond. For example, if the
					// sum moves by 3.0 over 10 ms, the force is 0.3, which passes the 0.2
					// threshold.
					force = Math.abs(x + y + z - lastX - lastY - lastZ)
							/ timeDiff;

					if (force > threshold) {
						// lastShake is refreshed on every reading above the threshold, even one
						// that is ignored. A shake therefore only counts after at least interval
						// (1000 ms) without strong movement, and only while shakes remain.
						if (now - lastShake >= interval && currentShakes_ > 0) {
							--currentShakes_;
							shakeField();

							// The last shake may leave no group: then the stage is won now,
							// with the time that is left.
							if (checkWinSituation() == WIN_SUCCESS) {
								isFinished_ = true;
								unschedule("animateSheeps");
								unschedule("gameTimer");
								currentOverallPoints_ += currentPoints_
										+ currentAvailableTime_ * 200 + currentGroupPoints_;
								((EndLayer) layers[END_LAYER]).setValues(currentStage_,
										currentPoints_, currentAvailableTime_ * 200,
										currentGroupPoints_, currentOverallPoints_);
								addChild(layers[END_LAYER], 2, END_LAYER);
								updateLeaderboard(currentOverallPoints_);
							}
						}

						lastShake = now;
					}

					lastX = x;
					lastY = y;
					lastZ = z;
					lastUpdate = now;
				}
			}
		}
	}

	@Override
	protected void registerWithTouchDispatcher() {
		TouchDispatcher.sharedDispatcher().addDelegate(this,
				Integer.MIN_VALUE + 1);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// NOT USED
		return false;
	}

	@Override
	synchronized public boolean ccTouchesEnded(MotionEvent event) {
		// no sprites touched, but we still may have got the pause button
		// touched?
		if (!isPaused_ && !isFinished_) {

			boolean found = false;
			Sheep sheep = null;

			CCPoint touchLocation = Director.sharedDirector().convertCoordinate(
					event.getX(), event.getY());

			// found ends the outer loop; break only leaves the inner one.
			for (int r = 0; !found && r < currentRows_; ++r) {
				for (int c = 0; c < currentColumns_; ++c) {
					if (sheeps_[r][c] != null) {
						AtlasSprite s = sheeps_[r][c].getSprite();

						if (!s.isVisible())
							continue;

						CCPoint local = s.convertToNodeSpace(touchLocation.x,
								touchLocation.y);
						// The rect is reduced to the sprite's own width and height (its origin is
						// set to 0,0 below), so the touch converted to node space is tested
						// against the sprite's unscaled bounds.
						CCRect rect = CCRect.make(s.getPositionX() - s.getWidth()
								* s.getAnchorPointX(), s.getPositionY()
								- s.getHeight() * s.getAnchorPointY(),
								s.getWidth(), s.getHeight());
						rect.origin = CCPoint.zero();

						if (CCRect.containsPoint(rect, local)) {
							found = true;
							sheep = sheeps_[r][c];
							break;
						}
					}
				}
			}

			if (sheep == null) { // to test if we clicked the pause button
				CCPoint local = pause_.convertToNodeSpace(touchLocation.x,
						touchLocation.y);
				CCRect rect = CCRect.make(pause_.getPositionX() - pause_.getWidth()
						* pause_.getAnchorPointX(), pause_.getPositionY()
						- pause_.getHeight() * pause_.getAnchorPointY(),
						pause_.getWidth(), pause_.getHeight());
				rect.origin = CCPoint.zero();

				if (CCRect.containsPoint(rect, local))
					pause();

				// A touch that hits no sheep is not consumed, even when it opened the pause layer.
				return false;
			}

			// click on the sprite only makes sense if there are more sheeps with
			// the
			// same color left in the same surrounding [4-neighbourhood]
			int color = sheep.getColor();

			Vector<Sheep> removeList = new Vector<Sheep>();
			removeList.add(sheep);

			// Breadth-first flood fill over the 4-neighbourhood. removeList grows while it is
			// walked, so every queued sheep is expanded exactly once. Each sheep is hidden when it
			// is expanded, but a queued one is still visible, which is why contains() is needed to
			// keep duplicates out.
			for (int i = 0; i < removeList.size(); ++i) {
				Sheep s = removeList.get(i);
				s.getSprite().stopAction(0);
				s.setVisible(false); // hide the sheep for now
				int r = s.getRow();
				int c = s.getColumn();

				if (r - 1 >= 0 && sheeps_[r - 1][c].isVisible() && sheeps_[r - 1][c].getColor() == color) {
					if (!removeList.contains(sheeps_[r - 1][c]))
						removeList.add(sheeps_[r - 1][c]);
				}
				if (r + 1 < currentRows_ && sheeps_[r + 1][c].isVisible()
						&& sheeps_[r + 1][c].getColor() == color) {
					if (!removeList.contains(sheeps_[r + 1][c]))
						removeList.add(sheeps_[r + 1][c]);
				}
				if (c - 1 >= 0 && sheeps_[r][c - 1].isVisible()
						&& sheeps_[r][c - 1].getColor() == color) {
					if (!removeList.contains(sheeps_[r][c - 1]))
						removeList.add(sheeps_[r][c - 1]);
				}
				if (c + 1 < currentColumns_ && sheeps_[r][c + 1].isVisible() && sheeps_[r][c + 1].getColor() == color) {
					if (!removeList.contains(sheeps_[r][c + 1]))
						removeList.add(sheeps_[r][c + 1]);
				}
			}

			// A list of size 1 means no same-colored neighbour was found. The tap is undone and
			// costs 100 points.
			if (removeList.size() == 1) { // view again, we didn't discover any
											// sheep of same color
				sheep.setVisible(true); // unhide

				// lose points
				currentPoints_ -= 100;
				pointsValue_.setString(String.valueOf(currentPoints_));
				float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
						* 480.0f) / 2;
				pointsValue_.setPosition(currentWindow_.width - 10
						- pointsValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4 + blackBottom);

				Label floatingPoints = Label.label("-" + String.valueOf(100),
						"default", 20);
				floatingPoints.setPosition(touchLocation.x, touchLocation.y);
				floatingPoints.runAction(Sequence.actions(MoveTo.action(1.0f,
						touchLocation.x, touchLocation.y + 50),
						FadeOut.action_2(0.1f),
						CallFuncN.action(this, "removeFloatingPoints")));
				addChild(floatingPoints, 3);

				// show some facepalm
				if (currentPoints_ <= -500) {
					// From -500 on (five penalties starting at zero), the sprite is shown. It is
					// not restarted while its tag-0 sequence is still running.
					Sprite facepalm = (Sprite) getChild(Integer.MAX_VALUE);

					if (facepalm.getAction(0) == null
							|| facepalm.getAction(0).isDone()) {
						IntervalAction sequence = Sequence
								.actions(FadeIn.action_2(0.25f), RotateBy
										.action(5.0f, 0), FadeOut.action_2(0.25f));
						sequence.setTag(0);
						facepalm.runAction(sequence);
					}
				}

				return true;
			} else { // remove the sheeps
				// Plays on about one removal in four. Ids 0 to 8 are the nine sounds registered in
				// the constructor.
				if (playSounds_ && rand_.nextBoolean() && rand_.nextBoolean())
					SoundManager.playSound(rand_.nextInt(9), 1.0f);

				// add points
				int points = removeList.size() * removeList.size() * 100;
				// Score grows with the square of the group size: 3 sheep give 900 and 5 give 2500.
				// currentGroupPoints_ keeps the best single group, which is added again as a bonus
				// on a win.
				if (currentGroupPoints_ < points)
					currentGroupPoints_ = points;
				currentPoints_ += points;
				pointsValue_.setString(String.valueOf(currentPoints_));
				float blackBottom = (currentWindow_.height - (currentWindow_.width / 320.0f)
						* 480.0f) / 2;
				pointsValue_.setPosition(currentWindow_.width - 10
						- pointsValue_.getWidth() / 2, (currentBottomSpace_ - blackBottom) / 4 + blackBottom);

				Label floatingPoints = Label.label(String.valueOf(points),
						"default", 20);
				floatingPoints.setPosition(touchLocation.x, touchLocation.y);
				floatingPoints.runAction(Sequence.actions(MoveTo.action(1.0f,
						touchLocation.x, touchLocation.y + 50),
						FadeOut.action_2(0.1f),
						CallFuncN.action(this, "removeFloatingPoints")));
				addChild(floatingPoints, 3);

				// let the remaining sheeps fall down into the holes
				int c;
				int r;
				// Gravity pass, where row 0 is the bottom row. Rows are scanned upward, so
				// everything below row r is already compact. A visible sheep over a hole is
				// swapped with the lowest hidden cell of that gap. Only the moved sprite gets a
				// new y; the hidden one just takes the vacated array slot.
				for (r = 1; r < currentRows_; ++r) {
					for (c = 0; c < currentColumns_; ++c) {
						if (sheeps_[r][c].isVisible()
								&& !sheeps_[r - 1][c].isVisible()) {
							int holeRow = r - 1;
							while (holeRow - 1 >= 0
									&& !sheeps_[holeRow - 1][c].isVisible()) {
								holeRow--;
							}

							// swap 2 sheeps
							Sheep tmp = sheeps_[holeRow][c];
							sheeps_[holeRow][c] = sheeps_[r][c];
							sheeps_[holeRow][c].setRow(holeRow);
							sheeps_[holeRow][c].getSprite().setPosition(
									sheeps_[holeRow][c].getSprite()
											.getPositionX(),
									currentBottomSpace_ + currentSize_ / 2 + holeRow
											* currentSize_);
							sheeps_[r][c] = tmp;
							sheeps_[r][c].setRow(r);
						}
					}
				}

				// now check the columns
				r = 0;
				// After gravity a column is empty exactly when its bottom cell is hidden, so only
				// row 0 is tested to find columns to close up.
				for (c = 1; c < currentColumns_; ++c) {
					if (sheeps_[r][c].isVisible()
							&& !sheeps_[r][c - 1].isVisible()) {
						int holeColumn = c - 1;
						int row = r;
						while (holeColumn - 1 >= 0 && !sheeps_[r][holeColumn - 1].isVisible()) {
							holeColumn--;
						}

						// move the whole column to the left
						do {
							// The column is moved cell by cell from the bottom up. The loop stops
							// at the first hidden source cell, since above it the column holds
							// only hidden sheep.
							Sheep tmp = sheeps_[row][holeColumn];
							sheeps_[row][holeColumn] = sheeps_[row][c];
							sheeps_[row][holeColumn].setColumn(holeColumn);
							sheeps_[row][holeColumn].getSprite()
									.setPosition(
											holeColumn * currentSize_ + currentSize_ / 2 
													,
											sheeps_[row][holeColumn].getSprite()
													.getPositionY());

							sheeps_[row][c] = tmp;
							sheeps_[row][c].setColumn(c);
							++row;
						} while (row < currentRows_ && sheeps_[row][c].isVisible());
					}
				}

				// if this was the last sheep: "You won (success), congrats"
				int win = checkWinSituation();
				if (win == WIN_SUCCESS) {
					isTimeout_ = false;
					isFinished_ = true;
					unschedule("animateSheeps");
					unschedule("gameTimer");

					// analyze yourself, show stats and give points
					currentOverallPoints_ += currentPoints_
							+ currentAvailableTime_ * 200 + currentGroupPoints_;

					((EndLayer) layers[END_LAYER]).setValues(currentStage_,
							currentPoints_, currentAvailableTime_ * 200,
							currentGroupPoints_, currentOverallPoints_);
					addChild(layers[END_LAYER], 2, END_LAYER);

					updateLeaderboard(currentOverallPoints_);
				} else if (win == WIN_SHAKE) { // show "shake" message
					// A running or finished tag-0 sequence is stopped and run again from the
					// start, rather than stacking a second one.
					if (shake_.getAction(0) == null) {
						IntervalAction sequence = Sequence
								.actions(FadeIn.action_2(0.15f), RotateBy
										.action(0.2f, 40), RotateBy.action(0.4f, -80),
										RotateBy.action(0.2f, 40),
										FadeOut.action_2(0.15f));
						sequence.setTag(0);
						shake_.runAction(sequence);
					} else {
						Action shakeAction = shake_.getAction(0);
						shake_.stopAction(0);
						shake_.runAction(shakeAction);
					}
				}
			}

			return true;
		} else
			return false;
	}

	/**
	 * Removes a floating points label once it has faded out.
	 */
	public void removeFloatingPoints(CocosNode node) {
		removeChild(node, true);
	}

	/**
	 * Submits the score to the leaderboard.
	 */
	public void updateLeaderboard(long score) {
		Score newScore = new Score(score, null);

		Leaderboard leaderboard = new Leaderboard("633074");

		newScore.submitTo(leaderboard, new Score.SubmitToCB() {

			@Override
			public void onSuccess(boolean newHighScore) {

				// FIXME: show something

			}

			@Override
			public void onFailure(String exceptionMessage) {
				// FIXME: show something here

			}
		});
	}

	/**
	 * Stages outside 1 to 20 fall to default and leave the previous values in place. Rows and
	 * columns must stay within MAX_ROWS and MAX_COLUMNS, the dimensions of sheeps_.
	 */
	private void selectLevel(int level) {
		switch (level) {
		case 1:
			currentColumns_ = 5;
			currentRows_ = 6;
			currentAvailableTime_ = 20;
			currentColors_ = 3;
			break;
		case 2:
			currentColumns_ = 5;
			currentRows_ = 6;
			currentAvailableTime_ = 20;
			currentColors_ = 4;
			break;
		case 3:
			currentColumns_ = 6;
			currentRows_ = 7;
			currentAvailableTime_ = 30;
			currentColors_ = 3;
			break;
		case 4:
			currentColumns_ = 6;
			currentRows_ = 7;
			currentAvailableTime_ = 30;
			currentColors_ = 4;
			break;
		case 5:
			currentColumns_ = 6;
			currentRows_ = 7;
			currentAvailableTime_ = 35;
			currentColors_ = 5;
			break;
		case 6:
			currentColumns_ = 7;
			currentRows_ = 8;
			currentAvailableTime_ = 35;
			currentColors_ = 4;
			break;
		case 7:
			currentColumns_ = 7;
			currentRows_ = 8;
			currentAvailableTime_ = 40;
			currentColors_ = 5;
			break;
		case 8:
			currentColumns_ = 7;
			currentRows_ = 8;
			currentAvailableTime_ = 40;
			currentColors_ = 6;
			break;
		case 9:
			currentColumns_ = 8;
			currentRows_ = 10;
			currentAvailableTime_ = 45;
			currentColors_ = 4;
			break;
		case 10:
			currentColumns_ = 8;
			currentRows_ = 10;
			currentAvailableTime_ = 45;
			currentColors_ = 5;
			break;
		case 11:
			currentColumns_ = 8;
			currentRows_ = 10;
			currentAvailableTime_ = 50;
			currentColors_ = 6;
			break;
		case 12:
			currentColumns_ = 8;
			currentRows_ = 10;
			currentAvailableTime_ = 50;
			currentColors_ = 7;
			break;
		case 13:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 45;
			currentColors_ = 4;
			break;
		case 14:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 50;
			currentColors_ = 5;
			break;
		case 15:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 55;
			currentColors_ = 6;
			break;
		case 16:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 60;
			currentColors_ = 7;
			break;
		case 17:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 70;
			currentColors_ = 8;
			break;
		case 18:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 65;
			currentColors_ = 8;
			break;
		case 19:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 60;
			currentColors_ = 8;
			break;
		case 20:
			currentColumns_ = 9;
			currentRows_ = 11;
			currentAvailableTime_ = 55;
			currentColors_ = 8;
			break;
		default:
			break;
		}
	}
}
