/*
 * Shows the loading layout and holds the live instance in the static act_context, which is set in
 * onCreate and reset to null in onDestroy.
 */
package in.bramerel.list;

import android.app.Activity;
import android.os.Bundle;

import in.bramerel.islamonlive.R;

public class DummyLoader extends Activity {
	public static DummyLoader act_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading);
		act_context =this;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		act_context =null;

	}
}
