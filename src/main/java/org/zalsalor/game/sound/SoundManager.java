package org.zalsalor.game.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the short game sounds through one SoundPool; sounds are added under an index and played by it.
 */
public class SoundManager {
	private static final SoundManager instance = new SoundManager();
	static SoundPool soundPool;
	private static final SparseIntArray soundIds = new SparseIntArray();
	private static Context context;

	public static SoundManager getInstance() {
		return instance;
	}

	public static void initSounds(Context ctx) {
		context = ctx.getApplicationContext();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds.clear();
	}

	public static void addSound(int index, int rawResId) {
		soundIds.put(index, soundPool.load(context, rawResId, 1));
	}

	/** Plays at the music stream's volume; speed is the playback rate (1.0 is normal). */
	public static void playSound(int index, float speed) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundIds.get(index), volume, volume, 1, 0, speed);
	}
}
