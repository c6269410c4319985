package in.bramerel.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces from the app's assets, each made once per path.
 */
public class FontCache {

	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static synchronized Typeface get(String assetPath, Context context) {
		Typeface typeface = fontCache.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			fontCache.put(assetPath, typeface);
		}
		return typeface;
	}
}
