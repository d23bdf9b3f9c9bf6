package com.prileren.android.tsport3.presentation.PrivatePolicy;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.help.AcHelp;

/**
 * The privacy policy: a title and the text of privacy_policy_text.
 */
public class PrivatePolicyActivity extends AcHelp {
    {
        mTitle = R.string.label_privacy;
        mText = R.string.privacy_policy_text;
    }
}
