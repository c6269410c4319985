package in.bramerel.list;

/**
 * Plain mutable settings holder; App fills malayalam, listMalayalamFontSize and read.
 */
public class AppSettings {

	public int id;
	public int arabic;
	public int wrap;

	public int pageView;

	public int mushafReady;

	public int listArabFontSize;
	public int malayalam;
	public int listMalayalamFontSize;
	public int read;
}
