// Stand-in for the map SDK: the address a reverse geocoding answers (only its city here).
package com.tianditu.android.maps;

public class TGeoAddress {
    private final String city;

    TGeoAddress(String city) {
        this.city = city;
    }

    /** "" when no city was found. */
    public String getCity() {
        return city;
    }
}
