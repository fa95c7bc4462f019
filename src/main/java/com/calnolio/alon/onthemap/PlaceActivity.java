/*
 * Shows the places the player has drawn for the current game country as pages of a ViewPager,
 * opening on the newest one and drawing a first place when none is open. The page list is the same
 * list object that PlacesManager keeps and appends to. After a draw, calling notifyDataSetChanged
 * and moving to the last page are enough to show it. Find opens MapsActivity for the current page,
 * and Skip spends five coins to mark the current place with status 4 and draw another. List opens
 * PlaceslistActivity, whose chosen index comes back through onActivityResult to move the pager,
 * and button state, coin text and arrows are refreshed by hand after each of these steps.
 */
package com.calnolio.alon.onthemap;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PlaceActivity extends AppCompatActivity  {
    ViewPager viewPager;
    Button findButton,skipButton;
    TextView textCoins;
    private ArrayList<MyPlace> myPlaces;
    private MediaPlayer mpSkip;
    private final int MAP_REQUEST = 1;//Unique request code for each method
    private final int LIST_REQUEST = 2;//Unique request code for each method
    ImageView imgLeftArrow;
    ImageView imgRightArrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);

        // The list must be filled before the buttons, arrows and pager below read its size.
        myPlaces = getMyPlacesList();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        skipButton = (Button)findViewById(R.id.skipButton);
        // Skipping costs five coins, so the button is off below that: 4 coins disables it and 5
        // enables it.
        skipButton.setEnabled((((PlacesManager)getApplication()).getCoins()) >= 5);
        mpSkip = MediaPlayer.create(PlaceActivity.this, R.raw.skip);

        findButton = (Button)findViewById(R.id.findButton);
        // The find button starts from the last place because the pager opens on it. With no place
        // drawn there is nothing to find, so it is turned off.
        findButton.setEnabled(myPlaces.size() > 0);
        if (myPlaces.size() > 0)
            setFindButton(myPlaces.get(myPlaces.size()-1).Status);

        textCoins = (TextView)findViewById(R.id.txtCoins);
        textCoins.setText(String.valueOf(((PlacesManager)getApplication()).getCoins()));

        imgLeftArrow = (ImageView)findViewById(R.id.btnLeft);
        imgRightArrow = (ImageView)findViewById(R.id.btnRight);
        // The arrows are set for the last page because the pager opens there.
        setArrows(myPlaces.size()-1);

        viewPager = (ViewPager) findViewById(R.id.placesPager);
        PagerAdapter adapter = new ViewPagerAdapter(PlaceActivity.this, myPlaces);

        viewPager.setAdapter(adapter);
        // Passing the size, one past the last index, lands on the last page because ViewPager
        // clamps the item to the adapter's count.
        viewPager.setCurrentItem(myPlaces.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        // This method will be invoked when a new page becomes selected.
        @Override
        public void onPageSelected(int position) {
            // Skip is offered only on the newest page, because the skip handler marks the page in
            // view and then jumps to the last page; on an earlier page it stays off even with
            // enough coins.
            skipButton.setEnabled((((PlacesManager)getApplication()).getCoins()) >= 5 && position == myPlaces.size() - 1);
            setFindButton(myPlaces.get(position).Status);
            setArrows(position);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The map screen or the list may have changed place statuses or the list itself, so the
        // pager is refreshed for every result, including a cancelled one.
        viewPager.getAdapter().notifyDataSetChanged();
        if (resultCode == RESULT_OK) {
            switch(requestCode){
                case MAP_REQUEST:
                    // After the map screen the find button takes the newest place's status, to
                    // match the jump to the last page below. Coins and the skip button are reread
                    // in case the balance changed.
                    setFindButton(myPlaces.get(myPlaces.size()-1).Status);
                    textCoins.setText(String.valueOf(((PlacesManager)getApplication()).getCoins()));
                    skipButton.setEnabled((((PlacesManager)getApplication()).getCoins()) >= 5);
                    viewPager.setCurrentItem(myPlaces.size());
                    break;
                case LIST_REQUEST:
                    // The list screen returns the tapped grid position, which is an index into
                    // this same list; if the extra is missing, the pager stays where it is.
                    viewPager.setCurrentItem(data.getIntExtra("placeIndex", viewPager.getCurrentItem()));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The skip sound's player is released here, because MediaPlayer holds native resources
        // until released.
        mpSkip.release();
        super.onDestroy();
    }

    /**
     * Moving past either end has no effect because ViewPager clamps the index, and setArrows hides
     * the arrow at each end.
     */
    public void buttonLeftClicked(View v){
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
    }

    public void buttonRightClicked(View v){
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
    }

    /**
     * Picks the drawn-places list of the current game country. It draws a new place when that list
     * is empty or its newest place has status 3. The draw is appended to the very list returned
     * here, because the getters hand out PlacesManager's own list objects.
     */
    private ArrayList<MyPlace> getMyPlacesList(){
        ArrayList<MyPlace> myPlaces;

        switch (((PlacesManager)getApplication()).getGameCountry()) {
            case WORLD:
                myPlaces = ((PlacesManager)getApplication()).getMyWorldPlaces();
                break;
            case ISRAEL:
                myPlaces = ((PlacesManager)getApplication()).getMyCountryPlaces();
                break;
            default:
                myPlaces = new ArrayList<>();
        }

        if (myPlaces.size() == 0 || myPlaces.get(myPlaces.size()-1).Status == 3)
            tryAddPlace();

        return myPlaces;
    }

    public void findClicked(View v)
    {
        Intent map = new Intent(getApplicationContext(), MapsActivity.class);
        // The place of the page in view is handed to the map screen under the key "Place".
        map.putExtra("Place", myPlaces.get(viewPager.getCurrentItem()));
        startActivityForResult(map, MAP_REQUEST);

        // An interstitial is shown when the shared counter sits on a multiple of five and an ad
        // has finished loading. The counter moves on only in that case, so a counter of 5 shows
        // one ad and becomes 6.
        if (((PlacesManager)getApplication()).getPlaceCounter() % 5 == 0 && ((PlacesManager)getApplication()).getInterstitialAd().isLoaded())
        {
            ((PlacesManager)getApplication()).increasePlaceCounter();
            ((PlacesManager)getApplication()).getInterstitialAd().show();
        }
    }

    public void skipClicked(View v){
        // The player must confirm in this dialog before anything is charged.
        AlertDialog makeSureDialog = new AlertDialog.Builder(this).create();
        makeSureDialog.setMessage("Skipping to the next place will cost 5 coins");
        makeSureDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Nothing changes unless a place was drawn; when tryAddPlace returns -1 it shows
                // its own dialog, and no coins or statuses are touched.
                if (tryAddPlace() != -1) {
                    ((PlacesManager)getApplication()).updatePlaceStatus(myPlaces.get(viewPager.getCurrentItem()).id, 4);
                    // The status was written while the pager still showed the skipped place. Only
                    // now is the pager refreshed and moved to the new last page, since moving
                    // first would mark the new place instead.
                    viewPager.getAdapter().notifyDataSetChanged();
                    viewPager.setCurrentItem(myPlaces.size());
                    ((PlacesManager)getApplication()).addCoins(-5);
                    // The five coins are taken only after a successful draw. The balance text and
                    // skip button are then refreshed, so a balance under five disables skipping.
                    textCoins.setText(String.valueOf(((PlacesManager)getApplication()).getCoins()));
                    skipButton.setEnabled((((PlacesManager)getApplication()).getCoins()) >= 5);
                    mpSkip.start();
                }

            }
        });
        makeSureDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A custom title view gives the confirmation a centred red heading.
        TextView title = new TextView(this);
        title.setText("Note!");
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.RED);
        title.setTextSize(20);
        makeSureDialog.setCustomTitle(title);

        makeSureDialog.show();
    }

    public void backClicked(View v){
        finish();
    }

    public void listClicked(View v){
        Intent placesList = new Intent(this, PlaceslistActivity.class);
        startActivityForResult(placesList, LIST_REQUEST);
    }

    /**
     * Asks PlacesManager to draw a place and returns its result. That is -1 when no place of the
     * game country is left, in which case an "Out of places" dialog is shown, and a non-negative
     * catalog index otherwise.
     */
    private int tryAddPlace(){
        int nRandom = ((PlacesManager)getApplication()).addRandomPlace();

        if (nRandom == -1)
        {
            AlertDialog errorDialog = new AlertDialog.Builder(this).create();
            errorDialog.setTitle("Out of places");
            String gameOverMessage = "In the meantime, there are no more places to find. Soon there will be more places.";
            errorDialog.setMessage(gameOverMessage);
            errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            errorDialog.show();
        }
        return nRandom;
    }

    /**
     * Statuses 1, 2 and 4 show "Find" on the find colour, status 3 shows "Show" on yellow, and any
     * other value leaves the button as it was.
     */
    private void setFindButton(int nStatus){
        switch (nStatus)
        {
            case 1:
                findButton.setText("Find");
                findButton.setBackgroundResource(R.color.find_color);
                break;
            case 2:
                findButton.setText("Find");
                findButton.setBackgroundResource(R.color.find_color);
                break;
            case 3:
                findButton.setText("Show");
                findButton.setBackgroundColor(Color.YELLOW);
                break;
            case 4:
                findButton.setText("Find");
                findButton.setBackgroundResource(R.color.find_color);
                break;
        }
    }

    /**
     * The right arrow hides on the last page and the left arrow on the first; with a single place
     * both are hidden.
     */
    private void setArrows(int nPosition){
        if (nPosition == myPlaces.size()-1)
        {
            imgRightArrow.setVisibility(ImageView.INVISIBLE);
        }
        else
        {
            imgRightArrow.setVisibility(ImageView.VISIBLE);
        }

        if (nPosition == 0)
        {
            imgLeftArrow.setVisibility(ImageView.INVISIBLE);
        }
        else
        {
            imgLeftArrow.setVisibility(ImageView.VISIBLE);
        }
    }
}
