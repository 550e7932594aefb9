/*
 * Reports whether the calling process is the app's main one, judged by the name the system lists
 * for its pid.
 */
package com.elbeto.sdk.union.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class MainProcessUtil {

    // The main process is the one named after the package.
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // A name like package + ":push" fails this check, and an unlisted pid also gives
                // false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
