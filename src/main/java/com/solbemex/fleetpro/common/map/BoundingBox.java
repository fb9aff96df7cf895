/*
 * Holds a lat/lon box in microdegrees (degrees times one million) and derives its center point and
 * both spans from the fields.
 */
package com.solbemex.fleetpro.common.map;

import com.google.android.maps.GeoPoint;

public class BoundingBox {
    /**
     * Limits start inverted so the first point compared becomes both max and min; if no point is
     * fed in, both spans come out negative.
     */
    int maxLatE6 = -90000000;
    int minLatE6 = 90000000;
    int maxLonE6 = -180000000;
    int minLonE6 = 180000000;
    int centerLatE6;
    int centerLonE6;

    public GeoPoint getCenter(){
        return new GeoPoint(centerLatE6, centerLonE6);
    }
    
    public int getLatitudeSpan(){
        return maxLatE6 - minLatE6;
    }

    public int getLongitudeSpan(){
        return maxLonE6 - minLonE6;
    }
}
