/*
 * Builds chapter cache file paths inside the app cache directory.
 */
package com.fenbemex.inovel.read.util;

import com.ap.base.ActivityMonitor;

import java.io.File;

/**
 * 章节缓存文件: <缓存目录>/book/<bookId>/<chapter>.txt
 */
public class FileUtils {

    /** 返回章节文件(不存在时 length() 为 0)，需要时创建目录，不返回 null */
    public static File getChapterFile(String bookId, int chapter) {
        // e.g. book b1, chapter 3 maps to <cache>/book/b1/3.txt; the directory is created on
        // demand.
        File dir = new File(ActivityMonitor.getInstance().getContext().getCacheDir(), "book" + File.separator + bookId);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, chapter + ".txt");
    }
}
