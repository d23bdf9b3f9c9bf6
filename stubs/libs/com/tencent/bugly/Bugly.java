// Stands in for Tencent Bugly's SDK entry point (com.tencent.bugly:crashreport_upgrade: the served
// 1.4.x fail the JDK 17 verifier, the later ones need androidx); no server.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context;
    }
}
