/*
 * Looks up this app's own package by name with flags 0, since only base fields such as versionName
 * are read, and returns the versionName set at build time.
 */
package app.tordalin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the version name of the installed package, for the feedback mail and the settings screen.
 */
public class VersionProvider {

    public String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }
}
