/*
 * Prints the sleep records in every file whose name ends in "sleep" in a fixed local directory.
 * Each file is read as 9-byte records: bytes 0 to 3 are turned into a start time in seconds and
 * bytes 4 to 7 into a duration in seconds, both through LwParserUtils.bytesToint, and byte 8 is
 * printed as the quality. Each record becomes one line with the local date, the duration and the
 * quality.
 */
package com.prileren.android.tsport3.presentation;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyClass {

    public static void main(String[] args){

        try {
            String filePath = "D:\\sleepFile\\";
            File fileDir = new File(filePath);
            if (fileDir.exists() && fileDir.isDirectory()) {
                File files[] = fileDir.listFiles();// 目录下的所有文件夹或文件

                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith("sleep")) {
                        System.out.println(files[i].getName());
                        System.out.println("----------------------------");

                        FileInputStream fileInputStream = new FileInputStream(files[i].getPath());
                        byte[] reads = new byte[9];
                        int lenth = 0;
                        int time;
                        int duration;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String sleepTime;
                        // A read that returns fewer than 9 bytes ends that file, so a short
                        // trailing record is never printed.
                        while ((lenth = fileInputStream.read(reads)) != -1) {
                            if (lenth == 9) {
                                time = LwParserUtils.bytesToint(reads[0], reads[1], reads[2], reads[3]);
                                duration = LwParserUtils.bytesToint(reads[4], reads[5], reads[6], reads[7]);
                                // Durations over 3600 s show hours and minutes: 5400 gives
                                // 1小时30分钟, while 1800 gives 30分钟. Exactly 3600 takes the minutes
                                // branch and shows 60分钟.
                                sleepTime = "\uFF0C持续时长：" + (duration > 3600 ? (duration / 3600 + "小时" + duration % 3600 / 60) : duration / 60) + "分钟";
                                // Seconds are turned into milliseconds with a long multiply, so
                                // large times don't overflow int, and formatted in the default
                                // time zone.
                                System.out.println(simpleDateFormat.format(new Date(time * 1000L)) + sleepTime + "，睡眠质量：" + reads[8]);
                            } else {
                                break;
                            }
                        }
                        fileInputStream.close();
                        System.out.println("----------------------------");
                        System.out.println();
                    }
                }
            }else {
                System.out.println("文件夹不存在");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
