/*
 * Pages through a set of stories from an RSS feed, one DummyStoryFragment per page, with next and
 * previous buttons, ten dot indicators and font zoom buttons. The feed, start position, page count
 * and a loaded flag come in the launching intent's extras. Each page fragment is stored in
 * FragmrntSuite by position so that a StoryParser result can be applied to it. StoryParser fetches
 * a story page in the background, writes its text, author and subtitle into the matching feed
 * item, then calls loadStoryFragment, which reveals the zoom buttons once the last page has
 * loaded. Zooming changes the shared font size and restarts this activity on the current page with
 * the same extras.
 */
package removed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.bramerel.DummyStoryFragment;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;

import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageList extends FragmentActivity implements View.OnClickListener {

	private TextView b_next, b_prev, b_zoon_in, b_zoon_out;
	private TextView i0, i1, i2, i3, i4, i5, i6, i7, i8, i9;
	private App obj;
	SectionsPagerAdapter mSectionsPagerAdapter;
	private DummyStoryFragment FragmrntSuite[] = null;
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	private int newItem;
	private int pos;
	private int _Count;
	RSSFeed feed;
	private int _CurrentPage;
	private TextView tv;
	private Bundle extras;
	public boolean _loaded;
	private boolean _reloading;
	StoryParser parser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_reloading = false;
		if (App.appSettings == null) {
			obj = new App(this);
		}

		Bundle b = getIntent().getExtras();
		// When the caller says stories are already loaded, the zoom buttons show at once;
		// otherwise they stay hidden until loadStoryFragment sees every page done. The count
		// defaults to 10 and must not exceed 10, which is the size of FragmrntSuite and the number
		// of dots.
		_loaded = b.getBoolean("Loaded", false);
		_Count = b.getInt("count", 10);
		FragmrntSuite = new DummyStoryFragment[10];

		setContentView(R.layout.activity_story);
		feed = (RSSFeed) getIntent().getExtras().get("feed");
		i0 = (TextView) findViewById(R.id.indctr1);
		i1 = (TextView) findViewById(R.id.indctr2);
		i2 = (TextView) findViewById(R.id.indctr3);
		i3 = (TextView) findViewById(R.id.indctr4);
		i4 = (TextView) findViewById(R.id.indctr5);
		i5 = (TextView) findViewById(R.id.indctr6);
		i6 = (TextView) findViewById(R.id.indctr7);
		i7 = (TextView) findViewById(R.id.indctr8);
		i8 = (TextView) findViewById(R.id.indctr9);
		i9 = (TextView) findViewById(R.id.indctr10);

		b_next = (TextView) findViewById(R.id.b_next);
		b_prev = (TextView) findViewById(R.id.b_prev);
		b_zoon_in = (TextView) findViewById(R.id.zoom_in);
		b_zoon_out = (TextView) findViewById(R.id.zoom_out);

		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflator.inflate(R.layout.titleview, null);
		tv = (TextView) v.findViewById(R.id.tvtitle);

		if (_loaded) {
			togleZoomer(true);
		} else {
			togleZoomer(false);
		}

		getActionBar().setCustomView(v);

		b_next.setOnClickListener(this);
		b_prev.setOnClickListener(this);
		b_zoon_in.setOnClickListener(this);
		b_zoon_out.setOnClickListener(this);

		// Bundle.getInt returns 0 when "pos" is absent, so the pager then starts on the first
		// page.
		pos = b.getInt("pos");

		parser = new StoryParser();

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		// _loadedCount starts at 0 for each instance, so a zoom restart counts pages afresh.
		_loadedCount = 0;
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		// With a limit of 10, up to ten pages on each side of the current one are kept, so with at
		// most ten pages every page fragment stays in place while the user swipes.
		mViewPager.setOffscreenPageLimit(10);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int newPage) {

						// _CurrentPage still holds the page being left here, so its dot is cleared
						// before the field moves to the new page.
						removeIndicator(_CurrentPage);

						_CurrentPage = newPage;
						setIndicator(newPage);

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The start page and its dot are set after onCreate, once the pager has its adapter.
		mViewPager.setCurrentItem(pos);
		setIndicator(pos);
		_CurrentPage = pos;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.story_menu, menu);
		return true;
	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		private String url;

		@Override
		public Fragment getItem(int position) {
			// Each new fragment replaces the one stored at its position, so later story results go
			// to the fragment the pager currently holds.
			Fragment fragment = new DummyStoryFragment();
			Bundle args = new Bundle();
			url = feed.getItem(position).getUrl();
			args.putString("url", url);
			args.putInt("pos", position);
			fragment.setArguments(args);
			FragmrntSuite[position] = (DummyStoryFragment) fragment;
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return _Count;
		}
	}

	private int _loadedCount;

	public void loadStoryFragment(Integer resultPos) {
		FragmrntSuite[resultPos].applyStory();
		// The check runs before onPostExecute increments _loadedCount, so it matches on the last
		// page. With _Count 10, nine earlier results have counted 9, which equals _Count - 1.
		if (_loadedCount == (_Count - 1)) {
			togleZoomer(true);
		}
	}

	private void togleZoomer(boolean status) {
		if (status) {
			b_zoon_in.setVisibility(View.VISIBLE);
			b_zoon_out.setVisibility(View.VISIBLE);
		} else {
			b_zoon_in.setVisibility(View.INVISIBLE);
			b_zoon_out.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View tv) {
		if (tv == b_next) {
			showNextStory();
		} else if (tv == b_prev) {
			showPrevStory();
		} else if (tv == b_zoon_in) {
			zoomIn();
		} else if (tv == b_zoon_out) {
			zoomOut();
		}
	}

	private void zoomOut() {

			// Changes in steps of 3, to no less than 3.
			App.appSettings.listMalayalamFontSize = Math.max(3, App.appSettings.listMalayalamFontSize - 3);
		

		// Restarts with the same feed, page and count, and sets "Loaded" so the zoom buttons show
		// at once. _reloading makes onDestroy skip updateAppSettings.
		Bundle b = new Bundle();

		b.putSerializable("feed", feed);
		b.putInt("pos", _CurrentPage);
		b.putInt("count", _Count);
		b.putBoolean("Loaded", true);
		_reloading = true;
		Intent intent = new Intent(PageList.this, PageList.class);
		intent.putExtras(b);

		startActivity(intent);
		finish();
	}

	private void zoomIn() {
		
			// Grows in steps of 3 with no upper limit; for example, 20 becomes 23, and the restart
			// below redraws text at that size.
			App.appSettings.listMalayalamFontSize = App.appSettings.listMalayalamFontSize + 3;
		
		Bundle b = new Bundle();

		b.putSerializable("feed", feed);
		b.putInt("pos", _CurrentPage);
		b.putInt("count", _Count);
		b.putBoolean("Loaded", true);
		_reloading = true;
		Intent intent = new Intent(PageList.this, PageList.class);
		intent.putExtras(b);

		startActivity(intent);
		finish();

	}

	private void showPrevStory() {
		int oldItem = mViewPager.getCurrentItem();
		int newItem;
		if (oldItem > 0) {
			newItem = oldItem - 1;
		} else {
			// Wraps to the last page.
			newItem = _Count - 1;
		}
		mViewPager.setCurrentItem(newItem);
		removeIndicator(oldItem);
		setIndicator(newItem);
		_CurrentPage = newItem;
	}

	private void showNextStory() {
		int oldItem = mViewPager.getCurrentItem();

		// Wraps from the last page back to 0.
		if (oldItem < _Count - 1) {
			newItem = oldItem + 1;
		} else {
			newItem = 0;
		}
		mViewPager.setCurrentItem(newItem);
		removeIndicator(oldItem);
		setIndicator(newItem);
		_CurrentPage = newItem;
	}

	/**
	 * id must be 0 to 9, one for each dot view i0 to i9.
	 */
	private void setIndicator(int id) {
		TextView t = null;
		switch (id) {
		case 0:
			t = i0;
			break;
		case 1:
			t = i1;
			break;
		case 2:
			t = i2;
			break;
		case 3:
			t = i3;
			break;
		case 4:
			t = i4;
			break;
		case 5:
			t = i5;
			break;
		case 6:
			t = i6;
			break;
		case 7:
			t = i7;
			break;
		case 8:
			t = i8;
			break;
		case 9:
			t = i9;
			break;
		}
		t.setBackgroundResource(R.drawable.selected);

	}

	/**
	 * Puts the dot for page id back to the plain drawable, and the same 0 to 9 range applies.
	 */
	private void removeIndicator(int id) {
		TextView t = null;
		switch (id) {
		case 0:
			t = i0;
			break;
		case 1:
			t = i1;
			break;
		case 2:
			t = i2;
			break;
		case 3:
			t = i3;
			break;
		case 4:
			t = i4;
			break;
		case 5:
			t = i5;
			break;
		case 6:
			t = i6;
			break;
		case 7:
			t = i7;
			break;
		case 8:
			t = i8;
			break;
		case 9:
			t = i9;
			break;
		}
		t.setBackgroundResource(R.drawable.dot);

	}

	/**
	 * Takes a URL and a position string, and fetches the page with a 20-second timeout. The
	 * position is returned even if fetching fails; doc then stays null, and the page shows its
	 * error state.
	 */
	public class StoryParser extends AsyncTask<String, Void, Integer> {
		private URL _url;
		private Document doc;
		private Elements sub;
		private String subTitleText = "", storyText, autherName;

		@Override
		protected Integer doInBackground(String... params) {

			try {
				// params[0] is the story URL and params[1] is the page position as a decimal
				// string; for example, a second argument of "3" returns 3.
				String url = params[0];
				_url = new URL(url);
				doc = Jsoup.parse(_url, 20000);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs even when fetching failed, so the position always reaches onPostExecute. A
			// non-numeric value throws NumberFormatException here.
			return Integer.parseInt(params[1]);
		}

		@Override
		protected void onPostExecute(Integer resultPos) {
			super.onPostExecute(resultPos);
			Elements story;
			Element parent, content;

			// The story body is the first element whose id starts with "node-". The subtitle,
			// author and paragraphs are all read inside it. Without it the page shows its error.
			content = doc == null ? null : doc.select("[id^=node-]").first();
			if (content == null) {
				FragmrntSuite[resultPos].applyStoryErr();
				_loadedCount++;
				return;
			}
			// subTitleText starts as "", so it stays empty when no subtitle element exists.
			sub = content.getElementsByClass("subtitle");

			if (!sub.isEmpty()) {
				subTitleText = content.getElementsByClass("subtitle").first()
						.text();

			}

			// The author is the text of the first link inside the last element whose href starts
			// with "/source"; without such an element the author is empty.
			parent = content.select("[href^=/source]").last();
			Element link = parent == null ? null : parent.getElementsByTag("a").first();
			autherName = link == null ? "" : link.text();

			story = content.select("p");
			storyText = "";

			for (Element stry : story) {

				// Empty paragraphs and the subtitle paragraph are skipped, and each kept one is
				// followed by "\n\t\t", so paragraphs "A", "" and "B" give "A\n\t\tB\n\t\t".
				if (stry.text().equals("") || stry.hasClass("subtitle")) {

				} else {
					storyText += stry.text() + "\n\t\t";
				}

			}
			// The parsed fields are written to the feed item at this position before the page's
			// fragment is asked to apply its story.
			RSSItem storyFeedItem = feed.getItem(resultPos);
			storyFeedItem.setStory(storyText);
			storyFeedItem.setAuther(autherName);
			storyFeedItem.setSubTitle(subTitleText);
			loadStoryFragment(resultPos);
			_loadedCount++;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!_reloading) {
			updateAppSettings();
		}
	}

	private void updateAppSettings() {
	}

}
