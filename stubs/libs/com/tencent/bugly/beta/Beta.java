// Stands in for Tencent Bugly's upgrade service (com.tencent.bugly.beta.Beta): there is no upgrade
// server to ask, so a check finds no new version.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    public static boolean autoDownloadOnWifi = false;
    public static boolean enableNotification = true;
    private static final String NO_NEW_VERSION = "You already have the latest version";

    /** Tells the user, with a toast on the context given to Bugly.init, that no new version is available. */
    public static void checkUpgrade() {
        if (Bugly.applicationContext != null) {
            Toast.makeText(Bugly.applicationContext, NO_NEW_VERSION, Toast.LENGTH_SHORT).show();
        }
    }
}
