// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// the map's control settings.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomPosition(int position) {
    }
}
