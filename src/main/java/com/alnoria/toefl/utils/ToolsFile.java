/*
 * Static helpers for local files and streams: summing the bytes under a directory tree and
 * formatting that count, deleting a file or directory tree, writing a string to a path, and
 * opening an InputStream from a file or a string. The methods share no state. Failures inside
 * getFileSize, deleteFile, saveFile, getXmlStream and getStringStream are caught and printed, so
 * callers see only a 0, a null or an unchanged file.
 */
package com.alnoria.toefl.utils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class ToolsFile {

    private static final String TAG = "ToolsFile";

    public static InputStream String2InputStream(String in) {
        // Encodes with the platform default charset; a null string throws NullPointerException.
        return new ByteArrayInputStream(in.getBytes());  //将字符串转换成ByteArrayInputStream
    }

    public static long getFileSize(File f) {
        long size = 0;
        if (f == null) {
            return size;
        }
        if (!f.exists()) {
            return size;
        }
        try {
            // Subdirectories are summed by recursion. For a regular file listFiles returns null,
            // the loop's exception is caught, and the result is 0, so callers should pass a
            // directory.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    public static String formatFileSize(long fileS) {//转换文件大小
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Each step divides by the unit it names. For example, 1536 becomes "1.50 KB", 500 becomes
        // "500.00 B" and 5242880 becomes "5.00 M"; 0 or a negative size becomes "0 KB".
        if (fileS <= 0) {
            fileSizeString = "0 KB";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + " KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + " M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + " G";
        }

        return fileSizeString;
    }


    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }

        try {
            File file = new File(path);
            // A directory is emptied by recursion before its own delete, because File.delete does
            // not remove a directory that still has entries.
            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();

                    for (int i = 0; i < files.length; i++)
                        deleteFile(files[i].getPath());

                    file.delete();
                }

                // After a directory has been deleted isFile is false, so only plain files reach
                // this delete; the results of delete are ignored.
                if (file.isFile()) {
                    file.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveFile(String path, String bookXml) {
        File file = new File(path);
        try {
            // createNewFile throws if the parent directory is missing, and that IOException is
            // caught below.
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter replaces any existing content and uses the platform default charset.
            FileWriter fw = new FileWriter(file);
            BufferedWriter fwrite = new BufferedWriter(fw);
            fwrite.write(bookXml, 0, bookXml.length());
            fwrite.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //根据路径获取InputStream
    public static InputStream getXmlStream(String path) {
        File file = new File(path);
        InputStream bookXml = null;

        // Returns null for a missing path; on success the caller owns the stream and must close
        // it.
        if (!file.exists()) {
            return null;
        }

        try {
            bookXml = new FileInputStream(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookXml;
    }

    //直接从字符串获取InputStream
    public static InputStream getStringStream(String sInputString) {
        // Null, empty or whitespace-only input returns null instead of a stream.
        if (sInputString != null && !sInputString.trim().equals("")) {
            try {
                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(sInputString.getBytes());
                // Closing a ByteArrayInputStream has no effect, so the returned stream can still
                // be read.
                tInputStringStream.close();
                return tInputStringStream;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;

    }
}
