/*
 * Holds game state for the whole app process: the catalog of places still to draw, the places
 * drawn for each country, the chosen game country, the coin balance and an interstitial ad.
 * Activities reach it by casting getApplication() and share the list objects its getters return.
 * addRandomPlace moves a random lowest-difficulty place of the game country from the catalog into
 * that country's drawn list and stores it through MyPlaceRepo, and updatePlaceStatus changes and
 * stores a drawn place's status. Coins and the last update time live in SharedPreferences, which
 * loadCoins or getLastUpdate must open before addCoins or saveDate can write.
 */
package com.calnolio.alon.onthemap;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PlacesManager extends Application {
    /**
     * Drawn places are persisted through this repository, which is built with the application as
     * its context.
     */
    private MyPlaceRepo Repository = new MyPlaceRepo(this);

    private ArrayList<Place> AllPlaces;
    private ArrayList<MyPlace> MyWorldPlaces;
    private ArrayList<MyPlace> MyCountryPlaces;
    private Country GameCountry;
    private int Coins = 0;
    private SharedPreferences Prefs;
    private SharedPreferences.Editor Editor;
    private InterstitialAd InterstitialAd;
    /**
     * Starts at 1 and changes only through increasePlaceCounter; PlaceActivity shows an ad when it
     * is a multiple of five.
     */
    private int PlaceCounter = 1;
    private boolean AdmobEnable = true;

    /**
     * Each list getter creates its list once, on first use, and then returns that same object, so
     * changes made by any holder are seen by all.
     */
    public ArrayList<Place> getAllPlaces(){
        if (AllPlaces == null)
            AllPlaces = new ArrayList<Place>();
        return AllPlaces;
    }
    public ArrayList<MyPlace> getMyWorldPlaces(){
        if (MyWorldPlaces == null)
            MyWorldPlaces = new ArrayList<MyPlace>();
        return MyWorldPlaces;
    }
    public ArrayList<MyPlace> getMyCountryPlaces(){
        if (MyCountryPlaces == null)
            MyCountryPlaces = new ArrayList<MyPlace>();
        return MyCountryPlaces;
    }
    public Country getGameCountry(){
        return GameCountry;
    }
    public int getCoins()
    {
        return Coins;
    }
    /**
     * Opens the preferences if needed. A time that was never saved reads as 0, which gives the
     * epoch date.
     */
    public Date getLastUpdate(Context context)
    {
        if (Prefs == null)
            Prefs = context.getSharedPreferences(getString(R.string.earth_master_pref), Context.MODE_PRIVATE);
        return new Date(Prefs.getLong(getString(R.string.last_update_pref), 0));
    }
    public int getPlaceCounter(){ return PlaceCounter; }

    public void setAllPlaces(ArrayList<Place> allPlaces){
        AllPlaces = allPlaces;
    }
    public void setGameCountry(Country gameCountry){
        GameCountry = gameCountry;
    }
    /**
     * nCoins may be negative, as a skip passes -5, and the new balance is committed at once. Prefs
     * must already be open, because the editor is taken from it.
     */
    public void addCoins(int nCoins)
    {
        if (Editor == null)
            Editor = Prefs.edit();
        Coins += nCoins;
        Editor.putInt(getString(R.string.coins_pref), Coins);
        Editor.commit();
    }
    public void addPlace(Place newPlace){
        if (AllPlaces == null)
            AllPlaces = new ArrayList<Place>();

        AllPlaces.add(newPlace);
    }
    /**
     * Removes only the first place with that id and does nothing when none matches.
     */
    public void deletePlaceByID(int placeID){
        int nPlaceIndex = -1;
        for (int i=0; i<AllPlaces.size(); i++){
            if (AllPlaces.get(i).id == placeID)
            {
                nPlaceIndex = i;
                break;
            }
        }
        if (nPlaceIndex != -1)
            AllPlaces.remove(nPlaceIndex);
    }
    /**
     * placeIndex must be within the list, because ArrayList.remove throws otherwise.
     */
    public void deletePlaceByIndex(int placeIndex){
        AllPlaces.remove(placeIndex);
    }
    public void addMyWorldPlace(MyPlace worldPlace){
        if (MyWorldPlaces == null)
            MyWorldPlaces = new ArrayList<MyPlace>();
        MyWorldPlaces.add(worldPlace);
    }
    public void addMyCountryPlace(MyPlace countryPlace){
        if (MyCountryPlaces == null)
            MyCountryPlaces = new ArrayList<MyPlace>();
        MyCountryPlaces.add(countryPlace);
    }
    /**
     * Routes to the drawn list of the current game country, where the place is found by id,
     * updated and saved; an id not in that list changes nothing.
     */
    public void updatePlaceStatus(int placeID, int status){
        switch (GameCountry){
            case WORLD:
                updateWorldPlaceStatus(placeID, status);
                break;
            case ISRAEL:
                updateCountryPlaceStatus(placeID, status);
                break;
        }
    }
    /**
     * Returns the catalog index of the drawn place, or -1 when the game country has no catalog
     * places left.
     */
    public int addRandomPlace() {
        int nStartIndex = -1;
        int nEndIndex = -1;
        int nCurrentDifficulty = -1;
        Random rnd = new Random();
        MyPlace myPlace = new MyPlace();

        // Find the range of places of the game country at its lowest remaining difficulty
        for (int i=0; i<AllPlaces.size(); i++){
            Place currentPlace = AllPlaces.get(i);
            if (nStartIndex == -1 && currentPlace.Country == GameCountry.getValue()) {
                nStartIndex = i;
                nCurrentDifficulty = currentPlace.Difficulty;
            }
            // The run starts at the first place of the game country and ends at the first later
            // place that is harder or belongs to another country. For example, with countries
            // [1,2,2,2], difficulties [1,1,1,2] and ISRAEL (2), the start is 1 and the end is 3.
            if (nStartIndex != -1 && (nCurrentDifficulty < currentPlace.Difficulty || currentPlace.Country != GameCountry.getValue()))
            {
                nEndIndex = i;
                break;
            }
            // A run that reaches the end of the list closes one past the last index, so a match
            // found only at the final index still gives a range of one.
            if (nStartIndex != -1 && i == AllPlaces.size() - 1)
                nEndIndex = i + 1;

        }

        if (nStartIndex != -1)
        {
            // The random offset is below the run length and is shifted by the start; in the
            // example above it picks index 1 or 2, so only the lowest-difficulty run can be
            // chosen.
            int nRandomIndex = rnd.nextInt(nEndIndex - nStartIndex) + nStartIndex;
            Place currentPlace = AllPlaces.get(nRandomIndex);
            myPlace.id = currentPlace.id;
            myPlace.Name = currentPlace.Name;
            myPlace.CityName = currentPlace.CityName;
            myPlace.Latitude = currentPlace.Latitude;
            myPlace.Longitude = currentPlace.Longitude;
            myPlace.Radius = currentPlace.Radius;
            myPlace.Country = currentPlace.Country;
            myPlace.Difficulty = currentPlace.Difficulty;
            myPlace.Photo = currentPlace.Photo;
            myPlace.Status = 1;
            switch (GameCountry)
            {
                case WORLD:
                    // Order is 1-based: the first place drawn for a country gets 1.
                    myPlace.Order = MyWorldPlaces.size()+1;
                    MyWorldPlaces.add(myPlace);
                    break;
                case ISRAEL:
                    myPlace.Order = MyCountryPlaces.size()+1;
                    MyCountryPlaces.add(myPlace);
                    break;
            }
            // The drawn copy, with status 1, is stored before the catalog entry is removed.
            Repository.insert(myPlace);

            // Removing the entry keeps later draws from picking the same place; its old index
            // becomes the return value.
            AllPlaces.remove(nRandomIndex);
            nStartIndex = nRandomIndex;
        }

        return nStartIndex;
    }
    public void loadCoins(Context context)
    {
        if (Prefs == null)
            Prefs = context.getSharedPreferences(getString(R.string.earth_master_pref), Context.MODE_PRIVATE);
        // A player with no saved balance starts with 10 coins.
        Coins = Prefs.getInt(getString(R.string.coins_pref), 10);
    }
    public void saveDate(){
        if (Editor == null)
            Editor = Prefs.edit();
        // Stores the current time in milliseconds, which getLastUpdate turns back into a Date;
        // Prefs must already be open.
        Editor.putLong(getString(R.string.last_update_pref), new Date().getTime());
        Editor.commit();
    }
    public void increasePlaceCounter(){
        PlaceCounter++;
    }

    private void updateCountryPlaceStatus(int placeID, int status){
        for (int i=0; i<MyCountryPlaces.size(); i++){
            if (MyCountryPlaces.get(i).id == placeID)
            {
                MyCountryPlaces.get(i).Status = status;
                Repository.update(MyCountryPlaces.get(i));
                break;
            }
        }
    }
    private void updateWorldPlaceStatus(int placeID, int status){
        for (int i=0; i<MyWorldPlaces.size(); i++){
            if (MyWorldPlaces.get(i).id == placeID)
            {
                MyWorldPlaces.get(i).Status = status;
                Repository.update(MyWorldPlaces.get(i));
                break;
            }
        }
    }
    /**
     * Game regions whose integer codes match a Place's Country field, which addRandomPlace
     * compares against getValue.
     */
    public enum Country {
        WORLD(1),
        ISRAEL(2);

        private final int value;
        Country(int value){
            this.value=value;
        }

        public int getValue() {
            return value;
        }
    }

    public InterstitialAd getInterstitialAd() {
        return InterstitialAd;
    }

    /**
     * Builds the interstitial and requests its first ad, and the close listener requests the next
     * one, so an ad can load again after each showing. getInterstitialAd returns null until this
     * has run.
     */
    public void initAd(){
        InterstitialAd = new InterstitialAd(this);
        InterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.loadAd(adRequest);
    }
}
