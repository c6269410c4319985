package in.bramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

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

	@Test
	public void aFeedTheSiteLacksGivesNull() {
		assertNull(new DOMParser().parseXml("http://www.news-portal.example/no_such/feed", "None", "3"));
	}
}
