/*
 * Holds an installed app's display name and package name for one row of the app list.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters.models;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private final String appName;
    private final String appPkg;

    public AppInfo(Drawable appIcon, String appName, String appPkg) {
        this.appName = appName;
        this.appPkg = appPkg;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }
}
