/*
 * Initialises PreferenceManager once at process start and holds a global list-changed flag.
 */
package photo.slideshow.musicc;

import android.app.Application;

import photo.slideshow.utils.PreferenceManager;

public class MyApplication extends Application {
    public static boolean islistchanged =false;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);

    }
}
