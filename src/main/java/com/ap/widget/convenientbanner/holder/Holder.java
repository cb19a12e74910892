package com.ap.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds one banner page and binds the item shown on it.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
