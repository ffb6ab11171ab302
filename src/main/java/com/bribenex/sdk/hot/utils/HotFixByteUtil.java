/*
 * Converts between byte arrays and files. bytesToFile writes an array to dirPath/fileName,
 * creating the directory first, and fileToBytes reads a whole file back into memory.
 */
package com.bribenex.sdk.hot.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @describe dex、apk、jar包转byte[]
 */
public final class HotFixByteUtil {

    /**
     * 将二进制转化为文件
     */
    public static void bytesToFile(byte[] bytes, String dirPath, String fileName) throws IOException {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(dirPath);
            // If the directory still cannot be created, opening the file below throws, and that
            // exception reaches the caller.
            if (!dir.exists()) {
                //判断文件目录是否存在
                dir.mkdirs();
            }
            File file = new File(dirPath + File.separator + fileName);
            // An existing file with the same name is truncated and replaced.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } finally {
            // Closing the buffered stream first flushes its pending bytes into fos before fos
            // itself is closed.
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 将文件转化为字节
     */
    public static byte[] fileToBytes(String path) throws IOException {
        File apkFile = new File(path);
        FileInputStream inputStream = new FileInputStream(apkFile);
        // The array grows as needed; 2048 is only the starting capacity, and the whole file ends
        // up in memory.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(2048);
        try {
            byte[] buff = new byte[2048];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
        // Reading after close is fine because ByteArrayOutputStream.close has no effect on its
        // contents.
        return outputStream.toByteArray();
    }
}
