/*
 * Start screen that checks which of two related apps, a free and a paid package, are installed. It
 * shows buttons that launch the installed one or open the store listing of the missing one. A
 * GLSurfaceView is added only to get a GL context: onSurfaceCreated reads the GPU renderer and
 * vendor strings, saves them through PrefManager under "GPUNAME" and hides the view. Opening the
 * website and the privacy page sets two flags; after both, four taps on the app icon send a custom
 * launch action and close this screen. A licenses dialog and several click handlers open library
 * pages in Custom Tabs through webtab.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;

import java.util.List;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DefaultActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    private GLSurfaceView glSurfaceView;
    private TextView textView;
    TextView open, note;
    private Toast toast;
    /**
     * Counts icon taps once both pages have been opened, and is reset to zero on the fourth tap.
     */
    int tap = 0;
    /**
     * openWebsite sets webCheck and openPrivacyPolicy sets privacyCheck. The package scan in
     * onCreate sets fversion and pversion.
     */
    boolean webCheck = false, privacyCheck = false, fversion = false, pversion = false;
    PrefManager prefManager;
    /**
     * Renderer and vendor text, written on the GL thread and read in the UI-thread runnable that
     * thread posts.
     */
    String gpudetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        prefManager = new PrefManager(this);

        textView = findViewById(R.id.textView);
        open = findViewById(R.id.tv_open);
        note = findViewById(R.id.tv_note);

        changeStatusBarColor();

        // Setting the renderer starts the GL thread. Adding the view beside textView creates the
        // surface and triggers onSurfaceCreated.
        glSurfaceView = new GLSurfaceView(this); // initiate a GLSurfaceView class object variable
        glSurfaceView.setRenderer(this); // set our renderer to be the main class implementing OpenGL ES calls
        ((ViewGroup) textView.getParent()).addView(glSurfaceView);

        // On API 26+ the transparent status bar and the white navigation bar get dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }

        findViewById(R.id.appicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before both pages have been opened do nothing. Example: the first counted
                // tap makes tap 1 and shows "Tap 3 more times". The fourth makes tap 4, resets
                // both flags and the counter, sends the implicit action and finishes.
                if (webCheck & privacyCheck) {
                    tap++;
                    if (tap == 4) {
                        tap = 0;
                        webCheck = false;
                        privacyCheck = false;
                        showToast("Easter egg unlocked :)");
                        Intent i = new Intent();
                        i.setAction("inc.trilokia.gfxtool.addon.graphics.manager.LAUNCH_ADDON");
                        startActivity(i);
                        finish();
                    } else {
                        showToast("Tap " + (4 - tap) + " more times");
                    }
                }
            }
        });


        // Only non-system packages are compared, by exact package name, and both flags can end up
        // true.
        final List<PackageInfo> packageList = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo packageInfo = packageList.get(i);
            if ((!isSystemPackage(packageInfo))) {
                if (packageInfo.applicationInfo.packageName.equals("inc.trilokia.gfxtool")) {
                    // Paid version installed
                    pversion = true;
                }
                if (packageInfo.applicationInfo.packageName.equals("inc.trilokia.gfxtool.free")) {
                    // Free version installed
                    fversion = true;
                }
            }
        }

        // Picks one of four layouts: both installed, only free (shows the paid button), only paid
        // (shows the free button), or neither. The non-short-circuit & gives the same result as &&
        // here.
        if (fversion & pversion) {
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            open.setText("Please launch either free or paid version from below");
            note.setText("Note: Above button will you to Gamers GlTool");
        } else if (fversion) {
            open.setText("Please launch the installed app or install paid app");
            note.setText("Note: Download button will redirect you to Google Play Store");
            findViewById(R.id.paid).setVisibility(View.VISIBLE);
        } else if (pversion) {
            open.setText("Please launch the installed app or install the free app");
            note.setText("Note: Download button will redirect you to Google Play Store");
            findViewById(R.id.free).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.none).setVisibility(View.VISIBLE);
        }
    }

    private boolean isSystemPackage(PackageInfo packageInfo) {
        // True when the FLAG_SYSTEM bit is set in the app's flags.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Left empty because the surface exists only so onSurfaceCreated can query GL strings.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    /**
     * Cancels the previous toast so rapid taps show only the latest message instead of queuing.
     */
    public void showToast(String msg) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Launches the installed app, otherwise opens its store listing. getLaunchIntentForPackage
     * returns null for a package without a launcher entry; that, or no store, gives a toast.
     */
    public void openFreeVersion(View view) {
        Intent intent;
        if (fversion)
            intent = getPackageManager().getLaunchIntentForPackage("inc.trilokia.gfxtool.free");
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.gfxtool.free"));
        openOrTell(intent);
    }

    /**
     * Same launch-or-store choice as openFreeVersion, for the paid package.
     */
    public void openPaidVersion(View view) {
        Intent intent;
        if (pversion)
            intent = getPackageManager().getLaunchIntentForPackage("inc.trilokia.gfxtool");
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=inc.trilokia.gfxtool"));
        openOrTell(intent);
    }

    /** A null intent, or one that no installed app handles, gives a toast instead. */
    private void openOrTell(Intent intent) {
        try {
            // requireNonNull turns a null launch intent into a NullPointerException, so the catch
            // below handles it like a missing handler.
            startActivity(Objects.requireNonNull(intent));
        } catch (ActivityNotFoundException | NullPointerException e) {
            showToast("No app found to open it");
        }
    }

    public void openPrivacyPolicy(View view) {
        try {
            String url = "https://appvendor.example/gamers-gltool/addon";
            Uri uri = Uri.parse(url);
            final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorWhite));
            builder.setSecondaryToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorPrimaryDark));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(DefaultActivity.this, uri);
            // Set only after launchUrl returns, so a failed launch leaves the unlock condition
            // unmet and shows a toast.
            privacyCheck = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void openWebsite(View view) {
        String url = "https://appvendor.example/";
        Uri uri = Uri.parse(url);
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(DefaultActivity.this, uri);
        // There is no try block here, so an exception from launchUrl propagates and webCheck stays
        // false.
        webCheck = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Runs on the GL thread and joins renderer and vendor with a space.
        gpudetail = gl.glGetString(GL10.GL_RENDERER) + " " + gl.glGetString(GL10.GL_VENDOR);
        // The preference write and view change are posted to the UI thread, since views may only
        // be changed there. GONE also removes the view from layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gpudetail != null) {
                    Log.i("DefaultActivity", "run: gpudetail");
                }
                prefManager.setOption("GPUNAME", gpudetail);
                glSurfaceView.setVisibility(View.GONE);
            }
        });
    }

    private void changeStatusBarColor() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
        // the bar becomes transparent over the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void openLicensesDialog(View view) {
        // Not cancelable, so back presses and outside taps do nothing; only the positive and close
        // buttons dismiss it. requestWindowFeature must come before setContentView.
        final Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_licences);

        Button positiveBtn = dialog.findViewById(R.id.upositiveBtn);
        dialog.show();
        try {
            // Transparent window background so only the layout's own background shows. A failure
            // is only printed.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageButton close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens url in a Custom Tab with the same toolbar colours used elsewhere. Each library click
     * handler below passes one fixed project page.
     */
    void webtab(String url) {
        Uri uri = Uri.parse(url);
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(DefaultActivity.this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(DefaultActivity.this, uri);
    }

    public void androidXappcompat(View view) {
        webtab("https://developer.android.com/jetpack/androidx/releases/appcompat");
    }

    public void picasso(View view) {
        webtab("https://github.com/square/picasso");
    }

    public void androidXbrowser(View view) {
        webtab("https://developer.android.com/jetpack/androidx/releases/browser");
    }

    public void materialComponents(View view) {
        webtab("https://github.com/material-components/material-components-android");
    }

    public void storage(View view) {
        webtab("https://github.com/sromku/android-storage");
    }

    public void storageChooser(View view) {
        webtab("https://github.com/codekidX/storage-chooser");
    }

    public void zip(View view) {
        webtab("http://www.lingala.net/zip4j.html");
    }
}
