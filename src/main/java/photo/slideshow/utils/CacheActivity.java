package photo.slideshow.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

// Base activity holding the memory cache of video thumbnails, shared by all screens.
public class CacheActivity extends Activity {

	// Sized in kilobytes: an eighth of the memory the VM may use.
	private static final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && mMemoryCache.get(key) == null)
			mMemoryCache.put(key, bitmap);
	}

	public static Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}
}
