package securitychecks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Root and tool signs for SecurityCheckActivity. rootPaths holds the su locations that the
 * activity walks itself; the other checks look for installed apps, build tags and tool files.
 */
public final class RootDetector {
    public static final String[] rootPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    private static final String[] rootApps = {"com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser", "com.kingroot.kinguser"};

    private static final String[] networkAnalysisApps = {"com.guoshi.httpcanary", "com.guoshi.httpcanary.premium", "app.greyshirts.sslcapture", "com.emanuelef.remote_capture", "com.minhui.networkcapture", "com.evbadroid.proxymon"};

    private static final String[] bypassToolFiles = {"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/framework/XposedBridge.jar", "/system/lib/libsubstrate.so"};

    private RootDetector() {
    }

    /** A test-keys build or an installed root manager. */
    public static boolean hasOtherRootSigns(Context context) {
        String tags = Build.TAGS;
        return (tags != null && tags.contains("test-keys")) || isAnyInstalled(context, rootApps);
    }

    public static boolean isNetworkAnalysisAppDetected(Context context) {
        return isAnyInstalled(context, networkAnalysisApps);
    }

    /** Frida or Xposed files on the device, or the Xposed bridge loaded into this process. */
    public static boolean isBypassToolDetected() {
        for (String path : bypassToolFiles) {
            if (new File(path).exists()) {
                return true;
            }
        }
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isAnyInstalled(Context context, String[] packages) {
        PackageManager packageManager = context.getPackageManager();
        for (String name : packages) {
            try {
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
