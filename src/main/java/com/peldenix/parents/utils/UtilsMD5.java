/*
 * Computes MD5 digests as lowercase 32-digit hex strings for an in-memory string, a single file,
 * or the files of a directory. fromString encodes the text with a caller-named charset before
 * hashing; fromFile streams the file through the digest; dirToMD5 calls fromFile for each regular
 * file and, when asked, recurses into subdirectories, collecting absolute path to digest pairs in
 * one map.
 */
package com.peldenix.parents.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * MD5操作
 * 1. 文件转MD5
 * 2. 字符串转MD5
 */
public class UtilsMD5 {
    private static final String MD5 = "MD5";

    /**
     * Private constructor: the class is only used through its static methods.
     */
    private UtilsMD5() {
    }

    /**
     * 获取字符串MD5码
     *
     * @param string
     * @param charsetName
     * @return
     * @throws Exception
     */
    public static String fromString(String string, String charsetName) throws Exception {
        if (string == null || charsetName == null) {
            throw new IllegalArgumentException(Constant.ExceptionContentNull);
        }

        MessageDigest digest = MessageDigest.getInstance(MD5);
        // The same text gives different digests under different charsets, so callers must agree on
        // charsetName; an unknown name throws UnsupportedEncodingException.
        byte[] stringBytes = string.getBytes(charsetName);
        byte[] resultBytes = digest.digest(stringBytes);

        StringBuilder sb = new StringBuilder(resultBytes.length * 2);
        for (byte b : resultBytes) {
            // Each byte becomes two hex digits. Masking with 0xFF avoids sign extension, and
            // values below 0x10 get a leading zero: byte 0x0A gives "0a", byte -1 gives "ff", so
            // 16 bytes always give 32 characters.
            if ((b & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }

    public static String fromFile(String path) throws Exception {
        if (path == null) {
            throw new IllegalArgumentException(Constant.ExceptionContentNull);
        }

        FileInputStream fileInputStream = null;

        try {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                throw new IllegalArgumentException(Constant.ExceptionFileNotFound);
            }

            // The file is read in 1024-byte chunks and only the len bytes actually read are fed to
            // the digest, so a short last read adds no stale buffer bytes.
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance(MD5);
            fileInputStream = new FileInputStream(file);
            while ((len = fileInputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            // Signum 1 reads the digest as positive. As in fromString, leading zero digits are
            // kept, so the result is always 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            throw e;
        } finally {
            // The stream is closed whether hashing succeeds or throws; a failure in close itself
            // propagates to the caller.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }

    /**
     * 将文件目录文件转换成MD5码
     *
     * @param dirName
     * @param isCheckChildDir
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> dirToMD5(String dirName, boolean isCheckChildDir) throws Exception {
        File dir = new File(dirName);
        if (!dir.exists() || !dir.isDirectory()) {
            throw new IllegalArgumentException(Constant.ExceptionFileNotFound);
        }

        HashMap<String, String> map = new HashMap<String, String>();

        File[] files = dir.listFiles();

        for (File file : files) {
            // When isCheckChildDir is false, a subdirectory is skipped rather than passed to
            // fromFile.
            if (file.isDirectory()) {
                if (isCheckChildDir) {
                    // Keys are absolute paths, so merging a subdirectory's map never overwrites an
                    // entry from another directory.
                    map.putAll(dirToMD5(file.getAbsolutePath(), isCheckChildDir));
                }
            } else {
                String md5Value = fromFile(file.getAbsolutePath());
                if (md5Value != null) {
                    map.put(file.getAbsolutePath(), md5Value);
                }
            }
        }

        return map;
    }
}
