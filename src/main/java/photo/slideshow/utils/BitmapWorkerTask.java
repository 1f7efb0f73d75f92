package photo.slideshow.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

// Makes a video thumbnail off the UI thread, caches it, and shows it if the ImageView still waits for it.
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

	private final WeakReference<ImageView> imageViewReference;
	private final String key;

	public BitmapWorkerTask(ImageView imageView, String key) {
		this.imageViewReference = new WeakReference<>(imageView);
		this.key = key;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(params[0], MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap != null)
			CacheActivity.addBitmapToMemoryCache(key, bitmap);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled() || bitmap == null)
			return;
		ImageView imageView = imageViewReference.get();
		if (imageView != null && getBitmapWorkerTask(imageView) == this)
			imageView.setImageBitmap(bitmap);
	}

	// True if a new task should be started for path: any task on the ImageView for another path is cancelled.
	public static boolean cancelPotentialWork(String path, ImageView imageView) {
		BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			// Callers use the video's path as the key.
			if (task.key.equals(path))
				return false;
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
				return ((AsyncDrawable)drawable).getBitmapWorkerTask();
		}
		return null;
	}

	// Placeholder drawable that remembers which task will fill its ImageView.
	public static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> taskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
			super(res, bitmap);
			taskReference = new WeakReference<>(task);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return taskReference.get();
		}
	}
}
