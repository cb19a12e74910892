/*
 * Builds each server endpoint as a Uri by appending a path to Api.getMainHost(). The host is read
 * on every call, so a host change applies to the next URL built. Paged endpoints pass through
 * page, which adds start and limit after any other query parameters. Some methods return the same
 * URL: the readlog get and delete by novel id; the marks list, add and delete-all; and profile
 * read and modify.
 */
package com.fenbemex.inovel.data.net;

import android.net.Uri;

import com.fenbemex.inovel.data.api.Api;

/**
 * Endpoint URLs below Api.getMainHost(). Paging lists take start (row offset) and limit.
 */
public class UriHelper {

    private static Uri uri(String path) {
        // The path is concatenated as is, so ids placed in it are not escaped and must already be
        // valid in a URL path.
        return Uri.parse(Api.getMainHost() + path);
    }

    private static Uri page(Uri.Builder builder, int start, int limit) {
        // For start 20 and limit 10 this appends start=20&limit=10, after any parameters already
        // on the builder.
        return builder.appendQueryParameter("start", String.valueOf(start))
                .appendQueryParameter("limit", String.valueOf(limit)).build();
    }

    public static Uri uri_show_home() { return uri("/home"); }

    public static Uri uri_show_bookInfo(String novelId) { return uri("/novels/" + novelId); }

    public static Uri uri_show_list_catalog(String novelId, int start, int limit) {
        return page(uri("/novels/catalog/" + novelId).buildUpon(), start, limit);
    }

    public static Uri uri_show_list_search(String keyword, String category, String gender, String status, int start, int limit) {
        // Uri.Builder percent-encodes query values, so keywords with spaces or non-ASCII
        // characters are sent encoded. Parameter order is keyword, category, gender, status,
        // start, limit.
        return page(uri("/novels").buildUpon().appendQueryParameter("keyword", keyword)
                .appendQueryParameter("category", category).appendQueryParameter("gender", gender)
                .appendQueryParameter("status", status), start, limit);
    }

    public static Uri uri_show_list_categories() { return uri("/categories"); }

    public static Uri uri_action_read(String articleId) { return uri("/articles/" + articleId); }

    public static Uri uri_get_readlog(String novelId) { return uri("/readlogs/" + novelId); }

    public static Uri uri_show_readlogs(int start, int limit) { return page(uri("/readlogs").buildUpon(), start, limit); }

    public static Uri uri_delete_readlogs(String novelId) { return uri("/readlogs/" + novelId); }

    public static Uri uri_delete_readlogs_all() { return uri("/readlogs"); }

    public static Uri uri_show_mark() { return uri("/marks"); }

    public static Uri uri_show_mark_info(String novelId) { return uri("/novels/" + novelId + "/marks"); }

    public static Uri uri_add_mark() { return uri("/marks"); }

    public static Uri uri_delete_marks(String markId) { return uri("/marks/" + markId); }

    public static Uri uri_delete_marks_all() { return uri("/marks"); }

    public static Uri uri_action_profile() { return uri("/profile"); }

    public static Uri uri_action_modify() { return uri("/profile"); }

    public static Uri uri_action_avatar() { return uri("/profile/avatar"); }

    public static Uri uri_show_balance() { return uri("/balance"); }

    public static Uri uri_action_checkin() { return uri("/checkin"); }

    public static Uri uri_show_consumption(int start, int limit) { return page(uri("/consumptions").buildUpon(), start, limit); }

    public static Uri uri_show_recharge() { return uri("/recharges"); }

    public static Uri uri_show_products() { return uri("/products"); }

    public static Uri uri_action_pay() { return uri("/orders"); }

    public static Uri uri_show_activity() { return uri("/activity"); }

    /**
     * Unlike the no-argument overload, this uses the path /activities and adds paging.
     */
    public static Uri uri_show_activity(int start, int limit) { return page(uri("/activities").buildUpon(), start, limit); }

    public static Uri uri_action_update() { return uri("/version"); }

    public static Uri uri_action_msm_code() { return uri("/sms/code"); }

    public static Uri uri_action_login_sms() { return uri("/sms/login"); }

    public static Uri uri_action_login_phone() { return uri("/login"); }

    public static Uri uri_action_logout() { return uri("/logout"); }

    /**
     * The h5 pages are returned as plain Strings rather than Uris.
     */
    public static String uri_h5_about() { return Api.getMainHost() + "/h5/about"; }

    public static String uri_h5_policy() { return Api.getMainHost() + "/h5/policy"; }
}
