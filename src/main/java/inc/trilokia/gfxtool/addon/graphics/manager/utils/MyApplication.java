/*
 * Runs once when the process starts, before any Activity. It stores the application context in a
 * static field and installs the Picasso singleton.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.utils;

import android.app.Application;
import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The application; keeps its context for code that runs without an Activity.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The app list's icons come from "pname:" URIs, which only this handler loads.
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .addRequestHandler(new AppIconRequestHandler(this)).build());
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return context;
    }
}
