/*
 * Opens the app's SQLite database and defines its two tables, which share an integer id key.
 * MyPlaces holds a status and an order per place. Places holds each place's name, city,
 * coordinates, radius, country, difficulty and photo.
 */
package com.calnolio.alon.onthemap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
	 * time it is opened.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String DATABASE_NAME = "eng_crud.db";
	
	public DBHelper(Context context){
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Creation of tables
        String CREATE_TABLE_MY_PLACE = "CREATE TABLE " + MyPlace.TABLE  + "("
                + MyPlace.KEY_ID + " INTEGER PRIMARY KEY," 
        		+ MyPlace.KEY_status + " INTEGER," 
        		+ MyPlace.KEY_order + " INTEGER )"; 

        db.execSQL(CREATE_TABLE_MY_PLACE);
        
        String CREATE_TABLE_PLACE = "CREATE TABLE " + Place.TABLE  + "("
                + Place.KEY_ID + " INTEGER PRIMARY KEY,"
        		+ Place.KEY_Name + " TEXT," 
        		+ Place.KEY_CityName + " TEXT," 
        		+ Place.KEY_Latitude + " REAL," 
        		+ Place.KEY_Longitude + " REAL," 
        		+ Place.KEY_Radius + " INTEGER," 
        		+ Place.KEY_Country + " INTEGER," 
        		+ Place.KEY_Difficulty + " INTEGER," 
        		+ Place.KEY_Photo + " BLOB )"; 

        db.execSQL(CREATE_TABLE_PLACE);
    }

    /**
     * Any version change drops both tables and recreates them empty through onCreate, so every
     * stored place and every MyPlaces status and order row is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
        // Drop older tables if existed
    	db.execSQL("DROP TABLE IF EXISTS " + MyPlace.TABLE); 
    	db.execSQL("DROP TABLE IF EXISTS " + Place.TABLE); 
    	
        // Create tables again
    	onCreate(db); 
    }

}
