// Replacement for TakePhoto's model.TImage, written for this project: the picked picture's file.
package com.jph.takephoto.model;

public class TImage {
    private final String mPath;

    private TImage(String path) {
        mPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    /** Nothing is compressed here: the path of the picked file itself. */
    public String getCompressPath() {
        return mPath;
    }
}
