/*
 * Runs Test.main with System.out redirected into a UTF-8 buffer and checks that the trimmed output
 * is exactly 测试. The finally block restores System.out even if main throws, and trim drops any
 * trailing line break.
 */
package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TestProgramTest {
    @Test
    public void mainPrintsItsGreeting() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            com.prileren.android.tsport3.presentation.Test.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("测试", new String(out.toByteArray(), StandardCharsets.UTF_8).trim());
    }
}
