/*
 * Empty activity that runs only the default creation step, with no layout.
 */
package in.bramerel;

import android.app.Activity;
import android.os.Bundle;

public class Act_finish extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
