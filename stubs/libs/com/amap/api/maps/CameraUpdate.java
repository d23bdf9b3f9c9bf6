// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// a camera move.
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
