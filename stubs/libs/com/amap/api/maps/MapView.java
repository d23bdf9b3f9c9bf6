// Stands in for the AMap 3D SDK's MapView (com.amap.api:3dmap 6.9.4). Under Robolectric the real one is
// built but its GL thread never gets a surface, so camera moves never apply, nothing is drawn, and its
// native library (Android-only builds) is never loaded: a plain map View keeping what it is given.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public AMap getMap() {
        return mMap;
    }
}
