/*
 * Keeps an SQLite database with settings, a two-level feed menu, a list of selectable feeds, and
 * stories saved for offline reading. The inner helper creates the four tables on first open.
 * insertData seeds default rows only while t_rssfeed is empty, so it can run at every start. Each
 * write opens a writable database through writeDBTable, delete or myDBUpdate and closes it
 * afterwards. The read methods return open cursors that the caller has to close. Story rows have
 * no key column and are matched by title for update and delete.
 */
package in.bramerel.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.bramerel.SelectorItem;

import java.util.ArrayList;

public class DBClass {
	String DB_NAME = "Islamonlive.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of an existing database.
	 */
	int DB_VERSION = 1;
	/**
	 * Public so that Titles can open the database directly through the same helper.
	 */
	public DbHelpr dbhlpr;
	Context c;
	private App obj;
	int count;
	int j;

	private int _id, title_id, sub_id;
	private String title;
	private int url;

	public DBClass(Context c) {
		this.c = c;
		dbhlpr = new DbHelpr(c);
	}

	/**
	 * Counts t_rssfeed rows first and closes that connection before seeding, because each insert
	 * helper opens and closes its own writable connection. A count of 0 means the tables were just
	 * created by onCreate.
	 */
	public void insertData() {

		SQLiteDatabase db_r = dbhlpr.getReadableDatabase();
		Cursor cr = db_r.rawQuery("select * from t_rssfeed", null);

		count = cr.getCount();
		cr.close();
		db_r.close();
		if (count == 0) // insert only if the database is new
		{
			// seed the database with default data --Do not change
			// this program depends on them

			insertDataTo_settings(100, 100, 100, 1);

			// Rows are grouped by title_id. The sub_id 0 row of each group carries the group name
			// with url 0. Rows with sub_id 1 and up are the group's entries, which Titles reads in
			// sub_id order.
			insertDataTo_rssFeed(1, 1, 0, "News", 0);

			insertDataTo_rssFeed(2, 1, 1, "World Wide", 12);
			insertDataTo_rssFeed(3, 1, 2, "India Today", 14);
			insertDataTo_rssFeed(4, 1, 3, "Kerala Voice", 15);
			insertDataTo_rssFeed(5, 1, 4, "Pravasam", 80);

			insertDataTo_rssFeed(6, 2, 0, "Current Issues", 0);
			insertDataTo_rssFeed(7, 2, 1, "Views", 139);
			insertDataTo_rssFeed(8, 2, 2, "Politics", 46);
			insertDataTo_rssFeed(9, 2, 3, "Counter Punch", 134);

			insertDataTo_rssFeed(11, 3, 0, "Shari'ah", 0);
			insertDataTo_rssFeed(12, 3, 1, "Quran", 42);
			insertDataTo_rssFeed(13, 3, 2, "Sunnah", 43);
			insertDataTo_rssFeed(14, 3, 3, "Fiqh", 44);
			insertDataTo_rssFeed(15, 3, 4, "Fatwa", 47);

			insertDataTo_rssFeed(16, 4, 0, "Articles", 0);
			insertDataTo_rssFeed(17, 4, 1, "Tharbiyya", 54);
			insertDataTo_rssFeed(18, 4, 2, "Human Rights", 21);
			insertDataTo_rssFeed(19, 4, 3, "Economics", 24);
			insertDataTo_rssFeed(20, 4, 4, "Health", 36);

			insertDataTo_rssFeed(21, 5, 0, "Culture", 0);
			insertDataTo_rssFeed(22, 5, 1, "History", 45);
			insertDataTo_rssFeed(23, 5, 2, "Civilization", 55);
			insertDataTo_rssFeed(24, 5, 3, "Literature", 20);
			insertDataTo_rssFeed(25, 5, 4, "Travel", 17);

			insertDataTo_rssFeed(26, 6, 0, "Life", 0);
			insertDataTo_rssFeed(27, 6, 1, "Family", 34);
			insertDataTo_rssFeed(28, 6, 2, "Parenting", 35);
			insertDataTo_rssFeed(29, 6, 3, "Women", 31);
			insertDataTo_rssFeed(30, 6, 4, "Youth", 32);
			insertDataTo_rssFeed(31, 6, 4, "Counsling", 37);

			insertDataTo_rssFeed(32, 7, 0, "Extras", 0);

			insertDataTo_rssFeed(33, 7, 1, "Onlive Talk", 151);
			insertDataTo_rssFeed(34, 7, 2, "Editors Desk", 150);
			insertDataTo_rssFeed(35, 7, 3, "Vayanavaram", 145);
			insertDataTo_rssFeed(36, 7, 4, "Vazhivilakku", 148);
			insertDataTo_rssFeed(37, 7, 5, "Nettulakam", 136);
			insertDataTo_rssFeed(38, 7, 6, "BookReview", 135);
			insertDataTo_rssFeed(39, 7, 7, "Interview", 18);
			insertDataTo_rssFeed(40, 7, 8, "Columns", 48);

			// The priority value sets the order that readSelector returns. Only the first two rows
			// start with selected = 1.
			insertDataTo_rssSelector(1, "Latest News",
					"http://www.islamonlive.in/latest_news/feed", 0, 1);
			insertDataTo_rssSelector(2, "Latest Articles",
					"http://www.islamonlive.in/latest_articles/feed", 1, 1);

			insertDataTo_rssSelector(3, "Current Issues",
					"http://www.islamonlive.in/current_issues/feed", 2, 0);

			insertDataTo_rssSelector(4, "Culture",
					"http://www.islamonlive.in/culture_articles/feed", 3, 0);
			insertDataTo_rssSelector(5, "Life",
					"http://www.islamonlive.in/life_articles/feed", 4, 0);
			insertDataTo_rssSelector(6, "Articles",
					"http://www.islamonlive.in/tharbiyya_articles/feed", 5, 0);
			insertDataTo_rssSelector(7, "Shari'ah",
					"http://www.islamonlive.in/shariah_articles/feed", 6, 0);

			insertDataTo_rssSelector(8, "Editers Desk",
					"http://www.islamonlive.in/channel/150/stories/0/feed", 7,
					0);
			insertDataTo_rssSelector(9, "Interview",
					"http://www.islamonlive.in/channel/18/stories/0/feed", 8, 0);
			insertDataTo_rssSelector(10, "Column",
					"http://www.islamonlive.in/channel/48/stories/0/feed", 9, 0);
			insertDataTo_rssSelector(11, "Vayanavaram",
					"http://www.islamonlive.in/channel/145/stories/0/feed", 10,
					0);
			insertDataTo_rssSelector(12, "Book Review",
					"http://www.islamonlive.in/channel/135/stories/0/feed", 11,
					0);

		}
	}

	/**
	 * Builds one t_rssSelector row and stores it with writeDBTable.
	 */
	private void insertDataTo_rssSelector(int id, String title, String url,
			int prior, int selected) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("title", title);
		cv.put("url", url);
		cv.put("priority", prior);
		cv.put("selected", selected);
		writeDBTable(cv, "t_rssSelector");
	}

	/**
	 * The row is always written with _id 100, whatever id is passed, and updateSettings matches on
	 * that value.
	 */
	public void insertDataTo_settings(int id, int fontmode, int fontsize,
			int onlineOffline) {
		ContentValues cv = new ContentValues();
		cv.put("_id", 100);
		cv.put("font", fontmode);
		cv.put("fontsize", fontsize);
		cv.put("read", onlineOffline);

		writeDBTable(cv, "t_settings");
	}

	/**
	 * New stories start with read and highlight at 0. readtStory and highlghtStory later flip
	 * those flags.
	 */
	public void insertDataTo_offlineStory(String title, String subtitle,
			String date, String auther, String story, String image, String url) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("subtitle", subtitle);
		cv.put("date", date);
		cv.put("auther", auther);
		cv.put("story", story);
		cv.put("image", image);
		cv.put("read", 0);
		cv.put("highlight", 0);
		cv.put("url", url);
		writeDBTable(cv, "t_offlineStory");
	}

	private void insertDataTo_rssFeed(int _id, int title_id, int sub_id,
			String title, int url) {
		ContentValues cv = new ContentValues();
		cv.put("_id", _id);
		cv.put("title_id", title_id);
		cv.put("sub_id", sub_id);
		cv.put("title", title);
		cv.put("url", url);
		writeDBTable(cv, "t_rssfeed");
	}

	/**
	 * No projection, selection or order is given, so the cursor holds every column of every row.
	 * The database is left open because the cursor still reads from it.
	 */
	public Cursor readDBTable(String table) {

		SQLiteDatabase db = dbhlpr.getReadableDatabase();
		return db.query(table, null, null, null, null, null, null);
	}

	/**
	 * Only value1 is bound as a parameter, while value2 is written into the SQL as an integer
	 * literal. For example, ("t_rssfeed","title","sub_id","News",0) runs "select * from t_rssfeed
	 * where title=? and sub_id=0" with "News" bound.
	 */
	public Cursor readMatchingRows(String table, String column1,
			String column2, String value1, int value2) {

		SQLiteDatabase db = dbhlpr.getReadableDatabase();
		return db.rawQuery("select * from " + table + " where " + column1
				+ "=? and " + column2 + "=" + value2, new String[] { value1 });
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	public long writeDBTable(ContentValues cv, String table) {
		SQLiteDatabase sdb = dbhlpr.getWritableDatabase();
		long res = sdb.insert(table, null, cv);
		sdb.close();
		return res;
	}

	/**
	 * Removes every row whose column equals data and returns how many were deleted, as a float.
	 * For stories keyed by title, this removes all rows that share the title.
	 */
	public float delete(String table, String colmName, String data) {
		SQLiteDatabase db = dbhlpr.getWritableDatabase();
		String arr[] = { data };
		float res = db.delete(table, colmName + "=?", arr);
		db.close();
		return res;

	}

	/**
	 * Overwrites each row whose keyField equals KeyValue with the values in cv. If nothing
	 * matches, nothing changes and nothing is reported.
	 */
	public void myDBUpdate(String tableName, String keyField, ContentValues cv,
			String KeyValue) {
		String col[] = { KeyValue };

		SQLiteDatabase db = dbhlpr.getWritableDatabase();
		db.update(tableName, cv, keyField + "=?", col);
		db.close();
	}

	/**
	 * Reads exactly indexes 0 to 11, so a list with fewer than 12 items throws
	 * IndexOutOfBoundsException. Each row is found by its current title, so the title in the item
	 * must match the stored one.
	 */
	public void updateSlector(ArrayList<SelectorItem> selector) {
		// update in Db
		for (int i = 0; i < 12; i++) {
			SelectorItem obj = selector.get(i);

			ContentValues cv = new ContentValues();
			cv.put("_id", obj._id);
			cv.put("title", obj._title);
			cv.put("url", obj._url);
			cv.put("priority", obj._priority);
			cv.put("selected", obj._selected);

			this.myDBUpdate("t_rssSelector", "title", cv, obj._title);
		}

	}

	/**
	 * Rewrites the single settings row keyed 100 that insertData seeded.
	 */
	public void updateSettings(int font, int fontsize, int read) {
		// update in Db
		ContentValues cv = new ContentValues();
		cv.put("_id", 100);
		cv.put("font", font);
		cv.put("fontsize", fontsize);
		cv.put("read", read);

		this.myDBUpdate("t_settings", "_id", cv, "100");

	}

	/**
	 * Orders by ascending priority, so the row with priority 0 comes first.
	 */
	public Cursor readSelector() {
		return dbhlpr.getReadableDatabase().rawQuery(
				"select * from t_rssSelector order by priority", null);
	}

	/**
	 * The highlight argument is the current value and the stored value is its inverse: 1 becomes
	 * 0, and any other value becomes 1. All other columns are overwritten with the arguments, so
	 * callers pass the story's current values.
	 */
	public void highlghtStory(String titl, String subTitle, String date,
			String auther, String story, String image, int read,
			int highlight, String urlString) {
		ContentValues cv = new ContentValues();
		cv.put("title", titl);
		cv.put("subtitle", subTitle);
		cv.put("date", date);
		cv.put("auther", auther);
		cv.put("story", story);
		cv.put("image", image);
		cv.put("read", read);
		cv.put("highlight", (highlight == 1) ? 0 : 1);
		cv.put("url", urlString);

		this.myDBUpdate("t_offlineStory", "title", cv, titl);

	}

	/**
	 * Same as highlghtStory, but it inverts read instead of highlight and stores highlight
	 * unchanged.
	 */
	public void readtStory(String titl, String subTitle, String date,
			String auther, String story, String image, int read,
			int highlight, String urlString) {
		ContentValues cv = new ContentValues();
		cv.put("title", titl);
		cv.put("subtitle", subTitle);
		cv.put("date", date);
		cv.put("auther", auther);
		cv.put("story", story);
		cv.put("image", image);
		cv.put("read", (read == 1) ? 0 : 1);
		cv.put("highlight", highlight);
		cv.put("url", urlString);

		this.myDBUpdate("t_offlineStory", "title", cv, titl);

	}

	public void deleteOffStory(String titl) {
		this.delete("t_offlineStory", "title", titl);

	}

	/**
	 * Sorting by read puts stories with read = 0 before those with read = 1.
	 */
	public Cursor readDBTableOfflineStory() {
		return dbhlpr.getReadableDatabase().rawQuery(
				"select * from t_offlineStory order by read ", null);
	}

	/**
	 * The constructor opens a writable database and closes it right away, which forces onCreate to
	 * run when the file does not exist yet.
	 */
	public class DbHelpr extends SQLiteOpenHelper {
		private SQLiteDatabase sqldb;

		public DbHelpr(Context c) {
			super(c, DB_NAME, null, DB_VERSION);
			sqldb = getWritableDatabase();// creates the database if it does
											// not exist yet
			sqldb.close();

		}

		/**
		 * None of the tables declare a primary key. Rows are told apart by the _id or title values
		 * that the outer class matches on.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table t_settings(_id int,font int,fontsize int,read int)");
			db.execSQL("create table t_rssfeed(_id int,title_id int,sub_id int,title text,url int)");
			db.execSQL("create table t_rssSelector(_id int,title text,url String,priority int,selected integer)");
			db.execSQL("create table t_offlineStory(title text,subtitle text,date text,auther text,story text,image text,read int,highlight int,url text)");

		}

		/**
		 * Only the feed and selector tables are dropped, and insertData seeds them again once
		 * t_rssfeed reads as empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			db.execSQL("DROP TABLE IF EXISTS t_rssfeed");
			db.execSQL("DROP TABLE IF EXISTS t_rssSelector");

			onCreate(db);

		}

	}

	/**
	 * Loads every row only to count them, and returns 0 for an empty table.
	 */
	public int getCountofTableElements(String tablename) {
		SQLiteDatabase db = dbhlpr.getReadableDatabase();
		Cursor cr = db.rawQuery("select * from " + tablename, null);
		int count = cr.getCount();
		cr.close();
		return count;
	}

}
