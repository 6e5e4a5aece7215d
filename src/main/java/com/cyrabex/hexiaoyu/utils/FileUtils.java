package com.cyrabex.hexiaoyu.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileUtils {

    /**
     * 获取带后缀名的文件名
     *
     * @param filePath 文件路径
     */
    public static String getFileNameWithSuffix(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath)) {
            int start = filePath.lastIndexOf("/");
            // A path with no slash, or one ending in a slash, yields an empty string.
            if (start != -1) {
                name = filePath.substring(start + 1);
            }
        }
        return name;
    }

    public static long calculateSize(File file) {
        return file.length();
    }

    /**
     * The whole file in memory; an unreadable file gives an empty array.
     */
    public static byte[] readFileBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == bytes.length ? bytes : Arrays.copyOf(bytes, read);
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Pieces of chunkSize bytes in order; the last one holds the rest.
     */
    public static byte[][] splitBytes(byte[] bytes, int chunkSize) {
        int count = (bytes.length + chunkSize - 1) / chunkSize;
        byte[][] chunks = new byte[count][];
        for (int i = 0; i < count; i++) {
            int from = i * chunkSize;
            chunks[i] = Arrays.copyOfRange(bytes, from, Math.min(from + chunkSize, bytes.length));
        }
        return chunks;
    }

    /**
     * Total bytes of a file, or of everything under a directory; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
