/*
 * Stores chapter bodies as UTF-8 text files at the paths FileUtils builds, through one shared
 * instance. getChapterFile reports whether a chapter is cached, and saveChapterFile writes the
 * body to a side file, then renames it into place.
 */
package com.fenbemex.inovel.read.manager;

import com.fenbemex.inovel.read.bean.ChapterRead;
import com.fenbemex.inovel.read.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 章节正文的磁盘缓存。
 */
public class CacheManager {

    private static CacheManager manager;

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized CacheManager getInstance() {
        if (manager == null) manager = new CacheManager();
        return manager;
    }

    /** 已缓存时返回文件，否则 null */
    public File getChapterFile(String bookId, int chapter) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        return file.exists() ? file : null;
    }

    public void saveChapterFile(String bookId, int chapter, ChapterRead.Chapter data) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        // Writing to a .tmp sibling first means a write that fails partway does not replace the
        // chapter file.
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            // A null body is stored as an empty file.
            out.write((data.body == null ? "" : data.body).getBytes("UTF-8"));
            out.close();
            // Cleared so the finally block does not close the stream a second time.
            out = null;
            tmp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
