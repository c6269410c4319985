package in.bramerel.islamonlive.rssreader.parser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * One channel's RSSItems with its heading and home screen priority
 * 
 */
public class RSSFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _head;

	private int _priority;

	private ArrayList<RSSItem> _itemlist = new ArrayList<RSSItem>();

	public void addItem(RSSItem item) {
		_itemlist.add(item);
	}

	public RSSItem getItem(int location) {
		return _itemlist.get(location);
	}

	public int getItemCount() {
		return _itemlist.size();
	}

	public void setHead(String head) {
		_head = head;
	}

	public String getHead() {
		return _head;
	}

	public void setPriority(int priority) {
		_priority = priority;
	}

	public int getPriority() {
		return _priority;
	}
}
