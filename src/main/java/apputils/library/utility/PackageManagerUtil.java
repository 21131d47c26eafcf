/*
 * Compares dotted version strings and looks up packages through Android's PackageManager. Lookups
 * that find no package return a fallback value (false, -1 or "0.0") instead of throwing, and the
 * version-name lookup also logs the error.
 */
package apputils.library.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerUtil {

    private static final String TAG = PackageManagerUtil.class.getSimpleName();

    public static int compareVersions(String a, String b) {
        String[] aVersion = a.split("\\.");
        String[] bVersion = b.split("\\.");
        int aLevel = 0;
        // Skips leading parts that are equal as strings.
        for (aLevel = 0; aLevel < aVersion.length && aLevel < bVersion.length; ++aLevel) {
            if (!aVersion[aLevel].equals(bVersion[aLevel])) {
                break;
            }
        }
        // The first differing part is compared as an integer, e.g. 1.2.10 against 1.2.9 gives 1.
        // Parts such as 02 and 2 differ as strings but compare equal, so 0 is returned. A
        // non-numeric part at this position throws NumberFormatException.
        if (aLevel < aVersion.length && aLevel < bVersion.length) {
            int diff = Integer.valueOf(aVersion[aLevel]).compareTo(Integer.valueOf(bVersion[aLevel]));
            return diff < 0 ? -1 : diff == 0 ? 0 : 1;
        }
        // One list of parts is a prefix of the other, so the longer version counts as greater,
        // e.g. 1.2 against 1.2.0 gives -1.
        return aVersion.length < bVersion.length ? -1 : aVersion.length == bVersion.length ? 0 : 1;

    }

    public static boolean isPackageInstalled(String packageName, Context c) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getPackageVersion(String packageName, Context c) {
        PackageManager pm = c.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 signals that the package is not installed.
            return -1;
        }

    }

    public static String getCurrentApplicationVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e);
            return "0.0";
        }
        return info.versionName;
    }
}
