/*
 * Measures the display once, in the constructor, and turns it into scale factors for sizing views.
 * These are a density ratio from densityDpi, an orientation flag, and a size class with a
 * multiplier taken from the diagonal in inches. The getDisplayDipndnt methods scale a base
 * dimension by these values, but getDisplayDipndntFont uses xScale or yScale, which are set only
 * by calcScaleForIndex. The context passed in must be an Activity, because it is cast to one.
 */
package in.bramerel.fonts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenDimension {

	private Context context;
	private Configuration config;
	private Display display;
	/**
	 * Static, so every instance shares the width read by the most recently constructed one.
	 */
	public static int widthPixels;
	public int heightPixels;
	private DisplayMetrics metrics;			
	private int _BASE_DISPLAY_DENCITY;
	private double _DISPLAY_DENCITY;
	public int density;
	public double _dencityRatio;
	
	public static final int _ORIENTATION_LANDSCAPE =0;
	public static final int _ORIENTATION_PORTRAIT =1;	
	
	public int _orientation;
	
	public float widthDpi;
	public float heightDpi;
	
	public double diagonalInches;
	
	public int screenSize;
	
	public double index_display_ratio;
	
	public ScreenDimension(Context c){
		this.context=c;
		config=context.getResources().getConfiguration();
		
		if(config.orientation ==Configuration.ORIENTATION_PORTRAIT)
			_orientation =ScreenDimension._ORIENTATION_PORTRAIT;
		else
			_orientation =ScreenDimension._ORIENTATION_LANDSCAPE;
				
		display=((Activity)context).getWindowManager().getDefaultDisplay();
		metrics = new DisplayMetrics();		
		
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixels=metrics.widthPixels;
		heightPixels=metrics.heightPixels;
			
		//density 160,120,213,240,320,480
		
		density =metrics.densityDpi ;
		
		// The ratio is densityDpi / 40: 120 gives 3, 213 gives 5.33 and 420 gives 10.5.
		if(density ==120)
			_dencityRatio = 3;
		else if(density ==160)
			_dencityRatio = 4;
		else if(density ==240)
			_dencityRatio = 6;
		else if(density ==320)
			_dencityRatio = 8;
		else if(density ==480)
			_dencityRatio = 12;
		else if(density ==213)
			_dencityRatio = 5.33;
		else
			_dencityRatio = density / 40.0;
			
		widthDpi= metrics.xdpi;
        heightDpi= metrics.ydpi;
		
        // If xdpi is far below densityDpi, e.g. 160 against 320 (ratio 2), both widthDpi and
        // heightDpi are replaced by densityDpi.
        if((density/widthDpi)>1.2)
		{
        	widthDpi=density;
        	heightDpi=density;
		}
		
		float widthInches=widthPixels/widthDpi;
        float heightInches=heightPixels/heightDpi;
		
		// E.g. 1080 x 1920 pixels at 420 dpi gives 2.57 and 4.57 inches, a diagonal of about 5.25,
		// so screenSize is 5 and index_display_ratio is 1.15.
		diagonalInches = Math.sqrt(widthInches*widthInches + heightInches*heightInches);
	
		if (diagonalInches < 3.35)
		{
			screenSize = 2;
			index_display_ratio = 0.8;
		}
		else if (diagonalInches < 3.8)
		{
			screenSize = 3;
			index_display_ratio = 1;
		}
		else if (diagonalInches < 5)
		{
			screenSize = 4;
			index_display_ratio = 1.1;
		}
		else if (diagonalInches < 6.7)
		{
			screenSize = 5;
			index_display_ratio = 1.15;
		}
		else if (diagonalInches < 8)
		{
			screenSize = 7;
			index_display_ratio = 1.3;
		}
		else if (diagonalInches < 9.4)
		{
			screenSize = 8;
			index_display_ratio = 1.4;
		}
		else
		{
			screenSize = 10;
			index_display_ratio = 1.5;
		}
	}

	public int getDimension()
	{
		return screenSize;
	}
	
	public int getDisplayDipndntDimnsion(double basicDimension, int basicDisplayDencity){
		
		// The cast truncates toward zero: 48 at base 160 on a 480 dpi screen gives 48 / 160 * 12 =
		// 3.6, returned as 3.
		return (int) ((basicDimension/basicDisplayDencity)*_dencityRatio);
	}
	
	public double xScale;
	public double yScale;
	
	public void calcScaleForIndex() 
	{
		// Must run before getDisplayDipndntFont; until then both scales are 0.0 and that method
		// returns 0.
		xScale = widthPixels / 320.0;
		yScale = heightPixels / 320.0;
		
	}
	
	public int getDisplayDipndntDimnsionForIndex(double basicDimension, int basicDisplayDencity){
		
		return (int) ((basicDimension/basicDisplayDencity)*_dencityRatio*index_display_ratio);
	}
	
	public int getDisplayDipndntFont(double basicDimension){
		
		// Portrait scales by width and landscape by height: 16 on a portrait screen 1080 pixels
		// wide gives 16 * 3.375 = 54.
		return (int) (_orientation == _ORIENTATION_PORTRAIT ? basicDimension * xScale : basicDimension * yScale);
	}
	

}
