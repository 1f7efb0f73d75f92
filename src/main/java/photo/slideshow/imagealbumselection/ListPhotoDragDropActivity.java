/*
 * Builds the slideshow from the picture files in the project directory, which the user can reorder
 * in a drag grid and name, then renders each picture as a square JPEG slide before opening the
 * video maker. The path list and the display size are filled in init and read by the adapter and
 * by the render step. Save runs save, then ProcessThread, then ProcessImage, then SaveExtraBitmap,
 * then loadVideoMakerActivity, either directly or after the interstitial closes. Utils.bitmap is
 * scratch space shared by the render steps: each decode writes it, createScaledImage reads it and
 * saveImage writes it to disk, so these calls must run in that order for each picture.
 */
package photo.slideshow.imagealbumselection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import photo.slideshow.musicc.DragGridAdapter;
import photo.slideshow.musicc.DragGridView;
import photo.slideshow.musicc.ProgressWheel;
import photo.slideshow.utils.BitmapCompression;
import photo.slideshow.utils.FileUtils;
import photo.slideshow.utils.PreferenceManager;
import photo.slideshow.utils.Utils;

@SuppressLint("HandlerLeak")
public class ListPhotoDragDropActivity extends Activity implements View.OnClickListener {

	private EditText edtVideoName;
	private DragGridAdapter adapter = null;
	public static final String INTENT_VIDEO_NAME = "video_name";
	private ImageView ivSave, ivClearText;
	private DragGridView dragView;
	/**
	 * Absolute paths of the project's pictures in grid order; static and recreated in init, and
	 * handed to the adapter in init and handler case 1.
	 */
	private static List<String> list = null;
	private static int REQUEST_BACK = 111;
	/**
	 * Set from the display metrics in init; mDisplayWidth is used as both sides of the square
	 * slide and as the decode target size.
	 */
	private int mDisplayWidth, mDisplayHeight;
	private File parentFile;
	private ProgressDialog progressDialog;
	private InterstitialAd interstitial;
	public static List<String> idlist;
	private Context context;
	private Context mContext;
	public static HashMap<String, Object> hm = null, hm2 = null;
	int clickid2;
	/**
	 * Guards save so a second tap does not start another render; handler cases 0 and 2 clear it.
	 */
	boolean isRun = false;
	private boolean isEditingVideo = false;

	/**
	 * Runs on the main thread, so each case may touch views and the progress dialog directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Renames the project directory to the name entered in save; videoName must have been
			// set before this message arrives.
			case 0:
				isRun = false;
				progressDialog.dismiss();
				Toast.makeText(ListPhotoDragDropActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				parentFile.renameTo(new File(parentFile.getParent(), videoName));
				idlist.clear();
				break;
			// Rebuilds the adapter from the current list using fresh display metrics.
			case 1:
				progressDialog.dismiss();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				adapter = new DragGridAdapter(context, list, metrics.widthPixels, metrics.heightPixels);
				dragView.setAdapter(adapter);
				break;
			case 2:
				isRun = false;
				progressDialog.dismiss();
				Toast.makeText(ListPhotoDragDropActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				Intent intent2 = new Intent(ListPhotoDragDropActivity.this, MainActivityC.class);
				// CLEAR_TOP removes the screens above MainActivityC if it is already on the back
				// stack, and finish() removes this one.
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				idlist.clear();
				startActivity(intent2);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * bindView must run before init, because init writes the default name into edtVideoName, and
	 * init must run before getListOfImages, because that method calls notifyDataSetChanged on the
	 * adapter that init creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_photo_dragdrop);
		this.context = this;
		bindView();
		init();
		addListner();
		getListOfImages();
		loadAd();

		dragView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dragView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ivClearText.setVisibility(View.VISIBLE);
	}

	private void bindView() {
		edtVideoName = (EditText) findViewById(R.id.edtDocName);
		dragView = (DragGridView) findViewById(R.id.drag_grid);
		findViewById(R.id.edit_photo_layout2).setOnClickListener(this);
		ivSave = (ImageView) findViewById(R.id.ivSave);
		ivClearText = (ImageView) findViewById(R.id.ivClearText);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void init() {
		Utils.setFont(this, R.id.edtDocName);
		mContext = this;
		list = new ArrayList<String>();
		idlist = new ArrayList<String>();
		hm = new HashMap<String, Object>();
		hm2 = new HashMap<String, Object>();

		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mDisplayHeight = displayMetrics.heightPixels;
		mDisplayWidth = displayMetrics.widthPixels;

		// An incoming video name means an existing project is being edited; save then skips its
		// duplicate-name check.
		if (getIntent().hasExtra(INTENT_VIDEO_NAME)) {
			isEditingVideo = true;
		} else {
			File pro = new File(Utils.project_dir);
			if (!pro.exists()) {
				pro.mkdirs();
			}
			File fileV = new File(Utils.video_project_dir);
			if (!fileV.exists()) {
				fileV.mkdirs();
			}
			// Picks the first unused default name, e.g. if "My Movie.mp4" and "My Movie(1).mp4"
			// exist, the loop stops at 2 and the field reads "My Movie(2)".
			int fileCount = 1;
			String defaultVideoName = "My Movie";
			if (new File(Utils.video_project_dir, defaultVideoName + ".mp4").exists()) {
				while (new File(Utils.video_project_dir, defaultVideoName + "(" + fileCount + ").mp4").exists()) {
					fileCount++;
				}
				edtVideoName.setText(defaultVideoName + "(" + fileCount + ")");
			} else {
				edtVideoName.setText(defaultVideoName);
			}
		}
		// Only files that FileUtils.isPicture accepts are listed, in the order listFiles returns
		// them.
		parentFile = new File(Utils.project_dir);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		} else {
			for (File file : parentFile.listFiles()) {
				if (FileUtils.isPicture(file)) {
					list.add(file.getAbsolutePath());
				}
			}
		}
		adapter = new DragGridAdapter(context, list, mDisplayWidth, mDisplayHeight);
	}

	/**
	 * Loads the native ad and preloads an interstitial; closing the interstitial is one of the two
	 * ways the flow reaches the video maker.
	 */
	private void loadAd() {
		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
		AdRequest adRequest = new AdRequest.Builder().build();
		nAd.loadAd(adRequest);

		interstitial = new InterstitialAd(ListPhotoDragDropActivity.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadVideoMakerActivity();
				requestNewInterstitial();
			}
		});
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void pickImageFromGallery() {
		String folderName = getIntent().getStringExtra("foldername");
		Intent intent = new Intent(ListPhotoDragDropActivity.this, AlbumListActivity.class);
		// The folder name is forwarded under the key "fodlername", and this activity finishes, so
		// the album screen replaces it.
		intent.putExtra("fodlername", folderName);
		intent.putExtra("from", "DragDrop");
		startActivity(intent);
		finish();
	}

	private void addListner() {
		ivSave.setOnClickListener(this);
		ivClearText.setOnClickListener(this);
		edtVideoName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			// The clear button is shown only while the name field holds text.
			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					ivClearText.setVisibility(View.INVISIBLE);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSave:
			save();
			break;
		case R.id.ivClearText:
			edtVideoName.setText("");
			break;
		case R.id.edit_photo_layout2:
			pickImageFromGallery();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes Utils.bitmap to projectpath/temp as slide_NNNNN.jpg at JPEG quality 100, e.g. pos 3
	 * gives slide_00003.jpg; nothing is written if the project directory is missing, and the
	 * caller must set Utils.bitmap first.
	 */
	private void saveImage(int pos, boolean isoutputpath) {
		String projectpath = Utils.project_dir;
		String outputpath;
		String filename = "";

		if (new File(projectpath).exists()) {

			if (isoutputpath) {
				outputpath = projectpath + "/temp";
			} else {
				outputpath = projectpath + "/temp";
			}

			File folder = new File(outputpath);

			if (!folder.exists()) {
				folder.mkdir();
			}
			try {
				filename = "slide_" + String.format(Locale.US, "%05d", pos) + ".jpg";
				FileOutputStream fos = new FileOutputStream(new File(outputpath, filename));

				try {
					Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the file even when compress throws.
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Draws the resized image centered on a blurred, square-scaled copy of itself
	private Bitmap createScaledImage(boolean isframe, boolean isfilter) {
		Paint pnt = new Paint();
		pnt.setColor(PreferenceManager.getBackColor());
		// The backdrop is stretched to a mDisplayWidth square and blurred with radius 25, so every
		// slide has the same square size whatever the source aspect ratio.
		Bitmap bitmap1 = Bitmap.createScaledBitmap(Utils.bitmap, mDisplayWidth, mDisplayWidth, true);
		Bitmap resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
		Bitmap blurred = Utils.createBitmapBlur(mContext, bitmap1, 25);
		Canvas cv = new Canvas(blurred);
		// Integer centring, e.g. on a 1080 canvas an 800x600 image is drawn at left 540-400=140
		// and top 540-300=240.
		cv.drawBitmap(resized, cv.getWidth() / 2 - resized.getWidth() / 2, cv.getHeight() / 2 - resized.getHeight() / 2, null);
		return blurred;
	}

	/**
	 * Copies the whole file in one transferTo call; an error during the transfer is caught here
	 * and the channels are closed without passing the error on.
	 */
	void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		} catch (Throwable e) {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	/**
	 * Set by save and later read by handler case 0 and loadVideoMakerActivity.
	 */
	String videoName;

	private void save() {
		// An empty list stops the save here; ProcessImage reads list.get(0), so it needs at least
		// one picture.
		if (list.size() <= 0) {
			Toast.makeText(this, " Select Few images for create your movie !!", Toast.LENGTH_LONG).show();
		} else {
			videoName = edtVideoName.getText().toString();
			// The duplicate-name check applies only to new projects, so an edited video may keep
			// its existing name.
			if (new File(Utils.video_project_dir, videoName + ".mp4").exists() && !isEditingVideo) {
				Toast.makeText(this, videoName + " already exist! Please enter differt name", Toast.LENGTH_LONG).show();
			} else {
				if (!isRun) {
					progressDialog = new ProgressDialog(this, R.style.dialog);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.show();
					progressDialog.setContentView(R.layout.progress_dialog);
					TextView tv1 = (TextView) progressDialog.findViewById(R.id.tvPdTitle);
					TextView tv2 = (TextView) progressDialog.findViewById(R.id.tvPdMessage);
					ImageView iv = (ImageView) progressDialog.findViewById(R.id.ivDialogIcon);
					iv.setImageResource(R.drawable.icon);
					ProgressWheel pro = (ProgressWheel) progressDialog.findViewById(R.id.progress_wheel);

					tv1.setText(getString(R.string.please_wait));
					tv2.setText(getString(R.string.preparing_preview_));

					Utils.setFont(this, tv1);
					Utils.setFont(this, tv2);

					// Not cancelable, so the dialog stays up until SaveExtraBitmap dismisses it.
					progressDialog.setCancelable(false);
					progressDialog.setProgress(0);

					new ProcessThread(list.size()).start();
				}
			}
		}
	}

	class ProcessThread extends Thread {
		private final int length;

		ProcessThread(int length) {
			this.length = length;
		}

		@Override
		public void run() {
			// Hands control back to the main thread, because AsyncTask.execute is meant to be
			// called from the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ProcessImage().execute();
				}
			});
		}
	}

	class ProcessImage extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Output slides are numbered from 1, so the picture at index i becomes slide i+1.
			int length = list.size();
			for (int i = 0; i < length; i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the image bounds, so calculateInSampleSize can
				// choose a downsampling factor against the display width before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(list.get(i), options);
				options.inSampleSize = BitmapCompression.calculateInSampleSize(options, mDisplayWidth, mDisplayWidth);
				options.inJustDecodeBounds = false;
				Utils.bitmap = BitmapFactory.decodeFile(list.get(i), options);
				// All four branches replace Utils.bitmap with the centred-on-blur composite; the
				// branch depends only on whether a frame position or a filter index has been
				// chosen.
				if (Utils.framePostion > -1 && Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(true, true);
				} else if (Utils.framePostion > -1) {
					Utils.bitmap = createScaledImage(true, false);
				} else if (Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(false, true);
				} else {
					Utils.bitmap = createScaledImage(false, false);
				}
				saveImage(i + 1, true);
			}

			// The first image is also saved as slide 0
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(list.get(0), options);
			options.inSampleSize = BitmapCompression.calculateInSampleSize(options, mDisplayWidth, mDisplayWidth);
			options.inJustDecodeBounds = false;
			Utils.bitmap = BitmapFactory.decodeFile(list.get(0), options);
			if (Utils.framePostion > -1 && Utils.filterIndex > -1) {
				Utils.bitmap = createScaledImage(true, true);
			} else if (Utils.framePostion > -1) {
				Utils.bitmap = createScaledImage(true, false);
			} else if (Utils.filterIndex > -1) {
				Utils.bitmap = createScaledImage(false, true);
			} else {
				Utils.bitmap = createScaledImage(false, false);
			}
			// Written last, so slide 0 is a copy of the first picture.
			saveImage(0, true);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Chained from onPostExecute so that the next step starts on the main thread after
			// every slide has been written.
			new SaveExtraBitmap().execute();
		}
	}

	class SaveExtraBitmap extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// No background work; this task only moves the completion step into its own
			// onPostExecute on the main thread.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// If the interstitial is ready it is shown, and its onAdClosed starts the video maker;
			// otherwise the video maker starts at once.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else {
				loadVideoMakerActivity();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true so the default handling does not run as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 144 carries the picked file paths as a String array under
			// "pickedImagesKey".
			if (requestCode == 144) {
				String pickedImagesKey = "pickedImagesKey";
				String[] data1 = data.getStringArrayExtra(pickedImagesKey);
				setupImageSamples(data1);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancel with no pictures leaves nothing to show, so the screen closes; otherwise
			// the directory is rescanned.
			if (list.size() <= 0) {
				this.finish();
			} else {
				getListOfImages();
			}
		}
	}

	private void getListOfImages() {
		parentFile = new File(Utils.project_dir);
		if (parentFile.exists()) {
			// Clearing first keeps a rescan from listing the same file twice.
			list.clear();
			for (File file : parentFile.listFiles()) {
				if (FileUtils.isPicture(file)) {
					list.add(file.getAbsolutePath());
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			parentFile.mkdirs();
		}
	}

	@SuppressLint("DefaultLocale")
	private void setupImageSamples(final String data1[]) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}

				// New names continue from the directory's file count, which counts every entry,
				// e.g. with 5 entries and 3 picks the copies are slide_00005 to slide_00007.
				int parentFileCount = parentFile.listFiles().length;

				for (int i = 0; i < data1.length; i++) {
					File currntFile = new File(data1[i]);
					String name = String.format(Locale.US, "slide_%05d.jpg", i + parentFileCount);
					final File destinationFile = new File(parentFile, name);
					try {
						Utils.copyFile(currntFile, destinationFile);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy is skipped, so that path never reaches the list.
						continue;
					}

					// List and adapter changes are posted to the main thread, since this loop runs
					// on a worker thread.
					ListPhotoDragDropActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list.add(destinationFile.getAbsolutePath());
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Passes the name under "videoname" and does not finish, so this screen stays on the back
	 * stack.
	 */
	private void loadVideoMakerActivity() {
		Intent intent = new Intent(ListPhotoDragDropActivity.this, VideoMakerMain.class);
		intent.putExtra("videoname", videoName + "");
		startActivity(intent);

	}
}
