/*
 * Lets the user switch the twelve default home-screen sections on or off. onCreateView reads every
 * row of the t_rssSelector table into the selector list, and loadSelector shows each row's title
 * and a tick or cross toggle. Each toggle carries its SelectorItem as a view tag, so a click flips
 * that item's _selected value in memory and sets the activity's _NEED_RESUME flag. apply() writes
 * the whole list back to the database only when that flag is set, then asks the activity to switch
 * views.
 */
package in.bramerel.home_grid;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.bramerel.MainActivity;
import in.bramerel.SelectorItem;
import in.bramerel.islamonlive.R;

import java.util.ArrayList;

/**
 *
 * This Fragment is used for manipulation of Default Sections in the Home Screen
 *
 *
 */
public class AddSectionsFragment extends Fragment implements View.OnClickListener {

    private MainActivity parentActivity;
    private Cursor cr;
    private TextView title_1,title_2,title_3,title_4,title_5,title_6,title_7,title_8,title_9,title_10,title_11,title_0;
    private TextView d_1,d_2,d_3,d_4,d_5,d_6,d_7,d_8,d_9,d_10,d_11,d_0;

    /**
     * Filled in cursor row order. Each item's _id must equal its position plus one, because
     * updateState uses _id-1 as the list index.
     */
    ArrayList<SelectorItem> selector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.add_sections, container, false);
        parentActivity = ( MainActivity )getActivity();

        title_1 = (TextView)rootView.findViewById(R.id.s_t_1);
        title_2 = (TextView)rootView.findViewById(R.id.s_t_2);
        title_3 = (TextView)rootView.findViewById(R.id.s_t_3);
        title_4 = (TextView)rootView.findViewById(R.id.s_t_4);
        title_5 = (TextView)rootView.findViewById(R.id.s_t_5);
        title_6 = (TextView)rootView.findViewById(R.id.s_t_6);
        title_7 = (TextView)rootView.findViewById(R.id.s_t_7);
        title_8 = (TextView)rootView.findViewById(R.id.s_t_8);
        title_9 = (TextView)rootView.findViewById(R.id.s_t_9);
        title_10 = (TextView)rootView.findViewById(R.id.s_t_10);
        title_11 = (TextView)rootView.findViewById(R.id.s_t_11);
        title_0 = (TextView)rootView.findViewById(R.id.s_t_0);

        d_0 = (TextView)rootView.findViewById(R.id.s_t_dn_0);
        d_1 = (TextView)rootView.findViewById(R.id.s_t_dn_1);
        d_2 = (TextView)rootView.findViewById(R.id.s_t_dn_2);
        d_3 = (TextView)rootView.findViewById(R.id.s_t_dn_3);
        d_4 = (TextView)rootView.findViewById(R.id.s_t_dn_4);
        d_5 = (TextView)rootView.findViewById(R.id.s_t_dn_5);
        d_6 = (TextView)rootView.findViewById(R.id.s_t_dn_6);
        d_7 = (TextView)rootView.findViewById(R.id.s_t_dn_7);
        d_8 = (TextView)rootView.findViewById(R.id.s_t_dn_8);
        d_9 = (TextView)rootView.findViewById(R.id.s_t_dn_9);
        d_10 = (TextView)rootView.findViewById(R.id.s_t_dn_10);
        d_11 = (TextView)rootView.findViewById(R.id.s_t_dn_11);


        d_1.setOnClickListener(this);
        d_2.setOnClickListener(this);
        d_3.setOnClickListener(this);
        d_4.setOnClickListener(this);
        d_5.setOnClickListener(this);
        d_6.setOnClickListener(this);
        d_7.setOnClickListener(this);
        d_8.setOnClickListener(this);
        d_9.setOnClickListener(this);
        d_10.setOnClickListener(this);
        d_11.setOnClickListener(this);
        d_0.setOnClickListener(this);


        selector = new ArrayList<SelectorItem>(12);
        // The cursor columns are read by position: int, string, string, int, int, in the order the
        // SelectorItem constructor takes them.
        cr = parentActivity._OBJ._DB.readDBTable("t_rssSelector");

        // loads items into array
        while(cr.moveToNext()){
            SelectorItem item = new SelectorItem( cr.getInt(0), cr.getString(1), cr.getString(2),
                                                  cr.getInt(3), cr.getInt(4)
            );
            selector.add(item);
        }
        // The cursor is closed once all rows are copied, so later reads and writes use only the
        // selector list.
        cr.close();

        // loads items into screen
        loadSelector();
        return rootView;
    }


    /**
     * Needs at least twelve items, or get() throws IndexOutOfBoundsException. Rows past the
     * twelfth are kept in the list but never shown. Each toggle is tagged with the same item
     * object held in the list, so changing the tag also changes the list entry.
     */
    private void loadSelector(){

        title_0.setText(selector.get(0)._title);
        title_1.setText(selector.get(1)._title);
        title_2.setText(selector.get(2)._title);
        title_3.setText(selector.get(3)._title);
        title_4.setText(selector.get(4)._title);
        title_5.setText(selector.get(5)._title);
        title_6.setText(selector.get(6)._title);
        title_7.setText(selector.get(7)._title);
        title_8.setText(selector.get(8)._title);
        title_9.setText(selector.get(9)._title);
        title_10.setText(selector.get(10)._title);
        title_11.setText(selector.get(11)._title);

        d_0.setTag(selector.get(0));
        d_1.setTag(selector.get(1));
        d_2.setTag(selector.get(2));
        d_3.setTag(selector.get(3));
        d_4.setTag(selector.get(4));
        d_5.setTag(selector.get(5));
        d_6.setTag(selector.get(6));
        d_7.setTag(selector.get(7));
        d_8.setTag(selector.get(8));
        d_9.setTag(selector.get(9));
        d_10.setTag(selector.get(10));
        d_11.setTag(selector.get(11));



        setState(d_0,0);
        setState(d_1,1);
        setState(d_2,2);
        setState(d_3,3);
        setState(d_4,4);
        setState(d_5,5);
        setState(d_6,6);
        setState(d_7,7);
        setState(d_8,8);
        setState(d_9,9);
        setState(d_10,10);
        setState(d_11,11);

    }

    private void setState(View d, int id){

        // Only the value 1 shows a tick. Any other value, such as 0 or 2, shows a cross.
        if(selector.get(id)._selected==1){
            d.setBackgroundResource(R.drawable.tick);
        } else{
            d.setBackgroundResource(R.drawable.cross);
        }

    }


    @Override
    public void onClick(View v) {
        updateState(v);
        // Set on every click, even when a second click restores the first state. After that,
        // apply() still writes the list.
        parentActivity._NEED_RESUME = true;
    }


    private void cancel(){

           parentActivity.displayViews(0);

    }

    public void apply(){

        // With no clicks, nothing is written. The activity shows view 0 only when Homefeed exists.
        // Otherwise, nothing happens.
        if(parentActivity._NEED_RESUME){
            parentActivity._OBJ._DB.updateSlector(selector);
            parentActivity.displayViews(1);
        }   else if(parentActivity.Homefeed != null){
            // user came from Homefeed
            parentActivity.displayViews(0);
        }


    }

    private void updateState(View v){
        SelectorItem item = (SelectorItem) v.getTag();

        // updating Array of Selector Items
        if(item._selected==1){
            item._selected = 0;    // makes unchecked
            // The tag is the list's own object, so this set stores the same reference again. For
            // example, an item with _id 3 goes to index 2, which belongs to the d_2 toggle.
            selector.set((item._id-1),item);
        }else{
            item._selected = 1;
            selector.set((item._id-1),item);
        }

     // Updates the background of the clicked view straight away. The database stays unchanged
     // until apply().
     setState(v,(item._id-1));

    }

}
