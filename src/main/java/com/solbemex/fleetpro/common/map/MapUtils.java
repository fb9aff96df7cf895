/*
 * Map helpers: a fixed fallback center point, and a bounding box built from member locations. The
 * box is what the location manager returns as its bounds.
 */
package com.solbemex.fleetpro.common.map;

import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.android.maps.GeoPoint;

import java.util.Vector;

public class MapUtils {

    static GeoPoint getDefaultCenter() {
        return AppUtils.toGeoPoint(37.374235, -122.020855);
    }

    /**
     * Takes the min and max of each coordinate over all members and returns null for an empty
     * vector. For example, latitudes 10000000 and 20000000 give a span of 10000000 and a center of
     * 15000000.
     */
    public static BoundingBox computeBounds(Vector<MemberLocation> members) {
        BoundingBox localBoundingBox = null;
        if (members.size() == 0) return localBoundingBox;

        localBoundingBox = new BoundingBox();
        for (int i = 0; i < members.size(); i++)
        {
            MemberLocation mapObjectItemModel = members.get(i);
            int latE6 = mapObjectItemModel.getLatE6();
            int lonE6 = mapObjectItemModel.getLonE6();
            if (latE6 > localBoundingBox.maxLatE6) {
                localBoundingBox.maxLatE6 = latE6;
            }
            if (lonE6 > localBoundingBox.maxLonE6) {
                localBoundingBox.maxLonE6 = lonE6;
            }
            if (latE6 < localBoundingBox.minLatE6) {
                localBoundingBox.minLatE6 = latE6;
            }
            if (lonE6 < localBoundingBox.minLonE6) {
                localBoundingBox.minLonE6 = lonE6;
            }
        }

        // The right shift halves each sum and rounds toward negative infinity, so -3 >> 1 gives
        // -2. Even two longitudes of 180000000 sum to 360000000, which fits in an int.
        localBoundingBox.centerLatE6 = (localBoundingBox.maxLatE6 + localBoundingBox.minLatE6) >> 1;
        localBoundingBox.centerLonE6 = (localBoundingBox.maxLonE6 + localBoundingBox.minLonE6) >> 1;

        return localBoundingBox;
    }
    
}
