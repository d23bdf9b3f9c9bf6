// Stands in for Google Maps (play-services-maps; without Play services its map never becomes ready):
// a filled shape on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> mPoints;
    private final boolean mClickable;
    private final float mStrokeWidth;
    private final int mFillColor;

    public Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mClickable = options.isClickable();
        mStrokeWidth = options.getStrokeWidth();
        mFillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public boolean isClickable() {
        return mClickable;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
