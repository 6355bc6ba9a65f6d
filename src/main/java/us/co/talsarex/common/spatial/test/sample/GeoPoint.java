package us.co.talsarex.common.spatial.test.sample;

import us.co.talsarex.common.spatial.GeographicPoint;

/**
 * The GeographicPoint of DistanceCalc: keeps the latitude and longitude strings as given. Equality
 * stays by identity, so repeated rows of DistanceCalc remain separate points.
 */
public class GeoPoint implements GeographicPoint {
    private String latitude = null;
    private String longitude = null;

    public GeoPoint(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
