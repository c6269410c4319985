/*
 * Applies the user's Malayalam display setting to TextViews. The options are plain text scaled
 * down, a custom font, or a second font with the text run through MalayalamReshaper. The
 * constructor loads the typeface once from the setting, while each set method re-reads the setting
 * on every call. setMalayalamText sends text through optional width wrapping. setMalayalamTextIN
 * is for in-layout text and instead turns known site names and addresses into HTML links.
 */
package in.bramerel.fonts;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import in.bramerel.list.App;

public class CustomReshaper {

	MalayalamReshaper malayalamReshaper = new MalayalamReshaper();
	Wrapper wrapper = new Wrapper();
	
	private static final int _NO_FONT_AT_ALL = 0;
	private static final int _FONT_ONLY = 1;
	private static final int _FONT_AND_RESHAPE = 2;
	
	/**
	 * Null when the setting is _NO_FONT_AT_ALL or any value other than 1 or 2. Only the font
	 * branches use it.
	 */
	public Typeface malayalamFont;
	
	public CustomReshaper()
	{
		if(App.appSettings.malayalam == _FONT_ONLY)
		{
			malayalamFont = FontCache.get("fonts/Malfont.ttf", App._context);
		}
		else if(App.appSettings.malayalam == _FONT_AND_RESHAPE)
		{
			malayalamFont = FontCache.get("fonts/D4Malfont.ttf", App._context);
		}
	}
	
	public void setMalayalamText(TextView textView,String data, float fontSize) //ON Textview
	{
		// A setting value that matches no case skips every branch and leaves the view's text
		// unchanged.
		switch(App.appSettings.malayalam)
		{
		case _NO_FONT_AT_ALL:
			if (fontSize != 0) 
			{
				// Without a custom font the text is scaled to 70%, so 20 becomes 14sp. A
				// fontSize of 0 keeps the current size.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)(0.7*fontSize));
			}
			setDataOnTextView(textView, data);
			break;
			
		case _FONT_ONLY:
			textView.setTypeface(malayalamFont);
			if(fontSize != 0)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
			// In font-only mode one two-character sequence is swapped for another before display.
			// The reshape branch does not do this, and neither does setMalayalamTextIN.
			data = data.replace("\u0d05\u0d4d", "\u0d05\u0d6f");
			setDataOnTextView(textView, data);
			break;
			
		case _FONT_AND_RESHAPE:
			textView.setTypeface(malayalamFont);
			if(fontSize != 0)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
			// The "...." suffix gives reshaping's look-ahead room past the end of the text, and
			// the passes drop those four chars again, so they are not shown.
			data = malayalamReshaper.show(data+"....");
			setDataOnTextView(textView, data);
			break;
		}
	}
	private void setDataOnTextView(TextView textView,String data)
	{
		// With wrap set to 1, Wrapper lays the text out for a target pixel width instead of a
		// plain setText.
		if(App.appSettings.wrap == 1)
		{
			int width = ScreenDimension.widthPixels;
			// On screens whose screenSize is 7 or more the target width is halved, so 1200 px
			// becomes 600 px.
			if(App.d.screenSize >= 7)
			{
				width = (int) (width * .50);
			}
			wrapper.correctWidth(textView, width, data);
		}
		else
		{	
			textView.setText(data);
		}
	}
	public void setMalayalamTextIN(TextView textView,String data, float fontSize) //IN for layout
	{
		switch(App.appSettings.malayalam)
		{
		case _NO_FONT_AT_ALL:
			if (fontSize != 0) 
			{
				// Scaled to 80% here rather than the 70% used by setMalayalamText, so 20 becomes
				// 16sp.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)(0.8*fontSize));
			}
			setDataOnTextViewIN(textView, data);
			break;
		case _FONT_ONLY:
			textView.setTypeface(malayalamFont);
			if(fontSize != 0)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
			setDataOnTextViewIN(textView, data);
			break;
		case _FONT_AND_RESHAPE:
			textView.setTypeface(malayalamFont);
			if(fontSize != 0)
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
			// Padded with the same four dots as in setMalayalamText before reshaping.
			data = malayalamReshaper.show(data+"....");
			setDataOnTextViewIN(textView, data);
			break;
		}
	}
	private void setDataOnTextViewIN(TextView textView,String data)
	{
		// The replaces run in order, each on the previous result, and each links one exact phrase.
		// A phrase written with single quotes matches only with those quotes, so the bare name
		// stays plain text. Html.fromHtml then parses the whole string, so any HTML already in
		// data is interpreted as well.
		textView.setText(Html.fromHtml(data.replace("http://bramerel.in/donate.php","<a href=\"http://acmestudio.example/donate.php\">http://acmestudio.example/donate.php</a>")
				.replace("'lalithasaram.net'","<a href=\"http://www.summarysite.example/\">summarysite.example</a>")
				.replace("'islamonlive.in'","<a href=\"http://www.newsportal.example\">newsportal.example</a>")
				.replace("'thafheem.net'","<a href=\"http://www.scripturesite.example\">scripturesite.example</a>")
				.replace("www.bramerel.in","<a href=\"http://www.acmestudio.example\">www.acmestudio.example</a>")
				.replace("'\u0d24\u0d2b\u0d4d\u0d39\u0d40\u0d2e\u0d41\u0d32\u0d4d\u200d \u0d16\u0d41\u0d30\u0d4d\u200d\u0d06\u0d28\u0d4d\u200d'","<a href=\"http://www.scripturesite.example\">Scripture Site</a>")
				.replace("'\u0d32\u0d33\u0d3f\u0d24\u0d38\u0d3e\u0d30\u0d02'","<a href=\"http://www.summarysite.example/\">Summary Site</a>")
				.replace("'\u0d07\u0d38\u0d4d\u200c\u0d32\u0d3e\u0d02 \u0d13\u0d23\u0d4d\u200d\u0d32\u0d48\u0d35\u0d4d'","<a href=\"http://www.newsportal.example\">News Portal</a>")
				.replace("'D4 Media'","<a href=\"http://www.acmestudio.example\">Acme Studio</a>")
				.replace("'D4 \u0d2e\u0d40\u0d21\u0d3f\u0d2f'","<a href=\"http://www.acmestudio.example\">Acme Studio</a>")
				.replace("http://www.lalithasaram.net/app","<a href=\"http://www.summarysite.example/app\">www.summarysite.example/app</a>")
				.replace("www.d4mediastore.com","<a href=\"http://www.acmeshop.example\">www.acmeshop.example</a>")));
	}
}
