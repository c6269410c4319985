/*
 * Builds the home screen as a sectioned grid, one section per home feed in priority order. setData
 * fills a Dataset with sections, and the section cursor map is taken from it afterwards. The
 * adapter is created in a one-shot global layout listener, because the list's width and height are
 * only known after layout. A tapped item reads its feed index from cursor column 0 and opens
 * Act_Story with that feed, the position and the section's item count.
 */
package in.bramerel;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import in.bramerel.home_grid.Dataset;
import in.bramerel.home_grid.SectionedGridViewAdapter;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HomeFragment extends Fragment implements
		SectionedGridViewAdapter.OnGridItemClickListener {

	protected static final String TAG = "HomeFragment";

	private LinearLayout root;

	private SectionedGridViewAdapter adapter = null;
	private MainActivity parentActivity;
	private ListView listView;
	private Dataset dataSet;
	private LinkedHashMap<String, Cursor> cursorMap;
	private ArrayList<HomeFeedParent> parentItems;
	private RSSFeed currentFeed;
	private ExpandableListView expandableList;
	ArrayList<ListView> ArrListView;
	private int _Headcount;
	protected static int lastExpandedPosition;
	private String last;

	public HomeFragment() {
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.feed_grid, container, false);
		parentActivity = (MainActivity) getActivity();
		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
				backgroundImage);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			rootView.setBackgroundDrawable(bitmapDrawable);
		else
			rootView.setBackground(bitmapDrawable);
		
		// The Dataset must exist before setData adds sections, and cursorMap is read only after,
		// so it includes them.
		dataSet = new Dataset(parentActivity);
		setData();
		
		cursorMap = dataSet.getSectionCursorMap();
		listView = (ListView) rootView.findViewById(R.id.home_feed_expand);
		listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first means the adapter is built once; later
						// layouts do not rebuild it.
						listView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Width and height read here are the measured list size; before the first
						// layout they would be 0.
						adapter = new SectionedGridViewAdapter(parentActivity,
								cursorMap, listView.getWidth(),
								listView.getHeight(),
								getResources().getDimensionPixelSize(
										R.dimen.grid_item_size), last);
						adapter.setListener(HomeFragment.this);
						listView.setAdapter(adapter);
						// Uses the adapter's in-row gap as the divider height between list rows.
						listView.setDividerHeight(adapter
								.gapBetweenChildrenInRow());
					}
				});
		
		return rootView;
	}

	// Adds one section per feed, ordered by feed priority, plus a bottom section
	private void setData() {
		_Headcount = parentActivity.Homefeed.size();

		parentItems = new ArrayList<>(_Headcount);
		for (int i = 0; i < 12; i++) {
			for (int ii = 0; ii < _Headcount; ii++) {
				currentFeed = parentActivity.Homefeed.get(ii);
				if (currentFeed.getPriority() == i) {
					parentItems.add(new HomeFeedParent(currentFeed.getHead(),
							ii));
					// Each section gets 4 items, or fewer when the feed has fewer, and the feed's
					// index in Homefeed serves as its id.
					dataSet.addSection(currentFeed.getHead(),
							Math.min(4, currentFeed.getItemCount()),
							ii);
					// break keeps only the first feed found for each priority 0 to 11. With
					// priorities [2, 0, 2], feed 1 (priority 0) and then feed 0 (priority 2) get
					// sections, and feed 2 gets none. A feed whose priority is outside 0 to 11 is
					// never added.
					break;
				}
			}
		}
		// A one-item section with id 100 always comes last, after every feed section.
		dataSet.addSection("bottom", 1, 100);
	}

	@Override
	public void onGridItemClicked(String sectionName, int position, View v) {
		// sectionName must be a key in cursorMap; column 0 is used as the index into Homefeed.
		Cursor sectionCursor = cursorMap.get(sectionName);
		// A position outside the cursor makes moveToPosition return false, and the click is
		// ignored.
		if (sectionCursor.moveToPosition(position)) {
			int feed_id = sectionCursor.getInt(0);
			String msg = "Item clicked is:" + sectionName + "(" + feed_id
					+ "): " + position;
			Toast.makeText(parentActivity, msg, Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			bundle.putSerializable("feed", parentActivity.Homefeed.get(feed_id));
			bundle.putInt("pos", position);
			// The count matches the per-section item count set in setData.
			bundle.putInt("count", sectionCursor.getCount());
			Intent intent = new Intent(parentActivity, Act_Story.class);
			intent.putExtras(bundle);
			parentActivity.startActivity(intent);
			Log.d(TAG, msg);
		}
	}

	/**
	 * Pairs a section title with the index of its feed in Homefeed.
	 */
	public class HomeFeedParent {
		int _index;
		public String _title;

		public HomeFeedParent(String t, int index) {
			_title = t;
			_index = index;
		}

		public String getTitle() {
			return _title;
		}

		public int getIndex() {
			return _index;
		}
	}
}
