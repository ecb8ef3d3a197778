/*
 * Extracts every entry of a zip file into an output directory and returns the first path segment
 * of the first entry. Each entry's canonical path is checked against the output directory's before
 * anything is written, and an entry that lands outside stops the extraction with an IOException.
 * Entries are streamed one at a time through a shared 8 KB buffer.
 */
package com.alnoria.toefl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录，返回 zip 里第一项所在的顶层目录名（相对 outPathString），
 * 调用方用它拼出解压后的文件夹，如 "onLine/readafter/" + 返回值。
 */
public class DecompressionZIP {

    public static String UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        outDir.mkdirs();
        String outCanonical = outDir.getCanonicalPath();
        String topFolder = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                if (topFolder == null) {
                    String name = entry.getName();
                    int slash = name.indexOf('/');
                    // A first entry named "unit1/a.mp3" gives "unit1"; one with no slash gives its
                    // whole name; an empty zip leaves null.
                    topFolder = slash >= 0 ? name.substring(0, slash) : name;
                }
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry such as "../x" falls outside the
                // output directory and aborts extraction.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent directories are created here because a zip does not have to list
                // directory entries before their files.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // ZipInputStream reads only the current entry's data and returns -1 at its
                    // end.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
        return topFolder;
    }
}
