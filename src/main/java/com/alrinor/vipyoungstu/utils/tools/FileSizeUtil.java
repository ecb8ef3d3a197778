/*
 * Sums the byte length of a file, or recursively of every file below a directory. The total is
 * converted to B, KB, MB or GB and rounded half-up to two decimals.
 */
package com.alrinor.vipyoungstu.utils.tools;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或目录大小
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 文件或目录（含子目录）的大小，按 sizeType 换算，保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory and File.length() returns 0 for it, so the result is
        // 0.0.
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        return formatFileSize(size, sizeType);
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a directory it cannot list, and that directory counts as 0
        // bytes.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    private static double formatFileSize(long size, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_B:
                value = size;
                break;
            case SIZETYPE_KB:
                value = size / 1024d;
                break;
            case SIZETYPE_MB:
                value = size / 1048576d;
                break;
            // Any unknown sizeType is treated as GB. For example, 3145728 bytes with SIZETYPE_MB
            // gives 3.0.
            default:
                value = size / 1073741824d;
                break;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
