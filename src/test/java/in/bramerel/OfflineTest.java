/*
 * Drives the offline-reading screens under Robolectric: tests store stories through DBClass with
 * picture files copied from stubs/site into the ImageCache folder, then launch Splash,
 * OfflineHomeAct or DetailActivity. They check views, dialogs, database columns and the next
 * started activity. The helpers share that setup: save writes the picture before the row, column
 * reads one integer back from t_offlineStory, and background reports which drawable resource a
 * view was given. Each hand-off is followed by launching the intent the previous screen started,
 * so screens run in the app's own order.
 */
package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.bramerel.islamonlive.R;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;
import in.bramerel.offline.DetailActivity;
import in.bramerel.offline.OfflineHomeAct;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OfflineTest extends AppTestBase {

	private static DBClass db() {
		DBClass db = new DBClass(RuntimeEnvironment.getApplication());
		db.insertData();
		return db;
	}

	private static File picture(String image) {
		return new File(Environment.getExternalStorageDirectory(), "IslamOnlive/ImageCache/" + image);
	}

	/** Saves a story with its picture as Act_Story does. */
	private static void save(DBClass db, int n) throws Exception {
		// The picture name is story plus n with no extension, the same string passed to
		// insertDataTo_offlineStory below; for n = 2 that is ImageCache/story2, copied from
		// story2.png.
		File file = picture("story" + n);
		file.getParentFile().mkdirs();
		// Files.copy fails if the target already exists, so each n can be saved only once per
		// test.
		Files.copy(Paths.get("stubs/site/sites/default/files/imagecache/medium/story" + n + ".png"), file.toPath());
		db.insertDataTo_offlineStory("Story " + n, "Subtitle " + n, n + " Dec 2026", "Author " + n, "Text " + n,
				"story" + n, "http://www.news-portal.example/story/" + n);
	}

	/**
	 * The title is bound as a parameter but the column name is pasted into the SQL; -1 means no
	 * row matched, which is how a delete is checked.
	 */
	private static int column(DBClass db, String column, String title) {
		Cursor cursor = db.dbhlpr.getReadableDatabase().rawQuery("select " + column + " from t_offlineStory where title=?",
				new String[] { title });
		int value = cursor.moveToFirst() ? cursor.getInt(0) : -1;
		cursor.close();
		return value;
	}

	/**
	 * The shadow records the resource id the drawable was created from, so assertions compare
	 * R.drawable ids rather than pixels.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void splashWithoutNetworkOffersTheOfflineList() {
		// With no connection Splash shows the connectivity dialog; its negative button is the one
		// that starts OfflineHomeAct.
		disconnect();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals("Unable to reach server, \nPlease check your connectivity.", latestDialogMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(OfflineHomeAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineReadingSplashOpensTheOfflineListAfterItsTimer() throws Exception {
		DBClass db = db();
		db.updateSettings(1, 22, 0);
		// Taken before Splash is built so the check covers its whole timer: at least 2500 ms must
		// pass before it starts the list.
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = waitForStart(splash);
		assertTrue(System.currentTimeMillis() - start >= 2500);
		assertEquals(OfflineHomeAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineListTogglesAndDeletesUntilNoneAreLeft() throws Exception {
		DBClass db = db();
		db.updateSettings(1, 22, 0);
		save(db, 1);
		save(db, 2);
		// readtStory on Story 1 leaves Story 2 as the only unread row, so position 0 must show
		// Story 2.
		db.readtStory("Story 1", "Subtitle 1", "1 Dec 2026", "Author 1", "Text 1", "story1", 0, 0, "");
		OfflineHomeAct list = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineHomeAct.class));
		ListView stories = (ListView) list.findViewById(R.id.listView);
		// Unread first.
		View row = stories.getAdapter().getView(0, null, stories);
		assertEquals("Story 2", ((TextView) row.findViewById(R.id.title)).getText().toString());
		ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
		waitFor(() -> thumb.getDrawable() != null);

		// Every click must both swap the button's drawable and write the matching column; clicking
		// highlight twice shows it toggles 0, 1, 0 rather than only setting it.
		row.findViewById(R.id.b_read).performClick();
		assertEquals(R.drawable.read, background(row.findViewById(R.id.b_read)));
		assertEquals(1, column(db, "read", "Story 2"));
		row.findViewById(R.id.b_highlight).performClick();
		assertEquals(R.drawable.star, background(row.findViewById(R.id.b_highlight)));
		assertEquals(1, column(db, "highlight", "Story 2"));
		row.findViewById(R.id.b_highlight).performClick();
		assertEquals(R.drawable.star_not, background(row.findViewById(R.id.b_highlight)));
		assertEquals(0, column(db, "highlight", "Story 2"));

		row.findViewById(R.id.b_delete).performClick();
		assertEquals("Do you want to Delete this story?", latestDialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		// -1 is column's no-row value, so the row is gone; its picture file must be gone too.
		assertEquals(-1, column(db, "read", "Story 2"));
		assertFalse(picture("story2").exists());
		// Deleting restarts the list through a new intent instead of refreshing in place, so that
		// intent is launched to see what is left.
		OfflineHomeAct reloaded = launch(shadowOf(list).getNextStartedActivity());

		// The last one deleted in offline reading switches reading back online.
		ListView rest = (ListView) reloaded.findViewById(R.id.listView);
		assertEquals(1, rest.getAdapter().getCount());
		rest.getAdapter().getView(0, null, rest).findViewById(R.id.b_delete).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(picture("story1").exists());
		// Setting 3 must read 1 after the last delete, the same value the Go Online answer writes
		// in the next test.
		assertEquals(1, setting(db, 3));
		assertEquals(Splash.class.getName(), shadowOf(reloaded).getNextStartedActivity().getComponent().getClassName());
		// Splash takes the list's place: no empty list is reloaded behind it.
		assertNull(shadowOf(reloaded).getNextStartedActivity());
	}

	@Test
	public void backAsksToExitAndRefreshGoesOnline() throws Exception {
		DBClass db = db();
		db.updateSettings(1, 22, 0);
		save(db, 3);
		OfflineHomeAct list = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineHomeAct.class));
		// onKeyDown is called directly with a Back key-down; it must only raise the exit question,
		// and the negative answer keeps the list open for the menu step.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Do you want to Exit?", latestDialogMessage());
		assertFalse(list.isFinishing());
		press(DialogInterface.BUTTON_NEGATIVE);

		shadowOf(list).clickMenuItem(R.id.action_refresh);
		assertEquals("Go Online ?", latestDialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, setting(db, 3));
		assertEquals(Splash.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoSavedStoriesTheListSaysSo() {
		launch(new Intent(RuntimeEnvironment.getApplication(), OfflineHomeAct.class));
		assertEquals("No Offline stories", latestDialogMessage());
	}

	@Test
	public void offlineStoryShowsWhatWasSavedZoomsAndShares() throws Exception {
		DBClass db = db();
		save(db, 4);
		OfflineHomeAct list = launch(new Intent(RuntimeEnvironment.getApplication(), OfflineHomeAct.class));
		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		DetailActivity story = launch(shadowOf(list).getNextStartedActivity());
		assertEquals("Story 4", ((TextView) story.findViewById(R.id.title)).getText().toString());
		assertEquals("Subtitle 4", ((TextView) story.findViewById(R.id.sub_title)).getText().toString());
		assertEquals("Author 4", ((TextView) story.findViewById(R.id.auther)).getText().toString());
		assertEquals("4 Dec 2026", ((TextView) story.findViewById(R.id.date)).getText().toString());
		assertEquals("Text 4", ((TextView) story.findViewById(R.id.story)).getText().toString());
		ImageView picture = (ImageView) story.findViewById(R.id.imageView1);
		waitFor(() -> picture.getDrawable() != null);

		story.findViewById(R.id.below_bar).performClick();
		assertEquals(View.INVISIBLE, story.findViewById(R.id.below_bar).getVisibility());
		assertEquals(View.VISIBLE, story.findViewById(R.id.t_switch).getVisibility());
		story.findViewById(R.id.t_switch).performClick();
		assertEquals(View.VISIBLE, story.findViewById(R.id.below_bar).getVisibility());

		shadowOf(story).clickMenuItem(R.id.action_share);
		Intent shareList = shadowOf(story).getNextStartedActivityForResult().intent;
		shadowOf(story).receiveResult(shareList, 1, null);
		assertEquals("Story 4 : http://www.news-portal.example/story/4",
				shadowOf(story).getNextStartedActivity().getStringExtra("data"));

		// Zoom out lowers the shared size by 3 and restarts the story, e.g. 20 becomes 17.
		int size = App.appSettings.listMalayalamFontSize;
		story.findViewById(R.id.zoom_out).performClick();
		assertEquals(size - 3, App.appSettings.listMalayalamFontSize);
		DetailActivity smaller = launch(shadowOf(story).getNextStartedActivity());
		assertEquals("Story 4", ((TextView) smaller.findViewById(R.id.title)).getText().toString());

		// Back from Settings with a change reopens the story.
		shadowOf(smaller).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(smaller).getNextStartedActivityForResult().intent;
		// Set by hand because the settings activity is never run here; with it true, result code 0
		// from settings restarts DetailActivity.
		MainActivity._NEED_RESUME = true;
		shadowOf(smaller).receiveResult(settings, 0, null);
		assertEquals(DetailActivity.class.getName(), shadowOf(smaller).getNextStartedActivity().getComponent().getClassName());
	}
}
