/*
 * A null-or-empty test for strings; whitespace counts as content.
 */
package com.lorrelin.zb.example.jz.zbw.util;

public class StringHelper {

    public static boolean IsEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
