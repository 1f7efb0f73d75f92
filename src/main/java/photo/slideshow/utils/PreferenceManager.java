/*
 * Static accessors for one private SharedPreferences file holding a list index, a counter, a
 * background colour and a music flag. init must run before any accessor, since prefs stays null
 * until then.
 */
package photo.slideshow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

// App settings; init(Context) is called from MyApplication.onCreate.
public class PreferenceManager {

	/**
	 * Stored values live under this file name; changing it starts from the defaults.
	 */
	private static final String PREF_NAME = "photo_slideshow_prefs";
	private static final String KEY_INDEX_ID = "index_id";
	private static final String KEY_COUNTER = "counter";
	private static final String KEY_BACK_COLOR = "back_color";
	private static final String KEY_IS_MUSIC = "is_music";

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int getIndexId() {
		return prefs.getInt(KEY_INDEX_ID, 0);
	}

	public static void setIndexId(int indexId) {
		// apply updates the in-memory value at once and writes to disk in the background.
		prefs.edit().putInt(KEY_INDEX_ID, indexId).apply();
	}

	// Order in which the photos were picked.
	public static int getCounter() {
		return prefs.getInt(KEY_COUNTER, 0);
	}

	public static void setCounter(int counter) {
		prefs.edit().putInt(KEY_COUNTER, counter).apply();
	}

	public static int getBackColor() {
		return prefs.getInt(KEY_BACK_COLOR, Color.BLACK);
	}

	public static void setisMusic(boolean isMusic) {
		prefs.edit().putBoolean(KEY_IS_MUSIC, isMusic).apply();
	}
}
