/*
 * Holds one feed entry as plain mutable fields with getters and setters: text fields, an image and
 * link string, and two integer flags. It implements Serializable, so instances can be written and
 * read through Java object serialization.
 */
package in.bramerel.islamonlive.rssreader.parser;

import java.io.Serializable;

/**
 * 
 * Stores the RSSFeed items
 * 
 */
public class RSSItem implements Serializable {

	/**
	 * Fixed version id that Java serialization compares when an item is read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Object fields start null, so a getter returns null for any field whose setter was never
	 * called.
	 */
	private String _title = null;

	private String _description = null;

	// the date item was published
	private String _date = null;

	
	private String _image = null;

	private String _sub_title = null;
	
	private String _auther = null;

	private String _story = null;

	/**
	 * Has no initializer but still defaults to null like the fields above.
	 */
	private String _url;


	/**
	 * Both int flags default to 0 until set, and their setters accept any int without range
	 * checks.
	 */
	private int _read;

	private int _highlight;

	// Setters
	public void setTitle(String title) {
		this._title = title;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public void setDate(String pubdate) {
		this._date = pubdate;
	}

	public void setImage(String image) {
		this._image = image;
	}

	// Getters
	public String getTitle() {
		return this._title;
	}

	public String getDescription() {
		return this._description;
	}

	public String getDate() {
		return this._date;
	}

	public String getImage() {
		return this._image;
	}

	public void setSubTitle(String title) {
		_sub_title = title;
		
	}
	public void setAuther(String auther) {
		_auther = auther;
		
	}
	
	public void setStory(String story) {
		_story = story;
		
	}
	
	public void setRead(int read) {
		_read = read;
		
	}
	
	public void setHighlight(int h) {
		_highlight = h;
		
	}

	public String getSubTitle() {
		return _sub_title;
	}
	public String getAuther() {
		return _auther;
	}
	public String getStory() {
		return _story;
	}

	public int getRead() {
		return _read;
	}
	
	public int getHighlight() {
		return _highlight;
	}

	public void setUrl(String url) {
		this._url = url;
	}
	
	public String getUrl() {
		return this._url;
	}



}
