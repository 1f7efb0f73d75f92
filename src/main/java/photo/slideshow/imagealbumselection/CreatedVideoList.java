/*
 * Shows the .mp4 files in Utils.video_project_dir in a grid, in reverse directory-listing order. A
 * long press opens a dialog to view, share or delete that video. The chosen index is stored in pos
 * so the view intent can run later, after an interstitial ad closes. Back always returns to
 * MainActivityC. A native ad and an interstitial load at creation, and a new interstitial is
 * requested after each one is closed.
 */
package photo.slideshow.imagealbumselection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.util.ArrayList;

import photo.slideshow.musicc.AllVideoAdapter;
import photo.slideshow.utils.CacheActivity;
import photo.slideshow.utils.Utils;

public class CreatedVideoList extends CacheActivity implements AdapterView.OnItemLongClickListener {
	private GridView gvAllVideo;
	private AllVideoAdapter allVideoAdapter;
	ArrayList<String> allVideoList;
	private InterstitialAd interstitial;
	protected int id;
	/**
	 * Index of the video that the latest view or share action targets; read by loadViewVideo and
	 * loadShareVideo.
	 */
	protected int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_video);

		// init must run before getAllVideo because it creates the list that getAllVideo fills. The
		// adapter is attached only after the list is filled.
		bindView();
		init();
		addListner();
		getAllVideo();
		loadAd();

		gvAllVideo.setAdapter(allVideoAdapter);
		allVideoAdapter.notifyDataSetChanged();

	}

	private void bindView() {
		gvAllVideo = (GridView) findViewById(R.id.gvAllVideo);
		gvAllVideo.setOnItemLongClickListener(this);
	}

	private void init() {
		allVideoList = new ArrayList<String>();
		allVideoAdapter = new AllVideoAdapter(this, allVideoList);
		Utils.setFont(this, R.id.tvHeader);

	}

	private void addListner() {
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent in = new Intent(this, MainActivityC.class);
		// CLEAR_TOP drops any activities above an existing MainActivityC instead of stacking a new
		// one on top.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}

	private void loadAd() {

		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest adRequest = new AdRequest.Builder().build();
		nAd.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The video at pos opens only after the ad closes, then the next ad is requested
				// so a later view can show one too.
				loadViewVideo();
				requestNewInterstitial();
			}
		});

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}


	private void loadGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		intentG.setData(Uri.parse("market://search?q=pub:Demo Publisher"));
		startActivity(intentG);
	}

	private void getAllVideo() {
		File videoFiles = new File(Utils.video_project_dir);
		if (videoFiles.exists()) {

			// Reverse the directory listing order
			File[] files = videoFiles.listFiles();
			// A second listing is the source, so elements of files can be overwritten in place.
			// For example, [a, b, c] becomes [c, b, a].
			File[] tempFile = videoFiles.listFiles();
			int c = 0;
			for (int i = tempFile.length - 1; i >= 0; i--) {
				files[c] = tempFile[i];
				c++;

			}

			for (File file : files) {

				if (isVideoFile(file)) {
					allVideoList.add(file.getAbsolutePath());

				}
			}
		} else {

			// A missing folder is created and the list stays empty.
			videoFiles.mkdirs();
		}

	}

	@SuppressLint("DefaultLocale")
	private boolean isVideoFile(File f) {

		// The match ignores case, so "CLIP.MP4" is accepted; any other extension is skipped.
		if ((f.getName().toLowerCase().endsWith(".mp4")))
			return true;

		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		actionDialog(position);
		return false;
	}

	private void actionDialog(final int position) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.stickydilog);
		dialog.show();
		Utils.setFont(this, dialog.findViewById(R.id.tvSecond));
		Utils.setFont(this, dialog.findViewById(R.id.tvThird));
		Utils.setFont(this, dialog.findViewById(R.id.tvForth));

		dialog.findViewById(R.id.rlDeleteVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes both the file and its index so a successful delete can remove the same
				// entry from the list.
				mCustomDelteDialog(new File(allVideoList.get(position)), position);
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.rlViewVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = position;
				id = R.id.rlViewVideo;
				// If no ad is ready yet, the video opens at once instead of waiting.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadViewVideo();
				}
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.rlShareVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = position;
				id = R.id.rlShareVideo;
				loadShareVideo();
				dialog.dismiss();
			}
		});

	}

	private void mCustomDelteDialog(final File mDeleteFile, final int mPos) {

		final Dialog dialog = new Dialog(CreatedVideoList.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_custom_dialog_icon);
		dialog.show();
		final TextView tvFileSize = (TextView) dialog.findViewById(R.id.tv_file_size);
		final TextView tvFileName = (TextView) dialog.findViewById(R.id.tv_file_name);
		final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setText("PHOTO TO VIDEO");

		ImageView ivDialogIcon=(ImageView)dialog.findViewById(R.id.ivDialogIcon);

		// The thumbnail comes from CacheActivity's memory cache, keyed by path; the icon is shown
		// only if it was cached.
		Bitmap bmThumbnail = getBitmapFromMemCache(allVideoList.get(mPos));
		if (bmThumbnail != null) {
			ivDialogIcon.setVisibility(View.VISIBLE);
			ivDialogIcon.setImageBitmap(bmThumbnail);
		}


		tvFileName.setText(mDeleteFile.getName());
		tvFileSize.setText(Formatter.formatShortFileSize(CreatedVideoList.this, mDeleteFile.length()));

		Button btnOk = (Button) dialog.findViewById(R.id.btn_delete);
		Button btnCancle = (Button) dialog.findViewById(R.id.btn_cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isDelete = mDeleteFile.delete();
				if (isDelete) {
					Toast.makeText(CreatedVideoList.this, "Video is delete.", Toast.LENGTH_LONG).show();
					// Removing by index works because mPos was captured together with this file
					// when the dialog opened.
					allVideoList.remove(mPos);
					allVideoAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(CreatedVideoList.this, "Video is not delete.", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void loadViewVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(allVideoList.get(pos));
		// A file Uri with a video MIME type lets any installed video player handle the intent.
		intent.setDataAndType(Uri.fromFile(file), "video/*");
		startActivity(intent);
	}

	private void loadShareVideo() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(allVideoList.get(pos));
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.putExtra(Intent.EXTRA_TEXT, "Enjoy the Video");
		// The chooser lets the user pick which app receives the video stream.
		startActivity(Intent.createChooser(intent, "Email:"));
	}

}
