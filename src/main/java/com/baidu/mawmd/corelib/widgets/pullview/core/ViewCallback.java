/*
 * Callback that receives a single View through onView.
 */
package com.baidu.mawmd.corelib.widgets.pullview.core;

import android.view.View;

public interface ViewCallback {
    void onView(View view);
}
