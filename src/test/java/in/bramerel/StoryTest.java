/*
 * Exercises Act_Story on the Latest News feed parsed from the served site. Each test builds the
 * reader with feed, pos and count extras and often waits for zoom_in to become visible, treated
 * here as the sign that loading has finished. It then checks paging and its dot indicators, zoom
 * restarts that carry the position, saving pictures and offline rows, share text, and how failed
 * page downloads show. Some checks read mViewPager and feed directly; failure timing is controlled
 * by swapping Robolectric's AsyncTask executor.
 */
package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;
import in.bramerel.offline.OfflineHomeAct;
import in.bramerel.utilities.share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StoryTest extends AppTestBase {

	private static RSSFeed latestNews() {
		// Parsed anew on each call, so a test may edit its feed's items without affecting other
		// tests.
		return new DOMParser().parseXml("http://www.news-portal.example/latest_news/feed", "Latest News", "0");
	}

	private static Act_Story open(RSSFeed feed, int pos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Story.class)
				.putExtra("feed", feed).putExtra("pos", pos).putExtra("count", 4);
		return launch(intent);
	}

	private static Act_Story openLoaded(int pos) {
		Act_Story story = open(latestNews(), pos);
		waitFor(() -> story.findViewById(R.id.zoom_in).getVisibility() == View.VISIBLE);
		return story;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The titles the pages show, in page order. */
	private static List<String> titles(Act_Story story) {
		List<String> titles = new ArrayList<>();
		// Only pages the ViewPager has created as children are read, and the sort drops page
		// order, so callers compare sorted titles.
		for (int i = 0; i < story.mViewPager.getChildCount(); i++)
			titles.add(text(story.mViewPager.getChildAt(i), R.id.title));
		Collections.sort(titles);
		return titles;
	}

	private static int indicator(Act_Story story, int id) {
		return shadowOf(story.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void readerLoadsEveryPageAndPagesZoomsAndHidesTheBar() {
		Act_Story story = openLoaded(3);
		// pos 3 opens the last page; b_next then wraps to 0 and b_prev back to 3, moving the
		// selected dot from indctr4 to indctr1.
		assertEquals(3, story.mViewPager.getCurrentItem());
		for (int pos = 0; pos < 4; pos++) {
			RSSFeed feed = story.feed;
			// Subtitles and bodies come from each fetched story page, so all four positions show
			// every page loaded, not only the visible one.
			assertEquals("Subtitle of story " + (pos + 1), feed.getItem(pos).getSubTitle());
			assertEquals("First paragraph of story " + (pos + 1) + ".\n\t\tSecond paragraph of story " + (pos + 1)
					+ ".\n\t\t", feed.getItem(pos).getStory());
		}
		assertEquals(R.drawable.selected, indicator(story, R.id.indctr4));

		story.findViewById(R.id.b_next).performClick();
		assertEquals(0, story.mViewPager.getCurrentItem());
		assertEquals(R.drawable.selected, indicator(story, R.id.indctr1));
		assertEquals(R.drawable.dot, indicator(story, R.id.indctr4));
		story.findViewById(R.id.b_prev).performClick();
		assertEquals(3, story.mViewPager.getCurrentItem());

		story.findViewById(R.id.below_bar).performClick();
		assertEquals(View.INVISIBLE, story.findViewById(R.id.below_bar).getVisibility());
		story.findViewById(R.id.t_switch).performClick();
		assertEquals(View.VISIBLE, story.findViewById(R.id.below_bar).getVisibility());

		int size = App.appSettings.listMalayalamFontSize;
		story.findViewById(R.id.zoom_in).performClick();
		// zoom_in raises the shared size by 3, e.g. 20 to 23, finishes this reader and starts a
		// new one with the same pos.
		Intent zoomed = shadowOf(story).getNextStartedActivity();
		assertEquals(size + 3, App.appSettings.listMalayalamFontSize);
		assertEquals(3, zoomed.getIntExtra("pos", -1));
		assertTrue(story.isFinishing());
		// Built by hand so it can be torn down; setting 2 must then hold the larger size.
		ActivityController<Act_Story> reader = Robolectric.buildActivity(Act_Story.class, zoomed).setup();
		Act_Story reopened = reader.get();
		assertEquals(3, reopened.mViewPager.getCurrentItem());
		assertEquals(Arrays.asList("Latest News 1", "Latest News 2", "Latest News 3", "Latest News 4"), titles(reopened));
		reopened.onBackPressed();
		reader.pause().stop().destroy();
		assertEquals(size + 3, setting(new DBClass(reopened), 2));
		// Zooming out restores the starting size for later tests.
		launch(zoomed).findViewById(R.id.zoom_out).performClick();
		assertEquals(size, App.appSettings.listMalayalamFontSize);
	}

	@Test
	public void saveWritesThePictureAndTheOfflineRow() {
		Act_Story story = openLoaded(1);
		// Result code 1 saves only the current page, so pos 1 must leave the story2 picture.
		shadowOf(story).clickMenuItem(R.id.action_save);
		Intent saveList = shadowOf(story).getNextStartedActivityForResult().intent;
		shadowOf(story).receiveResult(saveList, 1, null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "IslamOnlive/ImageCache/story2").isFile());

		// Saving all still works once the loaded reader is rotated.
		ActivityController<Act_Story> reader = Robolectric.buildActivity(Act_Story.class, story.getIntent()).setup();
		waitFor(() -> reader.get().findViewById(R.id.zoom_in).getVisibility() == View.VISIBLE);
		Act_Story rotated = reader.recreate().get();
		shadowOf(rotated).clickMenuItem(R.id.action_save);
		shadowOf(rotated).receiveResult(shadowOf(rotated).getNextStartedActivityForResult().intent, 2, null);
		Cursor rows = new DBClass(rotated).readDBTableOfflineStory();
		assertEquals(5, rows.getCount());
		rows.close();
	}

	@Test
	public void saveAllAsksWhilePagesAreLoading() {
		// With no connection pages never load, so save-all asks before saving only what loaded.
		disconnect();
		Act_Story story = open(latestNews(), 0);
		shadowOf(story).clickMenuItem(R.id.action_save);
		shadowOf(story).receiveResult(shadowOf(story).getNextStartedActivityForResult().intent, 2, null);
		assertEquals("All pages are not yet loaded, Save loaded pages?", latestDialogMessage());
	}

	@Test
	public void failedPagesOfferOfflineOrShowTheError() {
		RSSFeed feed = latestNews();
		// Story 16 has neither subtitle nor author, and a listing page has no story at all.
		feed.getItem(1).setUrl("http://www.news-portal.example/story/16");
		// Items 2 and 3 end in the error title, while story 16 loads with an empty author.
		feed.getItem(2).setUrl("http://www.news-portal.example/story/404");
		feed.getItem(3).setUrl("http://www.news-portal.example/channel/12/stories");
		Act_Story story = open(feed, 0);
		waitFor(() -> story.findViewById(R.id.zoom_in).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("Error in downloading news!", "Error in downloading news!", "Latest News 1",
				"Latest News 2"), titles(story));
		assertEquals("", story.feed.getItem(1).getAuther());

		// A failure that returns after the reader was left shows nothing.
		List<Runnable> parses = new ArrayList<>();
		// Parses are queued so the reader can be left first; running them afterwards and idling
		// the main looper delivers the failure to a finished activity, which must show no dialog.
		ShadowPausedAsyncTask.overrideExecutor(parses::add);
		feed.getItem(0).setUrl("http://www.news-portal.example/story/404");
		open(feed, 0).onBackPressed();
		parses.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Restores the normal executor so the next open parses again.
		ShadowPausedAsyncTask.reset();

		Act_Story failed = open(feed, 0);
		// With the reader still open, the failed first page raises a dialog whose positive answer
		// starts OfflineHomeAct.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(OfflineHomeAct.class.getName(),
				shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsTheLinkOrTheStory() {
		Act_Story story = openLoaded(1);
		shadowOf(story).clickMenuItem(R.id.action_share);
		Intent shareList = shadowOf(story).getNextStartedActivityForResult().intent;
		// The choice list is launched only to read its first entry; the result is then fed back to
		// the reader by hand.
		ListView choices = (ListView) launch(shareList).findViewById(R.id.lv_share_list);
		assertEquals("Share Link", choices.getAdapter().getItem(0));

		shadowOf(story).receiveResult(shareList, 1, null);
		Intent link = shadowOf(story).getNextStartedActivity();
		assertEquals("Latest News 2 : http://www.news-portal.example/story/2", link.getStringExtra("data"));
		Share share = launch(link);
		// Share wraps an ACTION_SEND with the text as EXTRA_TEXT in a chooser and finishes at
		// once.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(link.getStringExtra("data"), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());

		// Result code 2 shares the whole story: title, body, author and publication date,
		// separated by newline and tab runs.
		shadowOf(story).receiveResult(shareList, 2, null);
		assertEquals("Latest News 2 \n\t\t First paragraph of story 2.\n\t\tSecond paragraph of story 2.\n\t\t\n\t~Author 3\n\tMon, 2 Dec 2026 08:00:00 +0000",
				shadowOf(story).getNextStartedActivity().getStringExtra("data"));
	}
}
