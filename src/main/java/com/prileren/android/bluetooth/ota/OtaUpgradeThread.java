package com.prileren.android.bluetooth.ota;

import android.os.Handler;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Streams a file to the watch from the break point on. Each packet goes to the handler as
 * what 1 (arg1: file offset, obj: the bytes); the thread then waits until the watch's answer sets
 * isNextOtaPackage (go on) or isReSendData (send it again). After the last packet the file's MD5
 * goes out as what 2. Clearing isOTAUpgrade stops it.
 */
public class OtaUpgradeThread extends Thread {
    /** Data bytes per packet: the largest frame (11-byte header) stays within one 220-byte write. */
    public static final int PACKET_SIZE = 200;

    public volatile boolean isOTAUpgrade;
    public volatile boolean isNextOtaPackage;
    public volatile boolean isReSendData;

    private final String mFilePath;
    private final int mBreakPoint;
    private final Handler mHandler;
    private volatile int mSent;
    private volatile int mTotal;

    public OtaUpgradeThread(String filePath, int breakPoint, Handler handler) {
        mFilePath = filePath;
        mBreakPoint = breakPoint;
        mHandler = handler;
        isOTAUpgrade = true;
    }

    @Override
    public void run() {
        byte[] file = read(mFilePath);
        if (file == null) {
            isOTAUpgrade = false;
            postSendResult(false);
            return;
        }
        mTotal = file.length;
        int offset = Math.min(mBreakPoint, file.length);
        try {
            while (isOTAUpgrade && offset < file.length) {
                int length = Math.min(PACKET_SIZE, file.length - offset);
                isNextOtaPackage = false;
                isReSendData = false;
                mSent = offset + length;
                mHandler.obtainMessage(1, offset, 0, Arrays.copyOfRange(file, offset, offset + length)).sendToTarget();
                while (isOTAUpgrade && !isNextOtaPackage && !isReSendData) {
                    sleep(10);
                }
                if (isNextOtaPackage) {
                    offset += length;
                }
            }
        } catch (InterruptedException e) {
            return;
        }
        if (isOTAUpgrade) {
            mHandler.obtainMessage(2, LwParserUtils.getFileMD5(new File(mFilePath))).sendToTarget();
        }
    }

    private static byte[] read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return Arrays.copyOf(data, read);
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** Posts how much of the file the watch has taken, in percent. */
    public void postProgress() {
        int total = mTotal;
        EventBus.getDefault().post(new UpgradeProgressInfo(UpgradeProgressInfo.TYPE_PROGRESS,
                total == 0 ? 0 : (int) (mSent * 100L / total), false));
    }

    public void postSendResult(boolean isSuccess) {
        EventBus.getDefault().post(new UpgradeProgressInfo(UpgradeProgressInfo.TYPE_RESULT, isSuccess ? 100 : 0, isSuccess));
    }
}
