/*
 * Builds the text to share for one item of an RSS feed, picked by index when the object is made.
 * getShareData takes an option code from 11 to 14 and returns one of four things: a title-and-link
 * line, the full story with author and date, a fixed app link line, or the file path of an
 * installed package. Any other code returns null.
 */
package in.bramerel.utilities.share;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import in.bramerel.islamonlive.rssreader.parser.RSSFeed;
import in.bramerel.islamonlive.rssreader.parser.RSSItem;

import java.util.List;

public class ShareData {
	private RSSFeed rssFeed;
	private RSSItem rssStory;
	private int id;
	private Activity act_context;
	private String apkPath;

	private static final int _SHARE_LINK = 11;
	private static final int _SHARE_STORY = 12;
	private static final int _SHARE_APP_LINK = 13;
	private static final int _SHARE_APP_APK = 14;

	public ShareData(RSSFeed rss, int ID, Activity context) {
		rssFeed = rss;
		id = ID;
		rssStory = rssFeed.getItem(id);
		this.act_context = context;
	}

	public String getShareData(int share_Option) {
		String shareData = null;

		switch (share_Option) {
		case _SHARE_LINK:
			String shareLinkText = rssStory.getTitle();
			String linkUrl = rssStory.getUrl();
			// For example, title "Rain" and url "u" give "Rain : u".
			shareData = shareLinkText + " : " + linkUrl;
			break;
		case _SHARE_STORY:
			String shareStoryText = rssStory.getTitle();
			String storyText = rssStory.getStory();

			shareData = shareStoryText + " \n\t\t " + storyText + "\n\t~"
					+ rssStory.getAuther() + "\n\t" + rssStory.getDate();
			break;
		case _SHARE_APP_LINK:

			String shareAppLinkText = "NewsPortal Android Application:";
			String AppLinkUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
			shareData = shareAppLinkText + " : " + AppLinkUrl;
			break;
		case _SHARE_APP_APK:

			final PackageManager pm = this.act_context.getPackageManager();
			List<ApplicationInfo> packages = pm
					.getInstalledApplications(0);
			// Takes the first installed package whose name contains "islamonlive" and uses its
			// sourceDir. If none matches, apkPath keeps whatever it held before, which is null on
			// a fresh object.
			for (ApplicationInfo packageInfo : packages) {

				System.out.println("PackageListpackage: "
						+ packageInfo.packageName + " sourceDir: "
						+ packageInfo.sourceDir);
				if (packageInfo.packageName.contains("islamonlive")) {
					apkPath = packageInfo.sourceDir;
					break;
				}
			}
			shareData = apkPath;
			break;
		}
		return shareData;
	}
}
