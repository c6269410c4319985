/*
 * Shows four sharing choices in a plain list and hands the chosen one back to the calling activity
 * as its result code, then finishes. Rows map to codes 1 to 4 in list order, from "Share Link" to
 * "Share App", while pressing Back returns RESULT_CANCELED. It uses the same layout and list id as
 * Act_SaveList.
 */
package in.bramerel.utilities.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.bramerel.islamonlive.R;

public class Act_ShareList extends Activity {
	private Act_ShareList activity;
	String[] listItems = new String[] { "Share Link", "Share Story",
			"Share App Link", "Share App" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_share_list);
		activity = this;
		ListView lv_ShareList = (ListView) findViewById(R.id.lv_share_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listItems);
		lv_ShareList.setAdapter(adapter);
		lv_ShareList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						activity.setResult(position + 1);
						activity.finish();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// The result is set before finish so the caller receives it, and the key event still
			// goes on to the superclass afterwards.
			activity.setResult(RESULT_CANCELED);

			activity.finish();
			break;
		}

		}
		return super.onKeyDown(keyCode, event);
	}
}
