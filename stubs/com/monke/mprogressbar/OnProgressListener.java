// Replacement for MProgressBar's OnProgressListener, written for this project.
package com.monke.mprogressbar;

public interface OnProgressListener {
    void moveStartProgress(float dur);

    void durProgressChange(float dur);

    void moveStopProgress(float dur);

    void setDurProgress(float dur);
}
