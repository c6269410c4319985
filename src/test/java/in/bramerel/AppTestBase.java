package in.bramerel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.bramerel.islamonlive.R;
import in.bramerel.list.App;
import in.bramerel.list.DBClass;

import in.bramerel.stubs.SiteStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app under Robolectric against the site stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startSite() throws Exception {
		SiteStandIn.start();
	}

	/** Static settings outlive a test in the same JVM: each test starts as the app does. */
	@Before
	public void freshApp() {
		App.appSettings = null;
		App.d = null;
		MainActivity._NEED_RESUME = false;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one, and returns that intent. */
	protected static Intent waitForStart(Activity activity) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A column of the saved settings row: 1 font mode, 2 font size, 3 reading online (1) or offline (0). */
	protected static int setting(DBClass db, int column) {
		Cursor cursor = db.readDBTable("t_settings");
		cursor.moveToFirst();
		int value = cursor.getInt(column);
		cursor.close();
		return value;
	}

	/** Points the channel at a feed the site lacks, and returns the database it changed. */
	protected static SQLiteDatabase breakChannel(String title) {
		DBClass db = new DBClass(RuntimeEnvironment.getApplication());
		db.insertData();
		SQLiteDatabase sql = db.dbhlpr.getWritableDatabase();
		sql.execSQL("update t_rssSelector set url=? where title=?",
				new Object[] { "http://www.news-portal.example/no_such/feed", title });
		return sql;
	}

	protected static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	protected static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return shadowOf(dialog).getMessage().toString();
	}

	/** Presses a button of the latest dialog and runs what it posts. */
	protected static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches Splash as the launcher does and opens the home screen it hands over to. */
	protected static MainActivity openHome() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		MainActivity main = launch(waitForStart(splash));
		waitFor(() -> homeList(main).getAdapter() != null);
		return main;
	}

	protected static ListView homeList(Activity main) {
		return (ListView) main.findViewById(R.id.home_feed_expand);
	}

	/** Each row of the list as the texts it shows, joined with " | ". */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString().trim());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** Creates, starts, resumes and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		assertNotNull(intent);
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
