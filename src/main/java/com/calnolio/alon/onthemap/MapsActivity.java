/*
 * Shows one place's name over a hybrid map and checks the user's map taps against that place. The
 * place arrives serialized in the "Place" intent extra. onMapReady configures the map, and setMap
 * uses the place's Status to choose between checking taps and showing the found spot. A tap counts
 * only when zoomed past 15 and closer than Radius metres. The success dialog then adds a coin,
 * stores status 3, increments the counter and either requests a random place or returns RESULT_OK.
 * An ad banner loads alongside, and once an ad arrives the map is laid out above it.
 */
package com.calnolio.alon.onthemap;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Null until onMapReady. The click listener is registered only in setMap, after this is set,
     * so onMapClick always has a map.
     */
    private GoogleMap mMap;
    /**
     * Read from the intent in onCreate and used at once for the name, so the "Place" extra must be
     * present.
     */
    private MyPlace myPlace;
    private TextView txtName;
    /**
     * Built once with the text "X" in bold red, then reused on every miss.
     */
    private Toast toast;
    private AdView mAdView;
    /**
     * Both players are created in onCreate and released in onDestroy; each start() plays the sound
     * again.
     */
    private MediaPlayer mpSuccess;
    private MediaPlayer mpWrong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later with the map; nothing here uses mMap.
        mapFragment.getMapAsync(this);

        // Load Ad
        declareAd();

        // Getting the place from previous activity
        myPlace = (MyPlace) getIntent().getSerializableExtra("Place");

        // Makes the hardware volume keys adjust the music stream, which the two MediaPlayer sounds
        // use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Adding place name text
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setText(myPlace.Name);

        // Styles the message view inside the toast so the miss marker shows large, bold and red.
        toast = Toast.makeText(getApplicationContext(), "X", Toast.LENGTH_SHORT);
        TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
        tv.setTextColor(Color.RED);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);

        // Sounds for success and wrong
        mpSuccess = MediaPlayer.create(this, R.raw.coins);

        mpWrong = MediaPlayer.create(this, R.raw.wrong);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set local objects
        mMap = googleMap;

        // Set map settings
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.setIndoorEnabled(false);

        setMap();
    }

    @Override
    public void onMapClick(LatLng point) {
        // distanceBetween writes the distance in metres into distance[0].
        float[] distance = new float[1];
        Location.distanceBetween(
                point.latitude, point.longitude,
                myPlace.Latitude, myPlace.Longitude,
                distance);

        // A tap misses when the zoom is 15 or less or the tap is Radius metres or more away. With
        // Radius 100, a tap 80 m away at zoom 16 is found, while the same tap at zoom 15 misses.
        if ( (mMap.getCameraPosition().zoom <= 15) || (distance[0] >= myPlace.Radius) ) {
            toast.show();
            mpWrong.start();
        }
        else{

            drawCircle();

            AlertDialog successDialog = new AlertDialog.Builder(this).create();
            successDialog.setTitle("Place found!");
            successDialog.setMessage("You find the place!");
            successDialog.setCanceledOnTouchOutside(false);
            successDialog.setIcon(R.drawable.coin_plus_icon);
            successDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Status is read before updatePlaceStatus so the branch below uses the
                            // status the place had when the screen opened; the myPlace object
                            // itself is not changed.
                            int nCurrentStatus = myPlace.Status;

                            // Add a coin
                            ((PlacesManager) getApplication()).addCoins(1);

                            // Update find on database (3 = found)
                            ((PlacesManager) getApplication()).updatePlaceStatus(myPlace.id, 3);

                            // Update counter on board
                            ((PlacesManager) getApplication()).increasePlaceCounter();

                            // Status 1 first asks for a new random place; any other status returns
                            // RESULT_OK straight away.
                            if (nCurrentStatus == 1) {
                                addRandomPlace();
                            } else {
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                MapsActivity.this.finish();
                            }
                        }
                    });
            successDialog.show();
            mpSuccess.start();

            }
    }

    public void backClicked(View v) {
        MapsActivity.this.finish();
    }

    /**
     * The application object returns -1 when no place is left, and then RESULT_OK is returned only
     * after the dialog's OK. Any other value finishes with RESULT_OK at once, and the value itself
     * is not used.
     */
    private void addRandomPlace() {

        // Trying to add random place
        int nRandom = ((PlacesManager) this.getApplication()).addRandomPlace();

        // If there is no place to add
        if (nRandom == -1) {
            AlertDialog errorDialog = new AlertDialog.Builder(this).create();
            errorDialog.setTitle("Out of places");
            String gameOverMessage = "In the meantime, there are no more places to find. " +
                                     "Soon there will be more places.";
            errorDialog.setMessage(gameOverMessage);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            MapsActivity.this.finish();
                        }
                    });
            errorDialog.show();
        }
        else {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * The circle radius is in metres, matching the distance test in onMapClick.
     */
    private void drawCircle(){
        LatLng placeLocation = new LatLng(myPlace.Latitude, myPlace.Longitude);
        mMap.addCircle(new CircleOptions()
                .center(placeLocation)
                .radius(myPlace.Radius)
                .strokeColor(Color.GREEN));
    }

    /**
     * Statuses 1 and 4 enable tap checking, and in ISRAEL mode they move the camera to a fixed
     * point at zoom 7, while WORLD mode keeps the default camera. Any status not listed leaves the
     * map without a click listener, so taps do nothing.
     */
    private void setMap(){
        // Run through status
        switch (myPlace.Status){

            case 1:
                mMap.setOnMapClickListener(this);
                if (((PlacesManager)this.getApplication()).getGameCountry() == PlacesManager.Country.ISRAEL) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.598906, 34.953593), 7));
                }
                break;

            // Found place: show it
            case 3:
                // No click listener is set for status 3, so a found place is only shown, centred
                // at zoom 18.
                drawCircle();
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myPlace.Latitude, myPlace.Longitude), 18));
                break;

            case 4:
                mMap.setOnMapClickListener(this);
                if (((PlacesManager)this.getApplication()).getGameCountry() == PlacesManager.Country.ISRAEL) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.598906, 34.953593), 7));
                }
                break;
        }

    }

    //-----------------Ad------------------//

    private void declareAd(){
        mAdView = (AdView) findViewById(R.id.adView);
        // Until an ad loads, the map keeps its layout parameters from the layout file. Once an ad
        // loads, they are replaced so the map fills the parent above the ad view.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, R.id.adView);
                SupportMapFragment mapFragment =
                        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                View mapFragmentView = mapFragment.getView();
                mapFragmentView.setLayoutParams(params);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The ad view follows the activity lifecycle. It pauses before super.onPause, resumes after
     * super.onResume and is destroyed, with the two sounds released, before super.onDestroy.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        mpSuccess.release();
        mpWrong.release();
        super.onDestroy();
    }


}
