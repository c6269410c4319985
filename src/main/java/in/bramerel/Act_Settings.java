/*
 * Shows a settings screen where the user picks a font mode, chooses online or offline reading, and
 * reorders a list of twelve selector titles with up and down arrows. onCreate reads the current
 * values from App.appSettings and the selector rows from the database into the selector list.
 * Clicks swap neighbouring items in that list, then loadSelector redraws the titles. onBackPressed
 * writes the new order and, when something changed, the settings back to the database, then flags
 * MainActivity to refresh.
 */
package in.bramerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import in.bramerel.fonts.ScreenDimension;
import in.bramerel.islamonlive.R;
import in.bramerel.list.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Act_Settings extends Activity implements View.OnClickListener
{

	private App					obj;
	private RadioGroup			rg_fontMode;
	private RadioButton			mFont1, mFont2, mFont3, rb_online, rb_offline;
	/**
	 * Display order of the selector items: list index i is shown in title_i, and a swap sets each
	 * moved item's priority to its new index.
	 */
	ArrayList<SelectorItem>		selector;
	private ScrollView			root;
	private Cursor				cr;
	private LinkedHashMap<String, Integer>	titleItems	= new LinkedHashMap<String, Integer>();
	private RadioGroup			rg_read;
	private TextView			title_0, title_1, title_2, title_3, title_4;
	private TextView			title_5, title_6, title_7, title_8, title_9,
			title_10, title_11;
	private TextView			up_1, up_2, up_3, up_4, up_5, up_6, up_7, up_8,
			up_9, up_10, up_11, up_12;
	private TextView			d_0, d_1, d_2, d_3, d_4, d_5, d_6, d_7, d_8, d_9,
			d_10;
	private TextView			tv;
	/**
	 * Read mode at the time the screen opened, compared in onBackPressed to decide whether
	 * settings changed; it stays 0 when read is neither 0 nor 1.
	 */
	private int					oldread;

	/**
	 * NewApi is suppressed for getActionBar and setBackground; setBackground is only reached on
	 * JELLY_BEAN or later.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);
		toglePageOrientation(false);

		obj = new App(this);
		selector = new ArrayList<SelectorItem>(12);

		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		/** Setting Tabs */
		mFont1 = (RadioButton) findViewById(R.id.s_rb_mf_ft1);
		mFont2 = (RadioButton) findViewById(R.id.s_rb_mf_ft2);
		mFont3 = (RadioButton) findViewById(R.id.s_rb_mf_ft3);

		rb_online = (RadioButton) findViewById(R.id.rb_online);
		rb_offline = (RadioButton) findViewById(R.id.rb_offline);

		rg_read = (RadioGroup) findViewById(R.id.rbg_read);
		rg_fontMode = (RadioGroup) findViewById(R.id.s_rg_mf);

		// Any malayalam value other than 0 or 1 checks the third font button.
		if (App.appSettings.malayalam == 0)
			mFont1.setChecked(true);
		else if (App.appSettings.malayalam == 1)
			mFont2.setChecked(true);
		else
			mFont3.setChecked(true);

		// When read is neither 0 nor 1, neither reading button is checked.
		if (App.appSettings.read == 0)
		{
			rb_offline.setChecked(true);
			oldread = 0;
		}
		else if (App.appSettings.read == 1)
		{
			rb_online.setChecked(true);
			oldread = 1;
		}

		rb_offline.setOnClickListener(this);
		rb_online.setOnClickListener(this);

		title_1 = (TextView) findViewById(R.id.s_t_1);
		title_2 = (TextView) findViewById(R.id.s_t_2);
		title_3 = (TextView) findViewById(R.id.s_t_3);
		title_4 = (TextView) findViewById(R.id.s_t_4);
		title_5 = (TextView) findViewById(R.id.s_t_5);
		title_6 = (TextView) findViewById(R.id.s_t_6);
		title_7 = (TextView) findViewById(R.id.s_t_7);
		title_8 = (TextView) findViewById(R.id.s_t_8);
		title_9 = (TextView) findViewById(R.id.s_t_9);
		title_10 = (TextView) findViewById(R.id.s_t_10);
		title_11 = (TextView) findViewById(R.id.s_t_11);
		title_0 = (TextView) findViewById(R.id.s_t_0);

		/** Up move Text View Initializing */
		up_1 = (TextView) findViewById(R.id.s_t_up_1);
		up_2 = (TextView) findViewById(R.id.s_t_up_2);
		up_3 = (TextView) findViewById(R.id.s_t_up_3);
		up_4 = (TextView) findViewById(R.id.s_t_up_4);
		up_5 = (TextView) findViewById(R.id.s_t_up_5);
		up_6 = (TextView) findViewById(R.id.s_t_up_6);
		up_7 = (TextView) findViewById(R.id.s_t_up_7);
		up_8 = (TextView) findViewById(R.id.s_t_up_8);
		up_9 = (TextView) findViewById(R.id.s_t_up_9);
		up_10 = (TextView) findViewById(R.id.s_t_up_10);
		up_11 = (TextView) findViewById(R.id.s_t_up_11);

		/** Down move Text View Initializing */
		d_0 = (TextView) findViewById(R.id.s_t_dn_0);
		d_1 = (TextView) findViewById(R.id.s_t_dn_1);
		d_2 = (TextView) findViewById(R.id.s_t_dn_2);
		d_3 = (TextView) findViewById(R.id.s_t_dn_3);
		d_4 = (TextView) findViewById(R.id.s_t_dn_4);
		d_5 = (TextView) findViewById(R.id.s_t_dn_5);
		d_6 = (TextView) findViewById(R.id.s_t_dn_6);
		d_7 = (TextView) findViewById(R.id.s_t_dn_7);
		d_8 = (TextView) findViewById(R.id.s_t_dn_8);
		d_9 = (TextView) findViewById(R.id.s_t_dn_9);
		d_10 = (TextView) findViewById(R.id.s_t_dn_10);

		up_1.setOnClickListener(this);
		up_2.setOnClickListener(this);
		up_3.setOnClickListener(this);
		up_4.setOnClickListener(this);
		up_5.setOnClickListener(this);
		up_6.setOnClickListener(this);
		up_7.setOnClickListener(this);
		up_8.setOnClickListener(this);
		up_9.setOnClickListener(this);
		up_10.setOnClickListener(this);
		up_11.setOnClickListener(this);

		d_1.setOnClickListener(this);
		d_2.setOnClickListener(this);
		d_3.setOnClickListener(this);
		d_4.setOnClickListener(this);
		d_5.setOnClickListener(this);
		d_6.setOnClickListener(this);
		d_7.setOnClickListener(this);
		d_8.setOnClickListener(this);
		d_9.setOnClickListener(this);
		d_10.setOnClickListener(this);
		d_0.setOnClickListener(this);

		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.titleview, null);
		tv = (TextView) v.findViewById(R.id.tvtitle);
		getActionBar().setCustomView(v);

		/** Setting Root Layout */
		root = (ScrollView) findViewById(R.id.settings_root);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg);
		BitmapDrawable bd = new BitmapDrawable(getResources(), b);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// setBackground does not exist before JELLY_BEAN, so older devices take the deprecated
		// setBackgroundDrawable path with the same tiled drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			root.setBackgroundDrawable(bd);
		else
			root.setBackground(bd);

		/** Creating ArrayLIst with Selector Item */
		cr = obj._DB.readSelector();
		// Columns 0 to 4 of each row go into one SelectorItem. loadSelector reads indices 0 to 11,
		// so the query must return at least twelve rows.
		while (cr.moveToNext())
		{
			SelectorItem item = new SelectorItem(
					cr.getInt(0),
					cr.getString(1),
					cr.getString(2),
					cr.getInt(3),
					cr.getInt(4));

			selector.add(item);
		}
		cr.close();

		loadSelector();
	}

	private SelectorItem	tempItema, tempItemb;

	@Override
	public void onClick(View v)
	{
		// The two reading buttons are handled by readState. Every other registered view is an
		// arrow whose tag has the form "state:index".
		if (v == rb_offline)
			readState(0);
		else if (v == rb_online)
			readState(1);
		else
		{
			String tag = (String) v.getTag();
			String state = tag.split(":")[0];
			int no = Integer.parseInt(tag.split(":")[1]);
			// Any arrow click marks the order as changed, even if a later click moves the item
			// back, so onBackPressed then saves settings.
			_viewClicked = true;

			// For tag "d:3", the item at 3 gets priority 4 and the item at 4 gets priority 3, then
			// they trade slots. Any state other than "d" runs the upward branch below.
			if (state.equals("d"))
			{
				// Temporarly storing current item
				tempItema = selector.get(no);

				// Updating pos 1 to pos 2
				tempItema.updateItemPriority(no + 1);

				// Storing one below item
				tempItemb = selector.get(no + 1);
				// Priorities are set before the list slots are swapped, so each item's priority
				// always matches the slot it ends up in.
				tempItemb.updateItemPriority(no);

				// addig current item to 2nd pos
				selector.set(no + 1, tempItema);

				// adding below item to current pos
				selector.set(no, tempItemb);

				loadSelector();
			}
			else
			{
				// Temporarly storing current item
				tempItema = selector.get(no);

				// Updating pos 1 to pos 2
				tempItema.updateItemPriority(no - 1);

				// Storing one above item
				tempItemb = selector.get(no - 1);
				// For tag "u:5", the item at 5 becomes priority 4 and the item at 4 becomes
				// priority 5. Index 0 would reach get(-1), so arrow tags must keep the swap inside
				// 0 to 11.
				tempItemb.updateItemPriority(no);

				// addig current item to 2nd pos
				selector.set(no - 1, tempItema);

				// adding above item to current pos
				selector.set(no, tempItemb);

				loadSelector();
			}

		}
	}

	/**
	 * Option 1 sets online reading at once. Option 0 switches to offline only when t_offlineStory
	 * has rows; otherwise read keeps its value and a dialog explains why.
	 */
	private void readState(int option)
	{
		if (option == 0)
		{
			int count = obj._DB.getCountofTableElements("t_offlineStory");
			if (count > 0)
				App.appSettings.read = 0;
			else
			{
				AlertDialog dialog = getnoStoryDialog(this);
				dialog.show();
			}
		}
		else
			App.appSettings.read = 1;
	}

	/**
	 * Rewrites every title from the list, so it must run after each swap for the screen to match
	 * the list order.
	 */
	private void loadSelector()
	{
		title_0.setText(selector.get(0)._title);
		title_1.setText(selector.get(1)._title);
		title_2.setText(selector.get(2)._title);
		title_3.setText(selector.get(3)._title);
		title_4.setText(selector.get(4)._title);
		title_5.setText(selector.get(5)._title);
		title_6.setText(selector.get(6)._title);
		title_7.setText(selector.get(7)._title);
		title_8.setText(selector.get(8)._title);
		title_9.setText(selector.get(9)._title);
		title_10.setText(selector.get(10)._title);
		title_11.setText(selector.get(11)._title);
	}

	private boolean	_viewClicked;

	@Override
	public void onBackPressed()
	{
		// The default back handling only requests that the activity finish, so the saving below
		// still runs afterwards.
		super.onBackPressed();

		int _ID = rg_fontMode.getCheckedRadioButtonId();
		int old = App.appSettings.malayalam;

		// A checked id other than the first two buttons, including no selection, stores font mode
		// 2.
		if (_ID == R.id.s_rb_mf_ft1)
			App.appSettings.malayalam = 0;
		else if (_ID == R.id.s_rb_mf_ft2)
			App.appSettings.malayalam = 1;
		else
			App.appSettings.malayalam = 2;

		/** Updating Selector */
		obj._DB.updateSlector(selector);

		/** Updating DB when malayalam mode, selector order or read mode change */
		if (old != App.appSettings.malayalam
				|| _viewClicked
				|| oldread != App.appSettings.read)
		{
			// listMalayalamFontSize is passed through unchanged, because this screen never edits
			// it.
			obj._DB.updateSettings(
					App.appSettings.malayalam,
					App.appSettings.listMalayalamFontSize,
					App.appSettings.read);

			// Set only when a value changed, so that MainActivity refreshes on its next resume.
			MainActivity._NEED_RESUME = true;
		}
		finish();
	}

	/**
	 * With key true, the system chooses the orientation. Only false is passed from this class.
	 */
	private void toglePageOrientation(boolean key)
	{
		if (key)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
		{
			// With false, orientation is fixed: landscape when App.d._orientation is
			// _ORIENTATION_LANDSCAPE, portrait for any other value.
			if (App.d._orientation == ScreenDimension._ORIENTATION_LANDSCAPE)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	public AlertDialog getnoStoryDialog(final Activity context)
	{
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is only built here, and the caller shows it. Only Ok closes it.
		builder.setMessage("No Offline stories").setTitle("IslamOnlive").setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Checking the online button again undoes the user's offline choice on screen.
				// setChecked does not fire onClick, so read is not changed here and keeps its
				// earlier value.
				rb_online.setChecked(true);
			}
		});

		return builder.create();

	}

}
