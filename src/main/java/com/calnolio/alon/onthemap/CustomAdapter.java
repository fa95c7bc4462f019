/*
 * Feeds a grid one cell per MyPlace in the given list, showing the place name plus its status text
 * and colour, both taken from ViewPagerAdapter's status lookups so the grid and the pager agree.
 */
package com.calnolio.alon.onthemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The places list grid: a cell a place, with its name and its status in the words and colours of
 * the pager.
 */
public class CustomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed, so getCount, getItem and getView read whatever the caller's list holds when
     * the grid asks.
     */
    private ArrayList<MyPlace> Places;

    public CustomAdapter(Context context, ArrayList<MyPlace> arrPlaces) {
        this.context = context;
        this.Places = arrPlaces;
    }

    @Override
    public int getCount() {
        return Places.size();
    }

    @Override
    public Object getItem(int position) {
        return Places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        // A recycled cell is reused as is; only a null convertView inflates a new one, not
        // attached because the grid adds it itself.
        if (cellView == null) {
            cellView = LayoutInflater.from(context).inflate(R.layout.placeslist_item, parent, false);
        }
        MyPlace myPlace = Places.get(position);

        TextView txtName = (TextView) cellView.findViewById(R.id.txtName);
        TextView txtStatus = (TextView) cellView.findViewById(R.id.txtStatus);
        txtName.setText(myPlace.Name);
        txtStatus.setText(ViewPagerAdapter.getStatusString(myPlace.Status));
        txtStatus.setTextColor(ViewPagerAdapter.getStatusColor(myPlace.Status));

        return cellView;
    }
}
