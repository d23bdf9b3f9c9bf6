package com.prileren.android.tsport3.presentation.help;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.AcBase;

/**
 * Help: a title and the text of help_text.
 */
public class AcHelp extends AcBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_text);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.label_help);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.help_text);
        ImageView leftImage = (ImageView) findViewById(R.id.left_image);
        leftImage.setImageResource(R.mipmap.left_arrow);
        leftImage.setOnClickListener(v -> finish());
    }
}
