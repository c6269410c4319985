/*
 * Shows one page of scraped stories as a list with a three-number pager, and opens the other
 * screens from it. onCreate takes the feed, page number and base page URL from the saved state or
 * the launching intent, sizes the titles to the screen, labels the pager and binds
 * CustomListAdapter, which builds each row from the feed. A pager click that changes pageNo calls
 * loadPage, which restarts SplashActivity to fetch that page and finishes this screen, so pages
 * are fetched again rather than kept. Coming back from settings with MainActivity._NEED_RESUME set
 * relaunches this screen with the same feed and page.
 */
package in.bramerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.bramerel.fonts.ScreenDimension;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.App;

public class ListActivity extends Activity implements View.OnClickListener{
	RSSFeed feed;
	ListView lv;
	private App obj;
	CustomListAdapter adapter;
	Application myApp;
	/**
	 * Font size for row titles, set once in onCreate from the screen size and the list font
	 * setting.
	 */
	public float title_size;
	private float date_size;
	private int pageNo;
	private Bundle extras;
	private TextView tv;
	private TextView b_pageA, b_pageB, b_pageC, b_pageFirst, b_pageNext, b_pagePrev;
	/**
	 * Width used to size thumbnails. On screens of size 5 or more it is the smaller of width and
	 * height, so the thumbnail does not grow when the device is turned.
	 */
	private int devWidth;
	private int title_text_max_line;
	protected String url;
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_list);
		// App is built only when appSettings is null, and the lines below read
		// appSettings.listMalayalamFontSize, so they depend on it being set by this point.
		if(App.appSettings==null){
			obj=new App(this);
		}
		App.d=new ScreenDimension(this);
		// Small screens scale the list font by 1.2 × 0.7 and larger ones by 1.2 × 0.9. For a list
		// font size of 20, that is 16.8 and 21.6.
		if(App.d.screenSize<5){
			devWidth=ScreenDimension.widthPixels;
			title_size=(float) (App.appSettings.listMalayalamFontSize*1.2*0.7);
			title_text_max_line=3;
		}else{
			devWidth=Math.min(ScreenDimension.widthPixels, App.d.heightPixels);
			title_size=(float) (App.appSettings.listMalayalamFontSize*1.2*0.9);
			title_text_max_line=3;
		}
	    // For recovering the app data
	    if (savedInstanceState != null){
	      // The saved state uses the same "feed", "pageNo" and "titleUrl" keys as the launching
	      // intent, so everything below reads extras the same way in both cases.
	      extras = savedInstanceState;
	    }
	    else{
	      // Get data via the key
	      extras = getIntent().getExtras();
	    }
	    RelativeLayout rootView=(RelativeLayout) findViewById(R.id.listViewRoot);
	    Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.bg);
	    
	    BitmapDrawable bd=new BitmapDrawable(getResources(), bm);
	    b_pageA=(TextView) findViewById(R.id.indctr1);
	    b_pageB=(TextView) findViewById(R.id.indctr2);
	    b_pageC=(TextView) findViewById(R.id.indctr3);
	    b_pageFirst=(TextView) findViewById(R.id.b_first);
	    b_pagePrev=(TextView) findViewById(R.id.b_prev);
	    b_pageNext=(TextView) findViewById(R.id.b_next);
	    b_pageA.setOnClickListener(this);
	    b_pageB.setOnClickListener(this);
	    b_pageC.setOnClickListener(this);
	    b_pageFirst.setOnClickListener(this);
	    b_pagePrev.setOnClickListener(this);
	    b_pageNext.setOnClickListener(this);
	    // The tiled bitmap is applied with setBackground from API 16 on, and with the older
	    // setBackgroundDrawable below that.
	    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
		    rootView.setBackgroundDrawable(bd);
	    }else{
	    	rootView.setBackground(bd);
	    }
	    
	    // Hides the plain title and shows the inflated titleview layout in the action bar.
	    getActionBar().setDisplayShowCustomEnabled(true);
	    getActionBar().setDisplayShowTitleEnabled(false);
	    LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View v = inflator.inflate(R.layout.titleview, null);
	    tv=(TextView)v.findViewById(R.id.tvtitle);
	    getActionBar().setCustomView(v);
		myApp=this.getApplication();
		feed=(RSSFeed) extras.get("feed");
		// A missing page number counts as page 0, the first page.
		pageNo=extras.getInt("pageNo",0);
		// Must run after pageNo is read and the six pager views are found, because it tags and
		// labels those views from pageNo.
		setPagerIndicator();
		lv=(ListView)findViewById(R.id.listView);
		lv.setVerticalFadingEdgeEnabled(true);
		adapter=new CustomListAdapter(this);
		lv.setAdapter(adapter);
		// Opens the story screen with the whole feed, the tapped position and the feed's count, at
		// most the ten items SplashActivity scrapes per page.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the tapped position in the pos field, then passes it to Act_Story.
				pos=position;
				Bundle b=new Bundle();
				b.putSerializable("feed", feed);
				b.putInt("pos", pos);
				b.putInt("count", feed.getItemCount());
				Intent i=new Intent(ListActivity.this,Act_Story.class );
				i.putExtras(b);
				startActivity(i);
			}
		});	
	}
	
	/**
	 * The tags are 0-based page numbers on every page. On page 0 the First button is hidden and
	 * the indicators keep their layout text. On other pages the labels are 1-based. For pageNo 4
	 * the labels are 5, 6, 7 and the tags are 4, 5, 6.
	 */
	private void setPagerIndicator(){
		b_pageA.setTag(pageNo);
		b_pageB.setTag(pageNo+1);
		b_pageC.setTag(pageNo+2);
		switch(pageNo){
		case 0:
			b_pageFirst.setVisibility(View.INVISIBLE); 
			break;
		default:
			b_pageFirst.setVisibility(View.VISIBLE); 
			b_pageA.setText(""+(pageNo+1));
			b_pageB.setText(""+(pageNo+2));
			b_pageC.setText(""+(pageNo+3));
			b_pageFirst.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the thumbnails the adapter's loader kept, since the list goes away with this
		// screen.
		adapter.imageLoader.clearCache();
		adapter.notifyDataSetChanged();
	
	} 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_menu, menu);
		return true;
	}
	protected int pos;			

	@Override
	public void onClick(View clickedView) {
		// temp holds the old page, so a click that leaves pageNo unchanged does nothing. That
		// covers First or Prev on page 0 and tapping the indicator for the current page.
		int temp=pageNo;
		if(clickedView==b_pageFirst)pageNo=0;
		else if(clickedView==b_pageNext)pageNo++;
		else if(clickedView==b_pagePrev){
			if(pageNo!=0)pageNo--;
		}
		else pageNo=(int) clickedView.getTag();
		
		if(temp!=pageNo){
			loadPage();
		}
	}
	
	/**
	 * SplashActivity reads the base URL under "rssfeed" and adds "?page=n" for n above 0.
	 * Finishing here keeps Back from returning to the old page.
	 */
	private void loadPage(){
		Bundle bb=new Bundle();
		bb.putString("rssfeed", extras.getString("titleUrl"));
		bb.putInt("pageNo", pageNo);
		startActivity(new Intent(this, SplashActivity.class).putExtras(bb));
		finish();
	}
	
	
	
	//-------------------Callback for selected item from Android item list--------------------//
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
		    // Each handled item still goes on to the superclass, and its result is returned.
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
			}
			return super.onOptionsItemSelected(item);

			}



	/**
	 * Request code that lets onActivityResult tell the settings screen's result from any other.
	 */
	private static final int _SETTINGS_ACT=10;

	private void onOption_action_settings() {
		Intent settingsIntent = new Intent(this, Act_Settings.class );
		startActivityForResult(settingsIntent, _SETTINGS_ACT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resutValue, Intent data) {
	    super.onActivityResult(requestCode, resutValue, data);
	    // After settings, when MainActivity._NEED_RESUME is set, the screen is rebuilt with the
	    // same keys onCreate reads, so the new settings such as font size apply, and the old
	    // instance is finished.
	    if(requestCode==_SETTINGS_ACT && MainActivity._NEED_RESUME){
    		Intent newAct=new Intent(ListActivity.this, ListActivity.class);
    		Bundle b=new Bundle();
    		b.putSerializable("feed", feed);
    		b.putInt("pageNo", pageNo);
    		b.putString("titleUrl", extras.getString("titleUrl"));
    		newAct.putExtras(b);
    		startActivity(newAct);
	    	finish();
	    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the feed, page and base page URL so onCreate can rebuild from savedInstanceState.
		outState.putSerializable("feed", feed);
		outState.putInt("pageNo", pageNo);
		outState.putString("titleUrl", extras.getString("titleUrl"));
	    super.onSaveInstanceState(outState);
	}
	
	

	private void onOption_action_contactUs() {
		Intent settingsIntent = new Intent(this, Act_ContactUs.class );
        startActivity(settingsIntent);
	}

	private void onOption_action_aboutUs() {
		Intent settingsIntent = new Intent(this, Act_AboutUs.class );
        startActivity(settingsIntent);
	}
	

	/**
	 * True clears the lock. False locks the screen to the orientation App.d recorded: landscape if
	 * it is landscape, portrait otherwise.
	 */
	private void toglePageOrientation(boolean key){
		if(key==true){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			return;
		}
    	if(App.d._orientation==ScreenDimension._ORIENTATION_LANDSCAPE){
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
    	else{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}		
	}

	
	/**
	 * Row count follows the feed's item count, and getItem and getItemId both just return the
	 * position. Rows are filled from feed.getItem(position).
	 */
	class CustomListAdapter extends BaseAdapter {
	    private LayoutInflater layoutInflater;
	    public ImageLoader imageLoader; 
		
	    public CustomListAdapter(ListActivity activity) {
	        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader=new ImageLoader(activity.getApplicationContext());
	    }

	    @Override
	    public int getCount() {
	    	return feed.getItemCount();
	    }

	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        // A new row inflates list_item_ and looks up its four views once. A recycled row gets
	        // them back from its tag, which is set at the end of this method on both paths.
	        List_item listItem = null;
	    	View v=convertView;



	        if(v==null){        	
	        	v=layoutInflater.inflate(R.layout.list_item_, null);
	            listItem= new List_item();
	            listItem.iv=(ImageView)v.findViewById(R.id.thumb);
	            listItem.tvTitle=(TextView)v.findViewById(R.id.title);
	            listItem.tvDate=(TextView)v.findViewById(R.id.date);
	            listItem.arrow=(ImageView) v.findViewById(R.id.arrow);
	        }else{
	            listItem = (List_item) v.getTag();
	        }
	        
	        // The title line limit is applied only in portrait.
	        if(App.d._orientation==ScreenDimension._ORIENTATION_PORTRAIT){
	        	listItem.tvTitle.setMaxLines(title_text_max_line);
	        }
			
	        System.out.println("image url= http://www.feedsite.example"+feed.getItem(position).getImage());
        
	        // For devWidth 720 the thumbnail is 720 / 3.4 ≈ 211.8 wide. On screens of size 5 or
	        // more, or when not in portrait, that shrinks by 0.8 to ≈ 169.4. Height is width /
	        // 1.75, so 211.8 gives ≈ 121.0, and the int casts below cut that to 211 × 121.
	        double thumbWidth=  devWidth/3.4;
	        if(App.d.screenSize>=5 || App.d._orientation!=ScreenDimension._ORIENTATION_PORTRAIT){
	        	thumbWidth*=0.8;
	        }
	        double thumbHeight=thumbWidth/1.75;
	        
	        RelativeLayout.LayoutParams lp_thumb=new RelativeLayout.LayoutParams((int)thumbWidth,(int)thumbHeight);
	        RelativeLayout.LayoutParams lp_text;
	        lp_text=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        listItem.iv.setLayoutParams(lp_thumb);        
	        lp_thumb.setMargins(2, 2, 2, 2);
	        
	        // Hands the loader the row's image path, the target view and the site base, which the
	        // print above joins into the full image address.
	        imageLoader.DisplayImage(feed.getItem(position).getImage(), listItem.iv,"http://www.feedsite.example");
	        App._renderController.setMalayalamText(listItem.tvTitle, feed.getItem(position).getTitle(), title_size);
	        
	        // The date shows only when screenSize is above 5. At exactly 5 the date is blanked,
	        // although the larger title scale from onCreate applies.
	        if(App.d.screenSize>5){
	        	App._renderController.setMalayalamText(listItem.tvDate, feed.getItem(position).getDate(), (float) (App.appSettings.listMalayalamFontSize*0.9*0.7));
	        }else{
	        	App._renderController.setMalayalamText(listItem.tvDate, "", 2);
	        }
	        // On a small screen in portrait, the arrow is hidden and the title box is full width
	        // and 1.2 × the thumbnail height. Otherwise it fills the parent to the left of the
	        // arrow, centred.
	        if(App.d.screenSize<5 && App.d._orientation==ScreenDimension._ORIENTATION_PORTRAIT){
	        	listItem.arrow.setVisibility(View.INVISIBLE);
	        	lp_text=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(thumbHeight*1.2));
	        }
	        else {
	        	lp_text=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        	lp_text.addRule(RelativeLayout.LEFT_OF, R.id.arrow);
	        	lp_text.addRule(RelativeLayout.CENTER_IN_PARENT);
	        }
	        // Both title layouts sit to the right of the thumbnail container.
	        lp_text.addRule(RelativeLayout.RIGHT_OF, R.id.rlthumb);
	        lp_text.setMargins(10, 5, 10, 5);
	        listItem.tvTitle.setLayoutParams(lp_text);
	        listItem.tvTitle.setGravity(Gravity.CENTER_VERTICAL);
	        
	        //set the listItem as a tag so that the costly findViewById lookups are done only once
	        v.setTag(listItem);
	        return v;
	    }
	}
	

	/**
	 * Holds a row's thumbnail, title, date and arrow views, and is stored as the row's tag so
	 * getView can reuse them.
	 */
	public class List_item{
	    ImageView iv;
	    TextView tvTitle;
	    TextView tvDate;
	    public ImageView arrow;
	}

}
