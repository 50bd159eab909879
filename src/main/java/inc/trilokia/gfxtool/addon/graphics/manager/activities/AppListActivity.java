/*
 * Lists installed non-system apps and hands the tapped one to ApplyActivity. onCreate applies a
 * theme chosen by Constants.THEME_CODE before inflating the layout. It then posts a delayed task
 * that builds the list from the package manager, attaches the adapter and a touch listener, and
 * swaps the loading view for the list. A tap stores the app's package and name in PrefManager,
 * passes them plus the theme code as intent extras, starts ApplyActivity and finishes this screen.
 * appInfoList is shared by the loader and the click handler, so click positions index into it.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.AppListAdapter;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.RecyclerTouchListener;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.AppInfo;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppListActivity extends AppCompatActivity {

    RecyclerView recyclerViewUnSelected;
    AppListAdapter mAdapter;
    LinearLayout loadingView;
    PrefManager prefManager;

    /**
     * Starts empty and is replaced by getAllInstalledApps; the click handler reads it by adapter
     * position, so the adapter must be built from this same list.
     */
    private ArrayList<AppInfo> appInfoList = new ArrayList<>();

    //Applies the theme selected by Constants.THEME_CODE
    private void setAppTheme() {
        // Odd codes 1, 3, 5 and 7 pick light themes with light status and navigation bars; even
        // codes 2 to 8 pick dark themes. Any other value keeps the manifest theme and default bar
        // colors. Each bar call sits in its own try, so a failure such as requireNonNull on a null
        // support action bar is only printed and the theme stays applied.
        switch (Constants.THEME_CODE) {
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                setTheme(R.style.AppTheme_Adreno_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                setTheme(R.style.AppTheme_Nvidia);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                setTheme(R.style.AppTheme_Nvidia_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                setTheme(R.style.AppTheme_Mali);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                setTheme(R.style.AppTheme_Mali_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                setTheme(R.style.AppTheme_PowerVr);
                try {
                    setLightStatusBar(getWindow().getDecorView(), this);
                    lightNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                setTheme(R.style.AppTheme_PowerVr_Dark);
                try {
                    darkNavBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void lightNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above this replaces all system UI flags with dark-icon status and
            // navigation bars. Below API 26 the light navigation bar flag does not exist, so only
            // the bar color is changed, to grey.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(AppListActivity.this, R.color.colorWhite));
        } else {
            getWindow().setNavigationBarColor(ContextCompat.getColor(AppListActivity.this, R.color.md_grey_400));//Setting colors for navigation bar behind button
        }
        //Removing the shadow below actionbar
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Writing 0 clears any light status or navigation flags, so icons draw light over the
            // dark bar color; below API 26 the flags are left as they are.
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));//Setting colors for status bar and navigation bar
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        //Removing the shadow below actionbar
        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    //Light status bar with dark icons on Marshmallow and above, grey status bar below
    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORs the flag into the current flags instead of replacing them. Both callers pass
            // this activity's decor view and the activity itself, so either branch colors the same
            // window.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(AppListActivity.this, R.color.md_grey_400));//Just a grey color
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setAppTheme must run before setContentView, because views take their styles from the
        // theme that is active when they are inflated.
        super.onCreate(savedInstanceState);

        //Apply the selected theme before setting the layout
        setAppTheme();
        setContentView(R.layout.activity_app_list);
        //initializing tool bar with custom control
        initToolbar();
        recyclerViewUnSelected = findViewById(R.id.recyclerView_app_list);
        loadingView = findViewById(R.id.loadingView);
        prefManager = new PrefManager(AppListActivity.this);

        // The runnable runs on the main thread after 150 ms, so the package scan still blocks the
        // UI. The delay only lets loadingView be shown first. The try catches only failures in
        // scheduling the task, not exceptions thrown inside run().
        try {
            //Build the app list after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Call to create our app list
                    getAllInstalledApps();
                    // INVISIBLE hides the loading view but keeps its space in the layout, unlike
                    // GONE.
                    loadingView.setVisibility(View.INVISIBLE);
                    recyclerViewUnSelected.setVisibility(View.VISIBLE);
                }
            }, 150L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    //function to obtain list of our installed application
    private void getAllInstalledApps() {
        // Each call builds a new list and adapter and adds one more touch listener. It is reached
        // only once, from the delayed task in onCreate.
        appInfoList = getInstalledApps();
        mAdapter = new AppListAdapter(appInfoList);
        recyclerViewUnSelected.setAdapter(mAdapter);

        // RecyclerTouchListener turns touches on the list into item positions; a long press is
        // accepted but does nothing.
        recyclerViewUnSelected.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerViewUnSelected, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The choice is saved to preferences as well as sent in the extras below, so it
                // stays stored after this activity finishes.
                prefManager.setPackageName(appInfoList.get(position).getAppPkg());
                prefManager.setAppName(appInfoList.get(position).getAppName());
                Intent applyIntent = new Intent(AppListActivity.this, ApplyActivity.class);

                //sending theme id to graphics activity
                applyIntent.putExtra("THEME_CODE", Constants.THEME_CODE);

                //sending all gathered information from clicking
                applyIntent.putExtra("APP_PACKAGE", appInfoList.get(position).getAppPkg());
                applyIntent.putExtra("APP_NAME", appInfoList.get(position).getAppName());
                // A fixed string is sent for this extra, not a value read from the device.
                applyIntent.putExtra("HAPTIC_FEEDBACK", "DEVICE_HAPTIC_FEEDBACK");
                startActivity(applyIntent);
                // Finishing removes this screen from the back stack, so leaving ApplyActivity does
                // not come back to the list.
                finish();
            }

            @Override
            public void onLongClick(View view, final int position) {

            }
        }));
    }

    //Function to obtain list of application installed by user
    //System apps are skipped
    private ArrayList<AppInfo> getInstalledApps() {
        ArrayList<AppInfo> res = new ArrayList<>();
        // Flags 0 asks for no optional PackageInfo fields; only applicationInfo is used below.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        // The try wraps the whole loop, so one failing package ends the scan and returns the apps
        // collected so far, possibly an empty list.
        try {
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);

                if (isSystemPackage(p)) {
                    continue;
                }

                // Labels and icons are loaded eagerly for every app, which is the costly part of
                // the scan. For example, a device with 40 user apps makes 40 loadLabel and 40
                // loadIcon calls.
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                String packageName = p.applicationInfo.packageName;
                res.add(new AppInfo(icon, appName, packageName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    //Function to check if the app is user installed or system installed.
    //Return true if it is system app and vice verse
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit: if flags has that bit set, the AND is non-zero and the app is
        // skipped. Updated system apps keep FLAG_SYSTEM, so they are skipped too.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
