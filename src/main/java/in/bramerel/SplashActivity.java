/*
 * Fetches one page of a section's HTML listing and turns it into an RSSFeed for ListActivity.
 * onCreate reads the base URL under "rssfeed" and the page number from the intent, builds the page
 * address and runs pageListParser. Its doInBackground only downloads and parses the document and
 * returns a status code. onPostExecute then reads the rows on the main thread and starts
 * ListActivity with the feed, the page number and the unchanged base URL. A timeout offers offline
 * reading when saved stories exist; any other failure shows a network error and closes.
 */
package in.bramerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;

import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;
import in.bramerel.offline.OfflineHomeAct;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SplashActivity extends Activity{
	/**
	 * Status codes from doInBackground. onPostExecute compares them with ==, which matches because
	 * these same Integer objects are returned.
	 */
	private static final Integer _exceptionE = 1;
	private static final Integer _exceptionSOCKET_TIMEOUT = 2;
	private static final Integer _SUCCESS = 100;
	RSSFeed feed;
	/**
	 * Starting address, replaced in onCreate whenever a network is up.
	 */
	private String pageUrl="http://www.feedsite.example/channel/1/stories/0/feed";
	private int pageNo;
	private Bundle extras;
	private String titleUrl;
	private App _obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		_obj=new App(this);
		_obj._DB=new DBClass(this);
		extras=getIntent().getExtras();
		if(pageUrl.equals("")){
		pageUrl="http://www.feedsite.example/channel/1/stories/0/feed";
		}
		
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The same connectivity test as in Splash: an active network that is both connected and
		// available.
		if(conMgr.getActiveNetworkInfo()==null || !conMgr.getActiveNetworkInfo().isConnected() || !conMgr.getActiveNetworkInfo().isAvailable()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Unable to reach server, \nPlease check your connectivity.").setTitle("TD RSS Reader")
			.setCancelable(false)
			.setPositiveButton("Exit",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			
			// do Async processing
			feed=new RSSFeed();
			titleUrl=extras.getString("rssfeed");
			pageNo=extras.getInt("pageNo");
			// For base U, page 0 fetches U and page 2 fetches U?page=2. A missing page number
			// reads as 0.
			if(pageNo==0){
				pageUrl=titleUrl;
			}else{
				pageUrl=titleUrl + "?page="+pageNo;
			}
			new pageListParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,pageUrl);
		}
	}
	
	
	/**
	 * Shown only after a timeout when the offline story table has rows. Going offline opens
	 * OfflineHomeAct.
	 */
	public AlertDialog getTimeoutDialogGoOffline() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Unreliable network, Work offline ?")
			   .setTitle("NewsReader")
		       .setCancelable(false)
		       .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
			           finish();
		           }
		       })
		       .setPositiveButton("Go Offline", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
					   startActivity(new Intent(SplashActivity.this,OfflineHomeAct.class));
					   finish();
		           }
		       });
		return builder.create();
	}
	
	/**
	 * Shown for any other failure, and for a timeout with no stored stories. Ok closes the screen.
	 */
	public AlertDialog getTimeoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Network Error!")
			   .setTitle("NewsReader")
		       .setCancelable(false)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
					   finish();
		           }
		       });
		return builder.create();
	}
	
	
	public class pageListParser extends AsyncTask<String, Void, Integer>{
		private Document doc;
		private URL _url;
		private String storyUrl;
		private String auther;
		private Elements sub;
		private Elements e_story;
		private String date;
		private String imageUrl;
		private String title;
		private String pageTitle;
		private String storyText;
		private String subTitleText;
		private String autherName;

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String url=params[0];
				_url=new URL(url);
				// Waits up to 30000 ms. A SocketTimeoutException returns the timeout code; a
				// malformed URL or any other exception returns the general error code.
				doc = Jsoup.parse(_url, 30000);
			}catch (MalformedURLException e) {
				return _exceptionE;
			}catch (SocketTimeoutException e) {
				return _exceptionSOCKET_TIMEOUT;
			}  catch (Exception e) {
				return _exceptionE;
			}
			return _SUCCESS;
		}
			
		@Override
		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			if(result==_SUCCESS){
				// Each story row is a direct div child of div.view-content. The page's first h1
				// becomes the feed head.
				Elements items=doc.select("div.view-content > div");
				pageTitle=doc.getElementsByTag("h1").first().text();
				feed.setHead(pageTitle);
				
				// Reads at most ten rows; a shorter page, such as the last, gives fewer.
				for (int i = 0; i < Math.min(10, items.size()); i++) {
					RSSItem story=new RSSItem();
					Element item =items.get(i);
					// The link is the row's first anchor, prefixed with the site base. The author
					// is the text of its last anchor. The image src is kept as found and is joined
					// to the base later by the list's image loader.
					storyUrl="http://www.feedsite.example"+item.getElementsByTag("a").first().attr("href");
					imageUrl=item.getElementsByTag("img").first().attr("src");
					title=item.select("h6.regular > a").first().text();
					date=item.select("div.auther > div").first().text();
					auther=item.getElementsByTag("a").last().text();
					story.setAuther(auther);
					story.setUrl(storyUrl);
					story.setTitle(title);
					story.setDate(date);
					story.setImage(imageUrl);
					feed.addItem(story);
				}
				
				// Uses the keys ListActivity reads. titleUrl stays the base address, so later
				// pages can add "?page=n" to it.
				Bundle b=new Bundle();
				b.putSerializable("feed", feed);
				b.putInt("pageNo", pageNo);
				b.putString("titleUrl", titleUrl);
				Intent newAct=new Intent(SplashActivity.this, ListActivity.class);
				newAct.putExtras(b);
				startActivity(newAct);				
				finish();
			}
			else if(result==_exceptionSOCKET_TIMEOUT){
				// The number of saved offline stories decides which dialog the timeout shows.
				int count=_obj._DB.getCountofTableElements("t_offlineStory");
				if(count>0){
					getTimeoutDialogGoOffline().show();
				}else{
					getTimeoutDialog().show();
				}
			}else{
				getTimeoutDialog().show();
			}
		}
	}
}
