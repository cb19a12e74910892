/*
 * setData replaces the adapter's list with a first load, and addMoreData appends a later page.
 * Both refresh the adapter and report to the handler: empty after a first load, or more versus no
 * more after a later page.
 */
package com.fenbemex.inovel.util;

import com.ap.base.adapter.CommonAdapter;

import java.util.List;

/**
 * Fills a CommonAdapter with a first page or a further page and tells the handler what came.
 */
public class CompactUtils {

    public interface INoMoreDataLoadedHandler {
        void onMoreDataLoaded();

        void onNoMoreDataLoaded();

        void onEmptyDataSetLoaded();
    }

    public static <T> void setData(CommonAdapter<T> adapter, List<T> data, INoMoreDataLoadedHandler handler) {
        adapter.getData().clear();
        if (data != null) adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
        // Null data also leaves the list empty and triggers this callback. A non-empty first load
        // calls nothing on the handler.
        if (adapter.getData().isEmpty()) handler.onEmptyDataSetLoaded();
    }

    public static <T> void addMoreData(CommonAdapter<T> adapter, List<T> data, INoMoreDataLoadedHandler handler) {
        // A null or empty page leaves the list as it is and skips the refresh.
        if (data == null || data.isEmpty()) {
            handler.onNoMoreDataLoaded();
            return;
        }
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
        handler.onMoreDataLoaded();
    }
}
