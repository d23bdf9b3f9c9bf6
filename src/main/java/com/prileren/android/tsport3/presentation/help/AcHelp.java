package com.prileren.android.tsport3.presentation.help;

import android.os.Bundle;
import android.widget.TextView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;

/**
 * Help: a title and the text of help_text. PrivatePolicyActivity shows its own title and text.
 */
public class AcHelp extends ToolBarBaseActivity {
    protected int mTitle = R.string.label_help, mText = R.string.help_text;

    @Override
    protected int getContentViewId() {
        return R.layout.ac_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_content)).setText(mText);
    }
}
