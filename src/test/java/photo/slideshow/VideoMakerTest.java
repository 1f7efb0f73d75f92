/*
 * Drives the video-making screen end to end. start writes slide JPEGs into the temp folder and
 * opens the screen; interval and the music helpers change its settings. createVideo presses
 * record, waits for the encoding, catches the process exit that follows and probes the movie with
 * ffprobe. reset clears both project folders and the static selection fields before each test, so
 * one test's track or seek position cannot leak into the next. Time moves on only through the main
 * looper, in idle's 15 ms steps, so the preview and the music player advance just as far as each
 * test asks.
 */
package photo.slideshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeNia.musicvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import photo.slideshow.imagealbumselection.MusicSelectActivity;
import photo.slideshow.imagealbumselection.VideoMakerMain;
import photo.slideshow.imagealbumselection.VideoViewActivity;
import photo.slideshow.utils.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {

	private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

	@Before
	public void reset() {
		for (String dir : new String[]{Utils.project_dir, Utils.video_project_dir}) {
			delete(new File(dir));
			new File(dir).mkdirs();
		}
		Utils.audioSelected = -1;
		Utils.audioName = Utils.musicPath = null;
		VideoMakerMain.currentSeek = 0;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		// Empties folders first, because File.delete fails on a folder that still has files in it.
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	private static Activity start(int photos) throws Exception {
		File temp = new File(Utils.project_dir, "temp");
		temp.mkdirs();
		int size = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// Writes photos + 1 square files at the display width, numbered from slide_00000. Files 0
		// and 1 are both red, so start(3) gives red, red, green, blue. More than three photos
		// would run past COLOURS.
		for (int i = 0; i <= photos; i++) {
			Bitmap slide = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			slide.eraseColor(COLOURS[Math.max(i - 1, 0)]);
			try (FileOutputStream out = new FileOutputStream(new File(temp, String.format(Locale.US, "slide_%05d.jpg", i)))) {
				slide.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
		}
		// The videoname extra becomes the movie's file name, My Movie.mp4, which createVideo
		// checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerMain.class).putExtra("videoname", "My Movie");
		return Robolectric.buildActivity(VideoMakerMain.class, intent).setup().get();
	}

	private static String text(Object screen, int id) {
		View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static int shown(Activity activity) {
		ImageView slide = activity.findViewById(R.id.slide_1);
		Bitmap bitmap = ((BitmapDrawable) slide.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// JPEG compression shifts the exact colour values, so each channel is compared with 128
		// instead of matching a colour exactly.
		return Color.red(pixel) > 128 ? Color.RED : Color.green(pixel) > 128 ? Color.GREEN : Color.BLUE;
	}

	private static void idle(long ms) {
		// Advances in steps of at most 15 ms; idle(100), for example, runs six 15 ms steps and
		// then one of 10 ms. Callbacks that re-post themselves during the wait therefore run at
		// their due times too.
		for (long t = 0; t < ms; t += 15)
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(15, ms - t)));
	}

	/**
	 * Returns the dialog after OK so its labels can still be read;
	 * intervalOfThreeSecondsGivesTheLengthShown expects it to be closed by then.
	 */
	private static Dialog interval(Activity videoMaker, int progress) {
		videoMaker.findViewById(R.id.llSecond).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.sbInterval)).setProgress(progress);
		dialog.findViewById(R.id.btnOk).performClick();
		return dialog;
	}

	private static void wav(int seconds) throws Exception {
		// Mono 16-bit PCM at 8000 Hz: wav(4) gives 64000 data bytes after the 44-byte header, and
		// the RIFF size field is 36 plus the data size.
		int rate = 8000, bytes = rate * 2 * seconds;
		ByteBuffer data = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
		data.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(bytes);
		for (int i = 0; i < rate * seconds; i++)
			data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
		File file = new File(Environment.getExternalStorageDirectory(), "Music/tone.wav");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data.array());
		}
		// The track becomes the only audio row of a new MediaProvider, and the player shadow
		// reports its length as seconds times 1000 ms.
		MediaProvider.register().addAudio(file, "Tone");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
	}

	private static Activity openTrack(Activity videoMaker) throws Exception {
		videoMaker.findViewById(R.id.llselectmusic).performClick();
		Intent intent = shadowOf(videoMaker).getNextStartedActivityForResult().intent;
		assertEquals(MusicSelectActivity.class.getName(), intent.getComponent().getClassName());
		Activity music = Robolectric.buildActivity(MusicSelectActivity.class, intent).setup().get();
		RecyclerView list = music.findViewById(R.id.recyclerView);
		// The track list loads off the main thread, so the loop idles the looper every 20 ms of
		// real time until the adapter appears or 30 seconds pass.
		for (long end = System.currentTimeMillis() + 30000; list.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(getMainLooper()).idle();
		// The first row has no view holder until the list is laid out, so it is laid out by hand
		// at 480x800.
		if (list.findViewHolderForAdapterPosition(0) == null) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		return music;
	}

	private static void pickMusic(Activity videoMaker) throws Exception {
		Activity music = openTrack(videoMaker);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		// The two activities were built separately, so the music screen's result code is delivered
		// to the video maker by hand, with no data intent.
		shadowOf(videoMaker).receiveResult(music.getIntent(), shadowOf(music).getResultCode(), null);
	}

	private static List<String> createVideo(Activity videoMaker) throws Exception {
		videoMaker.findViewById(R.id.RecordButton).performClick();
		File temp = new File(Utils.project_dir, "temp");
		// Removal of the temp folder marks the end of encoding; the loop waits up to two minutes
		// of real time for it.
		for (long end = System.currentTimeMillis() + 120000; temp.exists() && System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(getMainLooper()).idle();
		assertFalse(temp.exists());
		final boolean[] exited = {false};
		SecurityManager previous = System.getSecurityManager();
		// The replacement manager allows every permission but turns System.exit into a
		// SecurityException. The exit the app makes after saving then stops idle instead of the
		// test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			idle(2000);
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored even when idle ends without an exit; the next
			// assertion then fails.
			System.setSecurityManager(previous);
		}
		assertTrue(exited[0]);
		assertEquals("Video Created...", ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(videoMaker).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), view.getComponent().getClassName());
		File video = new File(Utils.video_project_dir, "My Movie.mp4");
		assertEquals(video.getAbsolutePath(), view.getStringExtra("videourl"));
		// Prints one csv line per stream, giving the codec type and its duration, and then a last
		// line with the container duration alone.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,duration",
				"-of", "csv=p=0", video.getPath()).redirectErrorStream(true).start();
		String out = new String(probe.getInputStream().readAllBytes()).trim();
		probe.waitFor();
		return Arrays.asList(out.split("\n"));
	}

	private static double seconds(String line) {
		// A line without a comma has indexOf -1, so the whole line is parsed; this is how the bare
		// container duration is read.
		return Double.parseDouble(line.substring(line.indexOf(',') + 1));
	}

	@Test
	public void previewPlaysTheSlidesOneAfterAnotherAndPauseStopsThem() throws Exception {
		ShadowChoreographer.setPaused(true);
		Activity videoMaker = start(3);
		assertEquals("Preview (3 photos)", text(videoMaker, R.id.tvHeader));
		// Three photos at the default two seconds each give 00:06.
		assertEquals("00:06", text(videoMaker, R.id.tvEndVideo1));
		SeekBar bar = videoMaker.findViewById(R.id.sbVideo);
		videoMaker.findViewById(R.id.btnPlay).performClick();
		for (int i = 0; i < 3; i++) {
			// The first slide is checked 100 ms after play and each later one 2000 ms on. Progress
			// is in milliseconds and must be at least i × 2000.
			idle(i == 0 ? 100 : 2000);
			assertEquals(COLOURS[i], shown(videoMaker));
			assertTrue(bar.getProgress() >= i * 2000);
		}
		// A second click pauses playback: three more seconds change neither the slide nor the
		// progress.
		videoMaker.findViewById(R.id.btnPlay).performClick();
		int last = shown(videoMaker), progress = bar.getProgress();
		idle(3000);
		assertEquals(last, shown(videoMaker));
		assertEquals(progress, bar.getProgress());
	}

	@Test
	public void intervalOfThreeSecondsGivesTheLengthShown() throws Exception {
		Activity videoMaker = start(3);
		Dialog dialog = interval(videoMaker, 30);
		// Progress counts tenths of a second: 30 means 3 seconds per photo, and 9 seconds for
		// three photos.
		assertEquals("003 Sec. per Photos", text(dialog, R.id.tvInterval));
		assertEquals(" Movie Length : 009 Sec.", text(dialog, R.id.tvSeekUserSec));
		assertFalse(dialog.isShowing());
		assertEquals("00:09", text(videoMaker, R.id.tvEndVideo1));
	}

	@Test
	public void intervalSnapsToHalfSecondsAndOkAloneKeepsTwo() throws Exception {
		Activity videoMaker = start(3);
		// The lengths fit half-second steps. 20 is 2 s (6 s in all), 23 lands on 2.5 s (7.5 s,
		// shown as 00:07) and 28 on 3 s (9 s). 2 is raised to 0.5 s and shown back as progress 5
		// (1.5 s, shown as 00:01).
		interval(videoMaker, 20);
		assertEquals("00:06", text(videoMaker, R.id.tvEndVideo1));
		interval(videoMaker, 23);
		assertEquals("00:07", text(videoMaker, R.id.tvEndVideo1));
		interval(videoMaker, 28);
		assertEquals("00:09", text(videoMaker, R.id.tvEndVideo1));
		Dialog dialog = interval(videoMaker, 2);
		assertEquals(5, ((SeekBar) dialog.findViewById(R.id.sbInterval)).getProgress());
		assertEquals("00:01", text(videoMaker, R.id.tvEndVideo1));
	}

	@Test
	public void pickedTrackPlaysInItsDialogAndOkShowsItsName() throws Exception {
		Activity videoMaker = start(3);
		wav(4);
		Activity music = openTrack(videoMaker);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("tone.wav", text(dialog, R.id.tvFileName));
		assertEquals("00:04", text(dialog, R.id.tvEndVideo));
		SeekBar played = dialog.findViewById(R.id.sbMusic);
		assertEquals(4000, played.getMax());
		idle(1000);
		// Checking for 900 rather than 1000 leaves room for the step at which the player updates
		// the bar.
		assertTrue(played.getProgress() >= 900);
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
		assertTrue(music.isFinishing());
		shadowOf(videoMaker).receiveResult(music.getIntent(), Activity.RESULT_OK, null);
		assertEquals("tone.wav", text(videoMaker, R.id.tvMusicTrackName));
		assertEquals(View.VISIBLE, videoMaker.findViewById(R.id.llSelctedMusic).getVisibility());
		assertEquals(4000, ((SeekBar) videoMaker.findViewById(R.id.sbMusic)).getMax());
		assertEquals("00:04", text(videoMaker, R.id.tvEndVideo));
	}

	@Test
	public void createVideoMakesTheMovieAtTheIntervalAndOpensIt() throws Exception {
		Activity videoMaker = start(3);
		// Progress 10 is one second per photo, so three photos should give about three seconds.
		interval(videoMaker, 10);
		List<String> probe = createVideo(videoMaker);
		assertEquals(2, probe.size());
		assertTrue(probe.get(0).startsWith("video,"));
		assertEquals(3, seconds(probe.get(1)), 0.6);
	}

	@Test
	public void createVideoWithMusicAddsItFromTheChosenStart() throws Exception {
		Activity videoMaker = start(3);
		wav(4);
		pickMusic(videoMaker);
		((SeekBar) videoMaker.findViewById(R.id.sbMusic)).setProgress(2000);
		assertEquals("00:02", text(videoMaker, R.id.tvStartVideo));
		interval(videoMaker, 10);
		List<String> probe = createVideo(videoMaker);
		assertEquals(3, probe.size());
		assertTrue(probe.get(0).startsWith("video,"));
		assertTrue(probe.get(1).startsWith("audio,"));
		assertEquals(2, seconds(probe.get(1)), 0.3);
	}

	@Test
	public void closedMusicIsLeftOutOfTheVideo() throws Exception {
		Activity videoMaker = start(3);
		wav(4);
		pickMusic(videoMaker);
		videoMaker.findViewById(R.id.btnCloseMusic).performClick();
		assertEquals(View.GONE, videoMaker.findViewById(R.id.llSelctedMusic).getVisibility());
		interval(videoMaker, 10);
		List<String> probe = createVideo(videoMaker);
		// Once the music is closed, only the video stream line and the container line remain.
		assertEquals(2, probe.size());
		assertTrue(probe.get(0).startsWith("video,"));
	}
}
