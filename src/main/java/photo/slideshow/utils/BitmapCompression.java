/*
 * Decodes image files into bitmaps sampled down toward a requested size, rotates the shared
 * Utils.bitmap by its EXIF orientation, and scales bitmaps to fit Utils.width. Both public decode
 * methods go through decodeSampled, which reads only the image bounds, picks a power-of-two sample
 * size with calculateInSampleSize, then decodes the pixels. adjustImageOrientationUri reads and
 * replaces Utils.bitmap in place, so that field must be set before it is called.
 */
package photo.slideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class BitmapCompression {

	// Largest power of two that keeps both sides at least the requested size.
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Images no larger than requested on either side are decoded at full size. Example: a
		// 1280x960 image asked for at 480x480 has halves of 640x480; at size 1 both halves fit, so
		// the size doubles to 2; at size 2, 320 is less than 480, so the loop stops and 2 is
		// returned, decoding to 640x480.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}

	// Rotates Utils.bitmap as the EXIF orientation of the image at uri says.
	public static void adjustImageOrientationUri(Context context, Uri uri) {
		if (Utils.bitmap == null)
			return;
		String path = Utils.getPath(context, uri);
		if (path == null)
			return;

		int orientation;
		try {
			// A missing orientation tag yields ORIENTATION_NORMAL, which reaches the default
			// branch and leaves the bitmap as it is.
			orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		int degrees;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Normal, mirrored and transposed orientations leave Utils.bitmap untouched.
			default:
				return;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap source = Utils.bitmap;
		// A 90 or 270 degree turn swaps the sides, so 1280x960 becomes 960x1280.
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		// createBitmap can hand back the source itself, and recycling it then would free the
		// bitmap about to be stored. The old bitmap is recycled only when a new one was made.
		if (rotated != source)
			source.recycle();
		Utils.bitmap = rotated;
	}

	// Copy scaled to fit a Utils.width square, keeping the aspect ratio.
	public static Bitmap getResizedBitmap(Bitmap bitmap) {
		int maxSize = Utils.width;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth, newHeight;
		// The longer side becomes maxSize. With Utils.width 720, a 400x200 bitmap becomes 720 by
		// round(200*720/400) = 360. Math.max keeps very thin images from getting a zero side,
		// which createScaledBitmap refuses.
		if (width >= height) {
			newWidth = maxSize;
			newHeight = Math.max(1, Math.round((float)height * maxSize / width));
		} else {
			newHeight = maxSize;
			newWidth = Math.max(1, Math.round((float)width * maxSize / height));
		}
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// createScaledBitmap returns its input when the size already matches. The copy means the
		// caller always gets a bitmap separate from the one passed in.
		return resized != bitmap ? resized : bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
		return decodeSampled(file.getAbsolutePath(), reqWidth, reqHeight);
	}

	/**
	 * The context is not used; the path is decoded directly.
	 */
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String path, int reqWidth, int reqHeight) {
		return decodeSampled(path, reqWidth, reqHeight);
	}

	private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass allocates no pixels and only fills outWidth and outHeight for the
		// sample-size choice.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// The flag must be cleared, or the second decode would return bounds only and no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
