/*
 * Packs files into ZIP archives and strings into GZIP bytes using the JDK's java.util.zip streams.
 * The path-based compressByJdk hands a file or directory to the recursive zipFile, which names
 * each entry by cutting a fixed base path off the file's path, so a directory tree is stored
 * relative to that base. The array-based overload stores each file flat under its bare name. Both
 * overloads delete any existing destination, create it afresh, and report a failure by logging it
 * and returning null instead of the File. compress gzips a string's bytes in memory.
 */
package com.garronor.privatedoctor.util;

import android.text.TextUtils;

import com.landelin.hippo.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipCompressorUtil {

    private static final String TAG = "ZipCompressorUtil";

    /**
     * 压缩文件成指定的path
     * @param srcPath 要压缩的文件或文件夹路径
     * @param dstPath 压缩文件的输出路径
     */
    public static File compressByJdk(String srcPath, String dstPath) {
        // Returns null for empty paths or when creating, writing or closing the archive fails;
        // otherwise the destination File is returned.
        if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)){
            return null;
        }
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        // An existing file at the destination is removed so that the archive is written into a
        // newly created file.
        if (dstFile.exists()) {
            dstFile.delete();
        }
        ZipOutputStream out = null;
        try {
            dstFile.createNewFile();
            FileOutputStream fos1 = new FileOutputStream(dstFile);
            out = new ZipOutputStream(new BufferedOutputStream(fos1));
            // The base path decides entry names: for a directory it is the directory itself, so
            // the directory's own name is left out and "/a/logs/x.txt" becomes "x.txt". For a
            // single file the base is its parent, so "/a/logs/x.txt" also becomes "x.txt".
            zipFile(srcFile, srcFile.isDirectory() ? srcFile.getPath() : srcFile.getParent(), out);

        } catch (Exception e) {
            Logger.e(TAG, e);
            dstFile = null;
        } finally{
            if(out != null){
                try {
                    // Closing is what finishes the archive, so an error here also makes the method
                    // return null, even after every entry was written.
                    out.closeEntry();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dstFile = null;
                }
            }

        }
        return dstFile;
    }

    public static File compressByJdk(File[] srcFiles, String dstPath) {
        // A null or empty array gives null, and null elements inside it are skipped. Unlike the
        // path overload, each file becomes a top-level entry and no directory tree is walked.
        if(srcFiles == null || srcFiles.length <= 0){
            return null;
        }
        File dstFile = new File(dstPath);
        if (dstFile.exists()) {
            dstFile.delete();
        }
        // One 1024-byte buffer is reused to copy every file.
        byte[] bytes = new byte[1024];
        ZipOutputStream out = null;
        FileInputStream fileInputStream = null;
        try{
            dstFile.createNewFile();
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile)));
            for(File srcFile : srcFiles){
                if(srcFile == null){
                    continue;
                }
                // The entry name drops the parent path and one separator: "/sdcard/log/a.txt" with
                // parent "/sdcard/log" (11 characters) gives substring(12), which is "a.txt". A
                // file with no parent makes getParent return null, and the resulting exception
                // ends in a null result.
                String fileNameFromSrcPath = srcFile.getPath().substring(srcFile.getParent().length() + 1);
                fileInputStream =  new FileInputStream(srcFile);
                BufferedInputStream bis = new BufferedInputStream(fileInputStream);
                out.putNextEntry(new ZipEntry(fileNameFromSrcPath));
                int read = 0;
                // read gives -1 at the end of the stream, which stops the copy. The data goes into
                // the entry opened just above.
                while((read = bis.read(bytes)) > 0){
                    out.write(bytes, 0, read);
                }
                fileInputStream.close();
            }
        }catch (Exception e){
            Logger.e(TAG, e);
            dstFile = null;
        }finally {
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dstFile = null;
                }
            }
            // Closes the last opened input stream, which is still open if copying stopped early.
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dstFile;
    }


    /**
     * Writes a single file, or every child of a directory depth first, into zos. srcPath is passed
     * unchanged down the recursion, so every entry name stays relative to the top-level base path.
     * Errors are not caught here; they propagate to compressByJdk.
     */
    private static void zipFile(File source, String srcPath, ZipOutputStream zos) throws Exception {
        File[] files = null;
        if (source.isDirectory()) {
            files = source.listFiles();
        } else {
            files = new File[1];
            files[0] = source;
        }
        byte[] bytes = new byte[1024];
        InputStream fileInputStream = null;
        try {
            // listFiles returns null for an unreadable directory; the resulting exception, like
            // any other, goes up so that compressByJdk reports the archive as failed.
            for(File file : files){
                if(file.isDirectory() == false) {
                    // With base "/a/logs", the path "/a/logs/sub/b.txt" yields "sub/b.txt"; the
                    // extra one skips the separator after the base.
                    String tmp= file.getPath().substring(srcPath.length() + 1);
                    fileInputStream = new FileInputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(fileInputStream);
                    zos.putNextEntry(new ZipEntry(tmp));
                    int read = 0;
                    while ((read = bis.read(bytes)) > 0) {
                        zos.write(bytes, 0, read);
                    }
                    fileInputStream.close();
                }else{//如果是个文件夹，递归压缩
                    String tmp= file.getPath().substring(srcPath.length() + 1)+File.separatorChar;
                    zos.putNextEntry(new ZipEntry(tmp));//文件夹条目名以分隔符结尾，作为文件夹的标记
                    // The directory entry is written before its contents, and an empty directory
                    // still gets an entry. putNextEntry closes the previous entry, so no explicit
                    // closeEntry is needed between entries.
                    zipFile(file, srcPath, zos);
                }
            }
        }finally {
            // Closes the stream of the file being copied if an exception stopped the copy before
            // that stream's own close.
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    // Gzip压缩 进行压缩
    public static final byte[] compress(String str) {
        // A null string gives null rather than an empty array.
        if (str == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            // getBytes() uses the platform default charset, so the compressed bytes depend on it.
            gzip.write(str.getBytes());
            // close() writes the GZIP trailer, so toByteArray must come after it or the output
            // would be incomplete.
            gzip.close();
        } catch (IOException e) {
            // The error is only logged, so the caller still receives whatever bytes had been
            // written.
            Logger.e(TAG, e);
        }

        return out.toByteArray();
    }
}
