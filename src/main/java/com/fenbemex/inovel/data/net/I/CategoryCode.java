/*
 * String constants for category filters: two gender values and three status values.
 */
package com.fenbemex.inovel.data.net.I;

public interface CategoryCode {
    String category_gender_male   ="male";
    String category_gender_female ="female";
    String category_status_ongoing="ongoing";
    String category_status_free   ="free";
    String category_status_complete="completed";
}
