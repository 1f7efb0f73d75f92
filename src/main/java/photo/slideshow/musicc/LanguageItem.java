/*
 * Plain holder for one language entry, its key and its selection state.
 */
package photo.slideshow.musicc;

public class LanguageItem {

    public String language = "";
    public boolean selected = false;
    public String keyLang = "";

}
