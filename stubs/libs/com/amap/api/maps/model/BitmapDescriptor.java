// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// an icon: a drawable resource or a bitmap.
package com.amap.api.maps.model;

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
