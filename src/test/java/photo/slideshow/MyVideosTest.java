/*
 * Checks the list of made videos, its player and its long-press menu against real files in
 * Utils.video_project_dir. Before each test the folder's files are deleted and AsyncTasks are set
 * to run inline, so thumbnails have loaded once the main looper is idle. mp4 renders real
 * one-second clips with ffmpeg, and row finds a file's grid cell after idling. longPress and tap
 * open the menus and follow the dialogs they lead to.
 */
package photo.slideshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenmeNia.musicvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileWriter;

import photo.slideshow.imagealbumselection.CreatedVideoList;
import photo.slideshow.imagealbumselection.MainActivityC;
import photo.slideshow.imagealbumselection.VideoViewActivity;
import photo.slideshow.utils.BitmapWorkerTask;
import photo.slideshow.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

	private final File dir = new File(Utils.video_project_dir);

	@Before
	public void emptyFolder() {
		// listFiles gives null when the folder does not exist, as after
		// aMissingFolderIsCreatedAndTheListIsEmpty.
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		dir.mkdirs();
		// Runnable::run makes each AsyncTask's work run on the calling thread as soon as it is
		// executed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private File mp4(String name) throws Exception {
		File file = new File(dir, name);
		// Needs ffmpeg on the PATH. It renders one second of its test pattern at 64x64 and 5
		// frames a second and discards its console output; a non-zero exit fails the test.
		Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=5",
				"-pix_fmt", "yuv420p", file.getPath()).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
		assertEquals(0, p.waitFor());
		return file;
	}

	private static View row(CreatedVideoList list, File file) {
		// Idling first lets pending adapter and layout work finish before any cell is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = list.findViewById(R.id.gvAllVideo);
		// Child i is matched against adapter item i, which holds the file path. A null result
		// means the file's cell is not in the grid.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (file.getPath().equals(grid.getItemAtPosition(i)))
				return grid.getChildAt(i);
		return null;
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static Dialog longPress(View view) {
		// Exactly one new dialog must appear, so a long press that opens none, or two, fails here.
		int shown = ShadowDialog.getShownDialogs().size();
		view.performLongClick();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static Dialog tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Returns the latest dialog: the one the tapped button opened, or the same dialog when it
		// opened none.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void myVideosShowsPlaysAndDeletesTheVideos() throws Exception {
		File a = mp4("a.mp4");
		File b = mp4("b.mp4");
		// A non-video file in the folder must not be listed, so the grid holds just a and b.
		try (FileWriter w = new FileWriter(new File(dir, "notes.txt"))) {
			w.write("not a video");
		}
		Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.RED);
		// Metadata and a red frame at 500000 microseconds are registered only for a. So a's
		// thumbnail turns red, while b keeps the AsyncDrawable placeholder.
		ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
		ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addFrame(a.getPath(), 500000, frame);

		Activity main = StartApp.launch();
		main.findViewById(R.id.btnViewVideo).performClick();
		CreatedVideoList list = Robolectric.buildActivity(CreatedVideoList.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = list.findViewById(R.id.gvAllVideo);
		assertEquals(2, grid.getCount());
		for (File f : new File[] { a, b }) {
			assertEquals(f.getName(), text(row(list, f).findViewById(R.id.tvName)));
			// The grid shows formatFileSize, while the delete dialog below shows
			// formatShortFileSize.
			assertEquals(Formatter.formatFileSize(list, f.length()), text(row(list, f).findViewById(R.id.tvSize)));
		}
		ImageView thumb = row(list, a).findViewById(R.id.ivThumb);
		assertEquals(Color.RED, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
		assertTrue(((ImageView) row(list, b).findViewById(R.id.ivThumb)).getDrawable() instanceof BitmapWorkerTask.AsyncDrawable);

		thumb.performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(a.getPath(), play.getStringExtra("videourl"));
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
		assertEquals("a.mp4", text(video.findViewById(R.id.tvVideoName)));
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
		assertEquals(a.getPath(), player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// When the player is opened from the list, back only finishes it. With the fromList extra
		// set to true, back starts MainActivityC instead, as the last test shows.
		video.onBackPressed();
		assertTrue(video.isFinishing());
		assertNull(shadowOf(video).getNextStartedActivity());

		Dialog ask = tap(longPress(thumb), R.id.rlDeleteVideo);
		assertEquals("a.mp4", text(ask.findViewById(R.id.tv_file_name)));
		assertEquals(Formatter.formatShortFileSize(list, a.length()), text(ask.findViewById(R.id.tv_file_size)));
		ask.findViewById(R.id.btn_delete).performClick();
		assertFalse(a.exists());
		assertNull(row(list, a));
		assertEquals(1, grid.getCount());
		assertTrue(b.exists());
	}

	@Test
	public void longPressOnTheThumbnailOrTheCellOffersViewShareAndACancellableDelete() throws Exception {
		File a = mp4("a.mp4");
		Uri uri = Uri.fromFile(a);
		CreatedVideoList list = Robolectric.buildActivity(CreatedVideoList.class).setup().get();
		// The same menu is checked from the thumbnail and from the name. Each pass ends with a
		// cancelled delete, so the file and its row are still there for the next pass.
		for (int id : new int[] { R.id.ivThumb, R.id.tvName }) {
			View view = row(list, a).findViewById(id);
			tap(longPress(view), R.id.rlViewVideo);
			// Each item's intent is read right after its tap, so it cannot be confused with the
			// intent of the item before it.
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(uri, open.getData());
			assertEquals("video/*", open.getType());

			tap(longPress(view), R.id.rlShareVideo);
			Intent chooser = shadowOf(list).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

			tap(tap(longPress(view), R.id.rlDeleteVideo), R.id.btn_cancel);
			assertTrue(a.exists());
			assertNotNull(row(list, a));
		}
	}

	@Test
	public void aMissingFolderIsCreatedAndTheListIsEmpty() {
		// This works because emptyFolder has already emptied the folder; opening the list must
		// create it again.
		dir.delete();
		CreatedVideoList list = Robolectric.buildActivity(CreatedVideoList.class).setup().get();
		assertTrue(dir.isDirectory());
		assertEquals(0, ((GridView) list.findViewById(R.id.gvAllVideo)).getCount());
	}

	@Test
	public void backFromANewlyMadeVideoGoesToTheMainScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
				.putExtra("videourl", new File(dir, "new.mp4").getPath()).putExtra("fromList", true);
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		video.onBackPressed();
		assertTrue(video.isFinishing());
		assertEquals(MainActivityC.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
	}
}
