/*
 * Expandable list adapter for a home screen where each group is a section header and its single
 * child is a two-column grid of story thumbnails. Group headers come from parentItems, and the
 * grid for a group is filled from the feed in context.Homefeed at that parent's getIndex().
 * setInflater must be called before any view is requested, since both getGroupView and
 * getChildView inflate with the inflater it stores. The inner grid adapter shows up to four feed
 * items, loading each image through ImageLoader and setting the title and date text at sizes
 * scaled from the app's list font size.
 */
package removed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.bramerel.HomeFragment;
import in.bramerel.MainActivity;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.list.App;

import java.util.ArrayList;

public class HomeListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> child;
	private App _OBJ;
	ArrayList<HomeFragment.HomeFeedParent> parentItems;
	private Integer childUrl;
	private Typeface font;
	private MainActivity context;
	private Activity activity;
	private int flag;
	private HomeFragment.HomeFeedParent _title_parent;

	public HomeListAdapter(
			ArrayList<HomeFragment.HomeFeedParent> parents,
			MainActivity act
			) {

		this.parentItems = parents;
		
		this.context = act;
	}

	public void setInflater(LayoutInflater inflater, Activity act) {
		this.inflater = inflater;
		this.activity = act;
		_OBJ = new App(act);

	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// _title_parent is overwritten on each call, so it only holds the group of the child built
		// most recently.
		_title_parent = parentItems.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridlayout, null);
		}

		GridView gv = (GridView) convertView.findViewById(R.id.grid_item_);
		// A new CustomListAdapter is attached on each call, even when convertView is reused, so
		// the grid always shows the current group's feed.
		gv.setNumColumns(2);
		gv.setPadding(0, 0, 16, 10);
		// Fixed size in pixels, 600 wide and 562 high, applied to the grid below.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(600, 562);
		gv.setVerticalScrollBarEnabled(true);

		RSSFeed _titleFeed = context.Homefeed.get(_title_parent.getIndex());
		gv.setAdapter(new CustomListAdapter(_titleFeed, groupPosition));
		gv.setLayoutParams(lp);

		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup paret) {
		flag = 0;

		TextView _title;

		// A fresh header looks up its title view, while a reused one gets it from the view's tag,
		// which is set at the end of this method. That setTag must stay for reuse to work.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.section_header, null);
			_title = (TextView) convertView.findViewById(R.id.home_list_title);
		} else {
			_title = (TextView) convertView.getTag();
		}
		String data = parentItems.get(groupPosition)._title;
		_title.setText("  " + data);
		_title.setTextColor(context.getResources()
				.getColor(android.R.color.white));
		convertView.setBackgroundResource(R.color.theme_green);
		_title.setTag(groupPosition);
		convertView.setTag(_title);
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the whole grid.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Backs the grid for one group; parent_id keeps the group position only for the click message.
	 */
	class CustomListAdapter extends BaseAdapter {
		private RSSFeed rssfeed;
		private View listItem;
		private LayoutInflater layoutInflater;
		public ImageLoader imageLoader;
		private int parent_id;

		public CustomListAdapter(RSSFeed _rssFeed, int groupPosition) {
			rssfeed = _rssFeed;
			this.parent_id = groupPosition;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		@Override
		public int getCount() {

			// Only the first four items of the feed are shown, or fewer when the feed has fewer.
			return Math.min(4, rssfeed.getItemCount());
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GridItemViewHolder grdViewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.grid_item, null);
				grdViewHolder = new GridItemViewHolder();
				grdViewHolder.iv = (ImageView) convertView
						.findViewById(R.id.thumb);
				grdViewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.title);

				grdViewHolder.tvDate = (TextView) convertView
						.findViewById(R.id.date);
			} else {
				grdViewHolder = (GridItemViewHolder) convertView.getTag();
			}

			System.out.println("image url= http://www.newsportal.example"
					+ rssfeed.getItem(position).getImage());
			// The item's image path and the site host string are passed to ImageLoader as separate
			// arguments.
			imageLoader.DisplayImage(rssfeed.getItem(position).getImage(),
					grdViewHolder.iv, "http://www.newsportal.example");

			// The title size is 1.2 × 0.8 = 0.96 of listMalayalamFontSize and the date size is 0.9
			// × 0.8 = 0.72 of it, so a setting of 20 gives 19.2 and 14.4.
			App._renderController.setMalayalamText(grdViewHolder.tvTitle,
					rssfeed.getItem(position).getTitle(),
					(float) (App.appSettings.listMalayalamFontSize * 1.2 * 0.8));
			App._renderController.setMalayalamText(grdViewHolder.tvDate,
					rssfeed.getItem(position).getDate(),
					(float) (App.appSettings.listMalayalamFontSize * .9 * 0.8));

			// The holder is stored on every call, so a recycled view always carries one for the
			// else branch above.
			convertView.setTag(grdViewHolder);

			grdViewHolder.iv.setOnClickListener(new View.OnClickListener() {
				// Copies of the position and group are captured so the toast names the tapped cell
				// as "parent<group>\tchild:<position>".
				int rssPos = position;

				int group = parent_id;

				@Override
				public void onClick(View v) {
					Toast.makeText(context,
							"parent" + group + "\tchild:" + rssPos,
							Toast.LENGTH_SHORT).show();

				}
			});
			return convertView;

		}

	}

	public class GridItemViewHolder {
		TextView tvTitle;
		ImageView iv;
		TextView tvDate;
	}

}
