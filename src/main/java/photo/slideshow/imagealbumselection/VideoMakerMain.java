/*
 * Builds a photo slideshow video: it previews the slide images from the project's temp folder,
 * lets the user pick background music, its start offset and a per-photo interval, then encodes an
 * MP4 through PhotoSlideMakerCmd on a background task. Preview playback is a self-chaining fade
 * animation over the decoded bitmaps in bArr, driven by lastImageIndex and isPlay and mirrored by
 * the sbvideo progress ticker. Music state (mp, musicFile, seekTime, addMusic) is shared between
 * the preview and the encoder, which uses it to choose its argument list. After encoding,
 * temporary images and music are deleted and the video is scanned into the media store.
 * VideoViewActivity then opens, either directly or after an interstitial ad closes, with the id
 * field choosing the destination.
 */
package photo.slideshow.imagealbumselection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import photo.slideshow.musicc.PhotoSlideMakerCmd;
import photo.slideshow.musicc.ProgressWheel;
import photo.slideshow.utils.BitmapCompression;
import photo.slideshow.utils.PreferenceManager;
import photo.slideshow.utils.Utils;

/**
 * Besides its own screens it acts as the listener for seekMusic, whose progress in milliseconds
 * becomes the audio start offset.
 */
public class VideoMakerMain extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Request code for MusicSelectActivity; onActivityResult only loads a track when both this
     * code and RESULT_OK come back.
     */
    public static final int BACK_FROM_MUSIC = 99;
    /**
     * Set in onCreate and used as the context for toasts, dialogs, bitmap loading and media
     * scanning.
     */
    public static Activity mContext = null;
    /**
     * Music position in milliseconds, saved each time a playing preview is paused.
     */
    public static int currentSeek = 0;
    /**
     * Total preview length in seconds, photo count times interval; for example 6 photos at 2.5 s
     * gives 15.0. It sets the sbvideo maximum and the -shortest choice.
     */
    float MovieLength;
    int audioCount;
    Button btnBack;
    Button btnCloseMusic;
    LinearLayout btnSecond;
    ArrayList<String> fileList;
    FrameLayout flPreview;
    int frameWidth;
    /**
     * 101 sends the ad-close listener to the video viewer and 102 to the music picker.
     */
    protected int id;
    private InterstitialAd interstitial;
    ArrayList<LinearLayout> ivFilterEffect;
    ArrayList<LinearLayout> ivThumbEffect;
    RelativeLayout llSelectedMusic;
    String mExtension;
    MediaPlayer mp = null;
    String[] names;
    private float pr;
    Button recordButton;
    RecyclerView recyclerView;
    SeekBar sbvideo;
    int screenheight;
    int screenwidth;
    SeekBar seekMusic;
    int selectedFilter;
    int selectedFrame;
    int selectedTrans;
    LinearLayout selectmusic;
    Button slidePlay;
    ImageView slide_0;
    ImageView slide_frame;
    Animation slide_out;
    String startTime;
    TextView tvEndVideo;
    TextView tvMusicTrackName;
    TextView tvStartVideo;
    TextView tvTrackDuration;
    TextView txtHeader;
    TextView txtMovieLength;
    /**
     * Per-photo interval in seconds, kept as text; animate parses it and the encoder passes it as
     * "1/" + usersec.
     */
    String usersec = "2";
    String videoFileName;
    /**
     * Index of the last slide whose animation finished, or -1 for none; play resumes at
     * lastImageIndex + 1.
     */
    int lastImageIndex = -1;
    public String ext = ".jpg";
    Handler handler = new Handler();
    /**
     * True while a video is being encoded; the back button does nothing while it is set.
     */
    boolean isProcessing = false;
    boolean isBackFromMusic = false;
    boolean isPlay = false;
    /**
     * When true the encoder adds musicFile as a second input; otherwise it builds an image-only
     * video.
     */
    boolean addMusic = false;
    String userVideoName = "";
    Handler hv = new Handler();
    int duration = 0;
    int seekTime = 0;
    /**
     * Preview bitmaps decoded from the temp folder in file-name order, without slide_00000.jpg.
     */
    ArrayList<Bitmap> bArr = new ArrayList<>();
    private boolean isMusicLoading = true;
    ArrayList<ImageView> listDownloadIV = new ArrayList<>();
    View.OnClickListener onclickbtnback = new BackClickListener();
    View.OnClickListener onclickPlaySlide = new PlaySlideClickListener();
    View.OnClickListener onclickbtnAddMusic = new AddMusicClickListener();
    View.OnClickListener onclickSecond = new IntervalClickListener();
    ProgressDialog progressDialog = null;
    View.OnClickListener onclickBtnCreate = new CreateVideoClickListener();
    String videoname = "";
    String tmpvideoname = "";
    Runnable runnable = new VideoCreatedRunnable();
    View.OnClickListener onclickclosemusic = new CloseMusicClickListener();
    String musicFile = null;
    Runnable playProgressUpdater = new PlayProgressUpdater();
    Animation.AnimationListener outListener = new OutAnimationListener();

    class OutAnimationListener implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
        }
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Blocks leaving the screen mid-encode, so the background task's later steps keep this
            // activity alive.
            if (!isProcessing) {
                onBackPressed();
            }
        }
    }

    class PlaySlideClickListener implements View.OnClickListener {
        public void onClick(View v) {
            try {
                isBackFromMusic = false;
                // Starting or resuming: bitmaps are loaded on demand, the slide chain resumes at
                // the slide after lastImageIndex, and the music continues from where it was
                // paused.
                if (!isPlay) {
                    slidePlay.setBackgroundResource(R.drawable.pause);
                    if (bArr.size() <= 0) {
                        getSelectionListtoDisplay();
                    }
                    if (bArr.size() > 0) {
                        slide_0.setImageBitmap(bArr.get(0));
                        animate(slide_0, lastImageIndex + 1, false);
                        if (mp != null) {
                            mp.start();
                        }
                        // The bar counts milliseconds; a 15 s movie gives a maximum of 15000,
                        // matching the ticker's 100 ms steps.
                        sbvideo.setMax(Math.round(MovieLength * 1000.0f));
                        hv.postDelayed(playProgressUpdater, 100);
                    } else {
                        Toast.makeText(getApplicationContext(), "image copy failed", Toast.LENGTH_SHORT).show();
                    }
                } else if (bArr.size() > 0) {
                    slidePlay.setBackgroundResource(R.drawable.play);
                    animate(slide_0, lastImageIndex, false);
                    hv.removeCallbacks(playProgressUpdater);
                    if (mp != null && mp.isPlaying()) {
                        VideoMakerMain.currentSeek = mp.getCurrentPosition();
                        mp.pause();
                    }
                }
                isPlay = !isPlay;
            } catch (Exception e) {
            }
        }
    }

    class AddMusicClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slidePlay.setBackgroundResource(R.drawable.play);
            try {
                // Pauses rather than releases the player, so a cancelled pick leaves the current
                // track loaded.
                if (mp != null) {
                    mp.pause();
                }
                // Rewinds the preview to its start so it does not run behind the music picker.
                if (isPlay) {
                    lastImageIndex = -1;
                    animate(slide_0, lastImageIndex, false);
                    isPlay = false;
                    hv.removeCallbacks(playProgressUpdater);
                    sbvideo.setProgress(0);
                }
            } catch (Exception e) {
            }
            // Chooses the music picker as the destination; if no ad is ready it opens at once,
            // otherwise the ad's close listener opens it.
            id = 102;
            if (interstitial == null || !interstitial.isLoaded()) {
                loadMusicActivity();
            } else {
                interstitial.show();
            }
        }
    }

    class IntervalClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slidePlay.setBackgroundResource(R.drawable.play);
            // Resets the preview to the first slide, because changing the interval alters every
            // slide's timing.
            if (isPlay) {
                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);
                isPlay = false;
                hv.removeCallbacks(playProgressUpdater);
                sbvideo.setProgress(0);
            }
            if (mp != null) {
                mp.pause();
                // Rewinds the music to the chosen start offset so the next play lines up with the
                // first slide.
                mp.seekTo(seekTime);
            }
            setIntervalDialog();
        }
    }

    class CreateVideoClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Stops the preview chain and ticker before encoding starts.
            if (isPlay) {
                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);
                hv.removeCallbacks(playProgressUpdater);
                isPlay = false;
            }
            progressDialog = new ProgressDialog(VideoMakerMain.this, R.style.dialog);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is shown before setContentView and made non-cancelable; it stays up until
            // VideoCreatedRunnable dismisses it.
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
            TextView tvPdTitle = (TextView) progressDialog.findViewById(R.id.tvPdTitle);
            TextView tvPdMessage = (TextView) progressDialog.findViewById(R.id.tvPdMessage);
            ((ImageView) progressDialog.findViewById(R.id.ivDialogIcon)).setImageResource(R.drawable.icon);
            ProgressWheel wheel = (ProgressWheel) progressDialog.findViewById(R.id.progress_wheel);
            tvPdTitle.setText(getString(R.string.please_wait));
            tvPdMessage.setText(getString(R.string.wait_for_creating_video));
            Utils.setFont(VideoMakerMain.this, tvPdTitle);
            Utils.setFont(VideoMakerMain.this, tvPdMessage);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            try {
                isProcessing = true;
                if (mp != null) {
                    mp.pause();
                }
            } catch (Exception e) {
            }
            // Frees the preview bitmaps before the encode; they are decoded again on the next
            // resume or play.
            if (bArr != null && bArr.size() > 0) {
                bArr.clear();
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenheight = metrics.heightPixels;
            screenwidth = metrics.widthPixels;
            // Starts encoding straight from the existing temp slides; ProcessImage is not used on
            // this path.
            new ProcessVideo().execute();
        }
    }

    class VideoCreatedRunnable implements Runnable {
        /**
         * Posted by ProcessVideo.onPostExecute two seconds after encoding ends.
         */
        public void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(VideoMakerMain.mContext, "Video Created...", Toast.LENGTH_LONG).show();
            handler.removeCallbacks(runnable);
            // Chooses the video viewer as the destination, reached directly or through the ad's
            // close listener.
            id = 101;
            if (interstitial == null || !interstitial.isLoaded()) {
                loadVideoViewActivity();
            } else {
                interstitial.show();
            }
        }
    }

    class CloseMusicClickListener implements View.OnClickListener {
        /**
         * Drops the selected track entirely: the player is released, the selection globals are
         * cleared and the panel is hidden. With addMusic false, the next encode takes the
         * image-only branch.
         */
        public void onClick(View v) {
            addMusic = false;
            lastImageIndex = -1;
            Utils.audioSelected = -1;
            animate(slide_0, lastImageIndex, false);
            isPlay = false;
            if (mp != null) {
                mp.stop();
                mp.release();
            }
            mp = null;
            musicFile = null;
            llSelectedMusic.setVisibility(View.GONE);
            PreferenceManager.setisMusic(false);
        }
    }

    class PlayProgressUpdater implements Runnable {
        /**
         * Advances the bar 100 ms per 100 ms tick so its progress tracks elapsed time. It reposts
         * itself until a pause, reset or end-of-slides path removes it from hv.
         */
        public void run() {
            int p = sbvideo.getProgress();
            Log.d("p", String.valueOf(p));
            sbvideo.setProgress(p + 100);
            hv.postDelayed(this, 100);
        }
    }

    class LayoutUpdater implements Runnable {
        /**
         * Layout params applied to slide_0 when the runnable runs.
         */
        private final FrameLayout.LayoutParams params;

        LayoutUpdater(FrameLayout.LayoutParams params) {
            this.params = params;
        }

        public void run() {
            slide_0.setLayoutParams(this.params);
            slide_0.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    class ProcessImage extends AsyncTask<Void, Void, Boolean> {
        /**
         * For each slide file in project_dir, it decodes a downsampled bitmap, composes it, and
         * saves it as slide_00001.jpg, slide_00002.jpg and so on. It then writes the first file
         * again as slide_00000.jpg, and onPostExecute chains into ProcessVideo.
         */
        protected Boolean doInBackground(Void... params) {
            getFileList(Utils.project_dir);
            int length = fileList.size();
            for (int i = 0; i < length; i++) {
                // Two-pass decode: the first pass reads only the bounds, so inSampleSize can
                // target a screenwidth by screenwidth square before the real decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileList.get(i), options);
                options.inSampleSize = BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
                options.inJustDecodeBounds = false;
                Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), options);
                // The frame and filter indexes only choose which flag pair goes to
                // createScaledImage; each branch stores its result back into Utils.bitmap for
                // saveImage.
                if (Utils.framePostion <= -1 || Utils.filterIndex <= -1) {
                    if (Utils.framePostion > -1) {
                        Utils.bitmap = createScaledImage(true, false);
                    } else if (Utils.filterIndex > -1) {
                        Utils.bitmap = createScaledImage(false, true);
                    } else {
                        Utils.bitmap = createScaledImage(false, false);
                    }
                } else {
                    Utils.bitmap = createScaledImage(true, true);
                }
                // Numbering starts at 1 so that position 0 stays free for the copy written after
                // the loop.
                saveImage(i + 1, true);
            }
            // Repeats the decode and compose for the first file only and saves it as
            // slide_00000.jpg.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileList.get(0), options);
            options.inSampleSize = BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
            options.inJustDecodeBounds = false;
            Utils.bitmap = BitmapFactory.decodeFile(fileList.get(0), options);
            if (Utils.framePostion <= -1 || Utils.filterIndex <= -1) {
                if (Utils.framePostion > -1) {
                    Utils.bitmap = createScaledImage(true, false);
                } else if (Utils.filterIndex > -1) {
                    Utils.bitmap = createScaledImage(false, true);
                } else {
                    Utils.bitmap = createScaledImage(false, false);
                }
            } else {
                Utils.bitmap = createScaledImage(true, true);
            }
            saveImage(0, true);
            return null;
        }

        protected void onPostExecute(Boolean result) {
            new ProcessVideo().execute();
        }
    }

    class ProcessVideo extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute() {
            // Set again here because this task can be started from ProcessImage as well as from
            // the create button.
            isProcessing = true;
        }

        @SuppressLint({"SdCardPath"})
        protected Void doInBackground(Void... params) {
            getFileList(Utils.project_dir);
            String inputpath;
            if (Utils.filterIndex <= -1 && Utils.framePostion <= -1) {
                inputpath = Utils.project_dir + "/temp";
            } else {
                inputpath = Utils.project_dir + "/temp";
            }
            // Output file is <video_project_dir>/<videoname extra>.mp4; loadVideoViewActivity
            // later passes this path on.
            videoname = Utils.video_project_dir + "/" + videoFileName + ".mp4";
            // Computed but not used in any command below.
            String musicTempFile = Utils.project_dir + "/tempmusic" + mExtension;
            String[] cmd;
            if (addMusic) {
                // Remaining audio is compared with the movie length in milliseconds. With a 60000
                // ms track, seekTime 50000 and a 20 s movie, 10000 < 20000 selects the list
                // without -shortest; otherwise -shortest is added.
                if (mp.getDuration() - seekTime < Math.round(MovieLength) * 1000) {
                    // The -ss value is whole seconds by integer division, so a seekTime of 12500
                    // ms becomes "12".
                    cmd = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/slide_%05d.jpg", "-ss", "" + seekTime / 1000, "-i", musicFile, "-map", "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", videoname};
                    Log.d("Command", cmd.toString());
                    PhotoSlideMakerCmd.vidMaker(cmd);
                } else {
                    cmd = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/slide_%05d.jpg", "-ss", "" + seekTime / 1000, "-i", musicFile, "-map", "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest", "-preset", "ultrafast", videoname};
                    Log.d("Command", cmd.toString());
                    PhotoSlideMakerCmd.vidMaker(cmd);
                }
            } else {
                // Image-only variant with no audio input, audio codec or stream mapping.
                cmd = new String[]{"ve", "-y", "-r", "1/" + usersec, "-i", inputpath + "/slide_%05d.jpg", "-vcodec", "mpeg4", "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", videoname};
                Log.d("Command", cmd.toString());
                PhotoSlideMakerCmd.vidMaker(cmd);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Cleanup runs before isProcessing is cleared: the project and temp folders, slide
            // JPEGs and tempmusic files are deleted, and the saved counter is reset.
            deleteTempFile();
            deleteTempExtraFile();
            removeMusicMedia();
            removeOnlyMusic();
            PreferenceManager.setCounter(0);
            isProcessing = false;
            File f = new File(videoname);
            // Adds the finished MP4 to the media store; the runnable posted two seconds later
            // closes the dialog and moves on.
            MediaScannerConnection.scanFile(VideoMakerMain.mContext, new String[]{f.getAbsolutePath()}, new String[]{"mp4"}, null);
            handler.postDelayed(runnable, 2000);
        }
    }

    class SlideFrameLoader implements Runnable {
        private final String path;

        SlideFrameLoader(String path) {
            this.path = path;
        }

        public void run() {
            // Decodes the image sampled to fit a Utils.width square and shows it in slide_frame.
            slide_frame.setImageBitmap(BitmapCompression.decodeSampledBitmapFromLocal(VideoMakerMain.mContext, this.path, Utils.width, Utils.width));
        }
    }

    public static class MyFileNameFilter implements FilenameFilter {
        /**
         * Accepts names beginning with "slide_00" in any case, such as slide_00001.jpg or
         * SLIDE_00042.JPG; callers skip slide_00000.jpg themselves.
         */
        public boolean accept(File dir, String name) {
            if (name.toLowerCase(Locale.ENGLISH).startsWith("slide_00")) {
                return true;
            }
            return false;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole screen lifetime; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PreferenceManager.setisMusic(false);
        this.isProcessing = false;
        setContentView(R.layout.lay_create_movie);
        mContext = this;
        // Base name of the output video, later used for the .mp4 path and passed to the viewer.
        this.videoFileName = getIntent().getStringExtra("videoname");
        DisplayMetrics om = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(om);
        // Display width and height are stored in Utils before FindByID and frameWidth use them.
        Utils.width = om.widthPixels;
        Utils.height = om.heightPixels;
        FindByID();
        this.slide_out = AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out);
        this.slide_out.setAnimationListener(this.outListener);
        // Shows the first slide right away, before onResume decodes the full preview list.
        File ffile = new File(Utils.project_dir + "/temp/slide_00001.jpg");
        if (ffile.exists()) {
            this.slide_0.setImageBitmap(BitmapFactory.decodeFile(ffile.getAbsolutePath()));
        }
        // Width less 15/480 of itself, using integer math; 1080 px gives 1080 - 33 = 1047.
        this.frameWidth = Utils.width - ((Utils.width * 15) / 480);
        resetBottomClick();
        init();
        loadAd();
    }

    private void init() {
        Utils.setFont(this, R.id.tvHeader);
        Utils.setFont(this, R.id.tvMusicTrackName);
        Utils.setFont(this, R.id.tvTrackDuration);
        Utils.setFont(this, R.id.tvEndVideo1);
        Utils.setFont(this, R.id.tvStartVideo);
        Utils.setFont(this, R.id.tvEndVideo);
        Utils.setFont(this, R.id.tvAddMusic);
        Utils.setFont(this, R.id.tvSetInterval);
    }

    private void loadAd() {
        // Loads the first ad now so it may be ready by the time the user picks music or finishes
        // encoding.
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getString(R.string.admob_inter));
        this.interstitial.loadAd(new AdRequest.Builder().build());
        this.interstitial.setAdListener(new AdListener() {
            // Opens the destination chosen by id, then loads a fresh ad so the next show has one.
            public void onAdClosed() {
                switch (id) {
                    case 101:
                        loadVideoViewActivity();
                        break;
                    case 102:
                        loadMusicActivity();
                        break;
                }
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        this.interstitial.loadAd(new AdRequest.Builder().build());
    }

    public static String getFileExt(String fileName) {
        // Returns the text after the last dot, e.g. "song.mp3" gives "mp3". Names of three
        // characters or fewer are returned unchanged, and a name with no dot comes back whole,
        // since lastIndexOf gives -1.
        try {
            if (fileName.length() > 3) {
                return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            }
            return fileName;
        } catch (Exception e) {
            return fileName;
        }
    }

    private void FindByID() {
        this.txtMovieLength = (TextView) findViewById(R.id.tvEndVideo1);
        this.txtHeader = (TextView) findViewById(R.id.tvHeader);
        this.sbvideo = (SeekBar) findViewById(R.id.sbVideo);
        // The preview seek bar only follows playback and ignores touches.
        this.sbvideo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.slide_0 = (ImageView) findViewById(R.id.slide_1);
        this.slide_frame = (ImageView) findViewById(R.id.slide_frame);
        this.slidePlay = (Button) findViewById(R.id.btnPlay);
        // Tapping the preview image toggles playback just like the play button.
        this.slide_0.setOnClickListener(this.onclickPlaySlide);
        this.slidePlay.setOnClickListener(this.onclickPlaySlide);
        this.flPreview = (FrameLayout) findViewById(R.id.flPreview);
        this.flPreview.setBackgroundColor(PreferenceManager.getBackColor());
        this.recordButton = (Button) findViewById(R.id.RecordButton);
        this.recordButton.setOnClickListener(this.onclickBtnCreate);
        this.selectmusic = (LinearLayout) findViewById(R.id.llselectmusic);
        this.selectmusic.setOnClickListener(this.onclickbtnAddMusic);
        this.tvMusicTrackName = (TextView) findViewById(R.id.tvMusicTrackName);
        this.tvTrackDuration = (TextView) findViewById(R.id.tvTrackDuration);
        this.llSelectedMusic = (RelativeLayout) findViewById(R.id.llSelctedMusic);
        this.btnCloseMusic = (Button) findViewById(R.id.btnCloseMusic);
        this.btnCloseMusic.setOnClickListener(this.onclickclosemusic);
        this.btnBack = (Button) findViewById(R.id.btnCreateBack);
        this.btnBack.setOnClickListener(this.onclickbtnback);
        this.btnSecond = (LinearLayout) findViewById(R.id.llSecond);
        this.btnSecond.setOnClickListener(this.onclickSecond);
        this.seekMusic = (SeekBar) findViewById(R.id.sbMusic);
        // This activity's onProgressChanged turns the bar position into seekTime.
        this.seekMusic.setOnSeekBarChangeListener(this);
        this.tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        this.tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
    }

    private void hideAllHS() {
        this.llSelectedMusic.setVisibility(View.GONE);
    }

    public int[] toIntArray(String stringFromFile) {
        // Splits on single whitespace characters and maps each token to an int, or -1 if it is not
        // a number; "1 x 3" gives [1, -1, 3].
        String[] allStrings = stringFromFile.split("\\s");
        int[] intArray = new int[allStrings.length];
        for (int i = 0; i < allStrings.length; i++) {
            try {
                intArray[i] = Integer.parseInt(allStrings[i]);
            } catch (NumberFormatException e) {
                intArray[i] = -1;
            }
        }
        return intArray;
    }

    private void getFileList(String tmppath) {
        // Lists the top level of the given folder, not its temp subfolder, in whatever order
        // listFiles returns; slide_00000.jpg is left out.
        this.fileList = new ArrayList<>();
        File appimages = new File(tmppath);
        if (appimages.exists()) {
            File[] files = appimages.listFiles(new MyFileNameFilter());
            if (files != null) {
                int fileslength = files.length;
                if (fileslength > 0) {
                    File file;
                    for (int i = 0; i < fileslength; i++) {
                        file = files[i];
                        if (!file.getName().equals("slide_00000.jpg")) {
                            this.fileList.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    private Bitmap createScaledImage(boolean isframe, boolean isfilter) {
        // The slide is stretched to a screenwidth square and blurred (radius 25 via Utils) as a
        // background. A copy resized by BitmapCompression is drawn centred on it: a 1080 px canvas
        // with an 800 px wide image puts its left edge at 540 - 400 = 140.
        Paint colorPaint = new Paint();
        colorPaint.setColor(PreferenceManager.getBackColor());
        Bitmap overlay = Bitmap.createScaledBitmap(Utils.bitmap, this.screenwidth, this.screenwidth, true);
        Bitmap resized = BitmapCompression.getResizedBitmap(Utils.bitmap);
        Bitmap blurred = Utils.createBitmapBlur(mContext, overlay, 25.0f);
        Canvas canvas = new Canvas(blurred);
        canvas.drawBitmap(resized, (canvas.getWidth() / 2) - (resized.getWidth() / 2), (canvas.getHeight() / 2) - (resized.getHeight() / 2), null);
        return blurred;
    }

    /**
     * Writes Utils.bitmap as a quality-100 JPEG named slide_ plus the zero-padded position, e.g. 7
     * gives slide_00007.jpg. Nothing is written if project_dir does not exist, and write errors
     * are only printed.
     */
    private void saveImage(int pos, boolean isoutputpath) {
        if (new File(Utils.project_dir).exists()) {
            String outputpath;
            if (isoutputpath) {
                outputpath = Utils.project_dir;
            } else {
                outputpath = Utils.project_dir;
            }
            File file = new File(outputpath);
            if (!file.exists()) {
                file.mkdir();
            }
            try {
                FileOutputStream fos = new FileOutputStream(new File(outputpath, "slide_" + String.format(Locale.US, "%05d", pos) + ".jpg"));
                try {
                    Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Progress is in milliseconds because the bar's maximum is the track duration. seekTime feeds
     * the rewind points and the encoder's -ss value.
     */
    public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
        this.seekTime = progress;
        try {
            this.tvStartVideo.setText(Utils.formatTimeUnit(this.seekTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    protected void onResume() {
        super.onResume();
        // Clears the selection indexes; animate and its end listener only change the bitmap while
        // filterIndex is -1, so this keeps preview slides updating.
        Utils.filterIndex = -1;
        Utils.framePostion = -1;
        Utils.audioSelected = -1;
        // Decodes the preview bitmaps only when the list is empty, for example on first start or
        // after the create button cleared it.
        if (this.bArr.size() <= 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    getSelectionListtoDisplay();
                }
            });
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops only a playing player, but releases any existing one.
        if (this.mp != null) {
            if (this.mp.isPlaying()) {
                this.mp.stop();
            }
            this.mp.release();
            this.mp = null;
        }
        if (Utils.bitmap != null) {
            try {
                Utils.bitmap.recycle();
            } catch (Exception e) {
            }
        }
        if (this.bArr != null) {
            this.bArr.clear();
        }
        System.gc();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick loads music; its path arrives through Utils.musicPath, and the
        // name and duration through Utils.audioName and Utils.audioDuration.
        if (resultCode == RESULT_OK && requestCode == BACK_FROM_MUSIC) {
            this.isBackFromMusic = true;
            try {
                if (this.bArr.size() > 0) {
                    // Shows the first slide and leaves the chain stopped, since isBackFromMusic
                    // makes animate's end listener reset lastImageIndex.
                    animate(this.slide_0, this.lastImageIndex, true);
                    this.slide_0.setImageBitmap(this.bArr.get(0));
                }
            } catch (Exception e) {
            }
            this.isPlay = false;
            this.slide_0.setVisibility(View.VISIBLE);
            this.tvMusicTrackName.setText(Utils.audioName);
            this.tvTrackDuration.setText("Duration: " + Utils.audioDuration + "s");
            this.llSelectedMusic.setVisibility(View.VISIBLE);
            this.selectmusic.setVisibility(View.VISIBLE);
            PreferenceManager.setisMusic(true);
            this.musicFile = Utils.musicPath;
            // Any earlier player is released and a new one built for the picked file.
            if (this.mp != null) {
                this.mp.release();
            }
            this.mp = null;
            try {
                if (this.mp == null) {
                    this.mp = new MediaPlayer();
                    this.mp.setDataSource(this.musicFile);
                    this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mp.prepare();
                } else {
                    this.mp.setDataSource(this.musicFile);
                    this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mp.prepare();
                }
                // Starting, seeking to 0 and pausing leaves a prepared player paused at the start.
                // The start-offset bar's maximum is set to the track length in milliseconds.
                this.mp.start();
                this.seekMusic.setMax(this.mp.getDuration());
                this.seekMusic.setProgress(0);
                this.seekTime = 0;
                this.mp.seekTo(0);
                this.mp.pause();
                this.tvStartVideo.setText("00:00");
                try {
                    this.tvEndVideo.setText(Utils.formatTimeUnit(this.mp.getDuration()));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                this.addMusic = true;
            } catch (IOException e3) {
                // If the file cannot be opened, the track is dropped and the panel hidden, so
                // encoding stays image-only.
                this.addMusic = false;
                this.mp.release();
                this.mp = null;
                this.llSelectedMusic.setVisibility(View.GONE);
                PreferenceManager.setisMusic(false);
                Toast.makeText(this, "Music can not be played.", Toast.LENGTH_LONG).show();
            }
        }
        if (resultCode == RESULT_CANCELED) {
            // A cancelled picker turns music off for encoding even if a player is still loaded.
            this.addMusic = false;
        }
    }

    private void getSelectionListtoDisplay() {
        // Rebuilds bArr from the temp folder and resets the interval to 2 seconds per photo, along
        // with the movie length, length label and progress bar.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenheight = metrics.heightPixels;
        this.screenwidth = metrics.widthPixels;
        String tmppath = Utils.project_dir + "/temp";
        if (this.bArr != null && this.bArr.size() > 0) {
            this.bArr.clear();
        }
        File appimages = new File(tmppath);
        if (appimages.exists()) {
            File[] files = appimages.listFiles(new MyFileNameFilter());
            if (files != null) {
                // listFiles gives no defined order; sorting on the zero-padded names puts
                // slide_00001 before slide_00010.
                Arrays.sort(files);
                int fileslength = files.length;
                if (fileslength > 0) {
                    for (int i = 0; i < fileslength; i++) {
                        File file = files[i];
                        if (!file.getName().equals("slide_00000.jpg")) {
                            // Each bitmap is decoded with screenwidth - 200 and screenwidth as its
                            // size arguments.
                            this.bArr.add(BitmapCompression.decodeFile(new File(file.getAbsolutePath()), this.screenwidth - 200, this.screenwidth));
                            // The totals are set inside the loop, so the last pass leaves the full
                            // count; 5 photos give 10 s and a bar maximum of 10000 ms.
                            this.txtMovieLength.setText(Utils.formatTimeUnit(this.bArr.size() * 2 * 1000));
                            this.usersec = "2";
                            this.MovieLength = this.bArr.size() * 2;
                            this.sbvideo.setProgress(0);
                            this.sbvideo.setMax(this.bArr.size() * 2 * 1000);
                        }
                    }
                }
            }
            this.txtHeader.setText("Preview (" + this.bArr.size() + " photos)");
            Utils.setFont(this, this.txtHeader);
        }
    }

    private void animate(final ImageView imageView, final int imageIndex, final boolean forever) {
        // An empty interval falls back to 2 seconds so parseFloat does not fail.
        if (this.usersec.equals("")) {
            this.usersec = "2";
        }
        // Seconds to milliseconds, e.g. "2.5" gives 2500 ms.
        int timeBetween = (int) (Float.parseFloat(this.usersec) * 1000.0f);
        imageView.setVisibility(View.INVISIBLE);
        // A new index shows that slide. Passing lastImageIndex instead means pause or reset and
        // shows the slide after it, so -1 shows slide 0.
        if (this.lastImageIndex != imageIndex) {
            if (this.bArr.size() > 0 && Utils.filterIndex == -1) {
                imageView.setImageBitmap(this.bArr.get(imageIndex));
            }
        } else if (this.bArr.size() > 0 && Utils.filterIndex == -1) {
            imageView.setImageBitmap(this.bArr.get(imageIndex + 1));
        }
        // An instant fade-in, then a 1 ms fade-out after timeBetween, holds each slide for the
        // interval. Its end callback then moves the chain along.
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(timeBetween);
        fadeOut.setDuration(1);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // If this call was a pause or reset, the slide is held. Otherwise the finished index
            // is recorded and the next slide animated. After the last slide, playback state, music
            // position, ticker and bar are reset to slide 0; with forever set, the chain restarts
            // at index 0.
            public void onAnimationEnd(Animation animation) {
                if (lastImageIndex == imageIndex) {
                    slide_0.setVisibility(View.VISIBLE);
                    // After returning from music the chain restarts from the beginning, so the
                    // next play begins at slide 0.
                    if (isBackFromMusic) {
                        lastImageIndex = -1;
                    }
                    if (bArr.size() > 0 && Utils.filterIndex == -1) {
                        slide_0.setImageBitmap(bArr.get(lastImageIndex + 1));
                    }
                } else if (bArr.size() - 1 > imageIndex) {
                    lastImageIndex = imageIndex;
                    animate(imageView, imageIndex + 1, forever);
                } else {
                    if (forever) {
                        animate(imageView, 0, forever);
                    }
                    if (mp != null) {
                        mp.pause();
                        mp.seekTo(seekTime);
                    }
                    lastImageIndex = -1;
                    isPlay = false;
                    slide_0.setVisibility(View.VISIBLE);
                    slidePlay.setBackgroundResource(R.drawable.play);
                    hv.removeCallbacks(playProgressUpdater);
                    sbvideo.setProgress(0);
                    if (bArr.size() > 0 && Utils.filterIndex == -1) {
                        slide_0.setImageBitmap(bArr.get(0));
                    }
                }
            }
        });
    }

    private String[] getNames(String stringExtra) {
        // Lists an assets folder and prefixes each entry with the folder path, e.g. "frames" and
        // "a.png" give "frames/a.png".
        String[] names = null;
        try {
            names = getAssets().list(stringExtra);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = stringExtra + "/" + names[i];
        }
        return names;
    }

    private void resetBottomClick() {
    }

    private void removeMusicMedia() {
        // Deletes the JPEGs at the top of project_dir and in the same relative path under external
        // storage, then removes that external folder.
        File projectDir = new File(Utils.project_dir);
        if (projectDir.exists()) {
            File[] listFiles = projectDir.listFiles();
            if (listFiles != null) {
                for (File projectFile : listFiles) {
                    if (projectFile.getName().endsWith(".jpg")) {
                        projectFile.delete();
                    }
                }
            }
        }
        File externalDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Utils.project_dir);
        if (externalDir.exists()) {
            File[] externalFiles = externalDir.listFiles();
            if (externalFiles != null) {
                for (File externalFile : externalFiles) {
                    if (externalFile.getName().endsWith(".jpg")) {
                        externalFile.delete();
                    }
                }
            }
        }
        if (externalDir.exists()) {
            externalDir.delete();
        }
    }

    private void removeOnlyMusic() {
        // Deletes files in project_dir whose names begin with "tempmusic", such as tempmusic.mp3.
        File appmusic = new File(Utils.project_dir);
        if (appmusic.exists()) {
            String musicPattern = "tempmusic";
            File[] files = appmusic.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith(musicPattern)) {
                        f.delete();
                    }
                }
            }
        }
    }

    private void deleteTempFile() {
        // Deletes every direct entry of project_dir, then the folder itself, and asks the media
        // scanner to refresh that path.
        File projectDir = new File(Utils.project_dir);
        if (projectDir.exists()) {
            File[] files = projectDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            projectDir.delete();
            // API 19 and later get a single-file scan request; older versions get the
            // media-mounted broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(Utils.project_dir)));
                sendBroadcast(mediaScanIntent);
                return;
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Utils.project_dir)));
        }
    }

    private void deleteTempExtraFile() {
        // Same clean-up for the temp subfolder that holds the preview slides read by the encoder.
        File tempDir = new File(Utils.project_dir + "/temp");
        if (tempDir.exists()) {
            File[] files = tempDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            tempDir.delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(Utils.project_dir)));
                sendBroadcast(mediaScanIntent);
                return;
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Utils.project_dir)));
        }
    }

    /**
     * Loads a music path handed in directly, like onActivityResult, but reuses an existing player
     * through reset. Any failure only clears addMusic.
     */
    public void hideMusicList(String data) {
        this.isBackFromMusic = true;
        try {
            if (this.bArr.size() > 0) {
                this.slide_0.setImageBitmap(this.bArr.get(0));
            }
        } catch (Exception e) {
        }
        this.isPlay = false;
        this.slide_0.setVisibility(View.VISIBLE);
        this.tvMusicTrackName.setText(Utils.audioName);
        this.tvTrackDuration.setText("Duration: " + Utils.audioDuration + "s");
        this.llSelectedMusic.setVisibility(View.VISIBLE);
        PreferenceManager.setisMusic(true);
        this.addMusic = true;
        this.musicFile = data;
        try {
            if (this.mp == null) {
                this.mp = new MediaPlayer();
                this.mp.setDataSource(this.musicFile);
                this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mp.prepare();
            } else {
                this.mp.reset();
                this.mp.setDataSource(this.musicFile);
                this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mp.prepare();
            }
            this.mp.start();
            this.seekMusic.setMax(this.mp.getDuration());
            this.seekMusic.setProgress(0);
            this.seekTime = 0;
            this.mp.seekTo(0);
            this.mp.pause();
            this.tvStartVideo.setText("00:00");
            try {
                this.tvEndVideo.setText(Utils.formatTimeUnit(this.mp.getDuration()));
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            this.llSelectedMusic.setVisibility(View.VISIBLE);
        } catch (Exception e3) {
            this.addMusic = false;
        }
    }

    private void setIntervalDialog() {
        // Modal, non-cancelable dialog; only OK writes the new interval into usersec and
        // MovieLength, and Cancel keeps the old values.
        final Dialog builder = new Dialog(mContext, R.style.dialog);
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.set_time_dialog);
        builder.setCancelable(false);
        builder.show();
        ((TextView) builder.findViewById(R.id.tvFileName)).setText(getString(R.string.set_interval));
        final TextView txtInterval = (TextView) builder.findViewById(R.id.tvInterval);
        final TextView tvseekUserSec = (TextView) builder.findViewById(R.id.tvSeekUserSec);
        // Lengths show as whole seconds padded to three digits; 8 photos at 2 s show "016".
        tvseekUserSec.setText(" Movie Length : " + String.format(Locale.US, "%03.0f", (float) (this.bArr.size() * 2)) + " Sec.");
        txtInterval.setText(String.format(Locale.US, "%03.0f", 2.0f) + " Sec. per Photos");
        SeekBar sbInterval = (SeekBar) builder.findViewById(R.id.sbInterval);
        // Slider steps are tenths of a second, so 20 starts at 2.0 s; this is set before the
        // listener, so no callback fires.
        sbInterval.setProgress(20);
        sbInterval.setMax(100);
        // Reset to 2 so that pressing OK without moving the slider applies 2 seconds.
        this.pr = 2.0f;
        sbInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the slider rewinds the preview to its first slide and stops play.
                lastImageIndex = -1;
                animate(slide_0, lastImageIndex, false);
                isPlay = false;
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 23 gives 2.3, and a fraction of .3 becomes 2.5. Progress 21 gives 2.1,
                // which drops to 2.0. Progress 28 gives 2.8, which rounds to 3.0.
                float p = progress / 10.0f;
                // Progress 0 to 4 rounds to 0 and is pushed back to 5, which fires this callback
                // again with 0.5 s, the shortest interval.
                if (Math.round(p) < 0.2d) {
                    seekBar.setProgress(5);
                    return;
                }
                // Snap the interval to whole or half seconds.
                if (p - Math.floor(p) < 0.2d) {
                    p = (float) Math.floor(p);
                    Log.i("Progres val", "" + Math.floor(p));
                } else if (!(p - Math.floor(p) <= 0.2d) && !(p - Math.floor(p) > 0.7d)) {
                    p = (float) (Math.floor(p) + 0.5d);
                    Log.i("Progres val", "" + (Math.floor(p) + 0.5d));
                } else {
                    p = Math.round(p);
                    Log.i("Progres val", "" + Math.round(p));
                }
                pr = p;
                txtInterval.setText(String.format(Locale.US, "%03.0f", p) + " Sec. per Photos");
                // Live estimate shown as photo count times snapped interval; 10 photos at 2.5 s
                // give 25 seconds.
                tvseekUserSec.setText(" Movie Length : " + String.format(Locale.US, "%03.0f", bArr.size() * p) + " Sec.");
            }
        });
        builder.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            // Saves the snapped interval for animate and the encoder, and updates the length label
            // and MovieLength.
            public void onClick(View arg0) {
                try {
                    usersec = String.valueOf(pr);
                    // The product is cast to long before scaling, so a fractional total such as
                    // 12.5 s shows as 12000 ms.
                    txtMovieLength.setText(Utils.formatTimeUnit((long) (bArr.size() * pr) * 1000L));
                    MovieLength = bArr.size() * pr;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                builder.dismiss();
            }
        });
        builder.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadVideoViewActivity() {
        // Passes the output path and name to the viewer, which opens as a new cleared task;
        // System.exit(0) then ends this process.
        Intent in = new Intent(mContext, VideoViewActivity.class);
        in.putExtra("videourl", this.videoname);
        in.putExtra("videoname", this.videoFileName);
        in.putExtra("fromList", true);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        System.exit(0);
        overridePendingTransition(0, 0);
    }

    private void loadMusicActivity() {
        // The result comes back to onActivityResult under BACK_FROM_MUSIC.
        startActivityForResult(new Intent(this, MusicSelectActivity.class), BACK_FROM_MUSIC);
    }
}
