/*
 * Runs Splash against the served feeds and inspects the list it passes to MainActivity as the feed
 * extra, for the default channels, a channel whose feed is missing, and no channel selected.
 */
package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

	/** Launches Splash and returns the feeds it hands to MainActivity. */
	@SuppressWarnings("unchecked")
	private static ArrayList<RSSFeed> homeFeeds() {
		Intent main = waitForStart(Robolectric.buildActivity(Splash.class).setup().get());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return (ArrayList<RSSFeed>) main.getSerializableExtra("feed");
	}

	@Test
	public void onlineSplashLoadsTheDefaultChannelsIntoMainActivity() {
		ArrayList<RSSFeed> feeds = homeFeeds();
		assertEquals(2, feeds.size());
		for (RSSFeed feed : feeds) {
			assertEquals(4, feed.getItemCount());
			assertEquals(feed.getHead() + " 1", feed.getItem(0).getTitle());
		}
	}

	@Test
	public void aFeedTheSiteLacksIsLeftOutAndNoChannelOpensAnEmptyHome() {
		// parseXml gives null for a feed answered with 404, which is how a missing channel drops
		// out instead of adding an empty feed.
		assertNull(new DOMParser().parseXml("http://www.news-portal.example/no_such/feed", "None", "3"));
		SQLiteDatabase sql = breakChannel("Latest Articles");
		ArrayList<RSSFeed> feeds = homeFeeds();
		assertEquals(1, feeds.size());
		assertEquals("Latest News", feeds.get(0).getHead());

		sql.execSQL("update t_rssSelector set selected=?", new Object[] { 0 });
		// With no channel selected Splash still opens MainActivity, handing it an empty list.
		assertEquals(0, homeFeeds().size());
	}
}
