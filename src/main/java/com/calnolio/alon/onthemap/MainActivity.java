/*
 * Runs the home screen, which loads places from a server and lets the user choose a game mode, the
 * instructions or the suggestion screen. Loading happens only while the application object's place
 * list is empty. getAllPlaces builds a URI from the stored last-update time and sends it, and the
 * response handler inserts or updates each received place in the Places table. The handler then
 * hands the whole table to the application object, saves the date, pairs stored MyPlace rows with
 * their Place data in createPlacesLists and loads coins. Any request or parsing failure goes to
 * ErrorClose, which ends the process once its dialog is dismissed.
 */
package com.calnolio.alon.onthemap;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created anew on each getAllPlaces call and used later by the asynchronous handler to write
     * places and reread the table.
     */
    private PlaceRepo repository;
    /**
     * Shown when the request starts and dismissed either at the end of onSuccess or by ErrorClose.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The status bar flags used here exist from API 21, so older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // If it is the first time, we will load the places from the server, else the application already loaded list
        if (((PlacesManager)this.getApplication()).getAllPlaces().size() == 0) {
            loadApplication();
        }

    }

    /**
     * Stores the game mode on the shared application object before PlaceActivity starts;
     * CountryPlayClicked does the same with ISRAEL.
     */
    public void WorldPlayClicked(View v) {
        ((PlacesManager) this.getApplication()).setGameCountry(PlacesManager.Country.WORLD);
        Intent intent = new Intent(this, PlaceActivity.class);
        startActivity(intent);
    }

    public void CountryPlayClicked(View v) {
        ((PlacesManager) this.getApplication()).setGameCountry(PlacesManager.Country.ISRAEL);
        Intent intent = new Intent(this, PlaceActivity.class);
        startActivity(intent);
    }

    public void instructionsClicked(View v) {
        Intent intent = new Intent(this, InstructionsActivity.class);
        startActivity(intent);
    }

    public void suggestClicked(View v) {
        Intent intent = new Intent(this, SuggestActivity.class);
        startActivity(intent);
    }

    /**
     * getAllPlaces only sends the request and returns, so initAd runs while places are still
     * loading. These catch blocks cover only the request setup; parsing errors inside the callback
     * are handled there.
     */
    private void loadApplication() {
        try {
            // Get all places from the server (if not the first, will get all updates after last update)
            getAllPlaces();

            // Start load ad
            ((PlacesManager) this.getApplication()).initAd();

        } catch (JSONException e) {
            ErrorClose(false);
        } catch (Exception e) {
            ErrorClose(false);
        }
    }

    /**
     * Fills each stored MyPlace with the data of the Place that has the same id, then adds it to
     * the world or country list by its Country value. Each matched Place is removed from the list
     * returned by getAllPlaces. Example: MyPlace ids [7, 3] against place ids [3, 5, 7]: 7 matches
     * at j=2, leaving [3, 5]; 3 matches at j=0, leaving [5]. A Country other than WORLD or ISRAEL
     * is added to neither list.
     */
    private void createPlacesLists() {

        MyPlaceRepo myPlaceRepo = new MyPlaceRepo(MainActivity.this);

        // Get all my places from the device database
        ArrayList<MyPlace> myPlacesList =  myPlaceRepo.getMyPlacesList();

        // Get all places from places list
        ArrayList<Place> allPlacesList = ((PlacesManager) this.getApplication()).getAllPlaces();

        // Check if my place exists
        for (int i = 0; i < myPlacesList.size(); i++) {
            MyPlace myPlace = myPlacesList.get(i);
            int j = 0;
            while (j < allPlacesList.size()) {
                Place place = allPlacesList.get(j);

                // Check if found the my place
                if (myPlace.id != place.id) {
                    j++;
                    continue;
                }

                // Complete data to my place
                myPlace.Name = place.Name;
                myPlace.CityName = place.CityName;
                myPlace.Latitude = place.Latitude;
                myPlace.Longitude = place.Longitude;
                myPlace.Radius = place.Radius;
                myPlace.Country = place.Country;
                myPlace.Difficulty = place.Difficulty;
                myPlace.Photo = place.Photo;

                //Remove from all places list
                allPlacesList.remove(j);

                // Add the my place to game list
                if (myPlace.Country == PlacesManager.Country.WORLD.getValue()) {
                    ((PlacesManager) this.getApplication()).addMyWorldPlace(myPlace);
                }
                else
                if (myPlace.Country == PlacesManager.Country.ISRAEL.getValue()) {
                    ((PlacesManager) this.getApplication()).addMyCountryPlace(myPlace);
                }

                // The scan stops at the first match, and j advances only on a miss. A MyPlace with
                // no matching Place keeps only its id, status and order and is added to no list.
                break;

            }
        }
    }

    /**
     * Builds the request URI and starts the asynchronous request; every database write and list
     * update happens later, in the handler's callbacks.
     */
    private void getAllPlaces() throws JSONException {
        repository = new PlaceRepo(MainActivity.this);

        // Calculate string of last update.
        String strApiUri = "";
        Date dtLastUpdate = ((PlacesManager) this.getApplication()).getLastUpdate(MainActivity.this);
        // Calendar.MONTH is zero-based, hence the +1. HOUR_OF_DAY is the 24-hour field, and no
        // field is zero-padded. For example, 14:05:09 is sent as "14:5:9", and "%20" is the
        // encoded space between the date and the time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dtLastUpdate);

        // Prepare the URI
        strApiUri = "api/place/?dtDate=" + (cal.get(Calendar.MONTH)+1) + "/" + cal.get(Calendar.DAY_OF_MONTH) +
                "/" + cal.get(Calendar.YEAR) + "%20" + cal.get(Calendar.HOUR_OF_DAY) +
                ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "&nEng=1";

        loadingDialog= new ProgressDialog(MainActivity.this);
        loadingDialog.setMessage("Loading...");
        // Only touches outside are blocked; the dialog stays cancelable in the default way.
        loadingDialog.setCanceledOnTouchOutside(false);

        // onStart shows the dialog. Then either onSuccess receives the body as a JSON array, or
        // one of the three onFailure overloads runs.
        PlacesClient.get(strApiUri, null, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray allPlaces) {
                // Every item is written first. Only then is the table reread, the date saved, the
                // MyPlace lists built and coins loaded, in that order, because createPlacesLists
                // reads the list set just before it. A JSONException skips all of these, including
                // saveDate, but keeps the rows already written.
                try {
                    // Run through all the received places and update my database
                    for (int i = 0; i < allPlaces.length(); i ++) {

                        JSONObject placeJSON = allPlaces.getJSONObject(i);

                        // Every key must be present or the getter throws JSONException. The Image
                        // string becomes bytes through getBytes with the platform default charset.
                        Place place = new Place(
                                placeJSON.getInt("ID"),
                                placeJSON.getString("Name"),
                                placeJSON.getString("CityName"),
                                placeJSON.getDouble("Latitude"),
                                placeJSON.getDouble("Longitude"),
                                placeJSON.getDouble("Radius"),
                                placeJSON.getInt("Country"),
                                placeJSON.getInt("Difficulty"),
                                placeJSON.getString("Image").getBytes());

                        // Action 0 or 1 inserts a new row and 5 shows the update-required dialog.
                        // Any other value updates the existing row with the same id.
                        if (placeJSON.getInt("Action") == 1 || placeJSON.getInt("Action") == 0) {
                            // Add the new place to database
                            repository.insert(place);
                        }
                        else
                        if (placeJSON.getInt("Action") == 5) {
                            ErrorClose(true);
                        }
                        else {
                            // Update the place
                            repository.update(place);
                        }
                    }

                    // Update places list from database
                    ((PlacesManager) getApplication()).setAllPlaces(repository.getPlacesList());

                    // Save the new my date
                    ((PlacesManager) getApplication()).saveDate();

                    // Create the lists
                    createPlacesLists();

                    // Load the coins
                    ((PlacesManager) getApplication()).loadCoins(MainActivity.this);

                    loadingDialog.dismiss();

                } catch (JSONException e) {
                    ErrorClose(false);
                }
            }

            // All three overloads, for a text body, a JSON object body or a JSON array body, show
            // the same server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ErrorClose(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ErrorClose(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                ErrorClose(false);
            }
        });

    }

    /**
     * isUpdate picks the message: false for server or parse errors, true when an item carries
     * Action 5. Pressing OK finishes the activity and then ends the whole process with
     * System.exit(0).
     */
    private void ErrorClose(boolean isUpdate) {
        loadingDialog.dismiss();
        AlertDialog errorDialog = new AlertDialog.Builder(this).create();
        errorDialog.setTitle("Error");
        if (isUpdate == false) {
            errorDialog.setMessage("Error on the app server. Try again later");
        }
        else {
            errorDialog.setMessage("App update required to continue");
        }
        errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
        errorDialog.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

}
