/*
 * Shows the stored map choice as a checked radio button and writes every change of selection
 * straight to the app configuration.
 */
package com.prileren.android.tsport3.presentation.mapsettings;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;

/**
 * Chooses the map of the sport trace page: Google Maps or AMap. A choice is stored at once.
 */
public class MapSettingActivity extends ToolBarBaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_map_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.label_map);

        RadioGroup group = findViewById(R.id.map_group);
        // The initial check is made before the listener is attached, so restoring the stored
        // choice does not write it back.
        group.check(LovewinApplication.getConfiguration().isGoogleMap(this) ? R.id.map_google : R.id.map_amap);
        group.setOnCheckedChangeListener((g, checkedId) ->
                LovewinApplication.getConfiguration().setGoogleMap(this, checkedId == R.id.map_google));
    }
}
