package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.bramerel.home_grid.AddSectionsFragment;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.Act_AnexList;
import in.bramerel.list.DBClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	private static List<String> grid(String... sections) {
		List<String> rows = new ArrayList<>();
		for (String section : sections)
			rows.addAll(Arrays.asList(section, section + " 1 | " + section + " 2", section + " 3 | " + section + " 4"));
		rows.add("Add sections");
		return rows;
	}

	/** Runs MainActivity's reload of the channels and waits for the grid it shows again. */
	private static void waitForGrid(MainActivity main, String... sections) {
		waitForRows(main, grid(sections));
	}

	private static void waitForRows(MainActivity main, List<String> rows) {
		waitFor(() -> homeList(main) != null && homeList(main).getAdapter() != null
				&& rows(homeList(main)).equals(rows));
	}

	/** Opens Add sections from the grid's last row. */
	private static void addSections(MainActivity main) {
		ListView list = homeList(main);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.b_add_section)
				.performClick();
		waitFor(() -> main.findViewById(R.id.s_t_dn_2) != null);
	}

	@Test
	public void homeGridShowsEachChannelInPriorityOrderAndOpensAStory() {
		MainActivity main = openHome();
		ListView list = homeList(main);
		assertEquals(grid("Latest News", "Latest Articles"), rows(list));

		// Row 5 holds Latest Articles' third and fourth story.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(5, null, list).findViewById(R.id.row_item);
		row.getChildAt(1).performClick();
		Intent story = shadowOf(main).getNextStartedActivity();
		assertEquals(Act_Story.class.getName(), story.getComponent().getClassName());
		assertEquals("Latest Articles", ((RSSFeed) story.getSerializableExtra("feed")).getHead());
		assertEquals(3, story.getIntExtra("pos", -1));
		assertEquals(4, story.getIntExtra("count", -1));

		// The Add sections row opens Add sections and no story.
		View adder = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		adder.findViewById(R.id.b_add_section).performClick();
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof AddSectionsFragment);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void addSectionsSavesEveryToggleAndReloadsTheGrid() {
		MainActivity main = openHome();
		addSections(main);
		// Tick Current Issues, untick Latest Articles, tick Culture, then Back.
		main.findViewById(R.id.s_t_dn_2).performClick();
		main.findViewById(R.id.s_t_dn_1).performClick();
		main.findViewById(R.id.s_t_dn_3).performClick();
		main.onBackPressed();
		// Culture has three stories: its section shows three, and they open as three pages.
		List<String> grid = grid("Latest News", "Current Issues");
		grid.addAll(grid.size() - 1, Arrays.asList("Culture", "Culture 1 | Culture 2", "Culture 3"));
		waitForRows(main, grid);
		assertFalse(MainActivity._NEED_RESUME);
		ListView list = homeList(main);
		((ViewGroup) list.getAdapter().getView(grid.size() - 2, null, list).findViewById(R.id.row_item)).getChildAt(0)
				.performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("count", -1));

		Cursor selected = new DBClass(main).dbhlpr.getReadableDatabase()
				.rawQuery("select title from t_rssSelector where selected=1 order by priority", null);
		List<String> titles = new ArrayList<>();
		while (selected.moveToNext())
			titles.add(selected.getString(0));
		selected.close();
		assertEquals(Arrays.asList("Latest News", "Current Issues", "Culture"), titles);
	}

	@Test
	public void settingsOrderChangeRestartsThroughSplashInTheNewOrder() {
		MainActivity main = openHome();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settingsIntent = shadowOf(main).getNextStartedActivity();
		Act_Settings settings = launch(settingsIntent);
		// Latest Articles moves above Latest News.
		settings.findViewById(R.id.s_t_up_1).performClick();
		settings.onBackPressed();
		assertTrue(MainActivity._NEED_RESUME);
		shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());

		Splash splash = launch(shadowOf(main).getNextStartedActivity());
		assertFalse(MainActivity._NEED_RESUME);
		MainActivity reloaded = launch(waitForStart(splash));
		waitForGrid(reloaded, "Latest Articles", "Latest News");
	}

	@Test
	public void reloadLeavesOutAChannelThatFailsAndShowsNoneWhenNoneIsSelected() {
		MainActivity main = openHome();
		breakChannel("Latest Articles");
		// Untick and tick Latest Articles again: the reload runs, and Latest Articles fails.
		addSections(main);
		main.findViewById(R.id.s_t_dn_1).performClick();
		main.findViewById(R.id.s_t_dn_1).performClick();
		main.onBackPressed();
		waitForGrid(main, "Latest News");

		addSections(main);
		main.findViewById(R.id.s_t_dn_0).performClick();
		main.findViewById(R.id.s_t_dn_1).performClick();
		main.onBackPressed();
		waitForGrid(main);
	}

	@Test
	public void homeButtonOpensTheChannelList() {
		MainActivity main = openHome();
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(Act_AnexList.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
