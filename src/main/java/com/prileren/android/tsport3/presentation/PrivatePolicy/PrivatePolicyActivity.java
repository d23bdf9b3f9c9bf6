package com.prileren.android.tsport3.presentation.PrivatePolicy;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.AcBase;

/**
 * The privacy policy: a title and the text of privacy_policy_text.
 */
public class PrivatePolicyActivity extends AcBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_text);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.label_privacy);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.privacy_policy_text);
        ImageView leftImage = (ImageView) findViewById(R.id.left_image);
        leftImage.setImageResource(R.mipmap.left_arrow);
        leftImage.setOnClickListener(v -> finish());
    }
}
