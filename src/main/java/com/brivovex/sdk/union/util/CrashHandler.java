/*
 * Catches exceptions nothing else caught and writes them, like the errors the SDK reports through
 * saveErrorInfo, to crash/crash_log.txt in the app's files directory. The handler before it still
 * gets every uncaught exception afterwards.
 */
package com.brivovex.sdk.union.util;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Installs the handler when the application is created.
     */
    public void init(Application application) {
        install(application);
    }

    /**
     * Installs the handler when the application attaches its base context, so crashes before
     * onCreate are written too.
     */
    public void initAttach(Context context, Application application) {
        install(context);
    }

    /**
     * The first context given is kept; the handler is installed once.
     */
    private synchronized void install(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveErrorInfo("uncaught exception in thread " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Appends the time, message and stack trace to the crash file; before init it only logs them.
     */
    public synchronized void saveErrorInfo(String message, Throwable throwable) {
        if (context == null) {
            android.util.Log.e(TAG, message, throwable);
            return;
        }
        PrintWriter writer = null;
        try {
            File dir = new File(context.getFilesDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_log.txt"), true));
            writer.println(Time.formatSTime(System.currentTimeMillis()) + " " + message);
            if (throwable != null) {
                throwable.printStackTrace(writer);
            }
            writer.println();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
