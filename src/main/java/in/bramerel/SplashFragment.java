/*
 * Shows a loading screen and, when the device has a usable network, starts one background RSS
 * download for each selected feed row and passes the parsed feeds to the host MainActivity.
 * Without a network it shows a dialog that either closes the activity or opens the offline home
 * screen. Parsed feeds go into the activity's Homefeed list. A shared counter of pending tasks
 * makes displayViews(0) run once, after the last task returns.
 */
package in.bramerel;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.DOMParser;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.App;
import in.bramerel.offline.OfflineHomeAct;

import java.util.ArrayList;

public class SplashFragment extends Fragment {
	
	private String RSSFEEDURL = "http://newsportal.example/channel/1/stories/0/feed";
	private MainActivity parentActivity;
	private boolean connected;
	private App _OBJ;
	private SQLiteDatabase sqldb;
	private Cursor cr;
	/**
	 * Count of feed tasks started but not yet returned. The loop in onCreateView raises it and
	 * onPostExecute lowers it. Both run on the UI thread, so no task can lower it before the loop
	 * has counted every task.
	 */
	private int _FeedCount;
	private int count;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	     super.onCreate(savedInstanceState);
	     View rootView = inflater.inflate(R.layout.loading, container, false);
	     
	     parentActivity = (MainActivity) getActivity();
	     
	     connected = isInternetConnectionActive(parentActivity);
		if (!connected) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
	        // Not cancelable, so the dialog stays until the user picks Exit or Go Offline.
	        builder.setMessage("Unable to reach server, \nPlease check your connectivity.")
	               .setTitle("News Portal")
	               .setCancelable(false)
	               .setPositiveButton("Exit",new DialogInterface.OnClickListener() 
	               {
	                   public void onClick(DialogInterface dialog, int id) 
	                   {                     
	                	   parentActivity.finish();
	                   }
	               })
	               .setNegativeButton("Go Offline", new DialogInterface.OnClickListener() 
	               {
					public void onClick(DialogInterface dialog, int which) 
					{
						Toast.makeText(parentActivity, "GO OFFLINE", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(parentActivity,OfflineHomeAct.class));
						parentActivity.finish();
					}
				});

	        AlertDialog alert = builder.create();
	        alert.show();
		}
		else 
		{
			_OBJ = new App(parentActivity);
			_FeedCount = 0;
			sqldb = _OBJ._DB.dbhlpr.getReadableDatabase();
			// Only rows marked selected are fetched, and their tasks start in ascending priority
			// order.
			String q = "select * from t_rssSelector where selected=1 order by priority";
			cr = sqldb.rawQuery(q, null);
			count = cr.getCount();
			parentActivity.Homefeed = new ArrayList<RSSFeed>(count);
			if (cr.getCount() != 0) {
				while (cr.moveToNext()) {
					// Each selected row gets its own task on the thread pool, so feeds download in
					// parallel and finish in any order. Homefeed therefore ends up in completion
					// order, not priority order. The arguments go in title, URL, priority order to
					// match the indices in AsyncLoadXMLFeed.
					new AsyncLoadXMLFeed().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, cr.getString(_Title_Index), cr.getString(_Url_Index),"" + cr.getInt(_Priority_Index));
					_FeedCount++;
				}
			} else {
				// With no selected rows no task starts, so the grid is shown at once with no feeds.
				parentActivity.displayViews(0);
			}
			// Closing the cursor and database here is fine because each task already holds its
			// row's values as strings.
			cr.close();
			sqldb.close();
		}
	    return rootView;
	}
	
	/* Access constants */
	private static final int _Title_Index = 1;
	/**
	 * Column positions in a t_rssSelector row from select *: 1 is the title, 2 the URL and 3 the
	 * priority.
	 */
	private static final int _Url_Index = 2;
	private static final int _Priority_Index = 3;
	
	private class AsyncLoadXMLFeed extends AsyncTask<String, Void, RSSFeed> 
	{
		
		private static final int _Title = 0;
		private static final int _Url = 1;
		private static final int _Priority = 2;
		/*
		 * Get XML from URL, parse it and make RSSFeed object
		 */
		@Override
		protected RSSFeed doInBackground(String... params) 
		{
			DOMParser myParser = new DOMParser();
			// Priority arrives as a decimal string, so priority 3 is passed as "3".
			return myParser.parseXml(params[_Url], params[_Title],params[_Priority]);
		}
		
		/*
		 * Add the RSSFeed object to Homefeed and display the views once every feed has loaded
		 */
		@Override
		protected void onPostExecute(RSSFeed result) 
		{
			super.onPostExecute(result);
			// Every result counts down, but only a feed is added, so displayViews(0) runs once
			// every started task has returned.
			_FeedCount = _FeedCount - 1;
			// A null result from the parser still counts down above but adds nothing to Homefeed.
			if(result != null)
				parentActivity.Homefeed.add(result);
			if(_FeedCount == 0)
			{
				parentActivity.displayViews(0);
			}
		}
	}
	
	private boolean isInternetConnectionActive(Context context) 
	{
		ConnectivityManager _manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _activeNetInfo = _manager.getActiveNetworkInfo();
		// True only when there is an active network that reports both connected and available. No
		// active network gives false.
		if (_activeNetInfo != null) 
		  if (_activeNetInfo.isConnected())  
		    return _activeNetInfo.isAvailable();
		return false;
	}
}
