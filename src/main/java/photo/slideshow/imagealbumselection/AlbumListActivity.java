/*
 * Lists the device's image albums in a two-column grid and turns the images the user picked into
 * JPEG slide files before opening the drag-and-drop ordering screen. getMedia reads MediaStore
 * once and fills two index-aligned shared lists in Utils: data holds one cover entry per album,
 * and imageUri holds every image of that album. The Next button starts a chain of background
 * tasks: getSelection collects picked images, then prepareImageForSave and SaveScaleBitmap
 * alternate once per image, driven by the shared cnt and length fields. Results from the picker
 * (request 0) and the ordering screen (request 69) refresh the running selection total.
 */
package photo.slideshow.imagealbumselection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.natasa.progressviews.CircleProgressBar;
import com.natasa.progressviews.utils.OnProgressViewListener;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import photo.slideshow.adapter.RecyclerGallaryAlbumAdapter;
import photo.slideshow.musicc.ProgressWheel;
import photo.slideshow.object.AlbumImages;
import photo.slideshow.object.GallaryAlbum;
import photo.slideshow.object.ImageSelect;
import photo.slideshow.object.SelectBucketImage;
import photo.slideshow.utils.BitmapCompression;
import photo.slideshow.utils.PreferenceManager;
import photo.slideshow.utils.Utils;

public class AlbumListActivity extends Activity {

    int screenwidth, screenheight;
    ListView llAlbumlist;
    /**
     * Both static fields are set to the current instance in onCreate, so the running activity can
     * be reached from outside the class; each new instance replaces them.
     */
    public static Activity mContext;
    RecyclerView.LayoutManager gridmanager ;
    RecyclerGallaryAlbumAdapter adapter ;
    /**
     * Blocks a second Next tap from starting another save chain; onclicknext clears it two seconds
     * after any tap, and onResume clears it too.
     */
    boolean isClicked;

    RecyclerView rv;
    TextView tvTotal;
    Button btnNext,btnBack;
    ProgressDialog pd;
    public static AlbumListActivity act;
    private InterstitialAd interstitial;
    private String galleryName;
    /**
     * galleryName and bucketId carry the chosen album from functionToRun to loadGalleryActivity,
     * which may run later from the interstitial's close callback.
     */
    private int bucketId;

    /**
     * Number of selected images, set by getSelection or onBackPressed; it is the loop bound and
     * progress divisor for the save chain.
     */
    int length;
    private CircleProgressBar circleProgressBar;
    private ProgressWheel progressWheel;
    public static int noofphotos;


    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * reply.
     */
    private int STORAGE_PERMISSION_CODE = 23;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while albums load and slides are saved; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_album_list);



        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where runtime permissions apply; this
        // branch only shows a toast and logs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Toast.makeText(getApplicationContext(), "Marshmallow", Toast.LENGTH_SHORT).show();
            Log.i("tag", "Marshmallow");
        }
        else {
            Toast.makeText(getApplicationContext(), "not Marshmallow", Toast.LENGTH_SHORT).show();

            Log.i("tag", "not Marshmallow");
        }

        act = AlbumListActivity.this;
        mContext = AlbumListActivity.this;
        // findById must run before onResume, because onResume uses rv and tvTotal without finding
        // them again on its non-DragDrop path.
        findById();
        loadAd();

    }

    /**
     * On API 23 and later, checks READ_EXTERNAL_STORAGE and asks for it when it is missing; on
     * older versions the permission is granted at install, so it only logs.
     */
    private void chackBuldversion() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {


            Log.i("tag", "Marshmallow");

            if (isReadStorageAllowed()) {
                Toast.makeText(this, "You already have the permission", Toast.LENGTH_LONG).show();
            } else {

                requestStoragePermission();
            }


        }
        else{
            Log.i("tag", "not Marshmallow");

        }

    }


    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    @SuppressLint("InlinedApi")
    private void requestStoragePermission() {

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The reply arrives asynchronously in onRequestPermissionsResult with
        // STORAGE_PERMISSION_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the native banner and one interstitial; the interstitial is shown only if it is loaded
     * when an album is opened in functionToRun.
     */
    private void loadAd() {
        NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
        AdRequest nAdRequest = new AdRequest.Builder().build();
        nAd.loadAd(nAdRequest);


        interstitial = new InterstitialAd(AlbumListActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        // Closing the interstitial continues to the album picker and loads a fresh ad, so the next
        // album tap can show one again.
        interstitial.setAdListener(new AdListener() {

            public void onAdClosed() {
                loadGalleryActivity();
                requestNewInterstitial();
            }
        });

    }


    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Binds the views and resets the selection total to 0, so each new instance starts with "(0)"
     * until onResume or onActivityResult recounts it.
     */
    private void findById() {


        TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvHeader.setTypeface(Utils.tf);
        Utils.setFont(mContext, R.id.tvHeader);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Stores the screen size in shared Utils fields for use by other screens.
        Utils.width = displayMetrics.widthPixels;
        Utils.height = displayMetrics.heightPixels;
        rv = (RecyclerView) findViewById(R.id.recycler_view);
        gridmanager = new GridLayoutManager(mContext, 2);
        rv.setLayoutManager(gridmanager);
        Utils.totalCountSelection = 0;

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(onclicknext);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(onclickback);


        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotal.setText("(" + Utils.totalCountSelection + ")");

    }

    View.OnClickListener onclicknext = new View.OnClickListener() {
        public void onClick(View v) {

            if (!isClicked) {

                // Clears the output lists of the previous run so that slide numbering and the
                // collected URIs start fresh for this one.
                if (Utils.createImageList!=null&&Utils.createImageList.size()>0)
                {
                    Utils.createImageList.clear();
                }

                if (Utils.selectedImagesUri!=null&&Utils.selectedImagesUri.size()>0)
                {
                    Utils.selectedImagesUri.clear();
                }
                Utils.selectImageList.clear();


              // Starts the chain getSelection, then prepareImageForSave and SaveScaleBitmap
              // alternating per image, ending in ListPhotoDragDropActivity.
              new getSelection().execute();
                isClicked = true;
            }
            // A reset is posted on every tap, not only on accepted ones, so isClicked becomes
            // false two seconds after the latest tap.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClicked = false;
                }
            },2000);
        }
    };

    View.OnClickListener onclickback = new View.OnClickListener() {
        public void onClick(View v) {

            onBackPressed();

        }
    };


    /**
     * Builder state for getMedia: selection and albumdata collect the images of the album being
     * read, and lastBucketID names that album.
     */
    SelectBucketImage selection = null;
    String lastBucketID = "";
    ArrayList<AlbumImages> albumdata = null;

    /**
     * Runs on the getMediaAsync worker thread and appends to Utils.data and Utils.imageUri, which
     * onResume has just reset to empty lists. Position i in data is album i's cover and position i
     * in imageUri is all of its images. Example rows (bucket, id) A5, A3, B9 give data [A with
     * image 5, B with image 9] and imageUri [A:{5,3}, B:{9}].
     */
    private void getMedia() {

        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        ArrayList<String> ids = new ArrayList<String>();
        // Skips images whose album is named "PhotoSlideshow". Sorting by album name and then by
        // descending _ID puts an album's rows together, so its highest-ID image comes first and
        // becomes the cover.
        Cursor cursor = getContentResolver().query(mImageUri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != ?", new String[]{"PhotoSlideshow"}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media._ID + " DESC");
        if (cursor.moveToFirst()) {
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketid = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int mediaColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // Seeds the current album from the first row so the first album's images gather into
            // albumdata before any flush.
            lastBucketID = cursor.getString(bucketid);
            selection = new SelectBucketImage();
            albumdata = new ArrayList<>();
            selection.bucketid = lastBucketID;
            do {

                GallaryAlbum gallaryAlbum = new GallaryAlbum();
                gallaryAlbum.bucketName = cursor.getString(bucketColumn);
                gallaryAlbum.bucketId = cursor.getString(bucketid);
                int imageID = cursor.getInt(mediaColumn);
                final Uri imguri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageID));
                // The ids list makes only the first row of each album produce a cover entry; later
                // rows of the same bucket go only into albumdata.
                if (!ids.contains(gallaryAlbum.bucketId)) {

                    ids.add(gallaryAlbum.bucketId);
                    gallaryAlbum.imgUri = imguri;
                    gallaryAlbum.imgId = imageID;
                    Utils.data.add(gallaryAlbum);

                    // A new bucket id means the previous album is complete: its images are copied
                    // into selection, appended to imageUri, and fresh builders start for the new
                    // album.
                    if (!lastBucketID.equals(gallaryAlbum.bucketId)) {
                        selection.bucketid = lastBucketID;
                        selection.imgUri = new ArrayList<>();
                        selection.imgUri.addAll(albumdata);
                        Utils.imageUri.add(selection);
                        lastBucketID = gallaryAlbum.bucketId;
                        selection = new SelectBucketImage();
                        albumdata = new ArrayList<>();
                    }
                }
                AlbumImages albumimg = new AlbumImages();
                albumimg.imgUri = imguri;
                albumimg.imgId = imageID;
                albumimg.imgPos = -1;
                // Every row is added with imgPos -1, which marks it as not selected; code
                // elsewhere treats imgPos >= 0 as selected.
                albumdata.add(albumimg);

            }
            while (cursor.moveToNext());
            // The last album is never closed inside the loop, so it is flushed here; when the
            // cursor has no rows, both lists stay empty.
            selection.bucketid = lastBucketID;
            selection.imgUri = new ArrayList<>();
            selection.imgUri.addAll(albumdata);
            Utils.imageUri.add(selection);
        }
        cursor.close();

    }


    /**
     * buckid is a list position, not a MediaStore bucket id: it picks the same index in imageUri
     * and in data. That works only because getMedia keeps the two lists aligned.
     */
    public void functionToRun(int buckid) {

        bucketId = buckid;

        Utils.albumData = Utils.imageUri.get(buckid).imgUri;
        galleryName = Utils.data.get(buckid).bucketName;

        // With a loaded interstitial, the picker opens from the ad's onAdClosed; otherwise it
        // opens straight away.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            loadGalleryActivity();
        }

    }

    private void loadGalleryActivity() {
        Intent in = new Intent(AlbumListActivity.this, PickGalleryImgsActivity.class);
        in.putExtra("foldername", galleryName);
        in.putExtra("buckid", bucketId);
        // Request code 0 makes onActivityResult recount the selection total when the picker
        // returns.
        startActivityForResult(in, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClicked = false;
        String from = getIntent().getStringExtra("from");
        Log.i("PHOTO","From "+from);
        // When launched with from = "DragDrop", the album lists from earlier are reused: the total
        // is rebuilt by summing each album's count, and a new adapter is attached.
        if (from!=null&&from.equals("DragDrop")){

            if (Utils.imageUri!=null&&Utils.imageUri.size()>0){

                int length = Utils.imageUri.size();
                Log.i("PHOTO","ImageUri lenght "+length);
                Utils.totalCountSelection = 0;

                if (length > 0) {

                    for (int i = 0; i < length; i++) {

                        if (Utils.imageUri.get(i).count != 0) {

                            Utils.totalCountSelection = Utils.totalCountSelection+Utils.imageUri.get(i).count;

                            Log.i("PHOTO","Image Album at "+i+" count "+Utils.imageUri.get(i).count);

                        }
                    }
                }
                tvTotal.setText("(" + Utils.totalCountSelection + ")");

                Log.i("PHOTO","data lenght "+Utils.data.size());

                rv = (RecyclerView) findViewById(R.id.recycler_view);
                gridmanager = new GridLayoutManager(mContext, 2);
                rv.setLayoutManager(gridmanager);

                adapter = new RecyclerGallaryAlbumAdapter(mContext, Utils.data);
                rv.setAdapter(adapter);

            }

        }else {
            // Otherwise cached albums are reused when present; if there are none, both lists are
            // reset and rebuilt in the background.
            if (Utils.data != null && Utils.data.size() >= 1) {
                adapter = new RecyclerGallaryAlbumAdapter(mContext, Utils.data);
                rv.setAdapter(adapter);
            } else {
                Utils.data = new ArrayList<>();
                Utils.imageUri = new ArrayList<>();
                new getMediaAsync().execute();
            }
        }
    }


    /**
     * Loads albums off the main thread behind the progress dialog, then attaches the adapter on
     * the main thread in onPostExecute.
     */
    class getMediaAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void... voids) {

            getMedia();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            adapter = new RecyclerGallaryAlbumAdapter(mContext, Utils.data);
            rv.setAdapter(adapter);
            pd.dismiss();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PhotoSlide", "onActivityResult Requestcode " + requestCode);

        // Returning from the picker (code 0): the total is the sum of each album's nonzero count,
        // for example counts 2, 0 and 3 give "(5)".
        if (adapter != null && requestCode == 0) {
            int length = Utils.imageUri.size();
            Utils.totalCountSelection = 0;
            if (length > 0) {
                for (int i = 0; i < length; i++) {

                    if (Utils.imageUri.get(i).count != 0) {

                        Utils.totalCountSelection = Utils.totalCountSelection + Utils.imageUri.get(i).count;
                    }
                }
            }
            tvTotal.setText("(" + Utils.totalCountSelection + ")");
            adapter.notifyDataSetChanged();

        } else if (adapter != null && requestCode == 69) {
            adapter.notifyDataSetChanged();
        }
    }


    @SuppressWarnings("deprecation")
    private String getRealPathFromURI(Uri contentUri) {
        CursorLoader loader = new CursorLoader(mContext, contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Writes Utils.bitmap as the next numbered JPEG in project_dir and returns its absolute path,
     * or null after deleting the partial file on failure.
     */
    private String saveImage() {
        File folder = new File(Utils.project_dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // An empty .nomedia file tells the media scanner not to index this folder, so the
            // slides stay out of the gallery.
            new File(folder, ".nomedia").createNewFile();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The number is zero-padded to five digits, so imgCount 3 gives slide_00003.jpg; the
        // counter advances even if writing then fails.
        File myImageFile = new File(folder, "slide_" + String.format(Locale.US, "%05d", Utils.imgCount) + ".jpg");
        Utils.imgCount++;

        try {

            FileOutputStream out = new FileOutputStream(myImageFile);
            try {

                // JPEG quality 70 out of 100.
                Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                out.close();
                myImageFile.delete();
                return null;

            }

        } catch (Exception e) {
            e.printStackTrace();
            myImageFile.delete();
            return null;
        }
        return myImageFile.getAbsolutePath();
    }

    /**
     * Counts the picked images in the same way getSelection does; if there are any, asks the user
     * to confirm before leaving, otherwise finishes at once.
     */
    @Override
    public void onBackPressed() {

        int llength = Utils.imageUri.size();
        for (int i = 0; i < llength; i++) {

            int len = Utils.imageUri.get(i).imgUri.size();

            for (int j = 0; j < len; j++) {

                int imgPos = Utils.imageUri.get(i).imgUri.get(j).imgPos;
                if (imgPos >= 0) {
                    ImageSelect selval = new ImageSelect();
                    selval.indexId = PreferenceManager.getIndexId();
                    PreferenceManager.setIndexId(selval.indexId + 1);
                    selval.imgId = Utils.imageUri.get(i).imgUri.get(j).imgId;
                    selval.imgUri = Utils.imageUri.get(i).imgUri.get(j).imgUri.toString();
                    selval.cropIndex = -1;
                    selval.imgPos = imgPos;
                    Utils.selectImageList.add(selval);
                }

            }

        }
        // Passing through HashSet drops entries the set finds equal, which depends on the equality
        // of ImageSelect and String. A HashSet has no defined order, so the lists' order is not
        // kept.
        HashSet<ImageSelect> set = new HashSet<>();
        set.addAll(Utils.selectImageList);
        Utils.selectImageList.clear();
        Utils.selectImageList.addAll(set);

        HashSet<String> setl = new HashSet<>();
        setl.addAll(Utils.selectedImagesUri);
        Utils.selectedImagesUri.clear();
        Utils.selectedImagesUri.addAll(setl);

        length = Utils.selectImageList.size();


        if (length > 0) {

            AlertDialog.Builder adb = new AlertDialog.Builder(AlbumListActivity.this);
            adb.setTitle("Alert!!!");
            adb.setMessage(getString(R.string.are_you_want_to_go_back_without_creating_slideshow_));
            adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface arg0, int arg1) {
                    arg0.cancel();

                    // Emptying Utils.data makes the next onResume of a new instance, outside the
                    // DragDrop path, reload the albums from MediaStore.
                    Utils.data = new ArrayList<GallaryAlbum>();

                    AlbumListActivity.this.finish();
                }
            });

            adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                }
            });

            adb.create().show();
        } else {

            finish();

        }
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Builds the custom progress dialog shared by album loading and slide saving; it cannot be
     * cancelled, so it stays until the code dismisses it.
     */
    private void showProgressDialog() {

        pd = new ProgressDialog(AlbumListActivity.this, R.style.dialog);

        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.show();
        // The custom layout is set after show(), replacing the one ProgressDialog installs as it
        // is created; the findViewById calls below depend on this layout.
        pd.setContentView(R.layout.progress_dialog);
        circleProgressBar = (CircleProgressBar) pd.findViewById(R.id.circle_progress);
        circleProgressBar.setProgress(0);
        circleProgressBar.setRoundEdgeProgress(true);
        circleProgressBar.setStartPositionInDegrees(270);
        circleProgressBar.setOnProgressViewListener(new OnProgressViewListener() {

            @Override
            public void onProgressUpdate(float v) {
            }

            @Override
            public void onFinish() {

            }
        });

        TextView tvPdTitle = (TextView) pd.findViewById(R.id.tvPdTitle);
        TextView tvPdMessage = (TextView) pd.findViewById(R.id.tvPdMessage);

        Utils.setFont(AlbumListActivity.this, tvPdTitle);
        Utils.setFont(AlbumListActivity.this, tvPdMessage);

        ImageView i = (ImageView) pd.findViewById(R.id.ivDialogIcon);
        i.setImageResource(R.drawable.icon);

        progressWheel = (ProgressWheel) pd.findViewById(R.id.progress_wheel);
        circleProgressBar.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        tvPdTitle.setText(getString(R.string.please_wait));
        tvPdMessage.setText(getString(R.string.preparing_album_));
        pd.setCancelable(false);
        pd.setProgress(0);
    }// end of showProgressDialog

    /**
     * Removes the files in project_dir and then the folder, then does the same for its temp
     * subfolder, and asks the media scanner to refresh that location after each removal.
     */
    private void deleteTempFile() {
        File projectDir = new File(Utils.project_dir);
        if (projectDir.exists()) {
            File[] files = projectDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            projectDir.delete();
            // From KitKat on, the scan broadcast targets project_dir; older versions use
            // ACTION_MEDIA_MOUNTED with a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File projectDirImg = new File(Utils.project_dir);

                Uri contentUri = Uri.fromFile(projectDirImg);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Utils.project_dir)));
            }
        }

        projectDir = new File(Utils.project_dir + "/" + "temp");
        if (projectDir.exists()) {
            File[] files = projectDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            projectDir.delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File projectDirImg = new File(Utils.project_dir);

                Uri contentUri = Uri.fromFile(projectDirImg);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Utils.project_dir)));
            }
        }
    }

    /**
     * Runs the first step of the save chain: gathers every image with imgPos >= 0 across all
     * albums into Utils.selectImageList, then either starts saving or reports an empty selection.
     */
    private class getSelection extends AsyncTask<Void, Void, Boolean> {

        int llength;
        @Override
        protected void onPreExecute() {
            showProgressDialog();
             // The album count is read on the main thread before the worker loop uses it.
             llength = Utils.imageUri.size();
        }

        @Override
        protected Boolean doInBackground(Void... Void) {
            // Clears slides from earlier runs before new ones are written to the same folder.
            deleteTempFile();

            for (int i = 0; i < llength; i++) {

                int len = Utils.imageUri.get(i).imgUri.size();

                for (int j = 0; j < len; j++) {

                    int imgPos = Utils.imageUri.get(i).imgUri.get(j).imgPos;

                    if (imgPos >= 0) {

                        ImageSelect selval = new ImageSelect();
                        // Each selected image takes the next persisted index id, and the stored
                        // counter moves up by one.
                        selval.indexId = PreferenceManager.getIndexId();
                        PreferenceManager.setIndexId(selval.indexId+1);
                        selval.imgId = Utils.imageUri.get(i).imgUri.get(j).imgId;
                        selval.imgUri = Utils.imageUri.get(i).imgUri.get(j).imgUri.toString();
                        selval.cropIndex = -1;
                        selval.imgPos = imgPos;
                        Utils.selectImageList.add(selval);
                    }

                }

            }

            length = Utils.selectImageList.size();

            if (length <= 0)
                return false;
            else
                return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // createImageList was cleared in onclicknext, so numbering normally starts at 1:
                // size 0 + 1 gives slide_00001.jpg.
                Utils.imgCount = Utils.createImageList.size() + 1;
                if (Utils.imgCount == 0) {
                    Utils.imgCount = 1;
                }
                cnt = 0;
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // The screen width is the bound used for decoding and fitting each image in
                // prepareImageForSave.
                screenwidth = outMetrics.widthPixels;
                screenheight = outMetrics.heightPixels;
                new prepareImageForSave().execute();
            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, "Select At Least One Image", Toast.LENGTH_SHORT).show();
            }

        } // end of on post
    }

    /**
     * Handles the image at index cnt: resolves its file path on the main thread, then decodes it
     * in the background into Utils.bitmap, which saveImage writes next.
     */
    class prepareImageForSave extends AsyncTask<Boolean, Void, Boolean> {

        int newwidth, newheight, x, y;
        boolean isDuplicate;
        String mLastPath = "";
        String path;

        @Override
        protected void onPreExecute() {
            // The image's URI is recorded in selectedImagesUri unless its path equals mLastPath;
            // in that case doInBackground returns false and the chain stops with an error.
            path = getRealPathFromURI(Uri.parse(Utils.selectImageList.get(cnt).imgUri));
            if (mLastPath.equals(path)) {
                isDuplicate = true;
            } else {

                Utils.selectedImagesUri.add(Utils.selectImageList.get(cnt).imgUri);
                isDuplicate = false;
            }
            mLastPath = path;
        }

        @Override
        protected Boolean doInBackground(Boolean... arg0) {

            if (isDuplicate) {
                return false;
            }
            File f = new File(path);
            try {
                // First pass reads only the dimensions. inSampleSize is then computed against
                // screenwidth for both sides, and the second pass decodes the reduced bitmap.
                BitmapFactory.Options bitmap_options = new BitmapFactory.Options();
                bitmap_options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), bitmap_options);
                bitmap_options.inSampleSize = BitmapCompression.calculateInSampleSize(bitmap_options, screenwidth, screenwidth);
                bitmap_options.inJustDecodeBounds = false;
                // Recycles the previous image's bitmap before decoding the next, so only one full
                // bitmap is held at a time.
                if (Utils.bitmap != null) {
                    Utils.bitmap.recycle();
                    Utils.bitmap = null;
                }
                Utils.bitmap = BitmapFactory.decodeFile(f.getPath(), bitmap_options);
                // The orientation is adjusted from the image URI; if Utils.bitmap is null
                // afterwards, the file is decoded again with the same options.
                BitmapCompression.adjustImageOrientationUri(mContext, Uri.parse(Utils.selectImageList.get(cnt).imgUri));
                if (Utils.bitmap == null) {
                    Utils.bitmap = BitmapFactory.decodeFile(f.getPath(), bitmap_options);
                }
                int imgwidth = Utils.bitmap.getWidth();
                int imgheight = Utils.bitmap.getHeight();
                // Fits the decoded bitmap into a screenwidth square. With width 1080 and a
                // 4000x3000 image: newwidth 1080, newheight 810, x 0, y (1080-810)/2 = 135. A
                // 3000x4000 image gives newwidth 810, newheight 1080 and x 135.
                if (imgwidth > imgheight) {

                    newwidth = screenwidth;
                    newheight = (screenwidth * imgheight) / imgwidth;
                    x = 0;
                    y = (screenwidth - newheight) / 2;
                } else {
                    newheight = screenwidth;
                    newwidth = (screenwidth * imgwidth) / imgheight;
                    y = 0;
                    x = (screenwidth - newwidth) / 2;
                }


                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                new SaveScaleBitmap().execute();
                // Integer division comes first, so with length 4 this is 100/4 + 1 = 26.
                pd.setProgress(100 / length + 1);
                circleProgressBar.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
            } else {
                if (pd != null) {
                    pd.dismiss();
                }

                Toast.makeText(mContext, "Error in Creating Image ", Toast.LENGTH_SHORT).show();
                // Any decode failure or path match ends the chain and closes the activity.
                finish();

            }
        }

    }

    /**
     * Index into Utils.selectImageList of the image the save chain is working on; it goes back to
     * 0 when the chain ends.
     */
    int cnt = 0;

    /**
     * Saves the current bitmap on a worker thread, then advances cnt and starts
     * prepareImageForSave again, or ends the chain after the last image.
     */
    class SaveScaleBitmap extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // saveImage reports failure by returning null rather than throwing, so a null path
                // can end up in createImageList.
                Utils.createImageList.add(saveImage());

            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Continues while cnt is before the last index: with length 3, images 0, 1 and 2 are
            // saved, and progress shows 0, then 33.
            if (cnt < length - 1) {
                circleProgressBar.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                circleProgressBar.setProgress(cnt * 100 / length);
                cnt++;
                new prepareImageForSave().execute();
            } else {
                cnt = 0;
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (Utils.bitmap != null) {
                    Utils.bitmap.recycle();
                }

                if (Utils.selectImageList.size() > 0) {
                    Utils.selectImageList.clear();
                }
                // The selection list is cleared before this point; the ordering screen returns
                // with code 69, which redraws the grid.
                startActivityForResult(new Intent(AlbumListActivity.this, ListPhotoDragDropActivity.class), 69);

            }
        }
    }

}
