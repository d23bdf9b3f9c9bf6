// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// a marker animation that scales the icon.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    private final float mFromX, mToX, mFromY, mToY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
    }
}
