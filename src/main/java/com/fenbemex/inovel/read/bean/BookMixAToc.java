/*
 * Serializable table of contents for the reader. The outer object wraps a mixToc whose chapters
 * list holds each chapter's id, title, link, price and isVip flag as public fields.
 */
package com.fenbemex.inovel.read.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读页的目录，章节由服务器的目录接口转换而来。
 */
public class BookMixAToc implements Serializable {

    public mixToc mixToc;

    public static class mixToc implements Serializable {

        public List<Chapters> chapters;

        public static class Chapters implements Serializable {
            public String id;
            public String title;
            public String link;
            /** 价格(书币)，空或 "0" 为免费章节 */
            public String price;
            public boolean isVip;
        }
    }
}
