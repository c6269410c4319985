/*
 * Builds a contact screen with the same background and action-bar setup as the about screen: two
 * tiled bitmap backgrounds, and a custom title view whose donate label opens a browser. It then
 * fills three link-enabled text views through setMalayalamTextIN. The fixed strings mark line
 * breaks with <br> tags instead of newlines. All work happens once in onCreate, and nothing is
 * kept between recreations.
 */
package in.bramerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.bramerel.islamonlive.R;
import in.bramerel.list.App;

/**
 * Needs an action bar in its theme, because getActionBar() is used without a null check.
 */
public class Act_ContactUs extends Activity
{
	private TextView tv,tvDonate;
	/**
	 * setBackground is guarded at runtime by the SDK_INT checks, so the lint warning is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_us);
		ScrollView root=(ScrollView)findViewById(R.id._root);
		
		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),backgroundImage);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		// Below JELLY_BEAN only setBackgroundDrawable exists; both branches give the view the same
		// tiled drawable.
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
		root.setBackgroundDrawable(bitmapDrawable);
		}
		else
		{
			root.setBackground(bitmapDrawable);
		}
		RelativeLayout rootrl=(RelativeLayout)findViewById(R.id.rl_root);
		Bitmap backgroundImagerl = BitmapFactory.decodeResource(getResources(),R.drawable.abt_bg);
		BitmapDrawable bitmapDrawablerl = new BitmapDrawable(getResources(),backgroundImagerl);
		bitmapDrawablerl.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
		rootrl.setBackgroundDrawable(bitmapDrawablerl);
		}
		else
		{
			rootrl.setBackground(bitmapDrawablerl);
		}
		this.getActionBar().setDisplayShowCustomEnabled(true);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same title layout as the about screen, inflated without a parent so the action bar
		// controls its layout.
		View v = inflator.inflate(R.layout.titleview_donate, null);
		tv=(TextView)v.findViewById(R.id.tvtitle);
		tvDonate=(TextView)v.findViewById(R.id.tv_donate);
		// Opens the donate page through ACTION_VIEW; with no app to handle it, startActivity
		// throws.
		tvDonate.setOnClickListener( new View.OnClickListener()
		{
				@Override
				public void onClick(View view)
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplemedia.example/donate.php"));
					startActivity(browserIntent);
					
				}
			
		});
		this.getActionBar().setCustomView(v);
		TextView linka=(TextView)findViewById(R.id.textView2);
		// The view ids don't follow the variable order: TextView01 ends up with the store line and
		// textView3 with the donate line.
		TextView linkb=(TextView)findViewById(R.id.textView3);
		TextView linkc=(TextView)findViewById(R.id.TextView01);
		// Each of the three views needs LinkMovementMethod for its link spans to respond to taps.
		linka.setMovementMethod(LinkMovementMethod.getInstance());
		linkb.setMovementMethod(LinkMovementMethod.getInstance());
		linkc.setMovementMethod(LinkMovementMethod.getInstance());
		// Five <br> tags split this string into six displayed lines, from the name down to the web
		// entry.
		App._renderController.setMalayalamTextIN(linka, "Example Media,<br>Sample Town,<br>Sample State,<br>Sample Country.<br>Email  :  info@examplemedia.example<br>web  :  www.examplemedia.example", 0);
		App._renderController.setMalayalamTextIN(linkc, "Example Media store  :  www.examplemediastore.example", 0);
		// This line repeats, as text, the page that the action-bar donate label opens.
		App._renderController.setMalayalamTextIN(linkb, "Donate :  http://examplemedia.example/donate.php", 0);
		
		
	}

}
