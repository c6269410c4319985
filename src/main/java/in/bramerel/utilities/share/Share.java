package in.bramerel.utilities.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Hands the "data" extra to other apps: text for type "text", the file at that path for "apk".
 */
public class Share extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String data = getIntent().getStringExtra("data");
		Intent send = new Intent(Intent.ACTION_SEND);
		if ("apk".equals(getIntent().getStringExtra("type"))) {
			send.setType("application/vnd.android.package-archive");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data)));
		} else {
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, data);
		}
		startActivity(Intent.createChooser(send, "Share via"));
		finish();
	}
}
