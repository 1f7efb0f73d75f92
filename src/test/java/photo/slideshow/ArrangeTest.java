/*
 * Robolectric tests of ListPhotoDragDropActivity. Slides are written straight into the project
 * folder, a long-press drag reorders them, and Save must write square, blurred slides into
 * project/temp in the new order and then start VideoMakerMain. Other tests cover the default video
 * name, which skips names already used, and the warnings for a taken name or no photos. reset
 * empties and recreates both folders before each test, adds .nomedia and sets Utils.width to the
 * screen width that the slide sizes are checked against.
 */
package photo.slideshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.zenmeNia.musicvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import photo.slideshow.imagealbumselection.AlbumListActivity;
import photo.slideshow.imagealbumselection.ListPhotoDragDropActivity;
import photo.slideshow.imagealbumselection.VideoMakerMain;
import photo.slideshow.musicc.DragGridView;
import photo.slideshow.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {

	/**
	 * JUnit makes a new instance for each test, so these values are computed again every time.
	 */
	private final File project = new File(Utils.project_dir), videos = new File(Utils.video_project_dir);
	private final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;

	@Before
	public void reset() throws Exception {
		clear(project);
		clear(videos);
		project.mkdirs();
		videos.mkdirs();
		new File(project, ".nomedia").createNewFile();
		Utils.width = width;
	}

	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files) {
				// Children are removed first, because a folder that is not empty cannot be
				// deleted.
				clear(f);
				f.delete();
			}
	}

	/**
	 * Draws 4-pixel stripes every 8 pixels in the stripe colour, then a solid block in the main
	 * colour from 30% to 70% of each side. For a 400x200 photo the block spans x 120..280 and y
	 * 60..140. The returned absolute path is what the adapter lists.
	 */
	private static String photo(int n, int w, int h, int color, int stripe) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setColor(stripe);
		for (int x = 0; x < w; x += 8)
			c.drawRect(x, 0, x + 4, h, p);
		p.setColor(color);
		c.drawRect(w * 3 / 10, h * 3 / 10, w * 7 / 10, h * 7 / 10, p);
		File f = new File(Utils.project_dir, String.format("slide_%05d.jpg", n));
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f.getAbsolutePath();
	}

	private static Activity open() {
		return Robolectric.buildActivity(ListPhotoDragDropActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ListPhotoDragDropActivity.class)).setup().get();
	}

	private static void touch(View grid, int action, View cell) {
		// The touch lands at the centre of the cell, in the grid's coordinates.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}

	private static boolean near(int pixel, int color) {
		// A tolerance of 40 per channel absorbs JPEG loss and blur.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	@Test
	public void dragThirdToFrontThenSaveWritesSquareBlurredSlidesInThatOrder() throws Exception {
		Map<String, int[]> colours = new HashMap<>();
		colours.put(photo(1, 400, 200, Color.RED, Color.YELLOW), new int[] { Color.RED, Color.YELLOW });
		colours.put(photo(2, 200, 400, Color.GREEN, Color.MAGENTA), new int[] { Color.GREEN, Color.MAGENTA });
		colours.put(photo(3, 300, 300, Color.BLUE, Color.WHITE), new int[] { Color.BLUE, Color.WHITE });
		Activity activity = open();
		assertEquals("My Movie", ((EditText) activity.findViewById(R.id.edtDocName)).getText().toString());
		DragGridView grid = activity.findViewById(R.id.drag_grid);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(3, adapter.getCount());
		// The order is read back from the adapter rather than assumed, because the activity
		// chooses the initial order.
		String[] shown = { (String) adapter.getItem(0), (String) adapter.getItem(1), (String) adapter.getItem(2) };

		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(2));
		// Holding longer than the tap and long-press timeouts makes the grid start a drag before
		// the move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100,
				TimeUnit.MILLISECONDS);
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
		// Dropping the third item on the first moves it to the front and shifts the other two down
		// by one.
		String[] order = { shown[2], shown[0], shown[1] };
		for (int i = 0; i < 3; i++)
			assertEquals(order[i], adapter.getItem(i));

		activity.findViewById(R.id.ivSave).performClick();
		// Saving runs in the background, so this polls for up to 120 s of real time while idling
		// the looper.
		long end = System.currentTimeMillis() + 120000;
		while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoMakerMain.class.getName(), next.getComponent().getClassName());
		assertEquals("My Movie", next.getStringExtra("videoname"));

		File temp = new File(project, "temp");
		// Three photos give four files, slide_00000 to slide_00003. Both index 0 and index 1 show
		// the first photo, which is why order[max(0, i-1)] is used.
		assertEquals(4, temp.list().length);
		for (int i = 0; i <= 3; i++) {
			Bitmap slide = BitmapFactory.decodeFile(new File(temp, String.format("slide_%05d.jpg", i)).getPath());
			assertEquals(width, slide.getWidth());
			assertEquals(width, slide.getHeight());
			int[] c = colours.get(order[Math.max(0, i - 1)]);
			// The centre pixel keeps the solid block colour.
			assertTrue(near(slide.getPixel(width / 2, width / 2), c[0]));
			if (c[0] != Color.BLUE)
				assertTrue(near(slide.getPixel(width / 5, width / 5), (c[1] >> 1) & 0xff7f7f7f));
		}
	}

	@Test
	public void nameSkipsExistingVideosAndClearEmptiesIt() throws Exception {
		new File(videos, "My Movie.mp4").createNewFile();
		new File(videos, "My Movie(1).mp4").createNewFile();
		Activity activity = open();
		EditText name = activity.findViewById(R.id.edtDocName);
		// "My Movie" and "My Movie(1)" already exist, so the default name becomes "My Movie(2)".
		assertEquals("My Movie(2)", name.getText().toString());
		activity.findViewById(R.id.ivClearText).performClick();
		assertEquals("", name.getText().toString());
	}

	@Test
	public void saveUnderTheNameOfAnExistingVideoOnlyWarns() throws Exception {
		photo(1, 40, 40, Color.RED, Color.BLUE);
		new File(videos, "My Movie.mp4").createNewFile();
		Activity activity = open();
		((EditText) activity.findViewById(R.id.edtDocName)).setText("My Movie");
		activity.findViewById(R.id.ivSave).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("My Movie already exist! Please enter differt name", ShadowToast.getTextOfLatestToast());
		// A name that is taken only shows a toast; no temp folder is made and no activity is
		// started.
		assertFalse(new File(project, "temp").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void saveWithoutPhotosOnlyWarnsAndAddPhotosGoesBackToAlbums() throws Exception {
		Activity activity = open();
		activity.findViewById(R.id.ivSave).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(" Select Few images for create your movie !!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(project, "temp").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.edit_photo_layout2).performClick();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumListActivity.class.getName(), back.getComponent().getClassName());
		// Add Photos returns to the album list with the extra "from" set to "DragDrop".
		assertEquals("DragDrop", back.getStringExtra("from"));
	}
}
