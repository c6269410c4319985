/*
 * Start screen that chooses between online and offline reading. When the reading setting is
 * nonzero and a network is up, it reads the selected channels in priority order and starts one
 * parse task per channel in parallel, counting them in _FeedCount. Each task's onPostExecute
 * counts down, and the last one opens MainActivity with the feeds gathered so far, in the order
 * they finished. With no network it offers Exit or offline reading, and when the reading setting
 * is 0 a timer opens the offline home.
 */
package in.bramerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import in.bramerel.fonts.ScreenDimension;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.App;
import in.bramerel.offline.OfflineHomeAct;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
	private Splash activity;
	/**
	 * Column positions in each t_rssSelector row from "select *": title, URL and priority.
	 */
	private static final int _Title_Index=1;
	private static final int _Url_Index=2;
	private static final int _Priority_Index=3;
	protected ArrayList<RSSFeed> feed; 
	private Cursor cursor;
	private App _OBJ;
	protected int _FeedCount;
	protected int count;

	private SQLiteDatabase sqldb;
	private boolean connected=false;
	private int progress;
	private Timer _Timer;
	private TimerTask task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		// App is built before toglePageOrientation, which reads App.d, and before appSettings is
		// read below.
		_OBJ=new App(this);
		toglePageOrientation(false);
		
	
		// Clears the flag ListActivity checks after settings, so a fresh start does not trigger a
		// relaunch.
		MainActivity._NEED_RESUME=false;
		
		connected=isInternetConnectionActive(Splash.this);
		if(App.appSettings.read!=0){


			if(connected){	//connected

				_FeedCount=0;
				sqldb=_OBJ._DB.dbhlpr.getReadableDatabase();
				final String SELECT_ACTIVE_CHANNEL_QUERY="select * from t_rssSelector where selected=1 order by priority";
				cursor=sqldb.rawQuery(SELECT_ACTIVE_CHANNEL_QUERY,null);

				count=cursor.getCount();
				if(cursor.getCount()!=0){
					// The list is sized to the number of selected channels; failed parses leave it
					// shorter.
					feed=new ArrayList<RSSFeed>(count);
					while (cursor.moveToNext()) {
						new AsyncLoadXMLFeed().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] {cursor.getString(_Title_Index),
										cursor.getString(_Url_Index),
										cursor.getInt(_Priority_Index) + "" });
						// The loop and onPostExecute both run on the main thread, so no task can
						// count down before all tasks are started and counted. _FeedCount
						// therefore cannot reach 0 early.
						_FeedCount++;
					}
				}else{
					// With no channel selected, home opens with none, and Add sections is there.
					startActivity(new Intent(Splash.this,MainActivity.class).putExtra("feed",new ArrayList<RSSFeed>()));
					finish();
				}
				// Each task was given its own copied strings, so the cursor and database can close
				// while the tasks still run.
				cursor.close();
				sqldb.close();

			}
			else{	//not connected
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Unable to reach server, \nPlease check your connectivity.").setTitle("NewsReader")
				.setCancelable(false)
				.setPositiveButton("Exit",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton("Go Offline",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Splash.this,OfflineHomeAct.class));
						finish();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}else{
			// offline reading mode: show the splash briefly, then open the offline home
			progress=0;
			// The first run is at 250 ms, then one every 250 ms, each adding 5. Runs 1 to 10 bring
			// progress to 50, and run 11, at about 2750 ms, stops the timer and opens
			// OfflineHomeAct from the timer thread.
			_Timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					if(progress<50){
						progress+=5;
					}else{
						_Timer.cancel();
						startActivity(new Intent(Splash.this,OfflineHomeAct.class));
						finish();
						return;
					}
				}
			};
			_Timer.schedule(task, 250, 250);
			return;
		}			
	}

	/**
	 * Parameters come in the order title, URL, priority, as built in onCreate, and go to parseXml
	 * as URL, title, priority.
	 */
	private class AsyncLoadXMLFeed extends AsyncTask<String, Void, RSSFeed> {
		private static final int _Title=0;
		private static final int _Url=1;
		private static final int _Priority=2;


		@Override
		protected RSSFeed doInBackground(String... params) {
			DOMParser myParser = new DOMParser();	
			return myParser.parseXml(params[_Url],params[_Title],params[_Priority]);
		}

		@Override
		protected void onPostExecute(RSSFeed result) {		
			super.onPostExecute(result);
			// Every result counts down, but only a feed is added. MainActivity opens once every
			// started task has returned, with the feeds that loaded.
			--_FeedCount;
			if(result!=null)
				feed.add(result);
			if(_FeedCount==0){//all feed is parsed
				Bundle bundle=new Bundle();
				bundle.putSerializable("feed",feed);
				Intent intent=new Intent(Splash.this,MainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}			
		}
	}

	/**
	 * Returns true only when there is an active network that is both connected and available.
	 */
	private boolean isInternetConnectionActive(Context ctx){
		ConnectivityManager connectivityManager=(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
		if(activeNetInfo!=null && activeNetInfo.isConnected() && activeNetInfo.isAvailable())
			return true;
		else
			return false;		
	}

	private void toglePageOrientation(boolean key){
		if(key==true){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			return;
		}
    	// A landscape screen locks landscape. Any other value locks portrait.
    	if(App.d._orientation==ScreenDimension._ORIENTATION_LANDSCAPE){
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}
    	else{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}		
	}
	

}
