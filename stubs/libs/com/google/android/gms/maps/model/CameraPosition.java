// Stands in for Google Maps (play-services-maps; without Play services its map never becomes ready):
// where the camera points.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
