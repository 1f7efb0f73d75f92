/*
 * Serves as the app's home screen. Before inflating its layout it applies the saved language to
 * the resources, then on newer platforms asks for storage read permission, starts a banner and an
 * interstitial ad, clears the project working folders, and wires the menu and buttons. Clicks on
 * the create, view and language buttons store the tapped button's id in a field and show the
 * interstitial when one is loaded. The ad's close listener reads that field to open the matching
 * screen and then loads the next ad; when no ad is loaded the screen opens straight away. A menu
 * panel toggles, with its visibility kept in a flag.
 */
package photo.slideshow.imagealbumselection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenmeNia.musicvideo.R;

import java.io.File;
import java.util.Locale;

import photo.slideshow.musicc.util.ConfigurationManager;
import photo.slideshow.utils.Utils;

/**
 * Every click in the layout goes through this activity's single onClick, which switches on the
 * view id.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MainActivityC extends Activity implements View.OnClickListener {

    private TextView tvHeader;
    private LinearLayout llMenu;
    /**
     * Mirrors whether llMenu is shown. onClick flips it after changing visibility and
     * onBackPressed clears it, so the next toggle or back press acts on the current state.
     */
    private boolean isMenuVisible = false;
    public ConfigurationManager configurationManager; // Language manager
    File AudioFile;

    private InterstitialAd interstitial;
    // Button whose action runs after the interstitial is closed
    private int id;

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult,
     * so only the answer to this request is handled there.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Order matters here. initTop must run before setContentView so the layout inflates with the
     * chosen locale's strings. loadAd, bindView and addListner look views up in that layout, so
     * they come after it, and bindView must precede addListner, which uses llMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTop();
        setContentView(R.layout.main_layout);
        chackBuldversion();
        loadAd();
        init();
        bindView();
        addListner();

    }

    private void init() {

        deleteTempFile();

    }

    /**
     * Runtime permission checks run only above API 22 (LOLLIPOP_MR1), that is from API 23. On
     * older versions storage access is granted at install, so only a log line is written.
     */
    private void chackBuldversion() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            Log.i("tag", "Marshmallow");
            if (isReadStorageAllowed()) {
                //If permission is already having then showing the toast
                Toast.makeText(MainActivityC.this, "You already have the permission", Toast.LENGTH_LONG).show();
            } else {
                requestStoragePermission();
            }

        } else {
            Log.i("tag", "not Marshmallow");
        }

    }

    //We are calling this method to check the permission status
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    //Requesting permission
    @SuppressLint("InlinedApi")
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // This call returns at once; the user's answer arrives later in onRequestPermissionsResult
        // under STORAGE_PERMISSION_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {


            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Empties Utils.project_dir and then its temp subfolder. Each pass deletes the folder's direct
     * children and then the folder itself, which File.delete removes only when it is empty. After
     * each pass a broadcast asks the media scanner to refresh its index for that path, so removed
     * media stop appearing in galleries. KitKat and later use ACTION_MEDIA_SCANNER_SCAN_FILE;
     * older versions use ACTION_MEDIA_MOUNTED.
     */
    private void deleteTempFile() {
        File file = new File(Utils.project_dir);
        File[] listfile;
        if (file.exists()) {
            listfile = file.listFiles();
            // listFiles returns null when the path cannot be listed, so the loop is skipped
            // instead of throwing.
            if (listfile != null) {
                for (File temp : listfile) {
                    temp.delete();
                }
            }
            file.delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(Utils.project_dir)));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Utils.project_dir)));
            }
        }

        // The temp subfolder gets the same treatment. exists() is tested again because the first
        // pass may already have removed it as an empty child.
        file = new File(Utils.project_dir + "/temp");

        if (file.exists()) {
            listfile = file.listFiles();
            if (listfile != null) {
                for (File temp : listfile) {
                    temp.delete();
                }
            }
            file.delete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file)));
            }
        }

    }

    /**
     * Applies the stored menu flag so the panel starts in the state isMenuVisible holds. By
     * default it is hidden with GONE, which also frees its layout space.
     */
    private void bindView() {
        tvHeader = (TextView) findViewById(R.id.tvHeader);
        Utils.setFont(MainActivityC.this, tvHeader);

        llMenu = (LinearLayout) findViewById(R.id.llMenu);

        if (isMenuVisible) {
            llMenu.setVisibility(View.VISIBLE);
        } else {
            llMenu.setVisibility(View.GONE);
        }
    }

    /**
     * All nine controls report to this activity's onClick; the same eight ids then get the app
     * font through Utils.setFont.
     */
    private void addListner() {
        llMenu.setOnClickListener(this);
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        findViewById(R.id.btnViewVideo).setOnClickListener(this);
        findViewById(R.id.btnChangeLang).setOnClickListener(this);
        findViewById(R.id.txtMenuRate).setOnClickListener(this);
        findViewById(R.id.txtMenuGetMore).setOnClickListener(this);
        findViewById(R.id.txtMenuShare).setOnClickListener(this);
        findViewById(R.id.imgMenu).setOnClickListener(this);
        findViewById(R.id.txtMenuGameZone).setOnClickListener(this);

        Utils.setFont(MainActivityC.this, R.id.btnCreateVideo);
        Utils.setFont(MainActivityC.this, R.id.btnViewVideo);
        Utils.setFont(MainActivityC.this, R.id.btnChangeLang);
        Utils.setFont(MainActivityC.this, R.id.txtMenuRate);
        Utils.setFont(MainActivityC.this, R.id.txtMenuGetMore);
        Utils.setFont(MainActivityC.this, R.id.txtMenuShare);
        Utils.setFont(MainActivityC.this, R.id.imgMenu);
        Utils.setFont(MainActivityC.this, R.id.txtMenuGameZone);
    }

    /**
     * The banner is requested once. The interstitial is created and starts loading here so it may
     * be ready by the first button tap, and it is shown only when isLoaded() is true.
     */
    private void loadAd() {
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        interstitial = new InterstitialAd(MainActivityC.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        interstitial.setAdListener(new AdListener() {
            // Runs after the user dismisses a shown interstitial. id holds the button tapped last;
            // only the three ad-gated buttons map to a screen, so any other id does nothing here.
            @Override
            public void onAdClosed() {
                switch (id) {
                    case R.id.btnCreateVideo:
                        loadListPhoto();
                        break;
                    case R.id.btnViewVideo:
                        loadCreatedVideoList();
                        break;
                    case R.id.btnChangeLang:
                        loadLanguage();
                        break;

                    default:
                        break;
                }
                // An interstitial is shown once per load, so a fresh request starts here for the
                // next tap.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Reads the saved language code from the ConfigurationManager singleton, initialising it on
     * first use, and turns the code into a Locale. Codes in resource-qualifier form become a
     * language plus a region; for example "pt-rBR" gives Locale("pt","br"), which the Locale
     * constructor normalises to pt_BR. Any other code is used as a bare language. The locale
     * becomes the JVM default and is pushed into the resources' configuration, so later string and
     * layout lookups use it.
     */
    private void initTop() {
        if (configurationManager == null) {
            ConfigurationManager.Init(MainActivityC.this);
            configurationManager = ConfigurationManager.getInstance();
        }
        String lanCode = configurationManager.getLanguage();
        Locale locale = null;
        if (lanCode.contains("ar-rAE")) {
            locale = new Locale("ar", "ae");
        } else if (lanCode.contains("pt-rBR")) {
            locale = new Locale("pt", "br");
        } else if (lanCode.contains("es-rUS")) {
            locale = new Locale("es", "us");
        } else {
            locale = new Locale(lanCode);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reports whether free space on primary external storage exceeds Memory_Size bytes, computed
     * as available blocks times block size. The long getters are used from API 18 and the int
     * getters below it. For example, 5000 free blocks of 4096 bytes give 20,480,000 bytes, which
     * is above the 15,728,640 bytes of 15 MB, so the result is true. Any exception is printed and
     * the method returns false.
     */
    protected static boolean isMemorySizeAvailableAndroid(long Memory_Size) {
        try {

            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSizeLong, availableBlocksLong;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSizeLong = stat.getBlockSizeLong();
                availableBlocksLong = stat.getAvailableBlocksLong();
            } else {
                blockSizeLong = stat.getBlockSize();
                availableBlocksLong = stat.getAvailableBlocks();
            }
            long Free_Memory = (availableBlocksLong * blockSizeLong);
            return (Free_Memory > Memory_Size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        // Buttons tied to a new screen store their id before anything else, because the
        // interstitial's close listener reads it later. If no ad is loaded, or the interstitial is
        // null, the screen opens directly.
        switch (v.getId()) {
            // Tapping the menu icon or the panel itself toggles the panel, and the flag is flipped
            // to match.
            case R.id.imgMenu:
            case R.id.llMenu:
                if (isMenuVisible) {
                    llMenu.setVisibility(View.GONE);
                } else {
                    llMenu.setVisibility(View.VISIBLE);
                }
                isMenuVisible = !isMenuVisible;
                break;

            case R.id.btnCreateVideo:
                // Creating a video needs more than 15 * 1024 * 1024 = 15,728,640 bytes free.
                // Otherwise a dialog whose OK button only dismisses it is shown, and the click
                // ends at the return.
                if (isMemorySizeAvailableAndroid(15 * 1024 * 1024)/* 15 MB */) {
                    id = R.id.btnCreateVideo;
                    if (interstitial != null) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            loadListPhoto();
                        }
                    } else {
                        loadListPhoto();
                    }
                } else {
                    AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
                    mAlertDialog.setTitle(getString(R.string.memory_is_full));
                    mAlertDialog.setMessage(getString(R.string.min_sdcard_size));
                    mAlertDialog.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    mAlertDialog.show();
                    return;
                }
                break;
            case R.id.btnViewVideo:
                id = R.id.btnViewVideo;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        loadCreatedVideoList();
                    }
                } else {
                    loadCreatedVideoList();
                }
                break;

            case R.id.btnChangeLang:
                id = R.id.btnChangeLang;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        loadLanguage();
                    }
                } else {
                    loadLanguage();
                }
                break;

            // Share and get-more also set id, but they open their target at once without showing
            // an ad.
            case R.id.txtMenuShare:
                id = R.id.txtMenuShare;
                loadShare();
                break;
            case R.id.txtMenuRate:
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                // The market: scheme opens this app's page in a store app. If no installed app
                // handles it, startActivity throws ActivityNotFoundException.
                intentR.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intentR);
                break;
            case R.id.txtMenuGetMore:
                id = R.id.txtMenuGetMore;
                loadGetMore();
                break;
            case R.id.txtMenuGameZone:
                Intent intentG = new Intent(Intent.ACTION_VIEW);
                intentG.setData(Uri.parse("market://search?q=pub:" + "Alpha+Play"));
                startActivity(intentG);
                break;
            default:
                break;
        }
    }

    private void loadShare() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Offers plain text with the app name and its store link to any app that accepts
        // ACTION_SEND with text/plain.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void loadGetMore() {
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri.parse("market://search?q=pub:" + "Beta Works"));
        startActivity(intentG);
    }

    private void loadLanguage() {
        Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
        startActivity(intent);

    }

    private void loadCreatedVideoList() {
        Intent intent = new Intent(getApplicationContext(), CreatedVideoList.class);
        startActivity(intent);

    }

    private void loadListPhoto() {
        Intent intent = new Intent(getApplicationContext(), AlbumListActivity.class);
        startActivity(intent);
        // Passing 0, 0 turns off the window transition animation for this switch.
        overridePendingTransition(0, 0);

    }

    private void rateUs() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intentR);
    }

    /**
     * Back first closes an open menu panel, and only leaves the activity when the panel is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (isMenuVisible) {
            isMenuVisible = false;
            llMenu.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

}
