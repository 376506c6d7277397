/*
 * Extracts a zip archive into a target directory, refusing any entry whose resolved path lies
 * outside it. unzip walks entries in archive order, creating directories and handing file contents
 * to unzipFile, which copies from the current entry of the shared ZipInputStream.
 */
package com.dorvidor.sinzartv.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 解压Zip文件
     * @param zipPath zip文件路径
     * @param unzipPath 解压缩的目标目录
     * @throws IOException
     */
    public static void unzip(String zipPath, String unzipPath) throws IOException {

        File unzipPathFile = new File(unzipPath);
        // mkdir creates only the last path level, so the target's parent must already exist.
        if(!unzipPathFile.exists()){
            unzipPathFile.mkdir();
        }
        String rootPath = unzipPathFile.getCanonicalPath();

        ZipInputStream inputZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
        ZipEntry zipEntry;
        String name;
        while ((zipEntry = inputZip.getNextEntry()) != null) {
            name = unzipPath + File.separator + zipEntry.getName();
            // 拒绝解压到目标目录之外的条目
            String entryPath = new File(name).getCanonicalPath();
            // Comparing canonical paths rejects entries such as "../x" that resolve outside;
            // appending the separator keeps "/out" from matching a sibling like "/out2".
            if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                inputZip.close();
                throw new IOException("Zip entry outside target dir: " + zipEntry.getName());
            }
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                File folder = new File(name);
                folder.mkdir();
            } else {
                // Parent folders are created because a file entry can appear without a preceding
                // directory entry.
                new File(name).getParentFile().mkdirs();
                unzipFile(inputZip, name);
            }
            inputZip.closeEntry();
        }
        } finally {
            inputZip.close();
        }
    }

    private static void unzipFile(ZipInputStream zipInputStream, String unzipFilePath) throws IOException {
        //写出到目标文件
        BufferedOutputStream outputStream =
                new BufferedOutputStream(new FileOutputStream(unzipFilePath));
        try {
        int len;
        byte[] bufferOut = new byte[1024 * 4];
        // read returns -1 at the end of the current entry, not the whole archive, so the copy
        // stops at the entry boundary.
        while ((len = zipInputStream.read(bufferOut)) != -1) {
            outputStream.write(bufferOut, 0, len);
        }
        } finally {
            outputStream.close();
        }
    }

}
