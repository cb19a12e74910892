/*
 * Static helpers for local files: reading a stream into memory, listing a folder's entries by
 * whether their path ends in "apk", measuring and formatting sizes, deleting, copying and writing
 * files, and picking a cache path on external storage when it is mounted. The class holds no
 * state, and each method opens and closes its own streams. getDirSize and formatSize work as a
 * pair: getDirSize sums bytes and formatSize turns the total into a short label such as "1.5K".
 */
package com.baidu.mawmd.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Reads the stream to its end in 1024-byte chunks and returns every byte. Both streams are
     * closed before returning, so the caller must not reuse inStream afterwards. An empty stream
     * yields a zero-length array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }


    /**
     * 更新文件的最后修改时间为现在
     */
    public static void touchFile(String filePath) {
        // The boolean from setLastModified is discarded, so the caller cannot tell whether the
        // time actually changed.
        new File(filePath).setLastModified(System.currentTimeMillis());
    }

    public static ArrayList<String> listNonApkFiles(String fileDirector) {
        ArrayList<String> nonApkFileList = new ArrayList<String>();
        // A null or empty folder path gives an empty list without touching the file system.
        if (!TextUtils.isEmpty(fileDirector)) {
            collectNonApkFiles(fileDirector, nonApkFileList);
        }
        return nonApkFileList;
    }

    /**
     * @param fileDirector     本地文件夹
     * @param nonApkFileList 所有非 apk 文件集合
     */
    public static void collectNonApkFiles(String fileDirector, ArrayList<String> nonApkFileList) {
        // Only the folder's direct entries are examined; subfolders are not descended into. A
        // subfolder itself lands in this list unless its path ends in "apk". A path that is not a
        // directory, or cannot be read, lists null and adds nothing.
        File[] fileList = new File(fileDirector).listFiles();
        if (fileList == null) {
            return;
        }
        for (File fileEntry : fileList) {
            String filePath = fileEntry.getPath();
            // The test is a plain suffix match with no dot, so both "setup.apk" and a name such as
            // "myapk" count as apk files.
            if (!TextUtils.isEmpty(filePath) && !filePath.endsWith("apk")) {
                nonApkFileList.add(filePath);
            }
        }
    }

    public static ArrayList<String> listApkFiles(String fileDirector) {
        ArrayList<String> apkFileList = new ArrayList<String>();
        // Unlike listNonApkFiles, the path goes straight to collectApkFiles with no empty check.
        collectApkFiles(fileDirector, apkFileList);
        return apkFileList;
    }

    /**
     * @param fileDirector 本地文件夹
     * @param apkFileList 所有 apk 文件集合
     */
    public static void collectApkFiles(String fileDirector, ArrayList<String> apkFileList) {
        File[] fileList = new File(fileDirector).listFiles();

        if (fileList == null) {
            return;
        }

        for (File fileEntry : fileList) {
            String filePath = fileEntry.getPath();
            // For non-empty paths this is the exact opposite of the test in collectNonApkFiles, so
            // the two lists split a folder's entries between them.
            if (!TextUtils.isEmpty(filePath) && filePath.endsWith("apk")) {
                apkFileList.add(filePath);
            }
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件完整路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // Deleting a missing file does nothing. The result of delete is not passed on, so the
        // caller cannot see a failed delete.
        if (file.exists()) {
            file.delete();
        }
    }

    public static long getFileSize(String filePath) throws IOException {
        return getFileLength(new File(filePath));
    }

    /**
     * 获取文件的大小
     *
     * @param aFile 文件
     * @return 文件大小
     * @throws IOException ex
     */
    public static long getFileLength(File aFile) throws IOException {
        // A missing file reports 0 rather than throwing. For an existing file, the size comes from
        // available() on a freshly opened stream, which counts the bytes readable without
        // blocking.
        if (aFile.exists()) {
            FileInputStream input = new FileInputStream(aFile);
            try {
                return input.available();
            } finally {
                input.close();
            }
        } else {
            return 0;
        }
    }

    /**
     * Deletes the given file, or all files below the given directory.
     * The directories themselves are kept.
     *
     * @param file the file or directory to delete.
     * @return <code>true</code> if all the files were deleted
     */
    public static boolean deleteRecursively(File file) {
        boolean isSuccessful;
        // Folders are walked but never deleted themselves. The &= keeps the loop going after a
        // failure, so every remaining file is still tried, and the result stays false once any
        // delete has failed.
        if (file.isDirectory()) {
            isSuccessful = true;
            String[] children = file.list();
            // An unreadable directory lists null: nothing below it can be deleted.
            if (children == null) {
                return false;
            }
            for (String child : children) {
                isSuccessful &= deleteRecursively(new File(file, child));
            }
        } else {
            // A plain file, or a path that does not exist, is deleted directly; for a missing path
            // delete returns false.
            isSuccessful = file.delete();
        }

        return isSuccessful;
    }

    /**
     * 获取文件缓存目录,有sd卡的话放到sd卡上，反之放到内部存储
     */
    public static String getCacheFilePath(Context context, String name) {
        // When the card is mounted, the name goes under the external storage root, for example
        // "<root>/img"; otherwise it goes under the app's internal cache folder. name is appended
        // as given, so it may include subfolders.
        return TextUtils.isEmpty(getSdCardPath()) ? context.getCacheDir() + "/" + name : getSdCardPath() + "/"
                + name;
    }

    // 判断sdcard是否挂载
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static String getSdCardPath() {
        // An empty string means no card is mounted; getCacheFilePath tests for exactly that.
        return isSdCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(from);
            os = new FileOutputStream(to);

            byte[] buf = new byte[1024];
            int len;

            // Copies until read reports end of stream. FileOutputStream creates the target or
            // truncates an existing one. Both streams are closed in finally, whether the copy
            // succeeds or throws.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        }
        finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    public static void writeStreamToFile(InputStream inputStream, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(inputStream);
            out = new FileOutputStream(to);

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static String formatSize(long size) {
        String text = "";
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.0");
        // Units step by 1024, and each label has one decimal: 1536 gives 1.5 and then "1.5K", and
        // 3221225472 gives "3.0G". The int products stay below the int limit, so these thresholds
        // are exact.
        if (size < 1024) {
            text = df.format((double) size) + "B";
        }
        else if (size < 1024 * 1024) {
            text = df.format((double) size / 1024) + "K";
        }
        else if (size < 1024 * 1024 * 1024) {
            text = df.format((double) size / (1024 * 1024)) + "M";
        }
        else {
            text = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }

        // Only a size of 0 reaches this branch, because every other range formats a value of at
        // least 1.0. The "#.0" pattern prints 0 as ".0B", which then becomes "0.0B".
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        return text;
    }
    public static long getDirSize(File dir) throws Exception {
        long dirSize = 0;
        // Sums file lengths through every level of subfolders; a folder adds only the sizes of its
        // contents.
        File[] files = dir.listFiles();
        // An unreadable directory, or a path that is no directory, adds nothing.
        if (files == null) {
            return dirSize;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirSize(files[i]);
            } else {
                dirSize += files[i].length();
            }
        }
        return dirSize;
    }

    /**
     * Writes the bitmap as PNG, where the quality value of 100 has no effect because the format is
     * lossless. A file Uri is returned only when compress reports success. Any failure, including
     * a file that cannot be opened, prints the stack trace and returns null.
     */
    public static Uri saveBitmap(Bitmap bitmap, File image) {
        Uri uri = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                uri = Uri.fromFile(image);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return uri;
    }

}
