/*
 * Lists the stories saved in the local offline table and lets the user open, star, mark as read or
 * delete them. onCreate reads every row once into an RSSFeed; the inner adapter draws each row
 * from that feed, and a row click hands the whole feed plus the position to DetailActivity. The
 * rssItem field is shared scratch state: the load loop, getView and each row button overwrite it,
 * and the delete dialog acts on whatever it holds at that moment. After a delete, or when
 * returning from settings, the screen is rebuilt by restarting this activity or by going back to
 * Splash.
 */
package in.bramerel.offline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.bramerel.Act_AboutUs;
import in.bramerel.Act_ContactUs;
import in.bramerel.Act_Settings;
import in.bramerel.MainActivity;
import in.bramerel.Splash;
import in.bramerel.fonts.ScreenDimension;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;

import java.io.File;

public class OfflineHomeAct extends Activity {
	private TextView tv;
	/**
	 * Written by the load loop, by getView for each row and by the star, tick and delete
	 * listeners; the Delete button in the dialog removes the story this field holds when it is
	 * clicked.
	 */
	private RSSItem rssItem;
	private RSSFeed feed;
	private ListView lv;
	private CustomListAdapter adapter;
	private App obj;
	private DBClass DB;
	/**
	 * Row count of the offline table, read once in onCreate; it bounds the copy loop.
	 */
	private int count;
	private float title_size;
	private int devWidth;
	private int title_text_max_line;
	/**
	 * Request code for the settings screen; onActivityResult only reacts when it sees this value
	 * back.
	 */
	private int _SETTINGS_ACTIVITY=27;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_list);
		// App is built only when no settings are loaded yet, because the next lines read
		// App.appSettings.listMalayalamFontSize.
		if (App.appSettings == null)
			obj = new App(this);
		App.d=new ScreenDimension(this);
		// Small screens get a smaller title scale; for example a list font size of 20 gives
		// 20*1.2*0.7 = 16.8 here, and 20*1.2*0.9 = 21.6 on larger screens.
		if(App.d.screenSize<5)
		{
			devWidth=ScreenDimension.widthPixels;
			title_size=(float) (App.appSettings.listMalayalamFontSize*1.2*.7);
			title_text_max_line=3; 
		}
		else
		{
			// Takes the shorter of width and height, so the thumbnail size in getView does not
			// depend on orientation.
			devWidth=Math.min(ScreenDimension.widthPixels, App.d.heightPixels);
			title_size=(float) (App.appSettings.listMalayalamFontSize*1.2*.9);
			title_text_max_line=3;
		}

		DB = new DBClass(getApplication());
		Cursor cursor = DB.readDBTableOfflineStory();
		count = cursor.getCount();
		// With no rows the dialog is shown, but onCreate keeps going: the loop below runs zero
		// times and the list stays empty behind the dialog.
		if (count < 1) {
			cursor.close();
			getnoStoryDialog(this).show();
		}
		feed = new RSSFeed();
		// Cursor columns are read by index in a fixed order: title, subtitle, date, author, story,
		// image, read flag, highlight flag, url.
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			rssItem = new RSSItem();
			rssItem.setTitle(cursor.getString(0));
			rssItem.setSubTitle(cursor.getString(1));
			rssItem.setDate(cursor.getString(2));
			rssItem.setAuther(cursor.getString(3));
			rssItem.setStory(cursor.getString(4));
			rssItem.setImage(cursor.getString(5));
			rssItem.setRead(cursor.getInt(6));
			rssItem.setHighlight(cursor.getInt(7));
			rssItem.setUrl(cursor.getString(8));

			feed.addItem(rssItem);
		}
		cursor.close();
		// The default title is hidden and a custom view is shown instead, so the action bar shows
		// the titleview layout.
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View v = li.inflate(R.layout.titleview, null);
		tv = (TextView) v.findViewById(R.id.tvtitle);
		getActionBar().setCustomView(v);
		ImageLoader imgLoader = new ImageLoader(getApplication());
		lv = (ListView) findViewById(R.id.listView);
		lv.setVerticalFadingEdgeEnabled(true);
		adapter = new CustomListAdapter(this);
		lv.setAdapter(adapter);
		// Sends the whole feed, serialized, with the tapped position, so the detail screen can
		// reach every story without querying the database again.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("feed", feed);
				bundle.putInt("pos", pos);
				Intent i = new Intent(OfflineHomeAct.this, DetailActivity.class);
				i.putExtras(bundle);
				startActivity(i);

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resutValue,
			Intent intent) {
		super.onActivityResult(requestCode, resutValue, intent);
		if(requestCode==_SETTINGS_ACTIVITY)
		{
			// The list is rebuilt in place only when resume is flagged and read is still 0; every
			// other settings result restarts from Splash.
			if((MainActivity._NEED_RESUME)&&(App.appSettings.read == 0))
				reloadActivity();
			else
			{
				Intent i = new Intent(this, Splash.class);
				startActivity(i);
				finish();
			}
		}
	}
	/**
	 * Starts a fresh copy of this activity and finishes this one, so onCreate reads the table
	 * again and the list matches the database.
	 */
	private void reloadActivity()
	{
		Intent intent = new Intent(this, OfflineHomeAct.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.offline_home_menu, menu);
		return true;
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
		case R.id.action_refresh:
			onOption_action_refresh();
			break;
		default:
			break;
		}

		// The base handler still runs after any of the menu cases above.
		return super.onOptionsItemSelected(item);
	}
	private void onOption_action_refresh() {
		getOnline().show();

	}
	private void onOption_action_settings() {
		Intent i = new Intent(this, Act_Settings.class);
		startActivityForResult(i, _SETTINGS_ACTIVITY);
	}
	private void onOption_action_contactUs() {
		Intent i = new Intent(this, Act_ContactUs.class);
		startActivity(i);
	}
	private void onOption_action_aboutUs() {
		Intent i = new Intent(this, Act_AboutUs.class);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit dialog takes the place of normal back handling, because super.onKeyDown is not
		// called for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getExitDialog(this).show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	public AlertDialog getExitDialog(Activity c) {

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("Do you want to Exit?").setTitle("IslamOnlive");
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Ends the whole process, not only this activity.
				System.exit(0);
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// User cancelled the dialog
			}
		});
		// Create the AlertDialog object and return it
		return builder.create();

	}
	public AlertDialog getDeleteDialog(Activity c) {

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("Do you want to Delete this story?").setTitle(
		"IslamOnlive");
		builder.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletes by title, using the item the row's delete listener stored just before
				// showing this dialog.
				DB.deleteOffStory(rssItem.getTitle());
				deleteImage(rssItem.getImage());

				// If read is 0 and the offline table is now empty, read is set to 1 and saved, and
				// Splash is started in place of the reloaded list.
				if(App.appSettings.read == 0)
				{
					// The table is counted after the delete, so a result of 0 means the story just
					// removed was the last one.
					int count=DB.getCountofTableElements("t_offlineStory");
					if (count <=0)
					{
						App.appSettings.read = 1;
						DB.updateSettings(App.appSettings.malayalam, App.appSettings.listMalayalamFontSize, App.appSettings.read);
						Intent i = new Intent(OfflineHomeAct.this, Splash.class);
						startActivity(i);
						finish();
						return;
					}

				}
				reloadActivity();


			}
			private void deleteImage(String image) {
				// The cached image path is the external storage root plus the stored image name;
				// the file is removed only if it exists.
				String fname=Environment.getExternalStorageDirectory() + "/IslamOnlive/ImageCache/" + image;
				File f= new File(fname);
				if(f.exists())
				{
					f.delete();
				}


			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// User cancelled the dialog
			}
		});
		// Create the AlertDialog object and return it
		return builder.create();

	}
	public AlertDialog getnoStoryDialog(Activity c) {

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("No Offline stories").setTitle("IslamOnlive");
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();

	}
	/**
	 * Builds each list row from the feed that onCreate filled and wires the row's star, tick and
	 * delete buttons.
	 */
	class CustomListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		public ImageLoader imageLoader;

		public CustomListAdapter(OfflineHomeAct offlineHomeAct) {
			layoutInflater = (LayoutInflater) offlineHomeAct
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(offlineHomeAct.getApplicationContext());
		}

		@Override
		public int getCount() {

			// Row count follows the feed, so it is fixed until the activity is rebuilt.
			return feed.getItemCount();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than a story; rows read the feed directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		private int pos;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Stored in a field so the listener initializers below can copy it.
			pos=position;
			List_item item;

			// A new row is inflated and its child views are looked up once; a recycled row gets
			// them back from the tag set at the end of this method.
			if (v == null) {
				v = layoutInflater.inflate(R.layout.off_list_item_, null);
				item = new List_item();
				item.iv = (ImageView) v.findViewById(R.id.thumb);
				item.tvTitle = (TextView) v.findViewById(R.id.title);
				item.star=(TextView) v.findViewById(R.id.b_highlight);
				item.tick=(TextView) v.findViewById(R.id.b_read);
				item.ll_option=(LinearLayout) v.findViewById(R.id.ll_options);
				item.rl=(RelativeLayout) v.findViewById(R.id.rl);
				item.delete=(TextView) v.findViewById(R.id.b_delete);
			} else {
				item = (List_item) v.getTag();
			}
			rssItem = feed.getItem(pos);
			// The line limit is applied only in portrait.
			if(App.d._orientation==ScreenDimension._ORIENTATION_PORTRAIT)
			item.tvTitle.setMaxLines(title_text_max_line);

			System.out.println("image url="+"http://www.news-site.example"+rssItem.getImage());
			// Thumbnail size comes from the device width: for 720 pixels, 720/2.8 = 257 wide and
			// 257/1.75 = 146 high; large screens use 80% of the width, 205.
			double iv_width=devWidth/2.8;
			double iv_height=iv_width/1.75;
			RelativeLayout.LayoutParams lp;
			if(App.d.screenSize<5)
			{
				lp= new RelativeLayout.LayoutParams((int) iv_width, (int) iv_height);
				// Negative side margins on small screens pull the thumbnail outward by 10 on each
				// side.
				lp.setMargins(-10, 10, -10, 0);

			}
			else 
			{
				lp= new RelativeLayout.LayoutParams((int) (iv_width*.8), (int) iv_height);
				lp.setMargins(20, 10, 10, 10);
			}
			if(rssItem.getRead()==1)
				item.tick.setBackgroundResource(R.drawable.read);
			else item.tick.setBackgroundResource(R.drawable.read_not);
			if(rssItem.getHighlight()==1)
				item.star.setBackgroundResource(R.drawable.star);
			else item.star.setBackgroundResource(R.drawable.star_not);
			item.iv.setLayoutParams(lp);

			// The option buttons sit at the right edge, the row body is kept left of them, and the
			// title sits right of the thumbnail.
			RelativeLayout.LayoutParams lp_ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp_ll.setMargins(10, 0, 10, 0);
			lp_ll.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp_ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			item.ll_option.setLayoutParams(lp_ll);

			String fname=Environment.getExternalStorageDirectory() + "/IslamOnlive/ImageCache/"+ rssItem.getImage();

			imageLoader.DisplayImage(fname, item.iv, "");		
			App._renderController.setMalayalamText(item.tvTitle, rssItem.getTitle(),title_size);

			RelativeLayout.LayoutParams lp1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.RIGHT_OF, R.id.thumb);

			RelativeLayout.LayoutParams lp2= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.LEFT_OF, R.id.ll_options);
			item.rl.setLayoutParams(lp2);

			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp1.setMargins(10, 5, 10, 5);
			item.tvTitle.setLayoutParams(lp1);
			item.star.setOnClickListener(new View.OnClickListener() {
				// The initializer runs when the listener is created, so each listener keeps this
				// row's position even after pos changes for later rows.
				int id = pos;
				@Override
				public void onClick(View v) {
					rssItem=feed.getItem(id);
					// The database call gets the flag values from before the toggle; the in-memory
					// flag and icon are flipped afterwards.
					DB.highlghtStory(rssItem.getTitle(), rssItem.getSubTitle(), rssItem.getDate(), rssItem.getAuther(), rssItem.getStory(), rssItem.getImage(),rssItem.getRead(), rssItem.getHighlight(),rssItem.getUrl() );
					if(rssItem.getHighlight()==1)
					{
						v.setBackgroundResource(R.drawable.star_not);
						rssItem.setHighlight(0);
					}
					else
					{
						v.setBackgroundResource(R.drawable.star);
						rssItem.setHighlight(1);
					}
				}
			});
			item.tick.setOnClickListener(new View.OnClickListener() {
				int id = pos;
				@Override
				public void onClick(View v) {
					rssItem=feed.getItem(id);
					// Same order as the star: the database gets the old read value, then the flag
					// and icon are flipped.
					DB.readtStory(rssItem.getTitle(), rssItem.getSubTitle(), rssItem.getDate(), rssItem.getAuther(), rssItem.getStory(), rssItem.getImage(),rssItem.getRead(), rssItem.getHighlight(),rssItem.getUrl() );
					if(rssItem.getRead()==1)
					{
						rssItem.setRead(0);
						v.setBackgroundResource(R.drawable.read_not);
					}
					else{
						rssItem.setRead(1);
						v.setBackgroundResource(R.drawable.read);
					}
				}
			});
			item.delete.setOnClickListener(new View.OnClickListener() {
				int id = pos;
				@Override
				public void onClick(View v) {
					rssItem=feed.getItem(id);
					// Stores this row's story in rssItem first, because the dialog's Delete button
					// reads it from there.
					getDeleteDialog(OfflineHomeAct.this).show();
				}
			});

			// Storing the holder here lets a recycled row skip the view lookups next time.
			v.setTag(item);
			return v;
		}

	}

	public AlertDialog getOnline() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick Cancel or Ok.
		builder.setMessage("Go Online ?").setTitle("IslamOnlive")
				.setCancelable(false)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sets read to 1 and saves the settings before going to Splash.
						App.appSettings.read = 1;
						DB.updateSettings(App.appSettings.malayalam, App.appSettings.listMalayalamFontSize, App.appSettings.read);
						Intent intent = new Intent(OfflineHomeAct.this, Splash.class);
						startActivity(intent);
						finish();

					}
				});
		return builder.create();
	}
	/**
	 * Holds one row's child views so a recycled row skips findViewById.
	 */
	public class List_item {

		ImageView iv;
		TextView tvTitle;
		TextView tvDate;
		public TextView star;
		public TextView tick;
		public LinearLayout ll_option;
		public RelativeLayout rl;
		public TextView delete;


	}
}
