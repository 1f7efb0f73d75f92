/*
 * Lets the user pick the app language from a list and then restarts into the main screen with that
 * locale. onCreate calls init, which builds the adapter rows and marks the saved language as
 * selected. Then bindView wires the Done button, addListener attaches the adapter to the ListView,
 * and loadAd requests a native ad; addListener must run after init because it reads the adapter.
 * The adapter items' selected flags are the shared state: the click listener keeps exactly one
 * set, and selectLanguage reads it when the user confirms the restart dialog.
 */
package photo.slideshow.imagealbumselection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenmeNia.musicvideo.R;

import java.util.Locale;

import photo.slideshow.musicc.LanguageItem;
import photo.slideshow.musicc.util.ConfigurationManager;
import photo.slideshow.musicc.util.DefCleanUs;
import photo.slideshow.musicc.util.EPreferences;
import photo.slideshow.utils.Utils;

public class LanguageActivity extends Activity {
    
    private ListView listView = null;
    private LanguageAdapter adapter = null;

    private EPreferences pref = null;
    public static int tempLanguagePos = 0;
    public ConfigurationManager configurationManager;

    private int pos ;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }

    /**
     * Maps a numeric language key to its display name from resources; any key outside 0 to 7
     * yields an empty string.
     */
    private String getLanguage(int key) {
        String language;
        switch (key) {
            case 0:
                language = getString(R.string.lang_english);
                break;
            case 1:
                language = getString(R.string.lang_french);
                break;
            case 2:
                language = getString(R.string.lang_hindi);
                break;
            case 3:
                language = getString(R.string.lang_russian);
                break;
            case 4:
                language = getString(R.string.lang_arabic);
                break;
            case 5:
                language = getString(R.string.lang_chinese);
                break;
            case 6:
                language = getString(R.string.lang_spanish);
                break;
            case 7:
                language = getString(R.string.lang_portuguese);
                break;
            default:
                language = "";
                break;
        }

        return language;
    }

    /**
     * Dismissing the dialog without pressing the restart button leaves the language unchanged.
     */
    private void alertdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialogLanguageTitle);
        builder.setMessage(R.string.dialogLanguageMessage);
        builder.setPositiveButton(R.string.btnReStart, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectLanguage();
                dialog.dismiss();
            }
        });

        // Create the alert dialog
        AlertDialog dialog = builder.create();

        // Show the alert dialog
        dialog.show();
    }

    /**
     * Only the item whose selected flag is set is applied. If no item is selected, nothing is
     * saved and the activity stays open.
     */
    private void selectLanguage(){
        for(int i = 0; i < adapter.getCount(); i++){
            if(adapter.getItem(i).selected){
                pref.setPreferencesStr("language", adapter.getItem(i).keyLang);
                configurationManager.setLanguage(adapter.getItem(i).keyLang);
                Log.i("MAIN","On Dialog Restart "+adapter.getItem(i).keyLang);
                final Locale locale;
                String locales = configurationManager.getLanguage();
                // The Chinese keys carry a region, which a single-argument Locale would treat as
                // part of the language code, so they map to the predefined constants.
                if (locales.equals("zh_CN")) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if (locales.equals("zh_TW")) {
                    locale = Locale.TRADITIONAL_CHINESE;
                } else {
                    locale = new Locale(configurationManager.getLanguage());
                }
                Locale.setDefault(locale);
                Configuration newConfig = new Configuration();
                newConfig.locale = locale;
                // Updating the resources before restarting makes MainActivityC load strings in the
                // new locale.
                getResources().updateConfiguration(newConfig, null);

                // CLEAR_TOP reuses an existing MainActivityC in the back stack, so the old screens
                // above it are removed.
                Intent intentm = new Intent(this, MainActivityC.class);
                intentm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.finish();
                startActivity(intentm);
            }
        }
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        init();
        bindView();
        addListener();
       loadAd();
    }
    
    private void init() {
        pref = new EPreferences(this, "photo_slide_show_opals", MODE_PRIVATE);


        // The field is null on each new activity instance, so the shared manager is initialised
        // here before it is used.
        if (configurationManager == null) {
            ConfigurationManager.Init(this);
            configurationManager = ConfigurationManager.getInstance();
        }
        Locale locales = Locale.getDefault();
        Configuration config = new Configuration();
        config.locale = locales;

          String systemLang = config.locale.getLanguage();

        // With no saved value, the device language code (for example "fr") is used to preselect a
        // row.
        String s = pref.getPreferencesStr("language", systemLang);
        Log.i("PHOTOSLIDE", "lan key s" + s);

        pos = 0;
            adapter = new LanguageAdapter(this, R.layout.row_language_list);

            LanguageItem item;
            // Each key from DefCleanUs.LANGS becomes one row, holding its display name and the
            // string key that is stored in preferences. A row is marked selected when its key
            // equals the saved or system value; if several rows match, pos ends at the last one.
            for (int i = 0; i < DefCleanUs.LANGS.length; i++) {
                item = new LanguageItem();
                item.language = getLanguage(DefCleanUs.LANGS[i]);
                item.keyLang = DefCleanUs.getLanguageString(DefCleanUs.LANGS[i]);
                Log.i("PHOTOSLIDE", "lan key" + item.keyLang);

                if (item.keyLang.equals(s)) {
                    item.selected = true;
                    pos = i;
                    adapter.setPosition(pos);
                } else
                    item.selected = false;
                adapter.add(item);
            }

            // set fonts for header and done button
            Utils.setFont(this, R.id.tvHeader);
            Utils.setFont(this, R.id.btnDone);

    }
    
    /**
     * The list runs in multiple-choice mode, where a click toggles the row, so this listener
     * restores single selection. Clicking an unselected row clears every row and then checks only
     * that one. Clicking the already selected row re-checks it, undoing the toggle that would
     * otherwise leave no language selected.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // keep exactly one language checked
            if (!adapter.getItem(position).selected) {
               for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).selected = false;
                    listView.setItemChecked(i, adapter.getItem(i).selected);
                }
                adapter.getItem(position).selected = true;

                listView.setItemChecked(position, adapter.getItem(position).selected);
            } else 
                listView.setItemChecked(position, adapter.getItem(position).selected);

            }            
    };

    private void addListener() {
        listView = (ListView) findViewById(R.id.language_list);
        listView.setAdapter(adapter);

        listView.setScrollingCacheEnabled(false);
        listView.setItemsCanFocus(false);

        // Multiple mode lets the checked state be driven entirely from the items' selected flags.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
       listView.setOnItemClickListener(itemClickListener);


        // Copies the selected flags from init into the ListView's checked state, so the saved
        // language appears ticked on open.
        for (int i = 0; i < listView.getCount(); i++) {
            if (adapter.getItem(i).selected)
                listView.setItemChecked(i, true);
            else
                listView.setItemChecked(i, false);
        }
    findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageActivity.this.finish();
            }
        });
    }

    private void loadGetMore(){
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri.parse("market://search?q=pub:Example Apps"));
        startActivity(intentG);
    }

    private void loadAd() {
        NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
        AdRequest request = new AdRequest.Builder().build();
        nAd.loadAd(request);
    }
   
   /**
    * Done does not apply the choice directly; it asks for confirmation through alertdialog, and
    * only the dialog's button triggers selectLanguage.
    */
   private void bindView(){
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog();
            }
        });
        
        // Runs after init, so it only affects what later screens read, not which row is
        // preselected here.
        if(pref.getPreferencesStr("language", "").equals(""))
         pref.setPreferencesStr("language", "en");
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item){
       switch(item.getItemId()){
           // There is no break, so after navigating away the event still goes on to the superclass
           // handler.
           case android.R.id.home:
               onBackPressed();
       }
       return super.onOptionsItemSelected(item);
   }

   @Override
    public void onBackPressed(){
        Intent intent = new Intent(this,MainActivityC.class);
        startActivity(intent);
        finish();
   }
}
