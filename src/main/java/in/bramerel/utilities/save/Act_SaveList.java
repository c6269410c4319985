/*
 * Presents two choices, "Save Story" and "Save All Story", as a plain list and hands the pick back
 * to the calling activity as its result code. A tap sets the code to the list position plus one,
 * so the first row gives 1 and the second gives 2. Pressing Back sets RESULT_CANCELED instead, and
 * either way the activity finishes at once.
 */
package in.bramerel.utilities.save;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.bramerel.islamonlive.R;

public class Act_SaveList extends Activity {
	private Act_SaveList activity;
	String[] listItems = new String[] { "Save Story", "Save All Story" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_share_list);
		activity = this;
		ListView lv_ShareList = (ListView) findViewById(R.id.lv_share_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, listItems);
		lv_ShareList.setAdapter(adapter);
		lv_ShareList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Adding one keeps both codes clear of RESULT_CANCELED, which is 0.
						activity.setResult(position + 1);
						activity.finish();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			activity.setResult(RESULT_CANCELED);

			activity.finish();
			break;
		}

		}
		return super.onKeyDown(keyCode, event);
	}

}
