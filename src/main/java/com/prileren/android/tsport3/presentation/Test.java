/*
 * Prints a fixed test string and exits.
 */
package com.prileren.android.tsport3.presentation;

public class Test {
    public static void main(String[] args) {
        System.out.println("测试");
    }
}
