/*
 * Lists the device's audio files for the user to pick from. On creation it sets up a vertical
 * RecyclerView. An AsyncTask then shows a non-cancelable progress dialog, queries MediaStore on a
 * worker thread to build a RecyclerMusicAdapter, and back on the UI thread attaches that adapter
 * and closes the dialog. The back button ends the screen with RESULT_CANCELED, and a native ad is
 * requested alongside.
 */
package photo.slideshow.imagealbumselection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenmeNia.musicvideo.R;

import java.util.ArrayList;

import photo.slideshow.adapter.RecyclerMusicAdapter;
import photo.slideshow.musicc.ProgressWheel;
import photo.slideshow.object.MusicModel;
import photo.slideshow.utils.Utils;

public class MusicSelectActivity extends Activity {

    FrameLayout flRec;
    private RecyclerView recyclerView;
    private RecyclerMusicAdapter mAdapter;
    /**
     * Number of entries getMusic kept, set at the end of each query.
     */
    private int audioCount;
    private ProgressDialog progressDialog;
    protected boolean isMusicLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_select);
        bindView();
        init();
        addListener();
        loadAd();
    }

    private void addListener() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadAd() {
        NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
        AdRequest request = new AdRequest.Builder().build();
        nAd.loadAd(request);
    }

    private void bindView() {
        flRec = (FrameLayout) findViewById(R.id.flRecycle);
    }

    private void init() {
        Utils.setFont(MusicSelectActivity.this, R.id.tvHeader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView); //recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

                // onPreExecute runs on the UI thread before the work starts. setContentView
                // follows show(), so the views looked up below come from progress_dialog.
                progressDialog = new ProgressDialog(MusicSelectActivity.this, R.style.dialog);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_dialog);

                TextView tvPdTitle = (TextView) progressDialog.findViewById(R.id.tvPdTitle);
                TextView tvPdMessage = (TextView) progressDialog.findViewById(R.id.tvPdMessage);
                Utils.setFont(MusicSelectActivity.this, tvPdTitle);
                Utils.setFont(MusicSelectActivity.this, tvPdMessage);
                ImageView ivDialogIcon = (ImageView) progressDialog.findViewById(R.id.ivDialogIcon);
                ivDialogIcon.setImageResource(R.drawable.icon);

                ProgressWheel progressWheel = (ProgressWheel) progressDialog.findViewById(R.id.progress_wheel);

                tvPdTitle.setText(getString(R.string.please_wait));
                tvPdMessage.setText(getString(R.string.wait_for_music_loading_));

                Utils.setFont(MusicSelectActivity.this, tvPdTitle);
                Utils.setFont(MusicSelectActivity.this, tvPdMessage);
                // The dialog is not cancelable, so the back key and outside taps cannot close it
                // before loading ends.
                progressDialog.setCancelable(false);
                progressDialog.setProgress(0);
            }

            @Override
            protected Void doInBackground(Void... params) {

                // Runs on a worker thread. Only the adapter is built here; it is attached in
                // onPostExecute because views may be touched only on the UI thread.
                isMusicLoading = true;

                mAdapter = new RecyclerMusicAdapter(MusicSelectActivity.this, getMusic());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                recyclerView.setAdapter(mAdapter);

            }


        };
        task.execute();
    }

    /**
     * Queries external audio for each item's display name and DATA column, sorted by lower-cased
     * title so the order ignores case. moveToFirst is false for an empty result, which leaves the
     * list empty. A row is kept when its display name's extension contains "mp3" or the letter
     * "a": "song.mp3" and "track.wav" pass, while "clip.ogg" does not.
     */
    private ArrayList<MusicModel> getMusic() {
        ArrayList<MusicModel> list = new ArrayList<MusicModel>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] c = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        Cursor mCursor = managedQuery(uri, c, null, null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        if (mCursor.moveToFirst()) {
            do {
                String path = mCursor.getString(0);
                String filename_ext = getFileExt(path);
                if ((filename_ext.contains("mp3") || filename_ext.contains("a"))) {
                    // MusicModel receives the display name first and the DATA column second.
                    MusicModel musicModel = new MusicModel(path, mCursor.getString(1));
                    list.add(musicModel);
                }

            } while (mCursor.moveToNext());
        }
        audioCount = list.size();
        return list;
    }

    /**
     * Returns the text after the last dot, so "song.mp3" gives "mp3". Names of three characters or
     * fewer come back unchanged. A name with no dot is returned whole, because lastIndexOf gives
     * -1 and the substring starts at 0. A null name throws inside the try and is returned as null.
     */
    public static String getFileExt(String name) {
        try {
            int len = name.length();
            if (len > 3)
                name = name.substring(name.lastIndexOf(".") + 1, name.length());
            return name;
        } catch (Exception e) {
            return name;
        }
    }


}
