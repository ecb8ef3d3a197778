/*
 * Reads the whole file at the given path into a byte array, copying it through a buffered stream
 * in 1024-byte chunks into an in-memory buffer that grows as needed.
 */
package com.alnoria.toefl.upyun.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChangeFileToStream {
    public static byte[] fileToBytes(String fileName) throws IOException {
        InputStream in = new FileInputStream(fileName);
        BufferedInputStream bf = new BufferedInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] temp = new byte[1024];
        int size = 0;
        // read returns how many bytes it filled, which can be fewer than 1024 on the last chunk,
        // so only that many are written; -1 marks the end of the file.
        while ((size = bf.read(temp)) != -1) {
            out.write(temp, 0, size);
        }
        bf.close();
        return out.toByteArray();
    }
}
