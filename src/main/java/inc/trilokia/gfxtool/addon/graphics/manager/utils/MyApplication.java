package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that runs without an Activity.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
