package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.Act_AnexList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ChannelListTest extends AppTestBase {

	private static final String WORLD_WIDE = "http://www.news-portal.example/channel/12/stories";

	/** Runs SplashActivity on the intent and opens the listing it hands over to. */
	private static ListActivity list(Intent splashActivity) {
		assertEquals(SplashActivity.class.getName(), splashActivity.getComponent().getClassName());
		return launch(waitForStart(launch(splashActivity)));
	}

	private static String firstTitle(ListActivity list) {
		return list.feed.getItem(0).getTitle();
	}

	@Test
	public void channelTapListsItsStoriesAndThePageButtonsPage() {
		Act_AnexList channels = Robolectric.buildActivity(Act_AnexList.class).setup().get();
		ExpandableListView groups = (ExpandableListView) channels.findViewById(R.id.expandableListView1);
		groups.expandGroup(0);
		// News → World Wide, the first row under the first group.
		View worldWide = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
		groups.performItemClick(worldWide, 1, 0);
		Intent splashActivity = shadowOf(channels).getNextStartedActivity();
		assertEquals(WORLD_WIDE, splashActivity.getStringExtra("rssfeed"));

		ListActivity first = list(splashActivity);
		ListView stories = (ListView) first.findViewById(R.id.listView);
		assertEquals(10, stories.getAdapter().getCount());
		assertEquals("World Wide story 1", firstTitle(first));
		ImageView thumb = (ImageView) stories.getAdapter().getView(0, null, stories).findViewById(R.id.thumb);
		waitFor(() -> thumb.getDrawable() != null);

		first.findViewById(R.id.indctr2).performClick();
		ListActivity second = list(shadowOf(first).getNextStartedActivity());
		assertEquals("World Wide story 11", firstTitle(second));
		second.findViewById(R.id.b_next).performClick();
		ListActivity third = list(shadowOf(second).getNextStartedActivity());
		assertEquals("World Wide story 21", firstTitle(third));
		// The last page holds four stories, and they open as four pages.
		ListView thirdStories = (ListView) third.findViewById(R.id.listView);
		assertEquals(4, thirdStories.getAdapter().getCount());
		thirdStories.performItemClick(null, 3, 3);
		assertEquals(4, shadowOf(third).getNextStartedActivity().getIntExtra("count", -1));
		third.findViewById(R.id.b_first).performClick();
		ListActivity again = list(shadowOf(third).getNextStartedActivity());
		assertEquals("World Wide story 1", firstTitle(again));

		ListView againStories = (ListView) again.findViewById(R.id.listView);
		againStories.performItemClick(null, 3, 3);
		Intent story = shadowOf(again).getNextStartedActivity();
		assertEquals(Act_Story.class.getName(), story.getComponent().getClassName());
		assertEquals(3, story.getIntExtra("pos", -1));
		assertEquals(10, story.getIntExtra("count", -1));
		assertEquals(10, ((RSSFeed) story.getSerializableExtra("feed")).getItemCount());
	}

	@Test
	public void aRotatedOrReopenedListPagesTheSameChannel() {
		Intent listing = waitForStart(launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("rssfeed", WORLD_WIDE)));
		ActivityController<ListActivity> rotated = Robolectric.buildActivity(ListActivity.class, listing).setup();
		rotated.recreate();
		rotated.get().findViewById(R.id.indctr2).performClick();
		assertEquals(WORLD_WIDE, shadowOf(rotated.get()).getNextStartedActivity().getStringExtra("rssfeed"));

		// A settings change reopens the list.
		ListActivity list = launch(listing);
		shadowOf(list).clickMenuItem(R.id.action_settings);
		Intent settingsIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		Act_Settings settings = launch(settingsIntent);
		((RadioButton) settings.findViewById(R.id.s_rb_mf_ft1)).setChecked(true);
		settings.onBackPressed();
		shadowOf(list).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
		ListActivity reopened = launch(shadowOf(list).getNextStartedActivity());
		reopened.findViewById(R.id.indctr2).performClick();
		assertEquals(WORLD_WIDE, shadowOf(reopened).getNextStartedActivity().getStringExtra("rssfeed"));
	}

	@Test
	public void listingFailuresShowTheirDialogs() {
		Intent missing = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("rssfeed", "http://www.news-portal.example/channel/404/stories");
		SplashActivity failed = launch(missing);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Network Error!", latestDialogMessage());

		disconnect();
		launch(missing.putExtra("rssfeed", WORLD_WIDE));
		assertEquals("Unable to reach server, \nPlease check your connectivity.", latestDialogMessage());
		assertEquals(null, shadowOf(failed).getNextStartedActivity());
	}
}
