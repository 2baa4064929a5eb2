// Stand-in for the map SDK: its reverse geocoder (a server call in the SDK). It answers the city
// nearest to the point from a short table of the region's city centres, asynchronously on the main thread.
package com.tianditu.android.maps;

import android.os.Handler;
import android.os.Looper;

public class TGeoDecode {
    public interface OnGeoResultListener {
        void onGeoDecodeResult(TGeoAddress address, int status);
    }

    /** Status of an answer with no city within reach. */
    private static final int NOT_FOUND = 1;
    private static final double MAX_KM = 100;
    private static final String[] CITIES = {
            "攀枝花市", "西昌市", "丽江市", "昆明市", "乐山市", "成都市", "楚雄市", "雅安市" };
    /** Latitude and longitude of each city's centre, in CITIES' order. */
    private static final double[][] CENTRES = {
            { 26.58, 101.72 }, { 27.89, 102.26 }, { 26.86, 100.23 }, { 25.04, 102.71 },
            { 29.55, 103.77 }, { 30.66, 104.07 }, { 25.04, 101.54 }, { 29.98, 103.01 } };

    private final OnGeoResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TGeoDecode(OnGeoResultListener listener) {
        this.listener = listener;
    }

    public void search(GeoPoint point) {
        double lat = point.getLatitudeE6() / 1E6;
        double lon = point.getLongitudeE6() / 1E6;
        int nearest = 0;
        double nearestKm = Double.MAX_VALUE;
        for (int i = 0; i < CENTRES.length; i++) {
            double km = distanceKm(lat, lon, CENTRES[i][0], CENTRES[i][1]);
            if (km < nearestKm) {
                nearestKm = km;
                nearest = i;
            }
        }
        final boolean found = nearestKm <= MAX_KM;
        final TGeoAddress address = new TGeoAddress(found ? CITIES[nearest] : "");
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onGeoDecodeResult(address, found ? 0 : NOT_FOUND);
            }
        });
    }

    /** Great-circle distance. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
