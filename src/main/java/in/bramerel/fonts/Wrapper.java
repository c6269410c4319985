package in.bramerel.fonts;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.TextView;

public class Wrapper {
	
	int x=0;
	String original="";
	int wordwidth=0;
	String[] words;
	String text;
	private Paint paint = new Paint();
	private Rect bounds = new Rect();
	
	/**
	 * Breaks text into lines about 30% of availableWidth wide. A word that makes the running width
	 * reach the limit starts a new line, whose width it then begins. Each space adds 2 to the width.
	 */
	public void correctWidth(TextView t, int availableWidth, String text)
	{
		getTextWidth(t, text);

		int width=(int)(availableWidth * 0.30);

		

		words=text.split(" ");

		for(int q=0;q<words.length;q++)
		{
		wordwidth=getTextWidth(t, words[q]);
		x+=wordwidth;

		if(x>=width)
		{
		original+="\n"+words[q];
		x=wordwidth;
		}
		else
		{
		original+=" "+words[q];
		x+=2;
		}
		}

		// Each word was added after a space or a line break, so the first char is dropped.
		t.setText(original.length() > 0 ? original.substring(1) : original);

		original="";x=0;words=null;

		}

		/**
		 * This sets newtext on the TextView in order to measure it.
		 */
		public int getTextWidth(TextView t, String newtext)
		{

		paint.reset(); 

		Typeface tf = t.getTypeface();

		paint.setTypeface(tf);

		float textSize = t.getTextSize();

		paint.setTextSize(textSize);

		t.setText(newtext);

		String text = t.getText().toString();

		paint.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
		}

}
