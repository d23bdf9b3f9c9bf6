package com.prileren.android.tsport3.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.prileren.android.tsport3.presentation.model.WatchFaceContentType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateWatchFaceFileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Reads the record at pos: type, l, t, r, b, 4-byte length, content, ';'. Returns the content. */
    private static byte[] record(ByteBuffer file, WatchFaceContentType type, Rect rect) {
        assertEquals(type.ordinal(), file.get());
        assertArrayEquals(new byte[]{(byte) rect.left, (byte) rect.top, (byte) rect.right, (byte) rect.bottom},
                new byte[]{file.get(), file.get(), file.get(), file.get()});
        byte[] content = new byte[file.getInt()];
        file.get(content);
        assertEquals(';', file.get());
        return content;
    }

    @Test
    public void buildsTheRecordsOfABitmapBackgroundAndDigitImages() throws Exception {
        File digits = folder.newFolder("digit_1");
        byte[][] images = new byte[11][];
        for (int i = 0; i < 11; i++) {
            Bitmap digit = Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888);
            digit.eraseColor(Color.rgb(i * 20, 255, 0));
            File png = new File(digits, i == 10 ? "split.png" : i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                digit.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images[i] = Files.readAllBytes(png.toPath());
        }
        Bitmap background = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.rgb(0x10, 0x20, 0x30));
        Rect clock = new Rect(55, 32, 220, 100);
        File bin = new File(folder.getRoot(), "face.bin");

        CreateWatchFaceFileUtils utils = new CreateWatchFaceFileUtils();
        utils.addView(utils.createBackground(background))
                .addView(utils.createTimeImg(digits.getPath() + "/", clock))
                .createFile(bin.getPath());

        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(bin.toPath()));
        byte[] bg = record(file, WatchFaceContentType.BACKGROUND, new Rect(0, 0, 240, 240));
        ByteBuffer bgContent = ByteBuffer.wrap(bg);
        assertEquals(0x01, bgContent.get());
        assertEquals(bg.length - 5, bgContent.getInt());
        assertEquals('B', bgContent.get());
        assertEquals('M', bgContent.get());
        // 24-bit BMP: 4x2 pixels, rows padded to 12 bytes, pixels stored blue first.
        assertEquals(54 + 2 * 12, bg.length - 5);
        assertArrayEquals(new byte[]{0x30, 0x20, 0x10}, new byte[]{bg[5 + 54], bg[5 + 55], bg[5 + 56]});

        ByteBuffer time = ByteBuffer.wrap(record(file, WatchFaceContentType.TIME_IMG, clock));
        for (int i = 0; i < 11; i++) {
            assertEquals(i, time.get());
            byte[] png = new byte[time.getInt()];
            time.get(png);
            assertArrayEquals(images[i], png);
            assertEquals('#', time.get());
        }
        assertEquals(0, time.remaining());
        assertEquals(0, file.remaining());
    }
}
