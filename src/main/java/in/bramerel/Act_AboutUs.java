/*
 * Builds a static about screen when the activity is created, all inside onCreate. It loads the
 * layout, then gives the outer scroll view and the inner relative layout each their own repeating,
 * tiled bitmap background. It replaces the action bar title with a custom view whose donate label
 * opens a web page in a browser. It then hands a fixed block of text to the app-wide render
 * controller for a link-enabled text view. Nothing is saved or restored across recreation; every
 * step reruns on each onCreate.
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
 * The theme must provide an action bar: getActionBar() is dereferenced directly in onCreate, so a
 * theme without one throws a NullPointerException there.
 */
public class Act_AboutUs extends Activity
{
	/**
	 * Both are found inside the inflated title view, not the content layout, and stay null until
	 * onCreate has run.
	 */
	private TextView tv,tvDonate;
	/**
	 * Lint would flag setBackground, which needs API 16; the SDK_INT branches below keep it from
	 * running on older devices.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before any findViewById on the activity, which returns null for views not yet
		// in the content view.
		setContentView(R.layout.act_about_us);
		ScrollView root=(ScrollView)findViewById(R.id._root);
		
		// Wrapping the decoded bitmap with getResources() keeps its density scaling, and REPEAT on
		// both axes tiles the image across the view instead of stretching it.
		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),backgroundImage);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		// setBackground exists only from JELLY_BEAN; older devices get the deprecated
		// setBackgroundDrawable, which sets the same background.
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
		root.setBackgroundDrawable(bitmapDrawable);
		}
		else
		{
			root.setBackground(bitmapDrawable);
		}
		// Same tiling for the inner layout, with a different image and a separate drawable
		// instance, so the two backgrounds don't share state.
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
		// Custom display has to be enabled and the default title hidden, or the view set by
		// setCustomView below does not show, or shows beside the title.
		this.getActionBar().setDisplayShowCustomEnabled(true);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout's root parameters are dropped and the action
		// bar lays the view out itself.
		View v = inflator.inflate(R.layout.titleview_donate, null);
		tv=(TextView)v.findViewById(R.id.tvtitle);
		tvDonate=(TextView)v.findViewById(R.id.tv_donate);
		// startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
		// for the link, and nothing here catches it.
		tvDonate.setOnClickListener( new View.OnClickListener()
		{
				@Override
				public void onClick(View view)
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://examplemedia.example/donate.php"));
					startActivity(browserIntent);
					
				}
			
		});
		// Installed only after the donate listener is wired, so the label is clickable as soon as
		// it appears.
		this.getActionBar().setCustomView(v);
		TextView linka=(TextView)findViewById(R.id.textView2);
		// Without LinkMovementMethod, link spans in this text view draw as links but ignore taps.
		linka.setMovementMethod(LinkMovementMethod.getInstance());
		// The text uses tab pairs to indent and a newline to start the second paragraph.
		// App._renderController is a static field and has to be set before this activity starts,
		// or the call fails.
		App._renderController.setMalayalamText(linka,"\t\t\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d46 \u0d38\u0d2e\u0d4d\u0d2a\u0d42\u0d30\u0d4d\u200d\u0d23\u0d4d\u0d23 \u0d07\u0d38\u0d4d\u200c\u0d32\u0d3e\u0d2e\u0d3f\u0d15\u0d4d \u0d28\u0d4d\u0d2f\u0d42\u0d38\u0d4d \u0d2a\u0d4b\u0d30\u0d4d\u200d\u0d1f\u0d4d\u0d1f\u0d32\u0d4d\u200d. \u0d26\u0d47\u0d36\u0d40\u0d2f\u0d35\u0d41\u0d02 \u0d05\u0d28\u0d4d\u0d24\u0d30\u0d4d\u200d\u0d26\u0d47\u0d36\u0d40\u0d2f\u0d35\u0d41\u0d2e\u0d3e\u0d2f \u0d07\u0d38\u0d4d \u0d32\u0d3e\u0d2e\u0d3f\u0d15 \u0d35\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d15\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d2a\u0d41\u0d31\u0d2e\u0d46 \u0d15\u0d3e\u0d32\u0d3f\u0d15 \u0d35\u0d3f\u0d37\u0d2f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d2e\u0d3e\u0d2f\u0d3f \u0d2c\u0d28\u0d4d\u0d27\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d4d\u0d1f \u0d1a\u0d30\u0d4d\u200d\u0d1a\u0d4d\u0d1a\u0d15\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d41\u0d02 \u0d28\u0d3f\u0d30\u0d42\u0d2a\u0d23\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d41\u0d02 \u0d2a\u0d4d\u0d30\u0d3e\u0d2e\u0d41\u0d16\u0d4d\u0d2f\u0d02 \u0d28\u0d32\u0d4d\u200d\u0d15\u0d3f\u0d15\u0d4d\u0d15\u0d4a\u0d23\u0d4d\u0d1f\u0d4d \u0d2a\u0d41\u0d24\u0d3f\u0d2f \u0d2a\u0d02\u0d15\u0d4d\u0d24\u0d3f\u0d15\u0d33\u0d41\u0d02 \u0d15\u0d4b\u0d33\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d02.\u0d2a\u0d4d\u0d30\u0d17\u0d32\u0d4d\u200d\u0d2d\u0d30\u0d3e\u0d2f \u0d0e\u0d34\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d3e\u0d30\u0d4d\u200d \u0d15\u0d48\u0d15\u0d3e\u0d30\u0d4d\u0d2f\u0d02 \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d28\u0d4d\u0d28 \u0d15\u0d4b\u0d33\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d, \u0d2b\u0d24\u0d4d\u200c\u0d35\u0d15\u0d33\u0d4d\u200d, \u0d1a\u0d30\u0d3f\u0d24\u0d4d\u0d30 \u0d38\u0d02\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d, \u0d24\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d3f\u0d2f \u0d12\u0d1f\u0d4d\u0d1f\u0d47\u0d31\u0d46 \u0d35\u0d3f\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d2a\u0d4b\u0d30\u0d4d\u200d\u0d1f\u0d4d\u0d1f\u0d32\u0d3f\u0d32\u0d4d\u200d \u0d32\u0d2d\u0d4d\u0d2f\u0d2e\u0d3e\u0d23\u0d4d. \u0d38\u0d28\u0d4d\u0d26\u0d30\u0d4d\u200d\u0d36\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d24\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d05\u0d2d\u0d3f\u0d2a\u0d4d\u0d30\u0d3e\u0d2f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d30\u0d47\u0d16\u0d2a\u0d4d\u0d2a\u0d46\u0d1f\u0d41\u0d24\u0d4d\u0d24\u0d3e\u0d28\u0d4d\u200d \u0d38\u0d57\u0d15\u0d30\u0d4d\u0d2f\u0d2e\u0d41\u0d33\u0d4d\u0d33\u0d24\u0d4b\u0d1f\u0d4a\u0d2a\u0d4d\u0d2a\u0d02 \u0d35\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d15\u0d33\u0d41\u0d02 \u0d30\u0d1a\u0d28\u0d15\u0d33\u0d41\u0d02 \u0d28\u0d4d\u0d2f\u0d42\u0d38\u0d4d \u0d2a\u0d4b\u0d30\u0d4d\u200d\u0d1f\u0d4d\u0d1f\u0d32\u0d3f\u0d32\u0d47\u0d15\u0d4d\u0d15\u0d4d \u0d05\u0d2f\u0d15\u0d4d\u0d15\u0d3e\u0d28\u0d41\u0d02 \u0d38\u0d02\u0d35\u0d3f\u0d27\u0d3e\u0d28\u0d2e\u0d4a\u0d30\u0d41\u0d15\u0d4d\u0d15\u0d3f\u0d2f\u0d3f\u0d1f\u0d4d\u0d1f\u0d41\u0d23\u0d4d\u0d1f\u0d4d.\n\t\t\u0d0e\u0d21\u0d3f\u0d31\u0d4d\u0d31\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d0e\u0d34\u0d41\u0d24\u0d41\u0d15 : editor@newsportal.example", 0);
		
	}

}
