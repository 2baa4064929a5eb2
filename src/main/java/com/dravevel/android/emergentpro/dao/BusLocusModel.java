package com.dravevel.android.emergentpro.dao;

/**
 * One point of a bus track. city is filled in when its reverse lookup returns; isChecked marks the
 * focused point.
 */
public class BusLocusModel {
    public String city;
    public String btime;
    public String x;
    public String y;
    public String speed;
    public boolean isChecked;

    public BusLocusModel(String city, String btime, String x, String y, String speed) {
        this.city = city;
        this.btime = btime;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }
}
