// Stands in for Tencent Bugly's SDK entry point (com.tencent.bugly:crashreport_upgrade: the served
// 1.4.x fail the JDK 17 verifier, the later ones need androidx). It keeps its settings; no server.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;
    private static String sAppId;
    private static boolean sDebug;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context;
        sAppId = appId;
        sDebug = isDebug;
    }
}
