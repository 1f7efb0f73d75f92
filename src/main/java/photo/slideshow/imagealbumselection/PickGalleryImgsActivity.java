/*
 * Shows one album's images in a selectable grid, and captures new photos with the camera. onCreate
 * builds the list of image paths from Utils.albumData, then a background thread posts to a
 * main-thread handler, which attaches ImageAdapter to the grid. Each grid position indexes both
 * alAllImgs and the selection entries in Utils.imageUri.get(bucketPos).imgUri, so both lists must
 * stay the same length and order. Back and confirm store the number of selected entries on that
 * bucket and finish. The camera flow keeps the output path in a static field across recreation,
 * and onActivityResult turns a successful capture into a thumbnail view.
 */
package photo.slideshow.imagealbumselection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.slideshow.musicc.ProgressWheel;
import photo.slideshow.object.AlbumImages;
import photo.slideshow.utils.CacheActivity;
import photo.slideshow.utils.FileUtils;
import photo.slideshow.utils.PreferenceManager;
import photo.slideshow.utils.Utils;

@SuppressLint("DefaultLocale")
public class PickGalleryImgsActivity extends CacheActivity implements OnClickListener {
    /**
     * alAllImgs is the grid's data source, and getCount reads its size; selectImage also rebuilds
     * it, together with the header lists.
     */
    private ArrayList<String> alAllImgs, arrayListOfItems, alExtraImgs,
            alHeaderName;
    /**
     * Each entry is the index in alAllImgs where the matching name in alHeaderName starts.
     */
    private ArrayList<Integer> alHeaderPosition;
    /**
     * Static, so the capture path set by getOutputMediaFile is still there when the camera
     * returns; onSaveInstanceState also saves it in case the activity is recreated.
     */
    static public String selectedMediaBitmapPath = null;
    /**
     * bucketPos selects the Utils.imageUri entry whose selection state the grid shows and edits;
     * index is stored as the remove-button tag in addCameraPick.
     */
    private int bucketPos = 0, index = 0, animIndex = 0;
    private String galleryName;

    private ProgressDialog progressDialog;

    private ImageView iv;

    int finalHeight, finalWidth;

    /**
     * The remove handler looks thumbnails up here by the integer parsed from the button tag.
     */
    private static ArrayList<View> alListOfView;

    private GridView grid;
    private ImageAdapter mAdapter;

    int footerHeight = 0;

    /**
     * cordinat_x and cordinat_y become the left and top margins of the animated image in
     * addCameraPick; displayWidth sets the thumbnail size.
     */
    private int cordinat_x, cordinat_y, displayWidth, displayHeight;
    /**
     * Read once when the class loads; init splits it on "/" into the base path segments for the
     * second pass of selectImage.
     */
    static String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
    boolean isExtnalAvailable = true;
    private String[] extenalDefualtFolder;
    private String[] defualtSdcardArray;

    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Restores the capture path if the process was recreated while the camera app was in
        // front.
        if (savedInstanceState != null) {
            selectedMediaBitmapPath = savedInstanceState.getString("selectedMediaBitmapPath");
        }
        init();
        BindView();
        Listener();

        loadAd();
    }

    @SuppressLint("NewApi")
    private void init() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The full display size is stored for addCameraPick, which sizes thumbnails to a quarter
        // of the width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getRealSize(size);
            displayWidth = size.x;
            displayHeight = size.y;
        } else {
            displayWidth = display.getWidth(); // deprecated
            displayHeight = display.getHeight(); // deprecated
        }

        alAllImgs = new ArrayList<String>();

        // galleryName only labels the header here; bucketPos comes from the "buckid" extra and
        // defaults to 0.
        galleryName = getIntent().getStringExtra("foldername");
        TextView tvGridHeader = (TextView) findViewById(R.id.tvHeaderGrid);
        tvGridHeader.setText(galleryName);

        Utils.setFont(this, tvGridHeader);

        bucketPos = getIntent().getIntExtra("buckid", 0);

        // Path order follows Utils.albumData, and it must match the order of the selection entries
        // in Utils.imageUri.get(bucketPos), because the adapter uses one position for both.
        for (AlbumImages aldata : Utils.albumData) {
            alAllImgs.add(Utils.getPath(getApplicationContext(), aldata.imgUri));
        }

        alListOfView = new ArrayList<View>();
        // With no SECONDARY_STORAGE variable, isExtnalAvailable is cleared, so selectImage never
        // reads extenalDefualtFolder.
        if (rawSecondaryStoragesStr != null) {
            extenalDefualtFolder = rawSecondaryStoragesStr.split("/");
        } else {
            isExtnalAvailable = false;
        }

        Utils.setFont(PickGalleryImgsActivity.this, R.id.tvHeader);

        progressDialog = new ProgressDialog(this, R.style.dialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        TextView tvPdTitle = (TextView) progressDialog
                .findViewById(R.id.tvPdTitle);
        TextView tvPdMessage = (TextView) progressDialog
                .findViewById(R.id.tvPdMessage);

        Utils.setFont(this, tvPdTitle);
        Utils.setFont(this, tvPdMessage);

        ((ImageView) progressDialog.findViewById(R.id.ivDialogIcon))
                .setImageResource(R.drawable.icon);
        ProgressWheel wheel = (ProgressWheel) progressDialog.findViewById(R.id.progress_wheel);

        tvPdTitle.setText(getString(R.string.fetch_images));
        tvPdMessage.setText(getString(R.string.please_wait));

        Utils.setFont(this, tvPdTitle);
        Utils.setFont(this, tvPdMessage);

        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);

        // The thread does no loading itself; it only posts message 0, so initControls runs through
        // the handler after init returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            progressDialog.dismiss();
            initControls();
        }
    };

    /**
     * Loads the native ad and the interstitial; the close listener requests a new interstitial, so
     * another ad is loading after each one is dismissed.
     */
    private void loadAd() {
        NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
        nAd.loadAd(new AdRequest.Builder().build());

        interstitial = new InterstitialAd(PickGalleryImgsActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    private void BindView() {
        grid = (GridView) findViewById(R.id.grid);
    }

    private void Listener() {
        findViewById(R.id.ivConfirm).setOnClickListener(this);
        findViewById(R.id.ivTakePicFromCamera).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    // Groups images by the first folder below the storage root; images lying
    // directly in the root are collected under an "sdcard" header.
    private File[] selectImage(String folderName, String[] folderParts) {
        File[] listOfFolder;
        arrayListOfItems = new ArrayList<String>();
        alHeaderName = new ArrayList<String>();
        alHeaderPosition = new ArrayList<Integer>();
        alAllImgs = new ArrayList<String>();
        alExtraImgs = new ArrayList<String>();
        ArrayList<String> alArrayList = new ArrayList<String>();
        ArrayList<File> alListOfFile = new ArrayList<File>();

        boolean isLoopValid = true;

        // Two passes: the first uses the caller's folder name and path segments, and the second,
        // when secondary storage exists, uses the last segment of SECONDARY_STORAGE and all its
        // segments.
        for (int folderIndex = 0; folderIndex < 2; folderIndex++) {
            if (folderIndex == 1 && isExtnalAvailable) {
                folderName = extenalDefualtFolder[extenalDefualtFolder.length - 1];
                folderParts = extenalDefualtFolder;
            }

            if (isLoopValid) {
                String[] columns = {Media.DATA, Media._ID};
                String selection = Media.DATA + " like ? ";

                // Rows are newest first by DATE_TAKEN; the LIKE pattern matches any path that
                // contains the folder name as a whole segment.
                Cursor imagecursor = getContentResolver().query(
                        Media.EXTERNAL_CONTENT_URI, columns, selection,
                        new String[]{"%/" + folderName + "/%"},
                        Media.DATE_TAKEN + " DESC");

                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);

                    // Paths containing "AutoChangeLW" are dropped, the folder getOutputMediaFile
                    // writes captures into, so own captures are not listed here.
                    if (imagecursor.getString(dataColumnIndex).contains(
                            "AutoChangeLW")) {

                    } else {
                        arrayListOfItems.add(imagecursor.getString(dataColumnIndex));

                        String[] arryOfFolder = imagecursor.getString(
                                dataColumnIndex).split("/");

                        defualtSdcardArray = folderParts;
                        String defualtPath = null;

                        // Joins the base segments with "/" into defualtPath; the child name is
                        // then appended to it to check that the folder exists.
                        for (int k = 0; k < defualtSdcardArray.length; k++) {
                            if (k == 0)
                                defualtPath = "/" + defualtSdcardArray[0];
                            else
                                defualtPath = defualtPath + "/"
                                        + defualtSdcardArray[k];
                        }

                        // The segment right after the base is the child name. With three base
                        // segments, "/mnt/sdcard/DCIM/a.jpg" splits into five segments and segment
                        // 3 is "DCIM"; for "/mnt/sdcard/a.jpg" segment 3 is "a.jpg".
                        if (defualtSdcardArray.length < arryOfFolder.length) {
                            File file = new File(defualtPath + "/"
                                    + arryOfFolder[defualtSdcardArray.length]);

                            if (file.exists()) {

                                // alArrayList keeps each child folder to one header, even though
                                // many images return the same name.
                                if (!alArrayList
                                        .contains(arryOfFolder[defualtSdcardArray.length])) {

                                    // A child name that is itself a picture means the image lies
                                    // directly under the base, so it is held back for the trailing
                                    // "sdcard" group.
                                    if (FileUtils
                                            .isPicture(arryOfFolder[defualtSdcardArray.length])) {

                                        alExtraImgs.add(imagecursor
                                                .getString(dataColumnIndex));

                                    } else {

                                        alArrayList
                                                .add(arryOfFolder[defualtSdcardArray.length]);
                                        alListOfFile.add(file);

                                        alHeaderName
                                                .add(arryOfFolder[defualtSdcardArray.length]);
                                        // The position is recorded before mAddImgs appends, so it
                                        // points at the folder's first image; if the first folder
                                        // adds 5 images, the second header gets 5.
                                        alHeaderPosition.add(alAllImgs.size());
                                        mAddImgs(arryOfFolder[defualtSdcardArray.length]);
                                    }
                                }
                            }
                        }
                    }
                }

                imagecursor.close();
            }
        }

        // Root-level images are appended after every folder group, and the header is added only at
        // i == 0, so an empty alExtraImgs adds no "sdcard" header.
        for (int i = 0; i < alExtraImgs.size(); i++) {
            if (i == 0) {
                alHeaderName.add("sdcard");
                alHeaderPosition.add(alAllImgs.size());
            }
            alAllImgs.add(alExtraImgs.get(i));
        }

        listOfFolder = alListOfFile.toArray(new File[alListOfFile.size()]);
        return listOfFolder;
    }

    /**
     * Appends, newest first, every image path whose path contains the given name as a segment,
     * including images in deeper subfolders of that name.
     */
    public void mAddImgs(String folderName) {

        String[] columns = {Media.DATA, Media._ID};
        String selection = Media.DATA + " like ? ";

        Cursor imagecursor = getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, columns, selection,
                new String[]{"%/" + folderName + "/%"},
                Media.DATE_TAKEN + " DESC");

        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);

            alAllImgs.add(imagecursor.getString(dataColumnIndex));
        }

        imagecursor.close();
    }

    /**
     * The item click listener only logs; selection is handled by the per-cell click listener set
     * in getView.
     */
    private void initControls() {
        mAdapter = new ImageAdapter(this);
        grid.setAdapter(mAdapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> attr0, View view,
                                    int position, long arg3) {

                Log.i("PhotoSlide", "Position " + position + " bucketPos " + bucketPos);


            }
        });
    }

    @Override
    public void onBackPressed() {
        // Counts the bucket's entries with imgPos at zero or above as selected. For imgPos values
        // -1, 3, 0, -1 the count is 2. This runs before finishing, so the caller sees the new
        // count.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int ctr2 = 0;
        int length = Utils.imageUri.get(bucketPos).imgUri.size();
        for (int i = 0; i < length; i++) {
            if (Utils.imageUri.get(bucketPos).imgUri.get(i).imgPos >= 0) {
                ctr2++;
            }

        }

        Utils.imageUri.get(bucketPos).count = ctr2;
        super.finish();
    }

    /**
     * Multiplies by the display density and truncates: 16 dp at density 2.0 gives 32 px, and 15 dp
     * at 1.5 gives 22 (from 22.5).
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return alAllImgs.size();
        }

        /**
         * Returns no item object; the grid only needs positions, which also serve as item ids.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused and only inflated when the grid has none to give; every
            // bound field is reset below, so no state from an earlier position remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            }

            // ViewHolder caches the child lookup in the cell's tag, so findViewById runs only once
            // per recycled cell.
            ImageView image = ViewHolder.get(convertView,
                    R.id.image);

            final ImageView imgOverlay = ViewHolder.get(convertView,
                    R.id.imgOverlay);

            Picasso.with(mContext).load("file://" + alAllImgs.get(position))
                    .error(R.drawable.empty_photo)
                    .placeholder(R.drawable.empty_photo)
                    .resize(Utils.width/2, Utils.width/2)
                    .into(image);


            // -1 marks an unselected entry; any other value shows the overlay.
            if (Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos == -1) {
                imgOverlay.setVisibility(View.GONE);
            } else {
                imgOverlay.setVisibility(View.VISIBLE);
            }


            // A new listener replaces the old one on every bind and captures the current position,
            // so a recycled cell acts on the image it now shows.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Log.i("PhotoSlide", "onclick Position " + position);
                    int pos = position;

                    int imgPos = Utils.imageUri.get(bucketPos).imgUri.get(pos).imgPos;
                    // Selection order comes from a persisted counter. If the stored counter is 4,
                    // the tapped image gets imgPos 5 and 5 is saved. Deselecting sets -1 and
                    // leaves the counter as it is.
                    counter = PreferenceManager.getCounter();
                    if (imgPos >= 0) {
                        Utils.imageUri.get(bucketPos).imgUri.get(pos).imgPos = -1;
                        imgOverlay.setVisibility(View.GONE);
                    } else {
                        imgOverlay.setVisibility(View.VISIBLE);

                        counter = counter + 1;
                        Utils.imageUri.get(bucketPos).imgUri.get(pos).imgPos = counter;
                        PreferenceManager.setCounter(counter);
                    }
                }
            });

            return convertView;
        }

    }

    @SuppressWarnings("unchecked")
    public static class ViewHolder {
        @SuppressWarnings("TypeParameterUnusedInFormals")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }


    protected int counter;

    @SuppressLint("InflateParams")
    public void addCameraPick() {

        File imgFile = new File(selectedMediaBitmapPath);

        Bitmap myBitmap = Utils.decodeFile(imgFile, 100);
        Log.d("tag", "Gridview Call");

        if (myBitmap != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View pickView = inflater.inflate(
                    R.layout.selected_img_inflater, null);

            pickView.setTag(imgFile.getAbsoluteFile());

            iv = (ImageView) pickView
                    .findViewById(R.id.ivSelectedImgForSelectedImgInflater);
            iv.setImageBitmap(myBitmap);

            RelativeLayout rlContainer = (RelativeLayout) pickView
                    .findViewById(R.id.rlSelectedContainerForSelImgInflater);

            ImageView ivRemove = (ImageView) pickView
                    .findViewById(R.id.ivRemoveSelectedImgForSelImgInflater);
            // The index is stored as a String tag and parsed back in the click handler to find the
            // thumbnail in alListOfView.
            ivRemove.setTag(String.valueOf(index));

            ivRemove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Log.d("tag", "Tag is  : " + v.getTag().toString());

                    Animation animFadein = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.gone_anim);

                    animFadein.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        // The view is hidden only when the fade ends, so the animation plays on a
                        // visible view first.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            alListOfView
                                    .get(Integer.parseInt(v.getTag().toString()))
                                    .setVisibility(View.GONE);
                        }
                    });

                    alListOfView.get(Integer.parseInt(v.getTag().toString()))
                            .startAnimation(animFadein);

                    animIndex--;
                }
            });

            // The thumbnail is a square of a quarter of the display width: at 1080 px wide it is
            // 270 by 270.
            int heightWidth = (displayWidth / 4);

            LayoutParams mRlHeightWidth = new LayoutParams(heightWidth,
                    heightWidth);
            rlContainer.setLayoutParams(mRlHeightWidth);

            finalHeight = heightWidth;
            finalWidth = heightWidth;

            View rl_layout = inflater.inflate(
                    R.layout.animated_img_inflater, null);
            ImageView iv_pick = (ImageView) rl_layout
                    .findViewById(R.id.ivAnimatedImgForAnimatedImgInflater);


            LayoutParams imageParams = new LayoutParams(finalWidth, finalWidth);

            imageParams.setMargins(cordinat_x, cordinat_y, 0, 0);
            iv_pick.setLayoutParams(imageParams);

            Bitmap image = myBitmap;
            iv_pick.setImageBitmap(image);

            iv_pick.setScaleType(ScaleType.FIT_XY);

            // With a 270 px thumbnail this sets finalHeight to 270 * 2 - 30 = 510.
            finalHeight = (finalHeight * 2) - 30;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedMediaBitmapPath", selectedMediaBitmapPath);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2:
                    addCameraPick();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile(Context mContext, String type) {
        File mediaStorageDir;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "AutoChangeLW");
        } else {
            mediaStorageDir = mContext.getCacheDir();
        }



        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        File mediaFile;
        // The type is matched without regard to case; any value other than "image" gets an .mp4
        // name.
        if (type.equalsIgnoreCase("image")) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + timeStamp + ".jpg");

        } else {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + timeStamp + ".mp4");

        }

        selectedMediaBitmapPath = mediaFile.getPath();

        return mediaFile;
    }


    private void takePicture() {
        Intent intent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes into the file made by getOutputMediaFile, and the same call records
        // its path for addCameraPick.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(getOutputMediaFile(this, "image")));


        startActivityForResult(intent, 2);
    }


    @Override
    public void onClick(View v) {
        // Back and confirm both go through onBackPressed, so the selected count is written to the
        // bucket before the activity finishes.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.ivConfirm:
                onBackPressed();
                super.finish();
                break;

            case R.id.ivTakePicFromCamera:
                takePicture();
                break;

            default:
                break;
        }
    }
}
