/*
 * Serializable holder for a place in play, so it can travel in an Intent extra. It carries the
 * Place data plus Status and Order, and only id, Status and Order are stored in the MyPlaces
 * table.
 */
package com.calnolio.alon.onthemap;

import java.io.Serializable;

public class MyPlace implements Serializable {

    public int id;
    public String Name;
    public String CityName;
    public double Latitude;
    public double Longitude;
    public double Radius;
    public int Country;
    public int Difficulty;
    public byte[] Photo;
    public int Status;
    public int Order;

    public static final String TABLE = "MyPlaces";

    // Labels table columns
    public static final String KEY_ID = "id";
    public static final String KEY_status = "status";
    /**
     * The column is named placeOrder, not the field name Order.
     */
    public static final String KEY_order = "placeOrder";
}
