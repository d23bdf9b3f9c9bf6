package com.prileren.android.tsport3.presentation.mapsettings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.base.AcBase;

/**
 * Chooses the map of the sport trace page: Google Maps or AMap. A choice is stored at once.
 */
public class MapSettingActivity extends AcBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.label_map);
        findViewById(R.id.left_image).setOnClickListener(v -> onBackPressed());

        RadioGroup group = (RadioGroup) findViewById(R.id.map_group);
        group.check(LovewinApplication.getConfiguration().isGoogleMap(this) ? R.id.map_google : R.id.map_amap);
        group.setOnCheckedChangeListener((g, checkedId) ->
                LovewinApplication.getConfiguration().setGoogleMap(this, checkedId == R.id.map_google));
    }
}
