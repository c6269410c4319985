/*
 * Adapts a list of Titles to an ExpandableListView: each Titles is a group labeled by _title, and
 * its _subTitle and _url lists give each child's label and channel id at the same index. Group
 * rows are CheckedTextViews that are checked while expanded. Child rows carry a stories address as
 * their view tag, which the activity's child-click listener reads. setInflater must be called
 * before the list draws any row, since both view methods inflate through it.
 */
package in.bramerel.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import in.bramerel.islamonlive.R;

import java.util.ArrayList;

public class AnexListAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private ArrayList<String> child;
	private ArrayList<Titles> parentItems;
	private LayoutInflater inflater;
	private Context context;
	private Typeface font;
	private int flag;
	/**
	 * This and _title_parent are overwritten on each getChildView call and only hold meaning
	 * during that call.
	 */
	private Integer childUrl;
	private Titles _title_parent;

	public AnexListAdapter(ArrayList<Titles> parentItem, Context context) {
		this.parentItems = parentItem;
		this.context = context;
	}

	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// _url must have at least as many entries as _subTitle, or a child index past its end
		// throws IndexOutOfBoundsException.
		_title_parent = parentItems.get(groupPosition);
		child = _title_parent._subTitle;
		if (convertView == null) {
			// A recycled row is reused as is, so its text, color, background and tag are all reset
			// below on every call.
			convertView = inflater.inflate(R.layout.group_x, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.textView1);

		String data = child.get(childPosition);
		childUrl = _title_parent._url.get(childPosition);
		textView.setText(data);
		textView.setTextColor(context.getResources().getColor(
				R.color.text_color_black));

		convertView.setBackgroundResource(R.color.menu_item_color);
		// The channel id sits between a fixed prefix and /stories; for example id 42 gives an
		// address ending in channel/42/stories.
		convertView.setTag("http://www.news-portal.example/channel/"+childUrl+"/stories");
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		flag = 0;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_list_parent, null);
		}

		String data = parentItems.get(groupPosition)._title;
		((CheckedTextView) convertView).setText(data);

		((CheckedTextView) convertView).setTextColor(context.getResources()
				.getColor(R.color.menu_child_text_color_white));
		convertView
				.setBackgroundResource(R.color.menu_child_item_color);
		((CheckedTextView) convertView).setChecked(isExpanded);

		// Group rows are tagged with their position, unlike child rows, which carry an address.
		convertView.setTag(groupPosition);

		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null; the view methods read parentItems directly, so they do not depend on this.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose _subTitle list is empty expands to no rows.
		return parentItems.get(groupPosition)._subTitle.size();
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
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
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
		// Must be true for the activity's child-click listener to receive taps.
		return true;
	}

}
