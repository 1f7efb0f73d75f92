package photo.slideshow.musicc.util;

import android.content.Context;

public class ConfigurationManager {

	private static final String DEFAULT_LANGUAGE = "en";
	private static ConfigurationManager instance;
	private EPreferences pref;

	private ConfigurationManager(Context context) {
		Context app = context.getApplicationContext();
		pref = new EPreferences(app != null ? app : context, EPreferences.KEY_PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void Init(Context context) {
		instance = new ConfigurationManager(context);
	}

	public static ConfigurationManager getInstance() {
		return instance;
	}

	public String getLanguage() {
		String language = pref.getPreferencesStr(EPreferences.KEY_LANGUAGE, DEFAULT_LANGUAGE);
		if (language == null || language.length() == 0) {
			return DEFAULT_LANGUAGE;
		}
		return language;
	}

	public void setLanguage(String language) {
		pref.setPreferencesStr(EPreferences.KEY_LANGUAGE, language);
	}
}
