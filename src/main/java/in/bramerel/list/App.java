/*
 * Keeps app-wide values in static fields and fills them when constructed with a Context: settings,
 * the context, screen dimensions and a reshaper. Construction order matters: DBClass and
 * insertData run first, then ScreenDimension, then loadSettings, which reads the first t_settings
 * row and passes control to primeloadSettings. That method replaces a stored malayalam value of
 * 100, picking it by platform version.
 */
package in.bramerel.list;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import in.bramerel.fonts.CustomReshaper;
import in.bramerel.fonts.ScreenDimension;

public class App



extends Application {



public static AppSettings appSettings = null;


public static Context _context;

	public DBClass _DB;


public static ScreenDimension d;

public static CustomReshaper _renderController;

/**
 * Each construction reassigns every static field and runs insertData again.
 */
public App(Context c) {

	_context = c;
	
	appSettings = new AppSettings();
	_DB=new DBClass(c);
	_DB.insertData();
	// Must be set before loadSettings, because primeloadSettings reads d.screenSize.
	d = new ScreenDimension(c);
	
	loadSettings();

	_renderController = new CustomReshaper();
	
}

public void primeloadSettings() {

	System.out.println("Settings");

	// Example: on a platform before Jelly Bean, a stored 100 becomes 2; on any later version it
	// becomes 1.
	if (appSettings.malayalam == 100) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			appSettings.malayalam = 2;
		} else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			appSettings.malayalam = 1;
		} else {
			appSettings.malayalam = 1;
		}

		// Checked only when malayalam was 100; with screenSize 3.5 the size becomes 28, with 5 it
		// becomes 22.
		if (appSettings.listMalayalamFontSize == 100) {
			if (d.screenSize < 4) {
				appSettings.listMalayalamFontSize = 28;
			} else {
				appSettings.listMalayalamFontSize = 22;
			}
			// Saving happens only in this nested case, so a replaced malayalam with a stored font
			// size other than 100 is not written back.
			_DB.updateSettings(appSettings.malayalam,
					appSettings.listMalayalamFontSize, 1);
		}

	}
}

public void loadSettings() {
	Cursor cr = _DB.readDBTable("t_settings");
	// Expects at least one row; on an empty table the getInt calls below throw.
	cr.moveToFirst();

	appSettings.malayalam = cr.getInt(1);

	appSettings.listMalayalamFontSize = cr.getInt(2);

	appSettings.read = cr.getInt(3);

	cr.close();
	primeloadSettings();
}
}
