/*
 * Builds one menu group from its title_id. It loads the title and integer url of each t_rssfeed
 * row in that group with sub_id above 0, ordered by sub_id, into the parallel lists _subTitle and
 * _url.
 */
package in.bramerel.list;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Titles {
	private ArrayList<String> child;
	public String _title;
	public int _t_id;
	public ArrayList<String> _subTitle;
	public ArrayList<Integer> _url;

	public Titles(int t_id, String title, DBClass _DB) {
		_title = title;
		_t_id = t_id;
		SQLiteDatabase sqldb = _DB.dbhlpr.getReadableDatabase();
		String s = "select title,url from t_rssfeed where title_id="
				+ _t_id	+ " and  sub_id>0 order by sub_id";
		Cursor cr = sqldb.rawQuery(s, null);
		_subTitle = new ArrayList<String>();
		_url = new ArrayList<Integer>();

		while (cr.moveToNext()) {
			_subTitle
					.add(cr.getString(0));
			_url.add(cr.getInt(1));
		}

		cr.close();
		sqldb.close();
	}
}
