/*
 * Decides whether the server's version name is newer than the installed one and, if it is, offers
 * an update dialog. Accepting the dialog shows a progress dialog and downloads the APK through a
 * NoHttp download queue. The system installer opens only once the downloaded archive proves to
 * carry this app's package name and signatures. Callers build an instance from the server data and
 * call check, and the dialog buttons drive every step after that. The download listener shares
 * mLoadingDialog and mProgressBar with showLoadingDialog, which must run before the download
 * starts so that progress updates have a bar to write to.
 */
package com.fenbemex.inovel.manager;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.AppUtils;
import com.ap.base.util.StringUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.broadcast.BroadcastHelper;
import com.fenbemex.inovel.common.view.PDialog2Button;
import com.fenbemex.inovel.common.view.PToastView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManage {


    private String version;
    private String apkUrl;
    /**
     * A value of 0 gives an optional update dialog, and any other value gives a dialog that can
     * only be left by updating or exiting.
     */
    private int foceUpdate;
    private String releaseNotes;
    private Context context;
    /**
     * Created by showLoadingDialog and read by the download listener, which dismisses it on finish
     * or error.
     */
    private Dialog mLoadingDialog;
    /**
     * Taken from the loading dialog's layout and written to by onProgress.
     */
    private ProgressBar mProgressBar;
    /**
     * Created lazily on the first download and then kept for the life of this instance.
     */
    private DownloadQueue downLoadQueue;
    private String versionCode;


    public UpdateManage(Context context, String version, String downUrl, int foceUpdate, String releaseNotes) {

        this.context = context;
        this.version = version;
        apkUrl = downUrl;

        this.foceUpdate = foceUpdate;
        this.releaseNotes = releaseNotes;

    }

    /**
     * Returns without a dialog when the server sent no version, when the installed version name
     * contains "debug", or when the installed version is the same or newer, so only an older local
     * version leads to a prompt.
     */
    public void check() {
        if (StringUtils.isEmpty(version)) {
            return;
        }

        String currentVersion = AppUtils.getVersionName(context);
        if (StringUtils.isValid(currentVersion) && currentVersion.contains("debug")) {
            return;
        }
        // The dot-separated parts are compared as numbers in turn, a missing part counting as 0
        // and non-digits dropped: local "1.0.10" is older than server "1.1.7".
        String[] localParts = currentVersion.split("\\."), serveParts = version.split("\\.");
        int order = 0;
        for (int i = 0; order == 0 && i < Math.max(localParts.length, serveParts.length); i++) {
            order = Long.compare(versionPart(localParts, i), versionPart(serveParts, i));
        }
        if (order < 0) { //检测是否有新版本

            // Optional case: the left button only closes the dialog, and touching outside also
            // dismisses it.
            if (foceUpdate == 0)//非强制更新
            {
                PDialog2Button.getInstance(context)
                        .setTitle(ResourceUtils.getString(context, R.string.tip_find_new_version))
                        .setContent(releaseNotes)
                        .setLeftBtnText(ResourceUtils.getString(context, R.string.tip_update_no))
                        .setRightBtnText(ResourceUtils.getString(context, R.string.tip_update_now))
                        .setOutsideOnClick(true)
                        .setLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .setRightBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateApk();
                            }
                        })
                        .show();

            } else {
                // Forced case: neither back nor an outside touch can cancel the dialog, and the
                // left button sends the app-wide exit broadcast.
                PDialog2Button.getInstance(context)
                        .setTitle(ResourceUtils.getString(context, R.string.tip_find_new_version))
                        .setContent(releaseNotes)
                        .setLeftBtnText(ResourceUtils.getString(context, R.string.tip_update_exit))
                        .setRightBtnText(ResourceUtils.getString(context, R.string.tip_update_now))
                        .setOutsideOnClick(false)
                        .setCancelable(false)
                        .setLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BroadcastHelper.sendExit();
                            }
                        })
                        .setRightBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateApk();
                            }
                        })
                        .show();

            }

        }


    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateApk() {
        // The dialog has to be built first, because it sets mProgressBar, which onProgress writes
        // to without a null check.
        showLoadingDialog();
        downLoadApk();
    }

    private void downLoadApk() {
        DownloadRequest request = NoHttp.createDownloadRequest(apkUrl, getFilePath(), getApkName(), true, true);
        // The 0 is the what code that every listener callback receives for this request.
        getDownloadQueueInstance().add(0, request, mDownloadListener);
    }

    private String getApkName() {
        // A millisecond timestamp gives each download its own file name, "zzy" followed by the
        // current millis and ".apk".
        return "zzy" + System.currentTimeMillis() + ".apk";
    }

    /**
     * Part i of a version name as a number: non-digits dropped, a missing part 0.
     */
    private static long versionPart(String[] parts, int i) {
        // For example, "10-rc2" loses its non-digits and becomes "102", which parses to 102. The
        // leading "0" lets a part such as "beta" become "0" and parse to 0 instead of failing on
        // an empty string.
        return i < parts.length ? Long.parseLong("0" + parts[i].replaceAll("\\D", "")) : 0;
    }

    private DownloadQueue getDownloadQueueInstance() {
        if (downLoadQueue == null) {
            // The 2 is the queue's thread pool size, so at most two downloads run at once on this
            // queue.
            downLoadQueue = NoHttp.newDownloadQueue(2);
        }
        return downLoadQueue;
    }

    /**
     * Uses the "dahuo" folder on external storage when it is mounted and writable, otherwise "zzy"
     * under the app's own files directory.
     */
    private String getFilePath() {
        return (sdCardIsAvailable()) ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dahuo"
                : (context.getFilesDir().getAbsolutePath() + File.separator + "zzy");
    }

    private static boolean sdCardIsAvailable() {
        // External storage counts only when its state is MEDIA_MOUNTED, which means read-write,
        // and its root directory is also writable by this process.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? new File(Environment.getExternalStorageDirectory().getPath()).canWrite()
                : false;
    }

    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {

            // NoHttp reports progress as a percentage, which fits the bar's default range.
            mProgressBar.setProgress(progress);

        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onFinish(int what, String filePath) {

            // The exit broadcast goes out only when the loading dialog was still showing. The
            // installer is started afterwards in either case whenever a file path came back.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                BroadcastHelper.sendExit();
            }

            if (StringUtils.isValid(filePath)) {
                installApk(filePath);
            }

        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // The loading dialog takes every key, so a failed download closes it and says so.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            PToastView.showShortToast(context, "下载失败");
        }

        @Override
        public void onCancel(int what) {

        }


    };

    private void installApk(final String filePath) {
        // When the downloaded archive fails the package and signature check, nothing is opened and
        // no message is shown.
        if (!isSignedAsThisApp(filePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is required because context may not be an Activity, and starting an activity
        // from a non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private boolean isSignedAsThisApp(String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        // Rejects a file the package manager cannot parse, one without signatures, and one built
        // for a different package name.
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The signatures are compared as sets, so their order does not matter, but both sides
            // must hold the same distinct certificates.
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showLoadingDialog() {
        // A dialog that is already showing is reused, so a repeated call does not stack a second
        // progress dialog.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new Dialog(context, R.style.DialogStyle);
            mLoadingDialog.setContentView(R.layout.p_view_update_loading_layout);
            mProgressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.progress);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // Consuming every key, back included, keeps the dialog up until the download finishes
            // or fails.
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    return true;
                }

            });
            mLoadingDialog.show();
        }
    }
}
