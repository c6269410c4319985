package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.DBClass;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

	@Test
	public void onlineSplashLoadsTheDefaultChannelsIntoMainActivity() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent main = waitForStart(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<RSSFeed> feeds = (ArrayList<RSSFeed>) main.getSerializableExtra("feed");
		assertEquals(2, feeds.size());
		for (RSSFeed feed : feeds) {
			assertEquals(4, feed.getItemCount());
			assertEquals(feed.getHead() + " 1", feed.getItem(0).getTitle());
		}
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<RSSFeed> homeFeeds() {
		Intent main = waitForStart(Robolectric.buildActivity(Splash.class).setup().get());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return (ArrayList<RSSFeed>) main.getSerializableExtra("feed");
	}

	@Test
	public void aFeedTheSiteLacksIsLeftOutAndNoChannelOpensAnEmptyHome() {
		assertNull(new DOMParser().parseXml("http://www.news-portal.example/no_such/feed", "None", "3"));
		DBClass db = new DBClass(RuntimeEnvironment.getApplication());
		db.insertData();
		SQLiteDatabase sql = db.dbhlpr.getWritableDatabase();
		sql.execSQL("update t_rssSelector set url=? where title=?",
				new Object[] { "http://www.news-portal.example/no_such/feed", "Latest Articles" });
		ArrayList<RSSFeed> feeds = homeFeeds();
		assertEquals(1, feeds.size());
		assertEquals("Latest News", feeds.get(0).getHead());

		sql.execSQL("update t_rssSelector set selected=?", new Object[] { 0 });
		assertEquals(0, homeFeeds().size());
	}
}
