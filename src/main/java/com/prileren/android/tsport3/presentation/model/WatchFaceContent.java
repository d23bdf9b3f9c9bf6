/*
 * Serializes one watch-face element into a flat byte record: the type ordinal, four rect bytes, a
 * 4-byte content length, the content itself and a ';' terminator.
 */
package com.prileren.android.tsport3.presentation.model;

import android.graphics.Rect;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

public class WatchFaceContent {
    public static final byte END_FLAG = ';';
    public WatchFaceContentType watchFaceContentType;
    public Rect rect;
    public byte[] content;

    public WatchFaceContent(WatchFaceContentType watchFaceContentType, Rect rect, byte[] content) {
        this.watchFaceContentType = watchFaceContentType;
        this.rect = rect;
        this.content = content;
    }

    /**
     * The output is content.length + 10 bytes. For 3 content bytes that is 13, with the content at
     * 9..11 and ';' at 12. Rect coordinates are cast to byte, keeping only their low 8 bits.
     */
    public byte[] fillContent() {
        byte[] tempBuffer = new byte[content.length + 10];
        tempBuffer[0] = (byte) watchFaceContentType.ordinal();
        // Rect
        tempBuffer[1] = (byte) rect.left;
        tempBuffer[2] = (byte) rect.top;
        tempBuffer[3] = (byte) rect.right;
        tempBuffer[4] = (byte) rect.bottom;

        //count
        System.arraycopy(LwParserUtils.int32Tobytes(content.length), 0, tempBuffer, 5, 4);
        // content
        System.arraycopy(content, 0, tempBuffer, 9, content.length);
        //end flag
        tempBuffer[tempBuffer.length - 1] = END_FLAG;
        return tempBuffer;
    }
}
