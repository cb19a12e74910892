/*
 * Installs itself as the default uncaught-exception handler, remembering the handler it replaces.
 * On a crash it logs the trace, writes it to a timestamped file under the app's files directory,
 * then passes the exception on to the earlier handler. init must run before a crash arrives, since
 * uncaughtException uses the stored context.
 */
package com.ap.base.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Default handler for uncaught exceptions: logs the trace, keeps it in files/crash/ and then
 * lets the previous handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // The name carries the current time in ms, so each crash gets its own file unless two
            // arrive in the same millisecond.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e("CrashHandler", "cannot save crash log", e);
        }
        // With no previous handler the method just returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
