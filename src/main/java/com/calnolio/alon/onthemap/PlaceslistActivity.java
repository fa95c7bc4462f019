/*
 * Lists the drawn places of the current game country in a grid and hands the tapped position back
 * to the caller. A tap sets RESULT_OK with the position under "placeIndex" and closes the screen,
 * and PlaceActivity then moves its pager to that index. Leaving through back sets no result, so
 * the caller gets RESULT_CANCELED and stays where it was.
 */
package com.calnolio.alon.onthemap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class PlaceslistActivity extends AppCompatActivity {
    private ArrayList<MyPlace> myPlaces;
    private TextView txtCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeslist);

        // Takes the same shared list that PlaceActivity pages through, so grid positions line up
        // with pager indices.
        switch (((PlacesManager)getApplication()).getGameCountry()) {
            case WORLD:
                myPlaces = ((PlacesManager)getApplication()).getMyWorldPlaces();
                break;
            case ISRAEL:
                myPlaces = ((PlacesManager)getApplication()).getMyCountryPlaces();
                break;
            default:
                myPlaces = new ArrayList<MyPlace>();
        }

        txtCoins = (TextView)findViewById(R.id.txtCoins);
        txtCoins.setText(String.valueOf(((PlacesManager)getApplication()).getCoins()));

        GridView gv = (GridView) findViewById(R.id.gridView);
        gv.setAdapter(new CustomAdapter(this, myPlaces));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("placeIndex",position);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    public void backClicked(View v){
        finish();
    }
}
