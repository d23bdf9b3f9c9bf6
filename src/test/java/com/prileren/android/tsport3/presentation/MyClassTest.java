/*
 * Writes a sleep file into D:\sleepFile, runs MyClass.main with standard output captured, and
 * compares the five lines after the file's name. Each record is nine bytes: a four-byte start in
 * Unix seconds, a four-byte duration in seconds and a one-byte quality. The four trailing bytes
 * make no whole record and must print nothing.
 */
package com.prileren.android.tsport3.presentation;

import static com.prileren.android.bluetooth.common.utility.LwParserUtils.*;
import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;

public class MyClassTest {
    @Test
    public void printsEachWholeRecordOfTheSleepFiles() throws Exception {
        File dir = new File("D:\\sleepFile\\"), file = new File(dir, "20240101sleep");
        // mkdir returns false when the folder already exists, so made limits the cleanup to a
        // folder this test created.
        boolean made = dir.mkdir();
        // 5400 s is 90 minutes, expected as 1小时30分钟; the 2700 s below gives 45分钟 with no hour
        // part.
        byte[] over = byteMerge(byteMerge(int32Tobytes(1704060000L), int32Tobytes(5400)), new byte[]{2});
        byte[] under = byteMerge(byteMerge(int32Tobytes(1704066000L), int32Tobytes(2700)), new byte[]{3});
        Files.write(file.toPath(), byteMerge(byteMerge(over, under), new byte[]{1, 2, 3, 4}));
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            MyClass.main(new String[0]);
        } finally {
            System.setOut(old);
            file.delete();
            if (made) dir.delete();
        }
        // The expected starts are the record seconds times 1000, formatted in the JVM's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        List<String> lines = Arrays.asList(out.toString("UTF-8").split("\n"));
        int at = lines.indexOf("20240101sleep");
        assertEquals(Arrays.asList("20240101sleep", "----------------------------",
                format.format(new Date(1704060000000L)) + "，持续时长：1小时30分钟，睡眠质量：2",
                format.format(new Date(1704066000000L)) + "，持续时长：45分钟，睡眠质量：3",
                "----------------------------"), lines.subList(at, at + 5));
    }
}
