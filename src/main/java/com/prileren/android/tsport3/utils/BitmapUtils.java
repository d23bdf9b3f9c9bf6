package com.prileren.android.tsport3.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import timber.log.Timber;

public final class BitmapUtils {

    private BitmapUtils() {

    }

    /**
     * The largest power of two that keeps src / sample at least target, for
     * BitmapFactory.Options.inSampleSize; 1 when target is not positive.
     */
    public static int findOptimalSampleSize(int src, int target) {
        int sample = 1;
        while (target > 0 && src / (sample * 2) >= target) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Writes the bitmap as PNG, creating the folder; a failure is only logged.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e("Save the bitmap to " + path + " failed: " + e.getMessage());
        }
    }

    /**
     * Encodes the bitmap as a 24-bit BMP file: 14-byte file header, 40-byte info header, then the
     * rows bottom-up in BGR order, each padded to a multiple of 4 bytes. Alpha is dropped.
     */
    public static byte[] bitmapToBMP(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] data = new byte[54 + imageSize];
        ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 'B').put((byte) 'M').putInt(data.length).putInt(0).putInt(54);
        header.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(imageSize).putInt(0).putInt(0).putInt(0).putInt(0);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            int offset = 54 + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                data[offset++] = (byte) color;
                data[offset++] = (byte) (color >> 8);
                data[offset++] = (byte) (color >> 16);
            }
        }
        return data;
    }
}
