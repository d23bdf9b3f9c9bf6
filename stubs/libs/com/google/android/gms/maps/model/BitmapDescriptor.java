// Stands in for Google Maps (play-services-maps; without Play services its map never becomes ready):
// an icon: a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    /** The drawable resource, or 0 for a bitmap icon. */
    public int getResourceId() {
        return mResourceId;
    }
}
