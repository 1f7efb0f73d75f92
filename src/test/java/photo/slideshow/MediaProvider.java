package photo.slideshow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's media database for tests: rows for real files that a test wrote, answering the app's queries
 * (images by album, an image by id, all audio files).
 */
public class MediaProvider extends ContentProvider {

	private final List<ContentValues> images = new ArrayList<>();
	private final List<ContentValues> audio = new ArrayList<>();

	public static MediaProvider register() {
		// Each call sets up a fresh instance with empty lists.
		return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Writes a JPEG of the given size and colour and adds it to the album; returns its id. */
	public int addImage(File file, String album, int width, int height, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ContentValues row = new ContentValues();
		// The id is the list size plus one, so the third image gets 3; rows are never removed, so
		// ids stay unique.
		int id = images.size() + 1;
		row.put(MediaStore.Images.Media._ID, id);
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// The bucket id is the album name's hash as a string, so images added under the same album
		// name share one bucket.
		row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		images.add(row);
		return id;
	}

	public void addAudio(File file, String title) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media._ID, audio.size() + 1);
		row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
		row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Audio.Media.TITLE, title);
		audio.add(row);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Paths containing /audio/ read the audio list and all others read the images. Working on
		// a copy keeps the removals below from touching the stored rows.
		List<ContentValues> rows = new ArrayList<>(uri.getPath().contains("/audio/") ? audio : images);
		String last = uri.getLastPathSegment();
		// Walks backwards so that removing row i does not shift the rows still to be visited.
		for (int i = rows.size() - 1; i >= 0; i--) {
			ContentValues row = rows.get(i);
			// A numeric last segment, as in .../media/7, keeps only the row with _id 7, and any
			// selection is then ignored. Otherwise a selection like "bucket_id != ?" takes the
			// column name up to its first space and drops the rows equal to args[0].
			if (last.matches("\\d+") && !last.equals(row.getAsString("_id")))
				rows.remove(i);
			else if (selection != null && selection.contains("!= ?")
					&& args[0].equals(row.getAsString(selection.substring(0, selection.indexOf(' ')))))
				rows.remove(i);
		}
		// Sorts by album name ascending, then by id descending within an album, so ids 1 and 2 of
		// album A come out as 2, 1. Any other sort keeps insertion order.
		if (sort != null && sort.startsWith(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
			Collections.sort(rows, new Comparator<ContentValues>() {
				@Override
				public int compare(ContentValues a, ContentValues b) {
					int byAlbum = a.getAsString("bucket_display_name").compareTo(b.getAsString("bucket_display_name"));
					return byAlbum != 0 ? byAlbum : b.getAsInteger("_id") - a.getAsInteger("_id");
				}
			});
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = row.get(projection[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	/** Android's scan_file call, made for a camera intent's file:// EXTRA_OUTPUT: the file keeps its own uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// The method name and extras are not read; every call returns the file uri built from arg.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
