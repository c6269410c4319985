package in.bramerel.home_grid;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.bramerel.MainActivity;
import in.bramerel.islamonlive.R;
import in.bramerel.islamonlive.rssreader.image.ImageLoader;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;
import in.bramerel.list.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The home grid as list rows: per section a header, then rows of as many cells as fit the list
 * width. Column 0 of a section's Cursor is the index of its feed in MainActivity.Homefeed. The
 * trailing section is the row that opens Add sections.
 */
public class SectionedGridViewAdapter extends BaseAdapter {

	public interface OnGridItemClickListener {
		void onGridItemClicked(String sectionName, int position, View v);
	}

	private static final int _HEADER = 0;
	private static final int _ROW = 1;
	private static final int _ADDER = 2;

	private MainActivity parentActivity;
	private LayoutInflater inflater;
	private LinkedHashMap<String, Cursor> sections;
	private ImageLoader imageLoader;
	private OnGridItemClickListener listener;
	private int itemSize, columns, gap;
	/**
	 * Per list row its section and the feed position of its first cell; -1 marks a header.
	 */
	private ArrayList<String> rowSection = new ArrayList<String>();
	private ArrayList<Integer> rowStart = new ArrayList<Integer>();
	private String adderSection;

	public SectionedGridViewAdapter(Context context, LinkedHashMap<String, Cursor> sectionCursorMap,
			int listWidth, int listHeight, int itemSize, String last) {
		parentActivity = (MainActivity) context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		sections = sectionCursorMap;
		this.itemSize = itemSize;
		columns = Math.max(1, listWidth / itemSize);
		gap = Math.max(0, (listWidth - columns * itemSize) / (columns + 1));
		int i = 0;
		for (Map.Entry<String, Cursor> section : sections.entrySet()) {
			rowSection.add(section.getKey());
			rowStart.add(-1);
			// The trailing section is the adder row alone.
			if (++i == sections.size()) {
				adderSection = section.getKey();
				break;
			}
			for (int p = 0; p < section.getValue().getCount(); p += columns) {
				rowSection.add(section.getKey());
				rowStart.add(p);
			}
		}
	}

	public void setListener(OnGridItemClickListener listener) {
		this.listener = listener;
	}

	public int gapBetweenChildrenInRow() {
		return gap;
	}

	@Override
	public int getCount() {
		return rowSection.size();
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (rowSection.get(position).equals(adderSection))
			return _ADDER;
		return rowStart.get(position) < 0 ? _HEADER : _ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = rowSection.get(position);
		switch (getItemViewType(position)) {
		case _ADDER:
			if (convertView == null)
				convertView = inflater.inflate(R.layout.section_adder, parent, false);
			convertView.findViewById(R.id.b_add_section).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					parentActivity.displayViews(2);
				}
			});
			return convertView;
		case _HEADER:
			if (convertView == null)
				convertView = inflater.inflate(R.layout.section_header, parent, false);
			((TextView) convertView.findViewById(R.id.home_list_title)).setText("  " + name);
			return convertView;
		}
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_row, parent, false);
		LinearLayout row = (LinearLayout) convertView.findViewById(R.id.row_item);
		row.removeAllViews();
		Cursor cursor = sections.get(name);
		int start = rowStart.get(position);
		for (int p = start; p < start + columns && cursor.moveToPosition(p); p++) {
			final int pos = p;
			RSSItem item = parentActivity.Homefeed.get(cursor.getInt(0)).getItem(p);
			View cell = inflater.inflate(R.layout.grid_item, row, false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = gap;
			row.addView(cell, lp);
			imageLoader.DisplayImage(item.getImage(), (ImageView) cell.findViewById(R.id.thumb),
					"http://www.news-portal.example");
			App._renderController.setMalayalamText((TextView) cell.findViewById(R.id.title), item.getTitle(),
					(float) (App.appSettings.listMalayalamFontSize * 1.2 * 0.8));
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onGridItemClicked(name, pos, v);
				}
			});
		}
		return convertView;
	}
}
