/*
 * Shows the stories of one RSS feed as swipeable pages, each a fragment whose full text is fetched
 * and parsed in the background. onCreate reads the feed, page count and load state from the intent
 * or the saved state, and the pager adapter records every fragment it creates so results can be
 * applied to it by page index. Each StoryParser result is counted, and once every page has
 * reported, zooming and free rotation are enabled. A random instance flag, shared statically with
 * the fragments' tasks, lets results from a finished instance be ignored. Zooming restarts the
 * activity with the same state and a changed font size.
 */
package in.bramerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.bramerel.fonts.ScreenDimension;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;
import in.bramerel.offline.OfflineHomeAct;
import in.bramerel.utilities.save.Act_SaveList;
import in.bramerel.utilities.share.Act_ShareList;
import in.bramerel.utilities.share.Share;
import in.bramerel.utilities.share.ShareData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 
 * 		Activity handling to story fragments
 *
 */
public class Act_Story extends FragmentActivity implements
View.OnClickListener {
	
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Fragments indexed by page position, filled by the adapter. Its ten slots, like the ten
	 * indicators, keep the page count at no more than ten.
	 */
	private DummyStoryFragment[] FragmrntSuite = null;
	StoryParser parser;
	/**
	 * Request code for the share list; its result code picks the share mode in onActivityResult.
	 */
	public static final int _SHARE_ACTIVITY = 1;
	private static final int _SHARE_STORY = 12;
	/**
	 * Request code for the save list; its result code picks the save mode in onActivityResult.
	 */
	private static final int _SAVE_ACTIVITY = 2;
	private static final int _SAVE_STORY = 21;
	private static final int _SAVE_ALL_STORY = 22;
	/**
	 * Share mode values passed to ShareData; onActivityResult maps the list's result codes onto
	 * them.
	 */
	private static final int _SHARE_LINK = 11;
	private static final int _SHARE_APP_LINK = 13;
	private static final int _SHARE_APP_APK = 14;
	/**
	 * Pages whose download has finished, whether it succeeded or failed; compared with _Count to
	 * tell when loading is complete.
	 */
	private int _loadedCount = 0;
	/**
	 * Number of pages, from the "count" extra, with 10 as the default.
	 */
	private int _Count;
	/**
	 * Page currently shown, kept in step by the page-change listener and by the next and previous
	 * buttons.
	 */
	private int _CurrentPage;
	private RelativeLayout r_bottom;
	private TextView t_switch;

	/**
	 * 		Variables that are used in this class
	 */
	private TextView indicator0,indicator1,indicator2,indicator3,indicator4,indicator5,indicator6,
	indicator7,indicator8,indicator9;
	private TextView b_next;
	private TextView b_prev;
	private TextView b_zoon_in;
	private TextView b_zoon_out;
	private TextView titleView;
	/**
	 * Page selected when the activity opens; only its successful load starts loading of the other
	 * pages.
	 */
	int pos;
	/**
	 * Set when this instance finishes to be replaced by a zoom restart, or when its state is saved
	 * with every page loaded; onDestroy then skips writing settings.
	 */
	private boolean _reloading;
	private App obj;
	private FileOutputStream outStream;
	private Bitmap image;
	private RSSItem feeditem;
	private DBClass DB;
	private int newItem;
	/**
	 * Random number from 0 to 998, drawn in each onCreate and passed to fragments as "act_flag". A
	 * StoryParser result is applied only while its flag still matches, and onBackPressed sets it
	 * to 0 so pending results are dropped.
	 */
	private static int act_life_flag;
	/**
	 * True when this instance starts with all pages already loaded, as after a zoom restart; the
	 * zoom buttons are then shown at once.
	 */
	public boolean _loaded;
	/**
	 * The saved state when restoring, otherwise the launching intent's extras; both carry the same
	 * keys.
	 */
	private Bundle savedExtras;
	RSSFeed feed;

	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every instance draws a new flag, so tasks started by an earlier instance no longer
		// match.
		act_life_flag = new Random().nextInt(999);
		_reloading = false;
		
		// App is created only when no settings exist yet; zooming and the settings write both read
		// App.appSettings.
		if(App.appSettings == null)
			obj = new App(Act_Story.this);
		
		DB = new DBClass(this);
		
		
		// Saved state takes precedence over the intent, so a recreated instance resumes with the
		// values written in onSaveInstanceState.
		if(savedInstanceState != null)
			savedExtras = savedInstanceState;
		else
			savedExtras = getIntent().getExtras();
			
		_loaded = savedExtras.getBoolean("Loaded", false);
		_loadedCount	 = savedExtras.getInt("LoadedCount", 0);
		_Count = savedExtras.getInt("count", 10);
		// While any page is still loading, the screen is held at one orientation. A recreated
		// instance draws a new flag, so results pending for this one would be ignored.
		if(_loadedCount < _Count)
			toglePageOrientation(false);
		// Always ten slots, whatever _Count is.
		FragmrntSuite = new DummyStoryFragment[10];
		setContentView(R.layout.activity_story);
		feed = (RSSFeed)savedExtras.get("feed");
		r_bottom = (RelativeLayout)findViewById(R.id.below_bar);
		
		t_switch = (TextView)findViewById(R.id.t_switch);
		
		//		Indicator initialize
		indicator0 = (TextView)findViewById(R.id.indctr1);
		indicator1 = (TextView)findViewById(R.id.indctr2);
		indicator2 = (TextView)findViewById(R.id.indctr3);
		indicator3 = (TextView)findViewById(R.id.indctr4);
		indicator4 = (TextView)findViewById(R.id.indctr5);
		indicator5 = (TextView)findViewById(R.id.indctr6);
		indicator6 = (TextView)findViewById(R.id.indctr7);
		indicator7 = (TextView)findViewById(R.id.indctr8);
		indicator8 = (TextView)findViewById(R.id.indctr9);
		indicator9 = (TextView)findViewById(R.id.indctr10);
		
		//		Next button initialization
		b_next = (TextView)findViewById(R.id.b_next);
		
		//		Previous button
		b_prev = (TextView)findViewById(R.id.b_prev);

		//		Zoon in
		b_zoon_in = (TextView)findViewById(R.id.zoom_in);
		
		//		Zoon out
		b_zoon_out = (TextView)findViewById(R.id.zoom_out);
		
		//	Setting custom view
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		
		// Indicators are sized for the page count before the pager is built.
		setIndicators(_Count);
		
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.titleview, null);
		titleView = (TextView)v.findViewById(R.id.tvtitle);
		
		// The zoom buttons stay hidden until all pages are loaded, because zooming restarts the
		// activity.
		if(_loaded)
			togleZoomer(true);
		else 
			togleZoomer(false);
		
		getActionBar().setCustomView(v);
		
		pos = savedExtras.getInt("pos");
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Keeps up to ten pages on each side attached, so with at most ten pages none is destroyed
		// while results arrive.
		mViewPager.setOffscreenPageLimit(10);
		
//		Listeners
		b_next.setOnClickListener(this);
		t_switch.setOnClickListener(this);
		b_prev.setOnClickListener(this);
		b_zoon_in.setOnClickListener(this);
		b_zoon_out.setOnClickListener(this);
		r_bottom.setOnClickListener(this);
		mViewPager.setOnClickListener(this);
		
		// Moves the highlighted dot whenever the page changes, by a swipe or by setCurrentItem.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int newPage) {
//				changes on indicators when page changes
				
				removeIndicator(_CurrentPage);
				_CurrentPage = newPage;
				setIndicator(newPage);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

		});

	}
	
	private void setIndicators(int _noOfIndicators) {
		// With four pages, indicators 4 to 9 are shrunk to zero size rather than hidden, so they
		// take no space. Otherwise they are made visible.
		if(_noOfIndicators == 4)
		{
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
			indicator4.setLayoutParams(lp);
			indicator5.setLayoutParams(lp);
			indicator6.setLayoutParams(lp);
			indicator7.setLayoutParams(lp);
			indicator8.setLayoutParams(lp);
			indicator9.setLayoutParams(lp);
		}else
		{
			indicator4.setVisibility(View.VISIBLE);
			indicator5.setVisibility(View.VISIBLE);
			indicator6.setVisibility(View.VISIBLE);
			indicator7.setVisibility(View.VISIBLE);
			indicator8.setVisibility(View.VISIBLE);
			indicator9.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate has built the pager, so the opening page and its dot can be selected
		// here. _CurrentPage is set so that the first page change clears the right dot.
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

	/**
	 * 		Load story and images into fragment (with out reloading)
	 * @param resultPos
	 */
	public void loadStoryFragment(Integer resultPos) {
		// Called for a successful result; the fragment shows the story already stored in the feed
		// item. When the count reaches _Count, zoom and free rotation are enabled. For example,
		// with 10 pages the tenth result, success or failure, enables both.
		FragmrntSuite[resultPos].applyStory();
		
		if(_loadedCount == _Count)
		{
			togleZoomer(true);
			toglePageOrientation(true);
			
		}
		
	}
	
	/**
	 * Failure variant, called by StoryParser with r set to 100. The fragment shows its error
	 * state, and the same completion check runs.
	 */
	public void loadStoryFragment(Integer resultPos,int r) {
		FragmrntSuite[resultPos].applyStoryErr();
		
		if(_loadedCount == _Count)
		{
			togleZoomer(true);
			toglePageOrientation(true);
			
		}
		
	}
	
	/**
	 * @param key (true = free rotation, false = lock to the current orientation)
	 */
	@SuppressWarnings("deprecation")
	private void toglePageOrientation(boolean key) {
		// Called with true from the completion check and with false from onCreate while pages are
		// loading.
		if(key) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else {
			// Locks to landscape when the stored orientation is landscape, otherwise to portrait.
			if(App.d._orientation == ScreenDimension._ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		}
	}

	/**
	 * @param state (zoomer Enable or disable)
	 */
	private void togleZoomer(boolean state) {
		// INVISIBLE keeps the buttons' space in the layout, so the bar does not shift when they
		// appear.
		if(state)
		{
			b_zoon_in.setVisibility(View.VISIBLE);
			b_zoon_out.setVisibility(View.VISIBLE);
		}else 
		{
			b_zoon_in.setVisibility(View.INVISIBLE);
			b_zoon_out.setVisibility(View.INVISIBLE);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View selectedView) {
		// The bottom bar and t_switch replace each other: tapping the bar hides it, and tapping
		// the switch shows it.
		if(selectedView == b_next)
			showNextStory();
		else if(selectedView == b_prev)
			showPrevStory();
		else if(selectedView == b_zoon_in)
			zoomIn();
		else if(selectedView == b_zoon_out)
			zoomOut();
		else if(selectedView == r_bottom)
			showBottombar(false);
		else if(selectedView == t_switch)
			showBottombar(true);
		
	}
	
	public void showBottombar(boolean flag)
	{
		if(flag)
		{
			// The pager is laid out above the bar so the bar does not cover the story; when the
			// bar is hidden, the pager fills the parent again.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		    		RelativeLayout.LayoutParams.MATCH_PARENT,
		    		RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE,R.id.below_bar);
			mViewPager.setLayoutParams(lp);
			r_bottom.setVisibility(RelativeLayout.VISIBLE);
			// The toggle text and the bottom bar are shown alternately.
			t_switch.setVisibility(View.INVISIBLE);
		}else
		{
			r_bottom.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		    		RelativeLayout.LayoutParams.MATCH_PARENT,
		    		RelativeLayout.LayoutParams.MATCH_PARENT);
			mViewPager.setLayoutParams(lp);
			t_switch.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 		Zoom out story
	 */
	private void zoomOut() {
		// Font size drops by 3, to no less than 3. The activity is then rebuilt with the same feed,
		// current page and load state, using the keys onCreate reads. Marking it as already loaded
		// keeps zoom and rotation enabled in the new instance.
		App.appSettings.listMalayalamFontSize = Math.max(3, App.appSettings.listMalayalamFontSize - 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("feed", feed);
		bundle.putInt("pos",_CurrentPage);
		bundle.putInt("count", _Count);
		bundle.putBoolean("Loaded", true);
		bundle.putInt("LoadedCount", _loadedCount);
		_reloading = true;
		Intent intent = new Intent(this,Act_Story.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 		Zoom in story
	 */
	private void zoomIn() {
		
		// Has no upper bound, unlike zoomOut; for example, 18 becomes 21. The restart then follows
		// the same steps as in zoomOut.
		App.appSettings.listMalayalamFontSize = App.appSettings.listMalayalamFontSize + 3;
		Bundle bundle = new Bundle();
		bundle.putSerializable("feed", feed);
		bundle.putInt("pos",_CurrentPage);
		bundle.putInt("count", _Count);
		bundle.putBoolean("Loaded", true);
		bundle.putInt("LoadedCount", _loadedCount);
		_reloading = true;
		Intent intent = new Intent(this,Act_Story.class);
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
		
	}
	
	/**
	 * 		Show Previous story
	 */
	private void showPrevStory() {
		// Wraps around: from page 0 it goes to the last page, which is 9 when there are ten pages.
		int oldItem = mViewPager.getCurrentItem();
		int newItem;
		if(oldItem > 0)
			newItem = oldItem - 1;
		else
			newItem = _Count - 1;
		mViewPager.setCurrentItem(newItem);
		removeIndicator(oldItem);
		setIndicator(newItem);
		_CurrentPage = newItem;
		
	}

	/**
	 * 		Show Next story
	 */
	private void showNextStory() {
		// Wraps from the last page back to 0. newItem here is the field, not a local variable.
		int oldItem = mViewPager.getCurrentItem(); 
		
		if(oldItem < (_Count - 1))
			newItem = oldItem + 1;
		else
			newItem = 0;
		mViewPager.setCurrentItem(newItem);
		removeIndicator(oldItem);
		setIndicator(newItem);
		_CurrentPage = newItem;
	}

	/**
	 * 		indicator changers functions
	 */
	private void setIndicator(int id)
	{
		// Maps a page index to its dot; only indices 0 to 9 have one.
		TextView indicator = null;
		switch(id)
		{
		case 0: indicator = indicator0;
				break;
		case 1: indicator = indicator1;
				break;
		case 2: indicator = indicator2;
				break;
		case 3: indicator = indicator3;
				break;
		case 4: indicator = indicator4;
				break;
		case 5: indicator = indicator5;
				break;
		case 6: indicator = indicator6;
				break;
		case 7: indicator = indicator7;
				break;
		case 8: indicator = indicator8;
				break;
		case 9: indicator = indicator9;
				break;
		}
		indicator.setBackgroundResource(R.drawable.selected);
	}

	/**
	 * @param id
	 */
	private void removeIndicator(int id)
	{
		// Counterpart of setIndicator, restoring the plain dot.
		TextView indicator = null;
		switch(id)
		{
		case 0: indicator = indicator0;
				break;
		case 1: indicator = indicator1;
				break;
		case 2: indicator = indicator2;
				break;
		case 3: indicator = indicator3;
				break;
		case 4: indicator = indicator4;
				break;
		case 5: indicator = indicator5;
				break;
		case 6: indicator = indicator6;
				break;
		case 7: indicator = indicator7;
				break;
		case 8: indicator = indicator8;
				break;
		case 9: indicator = indicator9;
				break;
		}
		indicator.setBackgroundResource(R.drawable.dot);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Settings are written only when the activity is really leaving. A zoom restart skips the
		// write, and the new instance writes when it is destroyed.
		if(!_reloading)
			updateAppSettings();
		
	}

	// Saves the current settings, the zoomed font size among them, to the settings row.
	private void updateAppSettings() {
		DB.updateSettings(App.appSettings.malayalam, App.appSettings.listMalayalamFontSize, App.appSettings.read);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the keys onCreate reads. pos is the opening page, not _CurrentPage.
		outState.putSerializable("feed", feed);
		outState.putInt("pos", pos);
		outState.putInt("count", _Count);
		outState.putInt("LoadedCount", _loadedCount);
		// Only a fully loaded state is marked Loaded, and _reloading then stops onDestroy from
		// writing settings for this instance.
		if(_loadedCount == _Count)
		{
			outState.putBoolean("Loaded", true);
			_reloading = true;
		}
			
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resutValue, Intent intent) {
		super.onActivityResult(requestCode, resutValue, intent);
		// Result codes from the share list: 1 is the link, 2 the story, and 3 or 4 the app file.
		// Any other code leaves mode 0, which matches no case in onShareData.
		if(requestCode == _SHARE_ACTIVITY)
		{
			int _mode_share = 0;
			switch(resutValue)
			{
			case 1: 		_mode_share = _SHARE_LINK;
									break;
			case 2: 		_mode_share = _SHARE_STORY; 
									break;
			case 3:
			case 4: 	_mode_share = _SHARE_APP_APK;
									break;
			}
			onShareData(_mode_share);
			
		}
		// Save list results: 1 saves the current story and 2 saves all stories. Other codes map to
		// 0, and nothing is saved.
		if(requestCode == _SAVE_ACTIVITY)
		{
			int _mode_save = 0;
			switch(resutValue)
			{
			case 1: 		_mode_save = _SAVE_STORY; 
									break;
			case 2: 	_mode_save = _SAVE_ALL_STORY;
									break;
			}
			onSaveData(_mode_save);
		}
	}



	/**
	 * @param _mode_save
	 */
	private void onSaveData(int _mode_save) {
		switch(_mode_save)
		{
		case _SAVE_STORY:
						int currentStoryNo = mViewPager.getCurrentItem();
						if(saveStory(currentStoryNo))
							Toast.makeText(this, "Story Saved", Toast.LENGTH_SHORT).show();
						break;
		case _SAVE_ALL_STORY:
					
					// Saving all at once needs every page loaded; otherwise the dialog offers to
					// save what is loaded. The toast shows only if every page saved, since saved
					// is ANDed over all the results.
					if(_loadedCount == _Count)
					{
						boolean saved = true;
						for (int i = 0; i < _Count; i++) {
							saved &= saveStory(i); 
						}
					
						if(saved)
							Toast.makeText(this, "All Story Saved", Toast.LENGTH_SHORT).show();
					}else 
					{
						AlertDialog dialog = getSaveDialog(this);
						dialog.show();
						
					}
					break;
		}
		
	}

	

	private boolean saveStory(int currentStoryNo) {
		// A page is saved only if its fragment has an image view; otherwise the user sees a
		// per-story "not saved" message. Returns whether the story was saved.
		if(FragmrntSuite[currentStoryNo].i_image != null)
		{
			// The image is taken from the view's drawing cache, as currently displayed, and is
			// written below as PNG at quality 100.
			FragmrntSuite[currentStoryNo].i_image.setDrawingCacheEnabled(true);
			image = FragmrntSuite[currentStoryNo].i_image.getDrawingCache();
			
			// The feed item at the same index supplies the file name and the offline record.
			feeditem = feed.getItem(currentStoryNo);
			
			// The file name is the feed image path with ".png", ".jpg" and the medium imagecache
			// prefix removed; for example, "/sites/default/files/imagecache/medium/abc.jpg"
			// becomes "abc".
			String imageName = feeditem.getImage().replace(".png", "")
					.replace(".jpg", "")
					.replace("/sites/default/files/imagecache/medium/", "");
			
			try {
				File file = new File(Environment.
						getExternalStorageDirectory()+"/IslamOnlive/ImageCache/");
				
				if(!file.exists()){
					file.mkdirs();
				}
							
				File file1 = new File(Environment.
						getExternalStorageDirectory()+"/IslamOnlive/ImageCache/"+
						imageName);
				
				// Rejects a name that resolves outside the cache directory, such as one containing
				// "../". The IOException is caught below, and the story counts as not saved.
				if(!file1.getCanonicalPath().startsWith(
						file.getCanonicalPath() + File.separator)){
					throw new IOException("Invalid image name: " + imageName);
				}
				
				if(!file1.exists()){
					file1.createNewFile();
				}
				
				outStream = new FileOutputStream(file1);
				
				image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				
				outStream.flush();
				outStream.close();
				// The offline record is written only after the image file, and it refers to the
				// file by the same name.
				DB.insertDataTo_offlineStory(feeditem.getTitle(),
											feeditem.getSubTitle(),
											feeditem.getDate(),
											feeditem.getAuther(),
											feeditem.getStory(),
											imageName,
											feeditem.getUrl());
				return true;
				
			} catch (FileNotFoundException e) {
				// A file error returns false without the per-story message.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else 
		{
			Toast.makeText(this, "Story "+(currentStoryNo+1)+" not saved!", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * @param _mode_share
	 */
	private void onShareData(int _mode_share) {
		// ShareData builds the text from the current page's feed item. Each mode sends the built
		// data with type "text", except the app file, which uses "apk".
		Intent share = new Intent(this,Share.class);
		ShareData _sd = new ShareData(feed,mViewPager.getCurrentItem(),this);
		
		switch(_mode_share)
		{
		case _SHARE_LINK:
							String shareDat = _sd.getShareData(_SHARE_LINK);
							
							share.putExtra("data", shareDat);
							share.putExtra("type", "text");
							
							startActivity(share);
							
							
							break;
		case _SHARE_STORY:	shareDat = _sd.getShareData(_SHARE_STORY);
									
							share.putExtra("data", shareDat);
							share.putExtra("type", "text");
									
							startActivity(share);
									
									
									break;
		case _SHARE_APP_LINK: 	shareDat = _sd.getShareData(_SHARE_APP_LINK);
									
								share.putExtra("data", shareDat);
								share.putExtra("type", "text");
										
								startActivity(share);
										
										
										break;
		case _SHARE_APP_APK: 	shareDat = _sd.getShareData(_SHARE_APP_APK);
									
								share.putExtra("data", shareDat);
								share.putExtra("type", "apk");
										
								startActivity(share);
										
										
										break;
		}

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
	        case R.id.action_settings:
	        	onOption_action_settings();
	            break;
	        case R.id.action_aboutus:
	        	onOption_action_aboutUs();
	        	break;
	        case R.id.action_help:
	        	onOption_action_contactUs();
	        	break;
	        case R.id.action_share:
	        	Intent shareListIntent = new Intent(this,Act_ShareList.class);
	        	// The share and save lists are started for a result, which onActivityResult
	        	// handles under these request codes.
	        	startActivityForResult(shareListIntent, _SHARE_ACTIVITY);
	        	break;
	        case R.id.action_save:
	        	Intent saveListIntent = new Intent(this,Act_SaveList.class);
	        	startActivityForResult(saveListIntent, _SAVE_ACTIVITY);
	        	break;
        }
		
		
		
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * 		Option action "Go to Settings page"
	 */
	private void onOption_action_settings() {
		Intent settingsIntent = new Intent(this,Act_Settings.class);
		startActivity(settingsIntent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the flag makes every StoryParser result still pending for this instance be
		// ignored.
		act_life_flag = 0;
		this.finish();
	}
	
	/**
	 * Option action "Goto Contact Us page"
	 */
	private void onOption_action_contactUs(){
		Intent settingsIntent = new Intent(this,Act_ContactUs.class);
		startActivity(settingsIntent);
	}
	
	/**
	 * 		Option action "Goto About Us page"
	 */
	private void onOption_action_aboutUs() {
		Intent settingsIntent = new Intent(this,Act_AboutUs.class);
		startActivity(settingsIntent);
	}
	
	/**
	 * @param c
	 * @return
	 */
	public AlertDialog getSaveDialog(Activity c){

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		
		// The positive button tries every page; each page without an image view gets its own "not
		// saved" message.
		builder.setMessage("All pages are not yet loaded, Save loaded pages?")
				.setTitle("IslamOnlive");
				builder.setPositiveButton("Save Loaded", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(Act_Story.this, "Save Loaded Stories", Toast.LENGTH_SHORT).show();
						for (int i = 0; i < _Count; i++) {
							saveStory(i);
						}
					}
				});
				
				
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

		return builder.create();
	}
	
	public AlertDialog getTimeoutDialogGoOffline() {

		// Shown when the first result is a failure. Exit closes the stories and Go Offline opens
		// the offline home instead; the dialog cannot be dismissed any other way.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Unreliable network, Work offline ?")
				.setTitle("IslamOnlive").setCancelable(false)
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Act_Story.this.finish();
							}
							
						}
					)
				.setPositiveButton("Go Offline", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Act_Story.this.startActivity(new Intent(Act_Story.this,OfflineHomeAct.class));
						Act_Story.this.finish();
					}
				});

		return builder.create();
	}
	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment
	 * representing an object in the collection.
	 */
	
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Called for each page. The fragment gets its story url, its position and the current
		 * instance flag, and it is recorded in FragmrntSuite.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummyStoryFragment with the story url and position as arguments.
			Fragment fragment = new DummyStoryFragment();
			Bundle args = new Bundle();
			url = feed.getItem(position).getUrl();
			args.putInt("act_flag", Act_Story.act_life_flag);
			args.putString("url",url);
			args.putInt("pos",position);
			fragment.setArguments(args);
			FragmrntSuite[position]  = (DummyStoryFragment)fragment;
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page restored after rotation skips getItem, so its fragment is recorded here.
			FragmrntSuite[position] = (DummyStoryFragment) super.instantiateItem(container, position);
			return FragmrntSuite[position];
		}
		
		@Override
		public int getCount() {
			// The page count is fixed by _Count for the activity's whole life.
			return _Count;
		}

		private String url;
	}
	
	/**
	 * Async task real content Parser
	 */
	
	public class StoryParser extends AsyncTask<String, Void, Integer> {

		private URL _url;
		private Document doc;
		private String autherName;
		private String subTitleText = "";
		private String storyText;
		private Elements sub;
		private int act_flag;

		/**
		 * act_flag is the flag of the instance that started this task; it is compared with
		 * act_life_flag when the task finishes.
		 */
		public StoryParser(int act_flag) {
			super();
			
			this.act_flag = act_flag;
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				
				// params[0] is the story url and params[1] is the page position as a decimal
				// string.
				String url = params[0];
				
				_url = new URL(url);
				// Downloads and parses the page with a 30 second timeout.
				doc = Jsoup.parse(_url,30000);
				// A page without the story body counts as a failed download.
				if(doc.select("[id^=node-]").first() == null)
					return (Integer.parseInt(params[1])+100);
				
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return (Integer.parseInt(params[1])+100);
			} catch (Exception e) {
				e.printStackTrace();
				return (Integer.parseInt(params[1])+100);
			}
			
			// Success returns the position itself, and every failure path adds 100; for example,
			// page 3 failing returns 103.
			return Integer.parseInt(params[1]);
					
		}
		


		@Override
		protected void onPostExecute(Integer resultPos) {
			super.onPostExecute(resultPos);
			// Values below 100 are successes. A result, success or failure, is applied only if it
			// belongs to the current activity instance.
			if(resultPos < 100){
				if(act_life_flag == this.act_flag)
				{
					// The story body is the first element whose id starts with "node-". The
					// subtitle stays empty when no "subtitle" element exists.
					Element content = doc.select("[id^=node-]")
							.first();
					sub = content.getElementsByClass("subtitle");
					if(!sub.isEmpty())
						subTitleText = content
								.getElementsByClass("subtitle")
								.first().text();
					// The author is the text of the first link inside the last element whose href
					// starts with "/source"; without such an element the author is empty.
					Element link = content.select("[href^=/source]").last();
					autherName = link == null ? "" : link.getElementsByTag("a").first().text();
					
					// Each paragraph's text is followed by a newline and two tabs, skipping empty
					// paragraphs and the subtitle paragraph; paragraphs "A" and "B" give
					// "A\n\t\tB\n\t\t".
					Elements story = content.select("p");
					storyText = "";
					for (Element stry : story) {
						if (stry.text().equals("") || stry.hasClass("subtitle"))
							continue;
						storyText += stry.text() + "\n\t\t";
					}
					
					// The parsed parts are stored on the feed item, where saveStory and sharing
					// read them.
					RSSItem storyFeedItem = feed.getItem(resultPos);
					
					
					storyFeedItem.setStory(storyText);
					storyFeedItem.setAuther(autherName);
					storyFeedItem.setSubTitle(subTitleText);
					
					_loadedCount++;
					
					loadStoryFragment(resultPos);
					
					// Only the opening page's success asks every other fragment to load its story.
					if(resultPos == pos)
					{
						for (int i = 0; i < _Count; i++) {
							if(i != pos)
								FragmrntSuite[i].loadStory();
						}
					}
				}
			}else if(act_life_flag == this.act_flag)
			{
				// A failure after at least one page has loaded counts toward completion and shows
				// that page's error; for example, 102 marks page 2 as failed. A failure before any
				// success offers to go offline instead.
				if(_loadedCount != 0)
				{
					_loadedCount++;
					loadStoryFragment(resultPos - 100,100);
				}else 
				{
					getTimeoutDialogGoOffline().show();
				}
			}
				
		}
		
	}
	
	
}
