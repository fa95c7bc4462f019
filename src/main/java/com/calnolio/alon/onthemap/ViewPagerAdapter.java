/*
 * Builds one ViewPager page per MyPlace in a list the constructor stores by reference.
 * instantiateItem inflates viewpager_item and fills it with the Base64-decoded photo, the name and
 * city, and difficulty and status labels. The private and static helpers turn the numeric codes
 * into those texts and colours. The view itself serves as the page key, so isViewFromObject and
 * destroyItem cast it to LinearLayout, which the layout's root must be. Because getItemPosition
 * always returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.calnolio.alon.onthemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    ArrayList<MyPlace> Places;
    LayoutInflater inflater;
    Context context;

    public ViewPagerAdapter(Context context, ArrayList<MyPlace> arrPlaces) {
        this.context = context;
        this.Places = arrPlaces;
    }

    @Override
    public int getCount() {
        return Places.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a plain identity check
        // is enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so the pager drops all pages and re-creates them
        // after a data change instead of keeping outdated views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyPlace myPlace = Places.get(position);

        String placeString = myPlace.Name;
        String cityString = "";
        // The comma goes on the name only when a city exists. For example, name "Louvre" with city
        // "Paris" shows "Louvre, " and "Paris" in two views, while an empty city leaves the name
        // bare.
        if (!myPlace.CityName.isEmpty()) {
            placeString += ", ";
            cityString = myPlace.CityName;
        }
        String difficultyString = "Difficulty: " + getDifficultyString(myPlace.Difficulty);

        // Photo holds Base64 text. If the decoded bytes are not a valid image, BitmapFactory
        // returns null and the image view is left empty.
        byte[] imageDecode = Base64.decode(myPlace.Photo, Base64.DEFAULT);
        Bitmap placeImage = BitmapFactory.decodeByteArray(imageDecode, 0, imageDecode.length);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
        ImageView imgPlace = (ImageView) itemView.findViewById(R.id.imgPlace);
        TextView txtPlace = (TextView) itemView.findViewById(R.id.txtPlace);
        TextView txtCity = (TextView) itemView.findViewById(R.id.txtCityName);
        TextView txtDifficulty = (TextView) itemView.findViewById(R.id.txtDifficulty);
        TextView txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);

        imgPlace.setImageBitmap(placeImage);
        txtPlace.setText(placeString);
        txtCity.setText(cityString);
        txtDifficulty.setText(difficultyString);
        txtDifficulty.setTextColor(getDifficultyColor(myPlace.Difficulty));
        txtStatus.setText(getStatusString(myPlace.Status));
        txtStatus.setTextColor(getStatusColor(myPlace.Status));

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    /**
     * Maps code 1 to the find_color resource, 2 to yellow, and 3 or 4 to red. Any other code stays
     * black.
     */
    private int getDifficultyColor(int difficulty) {
        int color = Color.BLACK;
        switch (difficulty) {
            case 1:
                color = ContextCompat.getColor(context, R.color.find_color);
                break;

            case 2:
                color = Color.YELLOW;
                break;

            case 4:
            case 3:
                color = Color.RED;
                break;
        }
        return color;
    }

    /**
     * An unknown code yields "", so the label reads just "Difficulty: ".
     */
    private String getDifficultyString(int difficulty) {
        String s = "";
        switch (difficulty) {
            case 1:
                s = "Easy";
                break;

            case 2:
                s = "Normal";
                break;
            case 3:
                s = "Hard";
                break;
            case 4:
                s = "Impossible!";
                break;
        }
        return s;
    }

    /**
     * Codes 1 and 4 share the same text. Any code outside 1 to 4 gives an empty string.
     */
    static String getStatusString(int status) {
        String s = "";
        switch (status) {

            case 1:
            case 4:
                s = "Not been found yet";
                break;
            case 2:
                s = "Only city was found";
                break;
            case 3:
                s = "Found";
                break;
        }
        return s;
    }

    /**
     * Codes 1 and 4, and any unknown code, keep the default gray. Only 2 and 3 change the colour.
     */
    static int getStatusColor(int status) {
        int iColor = Color.GRAY;

        switch (status) {
            case 1:
            case 4:
                break;
            case 2:
                iColor = Color.YELLOW;
                break;
            case 3:
                iColor = Color.GREEN;
                break;
        }

        return iColor;
    }

    /**
     * Removes the view that instantiateItem added, using the same LinearLayout cast as
     * isViewFromObject.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
