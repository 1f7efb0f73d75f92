/*
 * Maps between small integer language codes and the locale tag strings used for them, in both
 * directions. Each language has a string constant and an int constant, and getLanguageInt and
 * getLanguageString translate one into the other. LANGS lists the int codes in ascending order, so
 * each code is also its own index in that array.
 */
package photo.slideshow.musicc.util;

import java.util.Locale;

public class DefCleanUs {
	public static final String STR_LANG_ENGLISH = "en"; 
	public static final int LANG_ENGLISH = 0;
	
	public static final String STR_LANG_FRENCH = "fr"; 
	public static final int LANG_FRENCH = 1;
	
	public static final String STR_LANG_HINDI = "hi";
	public static final int LANG_HINDI = 2;
	
	public static final String STR_LANG_RUSSIAN = "ru"; 
	public static final int LANG_RUSSIAN = 3;
	
	/**
	 * Regional tags like this one are compared as whole strings, so a plain "ar" does not match it
	 * in getLanguageInt.
	 */
	public static final String STR_LANG_ARABIC = "ar-rAE"; 
	public static final int LANG_ARABIC = 4;
	
	public static final String STR_LANG_CHINESE = "zh"; 
	public static final int LANG_CHINESE = 5;
	
	public static final String STR_LANG_SPANISH = "es-rUS"; 
	public static final int LANG_SPANISH = 6;
	
	public static final String STR_LANG_PORTUGUESE = "pt-rBR"; 
	public static final int LANG_PORTUGUESE = 7;
	
	public static final int[] LANGS = {LANG_ENGLISH,LANG_FRENCH,LANG_HINDI,LANG_RUSSIAN,LANG_ARABIC,LANG_CHINESE,LANG_SPANISH,LANG_PORTUGUESE};
	
	/**
	 * Returns LANG_ENGLISH for every locale, because the comparison has no effect on the result.
	 */
	public static int getLanguage(Locale locale){
		if(locale.equals(Locale.ENGLISH)){
			
		}
		return LANG_ENGLISH;
	}

	/**
	 * Matches exactly and case-sensitively against the string constants. For example, "fr" gives
	 * 1, but "es" gives -1 because Spanish is stored as "es-rUS". Any string that matches nothing
	 * returns -1.
	 */
	public static int getLanguageInt(String language) {
		if(language.equals(STR_LANG_ENGLISH)){
			return LANG_ENGLISH;
		}else if(language.equals(STR_LANG_FRENCH)){
			return LANG_FRENCH;
		}else if(language.equals(STR_LANG_HINDI)){
			return LANG_HINDI;
		}else if(language.equals(STR_LANG_RUSSIAN)){
			return LANG_RUSSIAN;
		}else if(language.equals(STR_LANG_ARABIC)){
			return LANG_ARABIC;
		}else if(language.equals(STR_LANG_CHINESE)){
			return LANG_CHINESE;
		}else if(language.equals(STR_LANG_SPANISH)){
			return LANG_SPANISH;
		}else if(language.equals(STR_LANG_PORTUGUESE)){
			return LANG_PORTUGUESE;
		}
		return -1;
	}

	/**
	 * Inverse of getLanguageInt: codes 0 to 7 return their tag, and any other value returns null.
	 */
	public static String getLanguageString(int language) {
		switch (language) {
		case LANG_ENGLISH:
			return STR_LANG_ENGLISH;
		case LANG_FRENCH:
			return STR_LANG_FRENCH;
		case LANG_HINDI:
			return STR_LANG_HINDI;
		case LANG_RUSSIAN:
			return STR_LANG_RUSSIAN;
		case LANG_ARABIC:
			return STR_LANG_ARABIC;
		case LANG_CHINESE:
			return STR_LANG_CHINESE;
		case LANG_SPANISH:
			return STR_LANG_SPANISH;
		case LANG_PORTUGUESE:
			return STR_LANG_PORTUGUESE;
		}
		return null;
	}
}
