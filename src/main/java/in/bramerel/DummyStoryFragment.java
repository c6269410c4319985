/*
 * Shows one story page inside the parent Act_Story activity. onCreateView reads the page position,
 * feed address and activity flag from its arguments and picks a layout by screen size. If the
 * parent has already loaded its feed, the page is filled at once. Otherwise, on the page matching
 * the parent's current position, it checks connectivity. It then either asks the user to exit or
 * go offline, or starts the parent's StoryParser task with the address and position. applyStory
 * fills the views from the item at pos in the parent's feed, and applyStoryErr shows an error
 * title instead.
 */
package in.bramerel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;
import in.bramerel.offline.OfflineHomeAct;

public class DummyStoryFragment extends Fragment {

	/**
	 * Argument keys read in onCreateView: POS is the page index into the parent's feed, URL the
	 * feed address, and _ACT_FLAG is handed to the parser unchanged.
	 */
	public static final String POS = "pos";
	public static final String URL = "url";
	public static final String _ACT_FLAG = "act_flag";
	/**
	 * Holds the key string itself until onCreateView replaces it with the URL argument.
	 */
	public String url = URL;

	int act_flag;
	public ImageView i_image;
	private TextView t_title, t_auther, t_date, t_story, t_subtitle;
	private int pos;
	private String _date, _image;
	private String _title;
	private boolean internetConnected;
	private RSSItem storyFeedItem;
	private RSSFeed feed;
	private ImageLoader imageLoader;
	private LinearLayout loading;

	/**
	 * Set by casting getActivity, so the hosting activity must be an Act_Story; its _loaded, pos
	 * and feed fields decide what this page does.
	 */
	private Act_Story parentActivity;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString(URL);
		pos = getArguments().getInt(POS);
		act_flag = getArguments().getInt(_ACT_FLAG);
		// A screenSize of 5 or more uses the full detail layout, and anything smaller uses the
		// small-device layout. Both must contain every view id looked up below.
		if (App.d.screenSize >= 5)
			rootView = inflater.inflate(R.layout.detail, container, false);
		else
			rootView = inflater.inflate(R.layout.detail_small_device, container,
					false);
		parentActivity = (Act_Story) getActivity();
		loading = (LinearLayout) rootView.findViewById(R.id.loading);
		// When the parent already holds the feed, no connectivity check or download happens here.
		if (parentActivity._loaded) {
			applyStory();

		} else {
			// An empty URL argument falls back to a fixed channel feed address.
			if (url.equals(""))
				url = "http://www.news-portal.example/channel/1/stories/0/feed";
			internetConnected = isInternetConnectionActive(parentActivity);
			// The dialog cannot be cancelled, so the user must pick Exit or Go Offline. Both
			// choices finish the parent activity. Only the opened page shows it.
			if (!internetConnected && pos == parentActivity.pos) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						parentActivity);
				builder.setMessage(
						"Unable to reach server, \nPlease check your connectivity.")
						.setTitle("News Portal")
						.setCancelable(false)
						.setPositiveButton("Exit",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										parentActivity.finish();
									}
								})
						.setNegativeButton("Go Offline",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Toast.makeText(parentActivity,
												"GO OFFLINE", Toast.LENGTH_SHORT)
												.show();
										startActivity(new Intent(
												parentActivity,
												OfflineHomeAct.class));
										parentActivity.finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			} else {
				// Only the page at the parent's current position starts a parse, so other pages
				// created alongside it do not each start their own download.
				if (pos == parentActivity.pos) {
					Act_Story.StoryParser sp = parentActivity.new StoryParser(
							act_flag);
					// The position goes as a string because the task takes String parameters.
					// THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
					// waiting in the default serial queue.
					sp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
							pos + "");
				}
			}
		}
		return rootView;
	}

	/**
	 * Repeats the connectivity check and parse start from onCreateView without the position guard,
	 * using whatever url and pos hold now.
	 */
	public void loadStory() {
		internetConnected = isInternetConnectionActive(parentActivity);
		if (!internetConnected) {
			AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
			builder.setMessage(
					"Unable to reach server, \nPlease check your connectivity.")
					.setTitle("News Portal")
					.setCancelable(false)
					.setPositiveButton("Exit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									parentActivity.finish();
								}
							})
					.setNegativeButton("Go Offline",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Toast.makeText(parentActivity,
											"GO OFFLINE", Toast.LENGTH_SHORT)
											.show();
									startActivity(new Intent(parentActivity,
											OfflineHomeAct.class));
									parentActivity.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			Act_Story.StoryParser sp = parentActivity.new StoryParser(act_flag);
			sp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, pos + "");
		}
	}

	@SuppressLint("NewApi")
	public void applyStory() {

		// Hides the progress view now that content is being shown.
		loading.setVisibility(View.INVISIBLE);
		RelativeLayout root = (RelativeLayout) rootView
				.findViewById(R.id.stry_root);
		// The bg resource is decoded and tiled in both directions. setBackgroundDrawable is used
		// below API 16 because setBackground only exists from Jelly Bean on.
		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
				backgroundImage);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			root.setBackgroundDrawable(bitmapDrawable);
		} else {
			root.setBackground(bitmapDrawable);
		}
		imageLoader = new ImageLoader(parentActivity);
		((ScrollView) rootView.findViewById(R.id.sv))
				.setVerticalFadingEdgeEnabled(true);
		feed = parentActivity.feed;
		// pos must be a valid index into the parent's feed.
		storyFeedItem = feed.getItem(pos);
		_date = storyFeedItem.getDate();
		_image = storyFeedItem.getImage();
		_title = storyFeedItem.getTitle();
		// Replaces the feed address with the item's own address, so a later loadStory sends the
		// item address to the parser.
		url = storyFeedItem.getUrl();
		t_title = (TextView) rootView.findViewById(R.id.title);
		t_subtitle = (TextView) rootView.findViewById(R.id.sub_title);
		i_image = (ImageView) rootView.findViewById(R.id.imageView1);
		t_auther = (TextView) rootView.findViewById(R.id.auther);
		t_date = (TextView) rootView.findViewById(R.id.date);
		t_story = (TextView) rootView.findViewById(R.id.story);

		imageLoader.DisplayImage(_image, i_image, "http://www.news-portal.example");

		App._renderController.setMalayalamText(t_auther,
				storyFeedItem.getAuther(), App.appSettings.listMalayalamFontSize);
		App._renderController.setMalayalamText(t_date,
				storyFeedItem.getDate(), App.appSettings.listMalayalamFontSize);
		// The title is drawn at 1.35 times the list font size, so a size of 16 gives 21.6.
		App._renderController.setMalayalamText(t_title, _title,
				(float) (App.appSettings.listMalayalamFontSize * 1.35));
		App._renderController.setMalayalamText(t_story,
				storyFeedItem.getStory(), App.appSettings.listMalayalamFontSize);

		// An empty subtitle collapses its view to zero height instead of leaving a blank line.
		// getSubTitle must not return null here.
		if (!storyFeedItem.getSubTitle().equals("")) {
			App._renderController.setMalayalamText(t_subtitle,
					storyFeedItem.getSubTitle(),
					App.appSettings.listMalayalamFontSize);
		} else {
			t_subtitle.setHeight(0);
		}
		t_title.setTextColor(getResources().getColor(R.color.list_date_color));
		t_auther.setTextColor(getResources().getColor(R.color.stry_auther_color));
		t_date.setTextColor(getResources().getColor(R.color.stry_auther_color));
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network it returns false.
	 */
	private boolean isInternetConnectionActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@SuppressLint("NewApi")
	public void applyStoryErr() {
		RelativeLayout root = (RelativeLayout) rootView
				.findViewById(R.id.stry_root);
		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
				backgroundImage);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			root.setBackgroundDrawable(bitmapDrawable);
		} else {
			root.setBackground(bitmapDrawable);
		}
		t_title = (TextView) rootView.findViewById(R.id.title);
		t_title.setText("Error in downloading news!");
	}
}
