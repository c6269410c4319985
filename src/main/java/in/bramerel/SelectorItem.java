/*
 * Holds one channel: id, title, feed URL, sort priority and selection flag. Its two update methods
 * change only priority and selection.
 */
package in.bramerel;

public class SelectorItem {
	public  int 	_priority;
	public  String 	_url; 
	public  String 	_title; 
	public  int 	_selected;
	public  int 	_id;
	
	
	public SelectorItem(int id, String title, String url,int priority,int selected) {
		_title=title;
		_priority=priority;
		_id=id;
		this._selected=selected;
		_url=url;

	}
	public void updateItemPriority(int priority){
		_priority=priority;
	}

	public void updateItemSelection(int selected){
		_selected=selected;
	}
}
