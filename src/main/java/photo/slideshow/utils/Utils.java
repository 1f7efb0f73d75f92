/*
 * Holds static state that every screen reads and writes: the chosen albums and images, the working
 * bitmap, the screen size, the audio, frame and filter choices, and the two storage folders. It
 * also offers small helpers for fonts, mm:ss formatting, resolving a media Uri to a file path,
 * sampled decoding, a box blur written in plain Java, and file copying. The fields live as long as
 * the process, so a selection made on one screen is seen by the next.
 */
package photo.slideshow.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import photo.slideshow.object.AlbumImages;
import photo.slideshow.object.GallaryAlbum;
import photo.slideshow.object.ImageSelect;
import photo.slideshow.object.SelectBucketImage;

// State shared by all screens, plus small helpers.
public class Utils {

	private static final String FONT = "fonts/DejaVuSans.ttf";

	/**
	 * Loaded from assets on the first setFont call and reused after that.
	 */
	public static Typeface tf;
	/**
	 * width is the side that BitmapCompression.getResizedBitmap fits bitmaps into.
	 */
	public static int width, height;

	// Work folder for the slides (emptied at start and after each video); hidden, and kept apart from the videos.
	public static String project_dir = new File(Environment.getExternalStorageDirectory(), ".PhotoSlideshow").getAbsolutePath();
	// Finished videos; AlbumListActivity skips the media bucket of this name.
	public static String video_project_dir = new File(Environment.getExternalStorageDirectory(), "PhotoSlideshow").getAbsolutePath();

	public static ArrayList<SelectBucketImage> imageUri = new ArrayList<>();
	public static ArrayList<GallaryAlbum> data = new ArrayList<>();
	public static ArrayList<AlbumImages> albumData = new ArrayList<>();
	public static int totalCountSelection, imgCount;
	public static ArrayList<String> createImageList = new ArrayList<>();
	public static ArrayList<String> selectedImagesUri = new ArrayList<>();
	public static ArrayList<ImageSelect> selectImageList = new ArrayList<>();
	public static Bitmap bitmap;

	/**
	 * These start at -1, which is outside any list index.
	 */
	public static int audioSelected = -1;
	public static String audioName, musicPath;
	public static int audioDuration;
	public static int framePostion = -1;
	public static int filterIndex = -1;

	public static void setFont(Activity activity, int viewId) {
		setFont(activity, activity.findViewById(viewId));
	}

	public static void setFont(Activity activity, View view) {
		// A view that is not a TextView, including null from findViewById, is skipped without
		// error.
		if (view instanceof TextView) {
			if (tf == null)
				tf = Typeface.createFromAsset(activity.getAssets(), FONT);
			((TextView)view).setTypeface(tf);
		}
	}

	/**
	 * Minutes are not wrapped into hours: 3,725,000 ms is 62 minutes and 5 seconds, which gives
	 * "62:05".
	 */
	public static String formatTimeUnit(long millis) {
		return String.format(Locale.US, "%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
	}

	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		// The path is read from the media DATA column. Null is returned when the uri is null, the
		// query gives no cursor, the column is missing or no row exists. The cursor is closed in
		// every case.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return null;
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column < 0 || !cursor.moveToFirst())
				return null;
			return cursor.getString(column);
		} finally {
			cursor.close();
		}
	}

	// Decodes the file sampled down to about `size` px.
	public static Bitmap decodeFile(File file, int size) {
		// The sample size is a power of two, so both sides stay at least size unless the image is
		// smaller than that.
		return BitmapCompression.decodeFile(file, size, size);
	}

	// Box blur (three passes, horizontal then vertical) done in plain Java; returns a new mutable bitmap.
	public static Bitmap createBitmapBlur(Context context, Bitmap source, float radius) {
		// The radius is rounded and held at 1 or more, so a radius of 0.3 still blurs over a
		// 3-pixel window. The context is not used.
		int r = Math.max(1, Math.round(radius));
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);

		// Each pass blurs the rows from pixels into temp and then the columns from temp back into
		// pixels, so pixels holds the result after every pass. Three box passes approximate a
		// Gaussian blur.
		for (int pass = 0; pass < 3; pass++) {
			for (int y = 0; y < h; y++)
				blurLine(pixels, temp, y * w, 1, w, r);
			for (int x = 0; x < w; x++)
				blurLine(temp, pixels, x, w, h, r);
		}

		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	// Averages each pixel of one row or column over a window of 2r+1, repeating the edge pixels.
	private static void blurLine(int[] src, int[] dst, int start, int step, int length, int r) {
		// A running sum slides along the line. It starts over positions -r..r, centred on pixel 0.
		// After each write it adds the pixel entering on the right and drops the one leaving on
		// the left. Example with r=1 and the row 10,20,30: the first sum is 10+10+20=40, giving
		// 13; then 40+30-10=60, giving 20; then 60+30-10=80, giving 26.
		int window = 2 * r + 1;
		int a = 0, red = 0, green = 0, blue = 0;
		for (int i = -r; i <= r; i++) {
			int p = src[start + clamp(i, length) * step];
			// The unsigned shift keeps the alpha byte from sign-extending, and the masks keep each
			// colour channel in 0..255.
			a += p >>> 24;
			red += (p >> 16) & 0xff;
			green += (p >> 8) & 0xff;
			blue += p & 0xff;
		}
		for (int i = 0; i < length; i++) {
			// Each average is at most 255, so the four shifted channels never overlap. Integer
			// division rounds down.
			dst[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
			int in = src[start + clamp(i + r + 1, length) * step];
			int out = src[start + clamp(i - r, length) * step];
			a += (in >>> 24) - (out >>> 24);
			red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
			green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
			blue += (in & 0xff) - (out & 0xff);
		}
	}

	private static int clamp(int i, int length) {
		// Indices past either end map to the nearest edge pixel, so edge pixels count more than
		// once near the borders.
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}

	/**
	 * Bytes are copied in 8 KB chunks, and any existing dst is overwritten. The nested finally
	 * blocks close the input even when the output cannot be opened, and they close both streams
	 * when a read or write fails.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
