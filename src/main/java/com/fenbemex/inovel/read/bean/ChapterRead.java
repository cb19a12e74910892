/*
 * Serializable holder for one fetched chapter, wrapping a Chapter with id, title, body and
 * cpContent strings.
 */
package com.fenbemex.inovel.read.bean;

import java.io.Serializable;

/**
 * 下载到的一个章节。
 */
public class ChapterRead implements Serializable {

    public Chapter chapter;

    public static class Chapter implements Serializable {
        public String id;
        public String title;
        public String body;
        public String cpContent;

        /**
         * Stores the four strings as given; CacheManager writes only body to disk.
         */
        public Chapter(String id, String title, String body, String cpContent) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.cpContent = cpContent;
        }
    }
}
