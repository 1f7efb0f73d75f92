/*
 * Drives the launcher's main screen through Robolectric. Each test starts it with StartApp.launch,
 * which also discards the intent the launch itself fires, then clicks views and checks the intents
 * the screen sends. The click helper pops the next started activity, so each click is checked
 * against its own intent. Only the test that registers free StatFs space expects the create button
 * to open the album screen.
 */
package photo.slideshow;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zenmeNia.musicvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import photo.slideshow.imagealbumselection.AlbumListActivity;
import photo.slideshow.imagealbumselection.CreatedVideoList;
import photo.slideshow.imagealbumselection.LanguageActivity;
import photo.slideshow.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Returns null when the click starts no activity. Reading the intent also removes it from the
	 * queue, so later calls see only newer starts.
	 */
	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startAsksForStorageAndClearsTheWorkingFolder() throws Exception {
		// Leaves a slide file and a non-empty temp folder in the project folder; the assertions
		// expect launching to delete both.
		File temp = new File(Utils.project_dir, "temp");
		temp.mkdirs();
		File slide = new File(Utils.project_dir, "slide_00001.jpg");
		slide.createNewFile();
		new File(temp, "slide_00001.jpg").createNewFile();

		Activity main = StartApp.launch();

		assertFalse(slide.exists());
		assertFalse(temp.exists());
		// Only the first permission of the latest request is checked.
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
				shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void menuShowsHidesAndSendsItsLinks() throws Exception {
		Activity main = StartApp.launch();
		View menu = main.findViewById(R.id.llMenu);
		assertEquals(View.GONE, menu.getVisibility());
		// The menu icon toggles: one click shows the menu, the next hides it again.
		main.findViewById(R.id.imgMenu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		main.findViewById(R.id.imgMenu).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		Intent share = click(main, R.id.txtMenuShare);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Only the end of the shared text is fixed, so the message in front of the link may change
		// without breaking the test.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.zenmeNia.musicvideo"));
		assertEquals("market://details?id=com.zenmeNia.musicvideo", click(main, R.id.txtMenuRate).getDataString());
		assertEquals("market://search?q=pub:Beta Works", click(main, R.id.txtMenuGetMore).getDataString());
		assertEquals("market://search?q=pub:Alpha+Play", click(main, R.id.txtMenuGameZone).getDataString());
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		// Registers 100000 blocks with 50000 free and available, so the free-space check before
		// album selection passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Activity main = StartApp.launch();
		assertEquals(AlbumListActivity.class.getName(), click(main, R.id.btnCreateVideo).getComponent().getClassName());
		assertEquals(CreatedVideoList.class.getName(), click(main, R.id.btnViewVideo).getComponent().getClassName());
		assertEquals(LanguageActivity.class.getName(), click(main, R.id.btnChangeLang).getComponent().getClassName());
	}

	@Test
	public void createVideoWithoutFreeStorageShowsTheAlert() throws Exception {
		Activity main = StartApp.launch();
		// Nothing is registered with StatFs here, so a null means the button started no activity;
		// the alert's title is then compared with the memory_is_full string.
		assertNull(click(main, R.id.btnCreateVideo));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.memory_is_full), shadowOf(alert).getTitle().toString());
	}
}
