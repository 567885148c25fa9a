/*
 * Maps a null string to an empty string and returns any other string unchanged.
 */
package com.jalmerio.storyh5.common.utils;

public class StrUtil {

    public static String null2Str(String str) {
        return str == null ? "" : str;
    }
}
