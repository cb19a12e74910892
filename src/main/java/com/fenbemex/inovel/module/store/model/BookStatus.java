/*
 * Builds the book status filter entries from two string-array resources, pairing each name with
 * the type at the same index. Each entry's id is its position, which the filter view also uses to
 * find the matching status widget.
 */
package com.fenbemex.inovel.module.store.model;

import android.content.Context;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookStatus extends Response {
    public String id;
    public String name;
    public String type;

    public static List<BookStatus> returnStatuses(Context context) {
        List<BookStatus> models = new ArrayList<>();
        List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.book_status_name));
        List<String> types = Arrays.asList(context.getResources().getStringArray(R.array.book_status_type));
        int nameCount = names.size();
        int typeCount = types.size();
        // Only the shorter array's length is used, so any unmatched trailing name or type is
        // dropped. For example, 4 names and 3 types give 3 statuses.
        int count = nameCount > typeCount ? typeCount : nameCount;
        BookStatus status;
        for (int i = 0; i < count; i++) {
            status = new BookStatus();
            // The id is the index as text, so the first pair gets "0".
            status.id = String.valueOf(i);
            status.name = names.get(i);
            status.type = types.get(i);
            models.add(status);
        }
        return models;
    }
}
