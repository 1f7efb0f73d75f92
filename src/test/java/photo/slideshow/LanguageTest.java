/*
 * Robolectric tests of LanguageActivity. The tests check that the list shows eight languages with
 * English checked, and that choosing one and confirming saves its code under "language" in the
 * "photo_slide_show_opals" preferences. Confirming must also set the default and resource locales
 * and restart at MainActivityC with translated text, while Back saves nothing new. Locale state
 * outlives a test, so english() puts it back after each one.
 */
package photo.slideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeNia.musicvideo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import photo.slideshow.imagealbumselection.LanguageActivity;
import photo.slideshow.imagealbumselection.MainActivityC;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	private static final String[] NAMES = { "English", "Français", "हिन्दी", "Русский", "العربية", "中文", "Español", "Português" };

	@After
	public void english() {
		// The default locale and the application's resource configuration are both reset; without
		// this, later tests would see translated strings.
		Locale.setDefault(Locale.US);
		Configuration config = new Configuration();
		config.locale = Locale.US;
		RuntimeEnvironment.getApplication().getResources().updateConfiguration(config, null);
	}

	private static Activity next(Activity from) throws Exception {
		// Turns the last started intent into a running activity of the class that intent names.
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Activity choose(Activity language, int position) throws Exception {
		ListView list = language.findViewById(R.id.language_list);
		// The row view at position is clicked, with the position also passed as the item id.
		list.performItemClick(list.getChildAt(position), position, position);
		language.findViewById(R.id.btnDone).performClick();
		// Confirms the dialog that appears after Done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		// Idling runs posted work so that the restart has been requested before next reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return next(language);
	}

	private static String label(Activity main) {
		return ((TextView) main.findViewById(R.id.btnCreateVideo)).getText().toString();
	}

	private static String saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("photo_slide_show_opals", Context.MODE_PRIVATE)
				.getString("language", null);
	}

	@Test
	public void frenchChosenFromTheMainScreenRestartsTheAppInFrench() throws Exception {
		Activity main = StartApp.launch();
		main.findViewById(R.id.btnChangeLang).performClick();
		Activity language = next(main);
		ListView list = language.findViewById(R.id.language_list);
		assertEquals(8, list.getCount());
		for (int i = 0; i < 8; i++) {
			CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i, null, list);
			assertEquals(NAMES[i], row.getText().toString());
			assertEquals(i == 0, row.isChecked());
		}

		Activity restarted = choose(language, 1);

		// These positions are read from the list on the finished language screen, where only
		// French is checked.
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < 8; i++)
			assertEquals(i == 1, checked.get(i));
		assertTrue(language.isFinishing());
		assertEquals("fr", saved());
		assertTrue(restarted instanceof MainActivityC);
		assertEquals("Créer une vidéo", label(restarted));
		// With the locale reset to US English, a fresh launch still shows French, so the saved
		// choice is applied at start.
		english();
		assertEquals("Créer une vidéo", label(StartApp.launch()));
	}

	@Test
	public void languagesWithACountryGiveItsLocale() throws Exception {
		// Each case gives a list position, the expected Locale.toString() value and the expected
		// Create Video label.
		String[][] cases = { { "4", "ar_AE", "إنشاء فيديو" }, { "6", "es_US", "Crear video" }, { "7", "pt_BR", "Criar vídeo" } };
		for (String[] c : cases) {
			Activity main = choose(Robolectric.buildActivity(LanguageActivity.class).setup().get(), Integer.parseInt(c[0]));
			assertEquals(c[1], Locale.getDefault().toString());
			assertEquals(c[1], main.getResources().getConfiguration().locale.toString());
			assertEquals(c[2], label(main));
		}
	}

	@Test
	public void backLeavesWithoutSaving() throws Exception {
		LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		ListView list = language.findViewById(R.id.language_list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		language.findViewById(R.id.btnBack).performClick();
		assertTrue(language.isFinishing());
		// Even though the French row was clicked, "en" stays saved and the next screen is in
		// English.
		language.onBackPressed();
		Activity main = next(language);
		assertEquals("en", saved());
		assertEquals("Create Video", label(main));
	}
}
