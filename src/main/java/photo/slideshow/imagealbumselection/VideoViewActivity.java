/*
 * Plays the video at the path passed as the "videourl" extra with standard playback controls,
 * titled by "videoname"; the "fromList" extra, read once in onCreate, decides whether Back reopens
 * MainActivityC before closing.
 */
package photo.slideshow.imagealbumselection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenmeNia.musicvideo.R;

public class VideoViewActivity extends Activity {

	private VideoView videoView;
	private boolean fromList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);

		Intent intent = getIntent();
		String videoUrl = intent.getStringExtra("videourl");
		String videoName = intent.getStringExtra("videoname");
		fromList = intent.getBooleanExtra("fromList", false);

		TextView tvVideoName = (TextView) findViewById(R.id.tvVideoName);
		tvVideoName.setText(videoName);

		videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring to the VideoView places the playback controls over the video.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(videoUrl);
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		// Coming from the list, Back starts MainActivityC and then finishes; otherwise it only
		// finishes this screen.
		if (fromList) {
			startActivity(new Intent(this, MainActivityC.class));
		}
		finish();
	}
}
