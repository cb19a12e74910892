// Replacement for NoHttp's download.DownloadRequest (1.1.4 API), written for this project: what to fetch and where to save it.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {
    final String mUrl;
    final String mFileFolder;
    final String mFilename;
    final boolean mRange;
    final boolean mDeleteOld;

    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFilename = filename;
        mRange = isRange;
        mDeleteOld = isDeleteOld;
    }
}
