/*
 * Holds one place's data as received from the server and stored in the Places table, together with
 * that table's column names. The full constructor sets all nine fields, in the same order
 * getAllPlaces reads them from JSON; the empty one leaves Java defaults. It is Serializable, and
 * its fields are package-private.
 */
package com.calnolio.alon.onthemap;

import java.io.Serializable;

public class Place implements Serializable {

    int id;
    String Name;
    String CityName;
    double Latitude;
    double Longitude;
    /**
     * Compared in metres against the tap distance in MapsActivity, and used in metres as the
     * found-circle radius.
     */
    double Radius;
    int Country;
    int Difficulty;
    byte[] Photo;

    public static final String TABLE = "Places";

    // Labels table columns
    public static final String KEY_ID = "id";
    public static final String KEY_Name = "name";
    public static final String KEY_CityName = "cityName";
    public static final String KEY_Latitude = "latitude";
    public static final String KEY_Longitude = "longitude";
    public static final String KEY_Radius = "radius";
    public static final String KEY_Country = "country";
    public static final String KEY_Difficulty = "difficulty";
    public static final String KEY_Photo = "photo";

    public Place() {

    }

    /**
     * Stores photo bytes as given, with no copy made here.
     */
    public Place(int nid, String strName, String strCityName, double dLatitude, double dLongitude,
                 double dRadius, int nCountry, int nDifficulty, byte[] imgPhoto){

        this.id = nid;
        this.Name = strName;
        this.CityName = strCityName;
        this.Latitude = dLatitude;
        this.Longitude = dLongitude;
        this.Radius = dRadius;
        this.Country = nCountry;
        this.Difficulty = nDifficulty;
        this.Photo = imgPhoto;
    }
}
