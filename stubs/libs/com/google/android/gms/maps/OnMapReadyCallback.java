// Stands in for Google Maps (play-services-maps; without Play services its map never becomes ready):
// handed the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
