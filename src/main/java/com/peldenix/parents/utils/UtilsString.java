/*
 * Two static string helpers.
 */
package com.peldenix.parents.utils;

import java.io.File;
import java.util.regex.Pattern;

public class UtilsString {

    private UtilsString() {

    }

    /**
     * 将URL转换成文件名
     *
     * @param url
     * @return
     */
    public static String convertUrlToFileName(String url) {
        // With no separator, lastIndexOf gives -1, so the whole string returns; "a/b.png" gives
        // "b.png" where the separator is "/".
        return url.substring(url.lastIndexOf(File.separator) + 1);
    }

    /**
     * 判断是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // \d* also matches an empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("\\d*");
        return pattern.matcher(str).matches();
    }
}
