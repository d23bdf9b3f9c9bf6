package com.prileren.android.tsport3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.WatchFaceContent;
import com.prileren.android.tsport3.presentation.model.WatchFaceContentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Create watch face file from background, time, date and detail contents.
 */
public class CreateWatchFaceFileUtils {

    // All content to create bin file
    private List<WatchFaceContent> watchFaceContents;

    /**
     * Each constant's ordinal is written as a single gravity byte into the font and detail
     * records. Reordering or inserting constants changes the bytes the files carry.
     */
    public enum Gravity {
        DEFAULT, LEFT, CENTER, RIGHT
    }

    /**
     * The ordinal is written as the font size byte, so TiNY is 0 and BIG is 3. The order of the
     * constants is part of the output format.
     */
    public enum FontSize {
        TiNY, SMALL, MIDDLING, BIG
    }

    /**
     * Create watch face background by Bitmap object. {@link #createBackground(int)}
     * @param bgBmp background bitmap.
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createBackground(Bitmap bgBmp) {
        // Record layout is type byte 0x01, then a 4-byte length from int32Tobytes, then the BMP
        // bytes. The total is therefore the BMP size plus 5.
        byte bmpBytes[] = BitmapUtils.bitmapToBMP(bgBmp);
        byte[] result = new byte[bmpBytes.length + 5];
        result[0] = 0x01;
        System.arraycopy(LwParserUtils.int32Tobytes(bmpBytes.length), 0, result, 1, 4);
        System.arraycopy(bmpBytes, 0, result, 5, bmpBytes.length);
        // The area is always 0,0 to 240,240, whatever the size of the bitmap.
        return new WatchFaceContent(WatchFaceContentType.BACKGROUND, new Rect(0, 0, 240, 240), result);
    }

    /**
     * Create watch face background by color data. {@link #createBackground(Bitmap)}
     * @param backgroundColor Background's color, type in int, e.g. 0xff0000 --> red
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createBackground(int backgroundColor) {
        // Record layout is type byte 0x02, a length field fixed at 3, then R, G and B. For
        // example, 0xff0000 gives ff 00 00, and any alpha in the top byte is dropped.
        byte[] result = new byte[8];
        result[0] = 0x02;
        System.arraycopy(LwParserUtils.int32Tobytes(3), 0, result, 1, 4);
        // The byte cast keeps only the low 8 bits of each shifted value.
        result[5] = (byte) (backgroundColor >> 16);
        result[6] = (byte) (backgroundColor >> 8);
        result[7] = (byte) (backgroundColor);

        Rect backgroundRect = new Rect();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = 240;
        backgroundRect.bottom = 240;
        return new WatchFaceContent(WatchFaceContentType.BACKGROUND, backgroundRect, result);
    }

    /**
     * {@link #createDateFont(Rect, FontSize, int, char, Gravity)}
     * @param clockRect clock display area
     * @param fontSize font size
     * @param timeColor font color
     * @param timeChar splitting characters
     * @param timeGravity whether centered
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createTimeFont(Rect clockRect, FontSize fontSize, int timeColor, char timeChar, Gravity timeGravity) {
        // This is a six-byte record: size ordinal, R, G, B, separator, gravity ordinal. Only the
        // low 8 bits of the separator char are kept.
        byte[] result = new byte[]{
                (byte) fontSize.ordinal(),
                (byte) (timeColor >> 16),
                (byte) (timeColor >> 8),
                (byte) (timeColor),
                (byte) timeChar,
                (byte) timeGravity.ordinal()
        };
        return new WatchFaceContent(WatchFaceContentType.TIME_FONT, clockRect, result);
    }

    /**
     * Create watch face clock display by image file. {@link #createTimeFont(Rect, FontSize, int, char, Gravity)}
     * @param clockDir clock number directory, and image name need named like 0.png, 1.png, 2.png, 3.png, 4.png, 5.png, 6.png, 7.png, 8.png, 9.png, split.png
     * @param clockRect clock display area
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createTimeImg(String clockDir, Rect clockRect) {
        // Each image becomes: index byte, 4-byte length, PNG bytes, trailing '#'. That is file
        // length plus 6 bytes, appended in order 0 to 9, then split as index 10.
        byte[] completeResult = null;
        // If any of the 11 files is missing, the whole method returns null.
        File[] files = isExist(clockDir);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                int fileLen = (int) files[i].length();
                byte[] valLen = LwParserUtils.int32Tobytes(fileLen);
                byte[] oneNumberBytes = new byte[fileLen + 6];
                oneNumberBytes[0] = (byte) i;
                System.arraycopy(valLen, 0, oneNumberBytes, 1, 4);
                byte[] pngBytes = readPng(files[i]);
                // One unreadable file discards everything merged so far and returns null.
                if (pngBytes == null) {
                    return null;
                }
                System.arraycopy(pngBytes, 0, oneNumberBytes, 5, fileLen);
                oneNumberBytes[oneNumberBytes.length - 1] = '#';
                if (i == 0) {
                    completeResult = oneNumberBytes;
                } else {
                    completeResult = LwParserUtils.byteMerge(completeResult, oneNumberBytes);
                }
            }
            return new WatchFaceContent(WatchFaceContentType.TIME_IMG, clockRect, completeResult);
        }
        return null;
    }

    /**
     * Judging whether the file exists.
     * @param fileDir folder directory
     * @return return null whenever one of the file no found, otherwise return all file.
     */
    private File[] isExist(String fileDir) {
        // Digits 0 to 9 sit at their own index and split.png at index 10. fileDir is concatenated
        // directly, so it must end with a path separator.
        File[] files = new File[11];
        for (int i = 0; i < files.length; i++) {
            if (i == 10) {
                files[i] = new File(fileDir + "split.png");
            } else {
                files[i] = new File(fileDir + i +".png");
            }
            if (!files[i].exists()) {
                files = null;
                break;
            }
        }
        return files;
    }

    /**
     * read png file to byte[].
     * @param file png file
     * @return return png bytes, or null if reading fails.
     */
    private byte[] readPng(File file) {
        byte[] buffer = null;
        try {
            // The buffer is sized from the file length and filled by a single read call.
            buffer = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            buffer = null;
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * Create date display by font.
     * @param dateFontRect date display area
     * @param fontSize font size
     * @param fontColor font color.
     * @param dateChar splitting characters
     * @param dateFontGravity whether centered
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createDateFont(Rect dateFontRect, FontSize fontSize, int fontColor, char dateChar, Gravity dateFontGravity) {
        // Same six-byte layout as the time font record.
        byte[] result = new byte[]{
                (byte) fontSize.ordinal(),
                (byte) (fontColor >> 16),
                (byte) (fontColor >> 8),
                (byte) (fontColor),
                (byte) dateChar,
                (byte) dateFontGravity.ordinal()
        };
        return new WatchFaceContent(WatchFaceContentType.DATE_FONT, dateFontRect, result);
    }

    /**
     * Create time hand.
     * @param timeHandType Hour hand or minute hand or second hand.
     * @param bitmapId bitmap identification in whole bitmap region.
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createTimeHand(WatchFaceContentType timeHandType, int bitmapId) {
        // Hands carry an empty area and one id byte. Ids above 255 keep only their low byte.
        return new WatchFaceContent(timeHandType, new Rect(), new byte[]{(byte) bitmapId});
    }

    /**
     * Create details display.
     * @param detailType Type of data.
     * @param detailViewRect detail display area.
     * @param fontSize font size.
     * @param detailColor font color.
     * @param detailGravity whether centered.
     * @return WatchFaceContent object to create watch face.
     */
    public WatchFaceContent createDetailView(WatchFaceContentType detailType, Rect detailViewRect, FontSize fontSize, int detailColor,
                                             Gravity detailGravity) {
        // A five-byte record with no separator char, unlike the time and date records.
        byte[] result = new byte[]{
                (byte) fontSize.ordinal(),
                (byte) (detailColor >> 16),
                (byte) (detailColor >> 8),
                (byte) (detailColor),
                (byte) detailGravity.ordinal()
        };
        return new WatchFaceContent(detailType, detailViewRect, result);
    }

    /**
     * The list is created on first use. A null content is stored and later skipped by createFile.
     * Returns this so calls can be chained.
     */
    public CreateWatchFaceFileUtils addView(WatchFaceContent content) {
        if (watchFaceContents == null) {
            watchFaceContents = new ArrayList<>();
        }
        watchFaceContents.add(content);
        return this;
    }

    public boolean createFile(String filePath) {

        // False only when addView was never called.
        if (watchFaceContents == null) {
            Log.e("createFile", "No content.");
            return false;
        }

        try {
            File newFile = new File(filePath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            // An existing file is truncated. Records are written in addView order, and null
            // entries, such as a failed createTimeImg, are skipped without notice.
            try (FileOutputStream fos = new FileOutputStream(newFile)) {
                for (int i = 0; i < watchFaceContents.size(); i++) {
                    if (watchFaceContents.get(i) != null) {
                        fos.write(watchFaceContents.get(i).fillContent());
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a sample face from fixed storage paths.
     */
    public static void test() {
        Bitmap bgBmp = BitmapFactory.decodeFile("/sdcard/hello.png");
        String clockDir = LovewinApplication.EXTERNAL_STORAGE_PATH + "res/digit_1/";

        CreateWatchFaceFileUtils utils = new CreateWatchFaceFileUtils();
        utils
                .addView(utils.createBackground(bgBmp))
                .addView(utils.createTimeImg(clockDir, new Rect(55, 32, 220, 100)))
                .addView(utils.createDateFont(new Rect(20, 110, 220, 160), FontSize.BIG,
                        0xff0000, '/', Gravity.CENTER))
                .addView(utils.createDetailView(WatchFaceContentType.STEPS, new Rect(20, 170, 110, 220), FontSize.SMALL,
                        0xffffff, Gravity.RIGHT))
                .addView(utils.createDetailView(WatchFaceContentType.HEART_RATE, new Rect(130, 170, 220, 220), FontSize.SMALL,
                        0xffffff, Gravity.LEFT))
                .createFile("/sdcard/watchUiBMP.bin");
    }
}
