package in.bramerel.home_grid;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;

/**
 * The home grid's sections in the order added, each a Cursor of its items with the section id in
 * column 0.
 */
public class Dataset {

	private LinkedHashMap<String, Cursor> sectionCursorMap = new LinkedHashMap<String, Cursor>();

	public Dataset(Context context) {
	}

	public void addSection(String name, int itemCount, int id) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		for (int i = 0; i < itemCount; i++) {
			cursor.addRow(new Object[] { id });
		}
		sectionCursorMap.put(name, cursor);
	}

	public LinkedHashMap<String, Cursor> getSectionCursorMap() {
		return sectionCursorMap;
	}
}
