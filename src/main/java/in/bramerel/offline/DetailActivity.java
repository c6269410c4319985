/*
 * Shows one stored RSS story offline, taking the feed and position from the saved state or the
 * launching intent and rendering its author, date, title, subtitle and story at the shared font
 * size from App.appSettings. The image comes only from a cached file on external storage. The zoom
 * buttons and a return from settings with MainActivity._NEED_RESUME set each relaunch this
 * activity with the same feed and position and finish the current one, so onCreate redraws
 * everything. The share menu opens Act_ShareList for a result, maps that result to a share mode,
 * builds the text with ShareData and hands it to Share.
 */
package in.bramerel.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.bramerel.Act_AboutUs;
import in.bramerel.Act_ContactUs;
import in.bramerel.Act_Settings;
import in.bramerel.MainActivity;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;
import in.bramerel.utilities.share.Act_ShareList;
import in.bramerel.utilities.share.Share;
import in.bramerel.utilities.share.ShareData;

public class DetailActivity extends Activity implements View.OnClickListener
{

	/**
	 * Public and static, so it holds the item most recently opened by any instance; onCreate
	 * reassigns it each time.
	 */
	public static RSSItem			 storyFeedItem;
	private ScrollView				 sv;
	RSSFeed							 feed;
	WebView							 desc;
	TextView						 title;
	private TextView				 tv;
	private TextView				 b_zoon_in, b_zoon_out;
	private int						 pos;
	private String							 _title, _date, _image, url;
	private RelativeLayout			 r_bottom;
	private TextView				 t_switch, t_subtitle;
	private App						 obj;
	private ImageView				 i_image;
	private TextView				 t_auther, t_date, t_story, t_title;
	private ImageLoader				 imageLoader;
	private RSSItem					 feedItem;
	/**
	 * Request code for the settings screen; onActivityResult uses it to decide whether to
	 * relaunch.
	 */
	private static final int			 _SETTINGS_ACTIVITY			= 25;
	public static final int			 _SHARE_ACTIVITY	= 1;
	/**
	 * Share modes passed to ShareData.getShareData; onShareData switches on them to pick the
	 * payload type.
	 */
	private static final int	 _SHARE_LINK		= 11;
	private static final int	 _SHARE_STORY		= 12;
	private static final int	 _SHARE_APP_LINK	= 13;
	private static final int	 _SHARE_APP_APK		= 14;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When App.appSettings is null, an App is constructed before the settings and the render
		// controller are read below.
		if (App.appSettings == null)
			obj = new App(DetailActivity.this);
		Bundle args = null;
		// Saved state takes priority because onSaveInstanceState writes the same "feed" and "pos"
		// keys the extras use, so a recreated activity reopens the same story.
		if (savedInstanceState != null)
		{
			args = savedInstanceState;
		}
		else
		{
			args = getIntent().getExtras();
		}
		RelativeLayout rootView;
		// Either layout must define stry_root and every view id looked up below; any id missing
		// from the chosen layout leaves a null view.
		if (App.d.screenSize >= 5)
		{
			setContentView(R.layout.offline_detail);
			rootView = (RelativeLayout) findViewById(R.id.stry_root);
		}
		else
		{
			setContentView(R.layout.offline_detail_small_device);
			rootView = (RelativeLayout) findViewById(R.id.stry_root);
		}

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		// View.setBackground exists only from Jelly Bean (API 16), so older devices fall back to
		// setBackgroundDrawable for the same tiled bitmap.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			rootView.setBackgroundDrawable(bitmapDrawable);
		}
		else
		{
			rootView.setBackground(bitmapDrawable);
		}
		imageLoader = new ImageLoader(getApplicationContext());
		sv = (ScrollView) findViewById(R.id.sv);
		sv.setVerticalFadingEdgeEnabled(true);
		feed = (RSSFeed) args.get("feed");
		// getInt returns 0 when "pos" is absent, so a missing position opens the first item.
		pos = args.getInt("pos");
		storyFeedItem = feed.getItem(pos);
		_date = storyFeedItem.getDate();
		// Builds the path external storage + "/IslamOnlive/ImageCache/" + the item's image name;
		// the image comes only from that local file, never from the item's URL.
		_image = Environment.getExternalStorageDirectory() + "/IslamOnlive/" + "ImageCache/" + storyFeedItem.getImage();
		_title = storyFeedItem.getTitle();
		url = storyFeedItem.getUrl();

		t_title = (TextView) findViewById(R.id.title);
		t_subtitle = (TextView) findViewById(R.id.sub_title);
		i_image = (ImageView) findViewById(R.id.imageView1);
		t_auther = (TextView) findViewById(R.id.auther);
		t_date = (TextView) findViewById(R.id.date);
		t_story = (TextView) findViewById(R.id.story);
		b_zoon_in = (TextView) findViewById(R.id.zoom_in);
		b_zoon_out = (TextView) findViewById(R.id.zoom_out);
		r_bottom = (RelativeLayout) findViewById(R.id.below_bar);
		t_switch = (TextView) findViewById(R.id.t_switch);

		imageLoader.DisplayImage(_image, i_image, "");
		b_zoon_in.setOnClickListener(this);
		b_zoon_out.setOnClickListener(this);
		r_bottom.setOnClickListener(this);
		t_switch.setOnClickListener(this);

		// Setting Title View
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.titleview, null);
		tv = (TextView) v.findViewById(R.id.tvtitle);
		getActionBar().setCustomView(v);

		App._renderController.setMalayalamText(t_auther, storyFeedItem.getAuther(),
				App.appSettings.listMalayalamFontSize);
		App._renderController
				.setMalayalamText(t_date, storyFeedItem.getDate(), App.appSettings.listMalayalamFontSize);
		// The title is drawn 1.35 times the list font size, for example 20 becomes 27.0.
		App._renderController.setMalayalamText(t_title, _title,
				((float) (App.appSettings.listMalayalamFontSize * 1.35)));
		App._renderController
				.setMalayalamText(t_story, storyFeedItem.getStory(), App.appSettings.listMalayalamFontSize);
		// An empty subtitle gets a height of 0, so no blank gap is left under the title.
		if (!storyFeedItem.getSubTitle().equals(""))
		{
			App._renderController.setMalayalamText(t_subtitle, storyFeedItem.getSubTitle(),
					App.appSettings.listMalayalamFontSize);
		}
		else
		{
			t_subtitle.setHeight(0);
		}
		t_title.setTextColor(getResources().getColor(R.color.list_date_color));
		t_auther.setTextColor(getResources().getColor(R.color.stry_auther_color));
		t_date.setTextColor(getResources().getColor(R.color.stry_auther_color));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The loader is created per activity in onCreate, and its cache is cleared when each
		// instance is destroyed, including each zoom relaunch.
		imageLoader.clearCache();
	}

	@Override
	public void onClick(View v)
	{
		// Compares view identity against the fields set in onCreate; any other view is ignored.
		if (v == b_zoon_in)
		{
			zoomIn();
		}
		else if (v == b_zoon_out)
		{
			zoomOut();
		}
		else if (v == r_bottom)
		{
			showBottombar(false);
		}
		else if (v == t_switch)
		{
			showBottombar(true);
		}

	}

	public void showBottombar(boolean show_bar)
	{
		if (show_bar)
		{
			// A fresh LayoutParams replaces whatever rules the XML gave the scroll view, so ABOVE
			// below_bar must be added again here to keep the text clear of the bar.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.below_bar);
			sv.setLayoutParams(lp);
			r_bottom.setVisibility(View.VISIBLE);
			t_switch.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Hiding the bar gives the scroll view the full parent and shows t_switch, the only
			// way to bring the bar back.
			r_bottom.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			sv.setLayoutParams(lp);
			t_switch.setVisibility(View.VISIBLE);
		}
	}

	private void zoomOut()
	{
		// This lowers the shared font size by 3, to no less than 3, and restarts on the same item,
		// as zoomIn does.
		App.appSettings.listMalayalamFontSize = Math.max(3, App.appSettings.listMalayalamFontSize - 3);
		Bundle arg = new Bundle();
		arg.putSerializable("feed", feed);
		arg.putInt("pos", pos);
		Intent i = new Intent(this, DetailActivity.class);
		i.putExtras(arg);
		startActivity(i);
		finish();
	}

	private void zoomIn()
	{
		// No upper bound, unlike zoomOut: 15 becomes 18. The relaunch is what redraws the text at
		// the new size, and finish keeps the old copy off the back stack.
		App.appSettings.listMalayalamFontSize = App.appSettings.listMalayalamFontSize + 3;
		Bundle arg = new Bundle();
		arg.putSerializable("feed", feed);
		arg.putInt("pos", pos);
		Intent i = new Intent(this, DetailActivity.class);
		i.putExtras(arg);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.offline_story_menu, menu);
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// These keys must match what onCreate reads from args.
		outState.putSerializable("feed", feed);
		outState.putInt("pos", pos);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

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
				Intent i = new Intent(DetailActivity.this, Act_ShareList.class);
				// The chosen share option comes back as the result code of this request, handled
				// in onActivityResult.
				startActivityForResult(i, _SHARE_ACTIVITY);
				break;
		}
		// The item is handled above and super's answer is still returned, whichever case matched.
		return super.onOptionsItemSelected(item);
	}

	private void onOption_action_contactUs()
	{
		Intent i = new Intent(this, Act_ContactUs.class);
		startActivity(i);
	}

	private void onOption_action_aboutUs()
	{
		Intent i = new Intent(this, Act_AboutUs.class);
		startActivity(i);
	}

	private void onOption_action_settings()
	{
		Intent i = new Intent(DetailActivity.this, Act_Settings.class);
		startActivityForResult(i, _SETTINGS_ACTIVITY);
	}

	private void onShareData(int _mode_share)
	{
		Intent share = new Intent(this, Share.class);
		String shareDat;
		// The ShareData is built before the switch, so it is created even when the mode matches no
		// case and nothing is started.
		ShareData _sd = new ShareData(feed, pos, this);
		switch (_mode_share)
		{
			case _SHARE_LINK:
				shareDat = _sd.getShareData(_SHARE_LINK);
				share.putExtra("data", shareDat);
				share.putExtra("type", "text");
				startActivity(share);
				break;
			case _SHARE_STORY:
				shareDat = _sd.getShareData(_SHARE_STORY);
				share.putExtra("data", shareDat);
				share.putExtra("type", "text");
				startActivity(share);
				break;
			case _SHARE_APP_LINK:
				shareDat = _sd.getShareData(_SHARE_APP_LINK);
				share.putExtra("data", shareDat);
				share.putExtra("type", "text");
				startActivity(share);
				break;
			case _SHARE_APP_APK:
				shareDat = _sd.getShareData(_SHARE_APP_APK);
				share.putExtra("data", shareDat);
				// Only the APK choice marks its payload as "apk"; the other modes send "text".
				share.putExtra("type", "apk");
				startActivity(share);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resutValue, Intent data)
	{
		super.onActivityResult(requestCode, resutValue, data);
		if (requestCode == _SHARE_ACTIVITY)
		{
			// A result code other than 1 to 4, such as 0 when the share list is dismissed, leaves
			// the mode at 0, and onShareData then starts no share screen.
			int _mode_share = 0;
			switch (resutValue)
			{
				case 1:
					_mode_share = _SHARE_LINK;
					break;
				case 2:
					_mode_share = _SHARE_STORY;
					break;
				// Both app share choices send the APK
				case 3:
				case 4:
					_mode_share = _SHARE_APP_APK;
			}
			onShareData(_mode_share);
		}
		if (requestCode == _SETTINGS_ACTIVITY)
		{
			// Settings are read only in onCreate, so the screen is rebuilt with the same feed and
			// position when the flag is set; without it the old font size would remain.
			if (MainActivity._NEED_RESUME)
			{
				Intent i = new Intent(DetailActivity.this, DetailActivity.class);
				Bundle MyBundle = new Bundle();
				MyBundle.putSerializable("feed", feed);
				MyBundle.putInt("pos", pos);
				i.putExtras(MyBundle);
				startActivity(i);
				finish();
			}
		}
	}
}
