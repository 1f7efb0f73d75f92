/*
 * Holds the app's language choice in EPreferences under KEY_LANGUAGE, falling back to "en" when
 * none is stored. Init must run before getInstance, which otherwise returns null; each Init call
 * replaces the shared instance.
 */
package photo.slideshow.musicc.util;

import android.content.Context;

public class ConfigurationManager {

	private static final String DEFAULT_LANGUAGE = "en";
	private static ConfigurationManager instance;
	private EPreferences pref;

	private ConfigurationManager(Context context) {
		pref = new EPreferences(context.getApplicationContext(), EPreferences.KEY_PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void Init(Context context) {
		instance = new ConfigurationManager(context);
	}

	public static ConfigurationManager getInstance() {
		return instance;
	}

	public String getLanguage() {
		return pref.getPreferencesStr(EPreferences.KEY_LANGUAGE, DEFAULT_LANGUAGE);
	}

	public void setLanguage(String language) {
		pref.setPreferencesStr(EPreferences.KEY_LANGUAGE, language);
	}
}
