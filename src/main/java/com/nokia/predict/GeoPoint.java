/*
 * Immutable latitude and longitude pair that FeatureExtractor turns into location grid keys.
 */
package com.nokia.predict;

/**
 * A simple tuple support lat/long.
 *
 */
public final class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
