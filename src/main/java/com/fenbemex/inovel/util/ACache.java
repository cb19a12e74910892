package com.fenbemex.inovel.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Small disk cache: one file per key under the app's cache dir "ACache". Values stay until the
 * system clears the cache dir.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getApplicationContext().getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    /**
     * Written to a temp file first, so a reader never sees half a value.
     */
    public void put(String key, String value) {
        mDir.mkdirs();
        File tmp = new File(mDir, key.hashCode() + ".tmp" + Thread.currentThread().getId());
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
            w.write(value);
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file(key))) tmp.delete();
    }

    /**
     * Null when nothing is stored under key.
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        StringBuilder sb = new StringBuilder();
        try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            char[] buf = new char[4096];
            for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}
