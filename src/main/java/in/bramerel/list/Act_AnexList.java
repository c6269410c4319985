/*
 * Shows an expandable list whose groups are the rows of t_rssfeed with sub_id 0, each wrapped in a
 * Titles object that also carries its children. onCreate relies on CustomWindow.onCreate running
 * first, builds App for database access, fills parentItems through setData and only then hands the
 * list to the adapter. A child tap opens SplashActivity with that row's tag as the rssfeed extra.
 * Expanding a group collapses whichever group was open before, so at most one stays expanded.
 */
package in.bramerel.list;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import in.bramerel.SplashActivity;
import in.bramerel.islamonlive.R;

import java.util.ArrayList;

public class Act_AnexList extends CustomWindow {

	private ArrayList<Titles> parentItems = new ArrayList<Titles>();

	public static String data;
	private Cursor cr;
	private Typeface font;
	private RelativeLayout _llTitleRoot;

	private SQLiteDatabase sqldb;
	private String childData;
	/**
	 * Static, so the value outlives a single activity instance; -1 means no group has been
	 * expanded yet.
	 */
	protected static int lastExpandedPosition = -1;
	private ExpandableListView expandableList;
	private int _cat_id;
	private App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The App constructor creates the database wrapper and loads settings, and setData then
		// reads through app._DB.
		app = new App(this);
		setContentView(R.layout.act_anex_list);
		expandableList = (ExpandableListView) findViewById(R.id.expandableListView1);
		expandableList.setDividerHeight(2);
		expandableList.setGroupIndicator(null);
		expandableList.setClickable(true);

		// Runs before the adapter is built, and nothing notifies the adapter of later changes, so
		// the list must be complete here.
		setData();
		// These buttons come from the title bar set up in CustomWindow.onCreate; without
		// super.onCreate they would be null here.
		_title_ivCenter.setBackgroundResource(R.drawable.share);
		_title_ivRihtMost.setBackgroundResource(R.drawable.option);
		_title_ivLeftMost.setVisibility(View.INVISIBLE);

		_title_ivLeftMost.setVisibility(View.INVISIBLE);
		AnexListAdapter adapter = new AnexListAdapter(parentItems, this);

		adapter.setInflater(
				(LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				this);
		expandableList.setAdapter(adapter);

		// A channel row's tag is its stories address, which SplashActivity lists.
		expandableList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						startActivity(new Intent(Act_AnexList.this, SplashActivity.class)
								.putExtra("rssfeed", (String) v.getTag()));
						// Returning true marks the click as handled.
						return true;
					}
				});

		// Listview Group expanded listener
		expandableList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Example: group 1 is open and the user expands group 3, so group 1
						// collapses and 3 is recorded; re-expanding the open group collapses
						// nothing.
						if (lastExpandedPosition != -1
								&& groupPosition != lastExpandedPosition) {
							expandableList.collapseGroup(lastExpandedPosition);
						}
						lastExpandedPosition = groupPosition;
					}
				});

	}




	/**
	 * Each row's title_id and title, plus app._DB, go into a new Titles in _id order; an empty
	 * result leaves the list with no groups.
	 */
	private void setData() {
		sqldb = app._DB.dbhlpr.getReadableDatabase();
		
			String s = "select title_id,title from t_rssfeed where sub_id=0 order by _id";
			cr = sqldb.rawQuery(s,
					null);
			while (cr.moveToNext()) {

				parentItems.add(new Titles(cr.getInt(0), cr.getString(1), app._DB));
			}

			// Cursor and database are closed only after every Titles has been built from them.
			cr.close();
			sqldb.close();
	}
	
	
}
