/*
 * Reads and writes MyPlaces rows through DBHelper. Each method opens the database, runs one
 * statement or query and closes it before returning, so no connection is held between calls. Only
 * id, Status and Order are stored, so MyPlace objects returned here have empty place data until
 * createPlacesLists fills it.
 */
package com.calnolio.alon.onthemap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyPlaceRepo {

    /**
     * One helper per repository instance; each method asks it for a fresh database handle.
     */
    private DBHelper dbHelper;

    public MyPlaceRepo(Context context){
        dbHelper = new DBHelper(context);
    }

    // Add new my place
    public int insert(MyPlace myPlace){

        //Get writable database as we are inserting
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MyPlace.KEY_ID, myPlace.id);
        values.put(MyPlace.KEY_status, myPlace.Status);
        values.put(MyPlace.KEY_order, myPlace.Order);

        //insert row
        long place_ID = db.insert(MyPlace.TABLE, null, values);

        db.close();
        // db.insert returns the new row id, or -1 on failure such as a duplicate id. Because id is
        // the INTEGER PRIMARY KEY, a successful insert returns myPlace.id itself.
        return (int) place_ID;
    }

    // delete the specified place
    public void delete(int place_Id){

        // Because id is the key, at most one row is deleted; an id that is not stored deletes
        // nothing and raises no error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete(MyPlace.TABLE,MyPlace.KEY_ID
                + "= ?", new String[] {String.valueOf(place_Id)});

        db.close();
    }

    // update the specified place on the list
    public void update(MyPlace myPlace){

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Only status and order are written, to the row matched by myPlace.id; if no row has that
        // id nothing changes and no row is inserted.
        ContentValues values = new ContentValues();
        values.put(MyPlace.KEY_status, myPlace.Status);
        values.put(MyPlace.KEY_order, myPlace.Order);

        db.update(MyPlace.TABLE, values, MyPlace.KEY_ID
                + "= ?", new String[] {String.valueOf(myPlace.id)});

        db.close();
    }

    // Get all my places list
    public ArrayList<MyPlace> getMyPlacesList(){

        //Open connection to read only
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Rows come back sorted by placeOrder ascending; rows with equal order come in an order
        // SQLite does not define.
        String selectQuery =  "SELECT  " +
                MyPlace.KEY_ID + "," +
                MyPlace.KEY_status + "," +
                MyPlace.KEY_order +
                " FROM " + MyPlace.TABLE +
                " ORDER BY " + MyPlace.KEY_order + " ASC";

        ArrayList<MyPlace> myPlacesList = new ArrayList<MyPlace>();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so an empty list is returned.
        if(cursor.moveToFirst()) {
            do {
                MyPlace myPlace = new MyPlace();
                myPlace.id = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_ID));
                myPlace.Status = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_status));
                myPlace.Order = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_order));
                myPlacesList.add(myPlace);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return myPlacesList;
    }

    // Get place by ID
    public MyPlace getPlaceById(int Id){
        //Open connection to read only
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selectQuery =  "SELECT  " +
                MyPlace.KEY_ID + "," +
                MyPlace.KEY_status + "," +
                MyPlace.KEY_order +
                " FROM " + MyPlace.TABLE +
                " WHERE " + MyPlace.KEY_ID + "=?";

        // Created before the query, so an id with no row yields a MyPlace with id, status and
        // order all 0 rather than null.
        MyPlace myPlace = new MyPlace();

        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(Id)});

        if (cursor.moveToFirst()) {
            // id is the primary key, so at most one row matches and this loop runs at most once.
            do {
                myPlace.id = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_ID));
                myPlace.Status = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_status));
                myPlace.Order = cursor.getInt(cursor.getColumnIndex(MyPlace.KEY_order));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return myPlace;
    }
}
