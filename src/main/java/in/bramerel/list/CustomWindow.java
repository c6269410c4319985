/*
 * Base activity that installs a custom title bar from window_title and gives subclasses its root
 * layout and three image buttons.
 */
package in.bramerel.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.bramerel.islamonlive.R;

public class CustomWindow extends Activity {
	protected TextView title;

	protected ImageButton _title_ivLeftMost, _title_ivCenter, _title_ivRihtMost;

	protected RelativeLayout _llTitleRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.custom_window);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,

		R.layout.window_title);

		// The title views live in the window decor, so they stay reachable when a subclass calls
		// setContentView again.
		_llTitleRoot = (RelativeLayout) findViewById(R.id.title_root);

		_title_ivRihtMost = (ImageButton) findViewById(R.id.wt_ibutton___);

		_title_ivCenter = (ImageButton) findViewById(R.id.wt_ibutton__);

		_title_ivLeftMost = (ImageButton) findViewById(R.id.wt_ibutton_);
		_llTitleRoot.setBackgroundResource(R.drawable.topbar);

	}

}
