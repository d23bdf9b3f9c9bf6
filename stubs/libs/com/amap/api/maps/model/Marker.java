// Stands in for the AMap 3D SDK (com.amap.api:3dmap; why, see com/amap/api/maps/MapView.java):
// a marker on the map, with the animation it is given.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private Animation mAnimation;
    private boolean mAnimationStarted;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /** Starts the animation set, if any (nothing is drawn). */
    public boolean startAnimation() {
        mAnimationStarted = mAnimation != null;
        return mAnimationStarted;
    }
}
