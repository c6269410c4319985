/*
 * Checks the settings, about and contact screens, each opened the way a user reaches them, from a
 * home-screen menu item, plus the font modes the home grid renders with. Stored results are read
 * back through DBClass: setting for values, channelOrder for the first three channel titles. The
 * font test opens the home screen again after each settings change so the new mode is picked up.
 */
package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import in.bramerel.fonts.FontCache;
import in.bramerel.islamonlive.R;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

	/**
	 * Keeps column 1 of each selector row in cursor order; subList throws if fewer than three rows
	 * exist.
	 */
	private static List<String> channelOrder(DBClass db) {
		Cursor cursor = db.readSelector();
		List<String> titles = new ArrayList<>();
		while (cursor.moveToNext())
			titles.add(cursor.getString(1));
		cursor.close();
		return titles.subList(0, 3);
	}

	/** Opens the screen from the home screen's menu item, as the app does. */
	private static <T extends android.app.Activity> T fromHome(int item) {
		// The returned activity is the one started by the intent the clicked menu item fired.
		MainActivity main = openHome();
		shadowOf(main).clickMenuItem(item);
		return launch(shadowOf(main).getNextStartedActivity());
	}

	private static Act_Settings settings() {
		return fromHome(R.id.action_settings);
	}

	@Test
	public void backSavesFontModeAndChannelOrderAndAsksForAReload() {
		Act_Settings settings = settings();
		assertTrue(((RadioButton) settings.findViewById(R.id.s_rb_mf_ft2)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_online)).isChecked());
		((RadioButton) settings.findViewById(R.id.s_rb_mf_ft1)).setChecked(true);
		// Latest News moves down, then Current Issues moves up above it.
		settings.findViewById(R.id.s_t_dn_0).performClick();
		// Starting from Latest News, Latest Articles, Current Issues, down on row 0 then up on row
		// 2 gives Latest Articles, Current Issues, Latest News.
		settings.findViewById(R.id.s_t_up_2).performClick();
		assertEquals("Current Issues", ((TextView) settings.findViewById(R.id.s_t_1)).getText().toString());
		// Nothing is stored until Back, so the database is read only afterwards.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertTrue(MainActivity._NEED_RESUME);

		DBClass db = new DBClass(settings);
		// The first font radio button was chosen above, so setting 1 must read 0.
		assertEquals(0, setting(db, 1));
		assertEquals(Arrays.asList("Latest Articles", "Current Issues", "Latest News"), channelOrder(db));
	}

	@Test
	public void offlineReadingIsRefusedWithNothingSaved() {
		Act_Settings settings = settings();
		RadioButton offline = (RadioButton) settings.findViewById(R.id.rb_offline);
		// performClick, not setChecked, so the click handler runs and can refuse the choice.
		offline.performClick();
		assertEquals("No Offline stories", latestDialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(((RadioButton) settings.findViewById(R.id.rb_online)).isChecked());
		// A refused choice is no change: Back asks for no reload.
		settings.onBackPressed();
		assertFalse(MainActivity._NEED_RESUME);
	}

	@Test
	public void aboutAndContactShowLinksAndDonateOpensTheBrowser() {
		Act_AboutUs about = fromHome(R.id.action_aboutus);
		// getUrls is non-empty only if the text carries link spans.
		assertTrue(((TextView) about.findViewById(R.id.textView2)).getUrls().length > 0);
		Act_ContactUs contact = fromHome(R.id.action_help);
		List<String> links = new ArrayList<>();
		// The mail and donate links may sit in any of these three views, so spans from all of them
		// are gathered first.
		for (int id : new int[] { R.id.textView2, R.id.textView3, R.id.TextView01 })
			for (URLSpan url : ((TextView) contact.findViewById(id)).getUrls())
				links.add(url.getURL());
		assertTrue(links.toString(), links.contains("mailto:info@examplemedia.example"));
		assertTrue(links.toString(), links.contains("http://examplemedia.example/donate.php"));

		// The donate button lives in the action bar's custom view, not the activity layout.
		contact.getActionBar().getCustomView().findViewById(R.id.tv_donate).performClick();
		Intent browser = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://examplemedia.example/donate.php", browser.getDataString());
	}

	/** The first story cell of the home grid. */
	private static TextView firstCellTitle(MainActivity main) {
		ListView list = homeList(main);
		// Adapter position 1 holds the first story row; the cell is the first child of row_item.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.row_item);
		return (TextView) row.getChildAt(0).findViewById(R.id.title);
	}

	@Test
	public void bundledFontModesSetTheBundledFont() {
		DBClass db = new DBClass(RuntimeEnvironment.getApplication());
		db.insertData();
		db.updateSettings(1, 22, 1);
		TextView title = firstCellTitle(openHome());
		// assertSame needs the cell to hold the very Typeface FontCache returns for this path.
		assertSame(FontCache.get("fonts/Malfont.ttf", RuntimeEnvironment.getApplication()), title.getTypeface());
		assertEquals("Latest News 1", title.getText().toString());

		db.updateSettings(2, 22, 1);
		title = firstCellTitle(openHome());
		assertSame(FontCache.get("fonts/D4Malfont.ttf", RuntimeEnvironment.getApplication()), title.getTypeface());
		// Reshaping takes the "...." it is handed back off.
		assertEquals("Latest News 1", title.getText().toString());
		// A conjunct becomes its one glyph.
		App._renderController.setMalayalamText(title, "\u0d36\u0d4d\u0d36", 0);
		assertEquals("\u0d99", title.getText().toString());
	}
}
