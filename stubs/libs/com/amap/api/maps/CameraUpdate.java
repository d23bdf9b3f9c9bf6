// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// a camera move: show these bounds with this padding.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
