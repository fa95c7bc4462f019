/*
 * Reads and writes rows of the SQLite table Places through DBHelper, copying between columns and
 * the fields of a Place. Each method opens its own connection and closes it before returning, so
 * no connection is kept between calls. Rows are keyed by the id column: insert takes the id from
 * the place rather than generating one, and update, delete and getPlaceById select by it.
 */
package com.calnolio.alon.onthemap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PlaceRepo {
    /**
     * Created once per repository; each call takes a fresh connection from it.
     */
    private DBHelper dbHelper;

    public  PlaceRepo(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns the row ID from SQLiteDatabase.insert, cast to int; that call returns -1 when the
     * insert fails.
     */
    public int insert(Place place) {
        //Open connection to write data
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", place.id);
        values.put("name", place.Name);
        values.put("cityName", place.CityName);
        values.put("latitude", place.Latitude);
        values.put("longitude", place.Longitude);
        values.put("radius", place.Radius);
        values.put("country", place.Country);
        values.put("difficulty", place.Difficulty);
        values.put("photo", place.Photo);

        // Inserting Row
        long place_ID = db.insert("Places", null, values);
        db.close(); // Closing database connection
        return (int) place_ID;
    }

    /**
     * Removes the row whose id matches; an id with no row deletes nothing and raises no error.
     */
    public void delete(int place_Id) {

        //Open connection to write data
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Deleting Row
        db.delete("Places", "id= ?", new String[] { String.valueOf(place_Id) });
        //Close connection
        db.close();
    }

    /**
     * The id is used only to find the row and is not written, so it can't be changed here. If no
     * row has that id, nothing is updated and no error is raised.
     */
    public void update(Place place) {

        //Open connection to write data
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", place.Name);
        values.put("cityName", place.CityName);
        values.put("latitude", place.Latitude);
        values.put("longitude", place.Longitude);
        values.put("radius", place.Radius);
        values.put("country", place.Country);
        values.put("difficulty", place.Difficulty);
        values.put("photo", place.Photo);

        // Updating Row
        db.update("Places", values, "id= ?", new String[] { String.valueOf(place.id) });
        //Close connection
        db.close();
    }

    public ArrayList<Place> getPlacesList() {

        //Open connection to read only
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Rows come back grouped by country and, within a country, by ascending difficulty.
        // PlacesManager.addRandomPlace reads its catalog as runs in this order.
        String selectQuery =  "SELECT  id,name,cityName,latitude,longitude,radius,country,difficulty,photo FROM Places ORDER BY country, difficulty ASC";

        ArrayList<Place> placesList = new ArrayList<Place>();

        // An empty result skips the loop below and returns an empty list, not null.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Place place = new Place();
                place.id =  cursor.getInt(cursor.getColumnIndex("id"));
                place.Name =  cursor.getString(cursor.getColumnIndex("name"));
                place.CityName =  cursor.getString(cursor.getColumnIndex("cityName"));
                place.Latitude =  cursor.getDouble(cursor.getColumnIndex("latitude"));
                place.Longitude =  cursor.getDouble(cursor.getColumnIndex("longitude"));
                place.Radius =  cursor.getDouble(cursor.getColumnIndex("radius"));
                place.Country =  cursor.getInt(cursor.getColumnIndex("country"));
                place.Difficulty =  cursor.getInt(cursor.getColumnIndex("difficulty"));
                place.Photo =  cursor.getBlob(cursor.getColumnIndex("photo"));

                // Adding place to list
                placesList.add(place);
            } while (cursor.moveToNext());
        }

        //close cursor
        cursor.close();

        //close connection
        db.close();

        // return place list
        return placesList;
    }

    /**
     * Always returns a Place: with no matching row it is a fresh Place holding only default field
     * values, so a miss can't be detected by null. If several rows matched, the loop would leave
     * the last row's values.
     */
    public Place getPlaceById(int Id) {

        //Open connection to read only
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery =  "SELECT  id,name,cityName,latitude,longitude,radius,country,difficulty,photo FROM Places WHERE id=?";

        Place place = new Place();

        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(Id) });

        // reading the matching row into the place
        if (cursor.moveToFirst()) {
            do {
                place.id =  cursor.getInt(cursor.getColumnIndex("id"));
                place.Name =  cursor.getString(cursor.getColumnIndex("name"));
                place.CityName =  cursor.getString(cursor.getColumnIndex("cityName"));
                place.Latitude =  cursor.getDouble(cursor.getColumnIndex("latitude"));
                place.Longitude =  cursor.getDouble(cursor.getColumnIndex("longitude"));
                place.Radius =  cursor.getDouble(cursor.getColumnIndex("radius"));
                place.Country =  cursor.getInt(cursor.getColumnIndex("country"));
                place.Difficulty =  cursor.getInt(cursor.getColumnIndex("difficulty"));
                place.Photo =  cursor.getBlob(cursor.getColumnIndex("photo"));

            } while (cursor.moveToNext());
        }

        //close cursor
        cursor.close();

        //close connection
        db.close();

        // return place
        return place;
    }
}
