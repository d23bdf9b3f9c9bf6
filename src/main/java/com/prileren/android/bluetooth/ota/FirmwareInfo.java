package com.prileren.android.bluetooth.ota;

import java.io.File;

/**
 * A downloaded firmware image and its version.
 */
public class FirmwareInfo {
    public File pkgPath;
    public String targetVer;
}
