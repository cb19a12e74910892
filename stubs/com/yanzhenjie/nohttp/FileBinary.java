// Replacement for NoHttp's FileBinary, written for this project: uploads a file as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileBinary implements Binary {
    private final File mFile;

    public FileBinary(File file) {
        mFile = file;
    }

    @Override
    public String getFileName() {
        return mFile.getName();
    }

    @Override
    public RequestBody toRequestBody() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), mFile);
    }
}
