package photo.slideshow.musicc;

import android.app.Application;

public class MyApplication extends Application {
    public static boolean islistchanged =false;

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
