// Stands in for Google Maps (play-services-maps; without Play services its map never becomes ready):
// a filled shape on the map.
package com.google.android.gms.maps.model;

public final class Polygon {
}
