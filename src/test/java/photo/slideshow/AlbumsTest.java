/*
 * Robolectric tests of the album flow. Each test adds photos to a media store registered in setUp,
 * launches the app and taps Create Video. It then opens albums in PickGalleryImgsActivity, picks
 * or unpicks cells and closes the picker. Finally it checks the per-album counts and the total,
 * and that Next writes numbered slides into Utils.project_dir. Loading runs off the main thread,
 * so the helpers advance the main looper and poll until views have adapters or activities have
 * been started.
 */
package photo.slideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmeNia.musicvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import photo.slideshow.imagealbumselection.AlbumListActivity;
import photo.slideshow.imagealbumselection.ListPhotoDragDropActivity;
import photo.slideshow.imagealbumselection.PickGalleryImgsActivity;
import photo.slideshow.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	private MediaProvider media;
	private Intent request;

	@Before
	public void setUp() {
		// The Utils lists are static and survive between tests in the same process. Without this
		// reset, earlier picks would leak into later counts.
		Utils.data = new ArrayList<>();
		Utils.imageUri = new ArrayList<>();
		Utils.selectImageList.clear();
		Utils.createImageList.clear();
		Utils.selectedImagesUri.clear();
		// The project folder is emptied so that every slide file checked later comes from this
		// test. listFiles is null when the folder does not exist yet.
		File[] files = new File(Utils.project_dir).listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		// Gives StatFs on external storage fixed block counts: 100000 in total, with 50000 free
		// and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		media = MediaProvider.register();
	}

	/**
	 * The folder name under external storage doubles as the album, or bucket, name.
	 */
	private File photo(String album, String name, int w, int h) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), album + "/" + name);
		media.addImage(file, album, w, h, Color.RED);
		return file;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 600 rounds, each advancing the looper 50 ms and sleeping 50 ms of real time so
		// background threads can run. The final assert makes a timeout fail the test.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private AlbumListActivity albums() throws Exception {
		Activity main = StartApp.launch();
		main.findViewById(R.id.btnCreateVideo).performClick();
		// Clearing the queue stops later peeks from seeing this start.
		Intent intent = shadowOf(main).getNextStartedActivity();
		shadowOf(main).clearNextStartedActivities();
		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
		RecyclerView rv = albums.findViewById(R.id.recycler_view);
		waitFor(() -> rv.getAdapter() != null);
		return albums;
	}

	private View row(AlbumListActivity albums, int i) {
		// Idling lets the RecyclerView lay out its rows, so getChildAt finds the visible row at
		// that position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		RecyclerView rv = albums.findViewById(R.id.recycler_view);
		return rv.getChildAt(i);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String count(AlbumListActivity albums, int i) {
		View row = row(albums, i);
		// A hidden count badge reads as an empty string, so tests can assert "" for albums with
		// nothing picked.
		return row.findViewById(R.id.flCount).getVisibility() == View.VISIBLE ? text(row, R.id.tvCount) : "";
	}

	private PickGalleryImgsActivity open(AlbumListActivity albums, int i) throws Exception {
		row(albums, i).performClick();
		// The request is kept so that close can deliver a result for it.
		request = shadowOf(albums).getNextStartedActivityForResult().intent;
		PickGalleryImgsActivity pick = Robolectric.buildActivity(PickGalleryImgsActivity.class, request).setup().get();
		GridView grid = pick.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		return pick;
	}

	private View cell(PickGalleryImgsActivity pick, int i) {
		GridView grid = pick.findViewById(R.id.grid);
		// getView with a null convertView builds a fresh cell each time, and that cell is not
		// attached to the grid.
		return grid.getAdapter().getView(i, null, grid);
	}

	private void close(AlbumListActivity albums, PickGalleryImgsActivity pick, int button) {
		pick.findViewById(button).performClick();
		assertTrue(pick.isFinishing());
		// The result carries no data and is marked cancelled, and the count checks that follow
		// still expect the updated numbers.
		shadowOf(albums).receiveResult(request, Activity.RESULT_CANCELED, null);
	}

	private Intent next(AlbumListActivity albums) throws Exception {
		albums.findViewById(R.id.btnNext).performClick();
		waitFor(() -> shadowOf(albums).peekNextStartedActivityForResult() != null);
		return shadowOf(albums).getNextStartedActivityForResult().intent;
	}

	private void assertSlide(int n, int w, int h) {
		// Slides are named with a five-digit number starting at 1, such as slide_00001.jpg.
		Bitmap slide = BitmapFactory.decodeFile(Utils.project_dir + String.format(Locale.US, "/slide_%05d.jpg", n));
		assertEquals(w + "x" + h, slide.getWidth() + "x" + slide.getHeight());
	}

	@Test
	public void picksFromTwoAlbumsAndWritesTheSlides() throws Exception {
		photo("Camera", "a.jpg", 1280, 960);
		photo("Camera", "b.jpg", 1280, 960);
		photo("Holidays in the mountains", "c.jpg", 960, 1280);
		AlbumListActivity albums = albums();
		assertEquals(2, ((RecyclerView) albums.findViewById(R.id.recycler_view)).getChildCount());
		assertEquals("CAMERA", text(row(albums, 0), R.id.tvAlbumTitle));
		// The long album title is upper-cased and cut short with "..".
		assertEquals("HOLIDAYS IN THE..", text(row(albums, 1), R.id.tvAlbumTitle));

		PickGalleryImgsActivity pick = open(albums, 0);
		cell(pick, 0).performClick();
		cell(pick, 1).performClick();
		// The test writes the camera photo itself to the EXTRA_OUTPUT path, in a separate bucket,
		// before returning RESULT_OK. The total of (2) after confirming shows it is not counted
		// among the picks.
		pick.findViewById(R.id.ivTakePicFromCamera).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		media.addImage(new File(output.getPath()), "AutoChangeLW", 400, 300, Color.BLUE);
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		close(albums, pick, R.id.ivConfirm);
		assertEquals("(2)", text(albums.getWindow().getDecorView(), R.id.tvTotal));
		assertEquals("2", count(albums, 0));
		assertEquals("", count(albums, 1));

		pick = open(albums, 1);
		cell(pick, 0).performClick();
		close(albums, pick, R.id.btnBack);
		assertEquals("(3)", text(albums.getWindow().getDecorView(), R.id.tvTotal));
		assertEquals("1", count(albums, 1));

		assertEquals(ListPhotoDragDropActivity.class.getName(), next(albums).getComponent().getClassName());
		assertTrue(new File(Utils.project_dir, ".nomedia").exists());
		// Each 1280x960 photo becomes a 640x480 slide, and the portrait photo becomes 480x640.
		assertSlide(1, 640, 480);
		assertSlide(2, 640, 480);
		assertSlide(3, 480, 640);
		// No fourth slide exists, so the camera photo is not written.
		assertFalse(new File(Utils.project_dir, "slide_00004.jpg").exists());
	}

	@Test
	public void leavesOutItsOwnAlbumAndRefusesToGoOnWithNothingPicked() throws Exception {
		photo("Camera", "a.jpg", 100, 100);
		// This photo sits in the bucket named like Utils.video_project_dir, and the album list
		// leaves it out, so only one row appears.
		photo("PhotoSlideshow", "b.jpg", 100, 100);
		AlbumListActivity albums = albums();
		assertEquals(1, ((RecyclerView) albums.findViewById(R.id.recycler_view)).getChildCount());
		albums.findViewById(R.id.btnNext).performClick();
		waitFor(() -> "Select At Least One Image".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(Utils.project_dir, "slide_00001.jpg").exists());
		albums.findViewById(R.id.btnBack).performClick();
		assertTrue(albums.isFinishing());
	}

	@Test
	public void unpickingDropsThePhotoAndBackAsksWhilePhotosArePickedThenNextWritesEachOnce() throws Exception {
		photo("Camera", "a.jpg", 100, 100);
		photo("Camera", "b.jpg", 100, 100);
		AlbumListActivity albums = albums();
		PickGalleryImgsActivity pick = open(albums, 0);
		View first = cell(pick, 0);
		first.performClick();
		cell(pick, 1).performClick();
		// A second click on the same cell unpicks it and hides its overlay.
		first.performClick();
		assertEquals(View.GONE, first.findViewById(R.id.imgOverlay).getVisibility());
		close(albums, pick, R.id.ivConfirm);
		assertEquals("(1)", text(albums.getWindow().getDecorView(), R.id.tvTotal));
		assertEquals("1", count(albums, 0));

		albums.findViewById(R.id.btnBack).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(albums.getString(R.string.are_you_want_to_go_back_without_creating_slideshow_),
				shadowOf(alert).getMessage().toString());
		assertFalse(albums.isFinishing());

		// The negative button keeps the screen open, and Next then writes only the one photo still
		// picked.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		next(albums);
		assertSlide(1, 100, 100);
		assertFalse(new File(Utils.project_dir, "slide_00002.jpg").exists());
	}

	@Test
	public void turnsAPhotoUprightByItsExifOrientation() throws Exception {
		File file = photo("Camera", "a.jpg", 1280, 960);
		ExifInterface exif = new ExifInterface(file.getPath());
		// With ROTATE_90 set, the 1280x960 photo is sampled to 640x480 and then turned to 480x640.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		AlbumListActivity albums = albums();
		PickGalleryImgsActivity pick = open(albums, 0);
		cell(pick, 0).performClick();
		close(albums, pick, R.id.btnBack);
		next(albums);
		assertSlide(1, 480, 640);
	}
}
