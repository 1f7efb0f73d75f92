/*
 * Wraps one SharedPreferences file with typed getters and setters for key-value settings.
 * getInstance builds a shared instance on the named file in private mode the first time it is
 * called and returns that same instance on later calls. The constructors can also open a file
 * under any other name. Each setter opens an editor, writes one key and commits before it returns.
 */
package photo.slideshow.musicc.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class EPreferences {
	public static final String KEY_PREF_NAME = "photo_slide_show_opals";
	private SharedPreferences m_csPref;
    public static final String KEY_LANGUAGE = "language";
	static EPreferences pref;
	
	/**
	 * Only the context passed on the first call is used; once pref is set, later contexts are
	 * ignored.
	 */
	public static EPreferences getInstance(Context context){
		if(pref==null){
			pref = new EPreferences(context, KEY_PREF_NAME, Context.MODE_PRIVATE);
		}
		return pref;
	}

	public EPreferences(Activity act, String key, int cont) {
		m_csPref = act.getSharedPreferences(key, cont);
	}
	
	public EPreferences(Context act, String key, int cont) {
		m_csPref = act.getSharedPreferences(key, cont);
	}

	public void clear(){
		m_csPref.edit().clear().commit();
	}

	/**
	 * Each getter returns def when the key is absent.
	 */
	public boolean getPreferencesBoolean(String key, boolean def) {
		return m_csPref.getBoolean(key, def);
	}

	public int getPreferencesInt(String key, int def) {
		return m_csPref.getInt(key, def);
	}
	
	public long getPreferencesLong(String key, long def) {
        return m_csPref.getLong(key, def);
    }

	public String getPreferencesStr(String key, String def) {
		return m_csPref.getString(key, def);
	}

	/**
	 * commit() writes synchronously. The setters always return 0, which does not report whether
	 * the write succeeded.
	 */
	public int setPreferencesBoolean(String key, boolean val) {
		SharedPreferences.Editor ed = m_csPref.edit();
		ed.putBoolean(key, val);
		ed.commit();
		return 0;
	}

	public int setPreferencesInt(String key, int val) {
		SharedPreferences.Editor ed = m_csPref.edit();
		ed.putInt(key, val);
		ed.commit();
		return 0;
	}
	
	public int setPreferencesLong(String key, long val) {
        SharedPreferences.Editor ed = m_csPref.edit();
        ed.putLong(key, val);
        ed.commit();
        return 0;
    }

	public int setPreferencesStr(String key, String val) {
		SharedPreferences.Editor ed = m_csPref.edit();
		ed.putString(key, val);
		ed.commit();
		return 0;
	}

	public void remove(String key) {
		SharedPreferences.Editor ed = m_csPref.edit();
		ed.remove(key).commit();
	}
}
