/*
 * Collects the details of a new configuration from a form and lets the user pick the configuration
 * file and an image with a storage chooser. After validation it copies the image into the app's
 * external "Current" folder and opens ListConfigurationActivity. Form values and picked paths are
 * written to static fields of Constants, not passed in the intent, so they stay set after this
 * activity is gone. onNext must run getBasicInfo before validateData, because validation reads
 * only those static fields. The window style and bar colours come from Constants.THEME_CODE and
 * are set in onCreate before the layout is inflated.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.codekidlabs.storagechooser.StorageChooser;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.snatik.storage.Storage;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.io.File;
import java.util.Objects;

public class CreateConfigurationActivity extends AppCompatActivity {
    private static final String TAG = CreateConfigurationActivity.class.getSimpleName();
    /**
     * Form views. getBasicInfo looks them up again on each call, so they are null until the first
     * onNext.
     */
    TextInputEditText fileName, appName, configStart, configEnd, appPackage, appVersion, appDeveloper, appStatus;
    SwitchMaterial isRoot;
    /**
     * fp shows the picked configuration file's name and fpImage the full picked image path. Both
     * are found in onCreate and updated by the chooser callback.
     */
    Button fp, fpImage;
    PrefManager prefManager;

    /**
     * Applies one of eight styles by THEME_CODE. Odd codes are light styles that also get a light
     * status and navigation bar, and even codes are dark styles with dark bars. Any other code
     * sets no style here, leaving the activity's default theme. Bar failures, such as the
     * NullPointerException from requireNonNull when there is no action bar, are only printed, so
     * the style is still applied.
     */
    private void setAppTheme() {
        switch (Constants.THEME_CODE) {
            case 1:
                setTheme(R.style.AppTheme_Adreno);
                try {
                    // setLightStatusBar runs first. On API 26+ lightNavBarColor then overwrites
                    // the whole flag set with the light status and light navigation flags
                    // together.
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
        // The light navigation bar flag needs API 26. Older versions keep their default bar icons
        // and get a grey navigation bar instead of white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing a fresh value replaces every existing system UI flag rather than adding to
            // them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
        // White, flat action bar. requireNonNull throws when the activity has no action bar.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));

        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    public void darkNavBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.dkstatusbar));

        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
    }

    public void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Adds the light status flag to the flags already set instead of replacing them. The
            // flag exists from API 23, so older versions get a grey status bar instead of white.
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        } else
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_grey_400));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before setContentView so the inflated views use it.
        setAppTheme();
        setContentView(R.layout.activity_main);
        prefManager = new PrefManager(this);
        fp = findViewById(R.id.fp_configuration_file);
        fpImage = findViewById(R.id.fp_configuration_image);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Click handler for the next step. It vibrates if enabled and copies the form into Constants.
     * Only when validateData passes does it clear the name field, reset the file button label,
     * copy the chosen image and open the list screen; otherwise it shows a toast.
     */
    public void onNext(View view) {
        if (prefManager.getVibrate())
            Utils.vibratephone();
        getBasicInfo();
        if (validateData()) {
            fileName = findViewById(R.id.et_config_name);
            Objects.requireNonNull(fileName.getText()).clear();
            Button fileP = findViewById(R.id.fp_configuration_file);
            fileP.setText("Configuration File");

            Storage storage = new Storage(this);
            // Copies the picked image to the "Current" external files folder under its own file
            // name. requireNonNull throws if getExternalFilesDir returns null because shared
            // storage is unavailable.
            storage.copy(Constants.appImagePath, Objects.requireNonNull(getExternalFilesDir("Current")).getAbsolutePath() + "/" + Constants.appImageName);

            startActivity(new Intent(this, ListConfigurationActivity.class));
            Constants.appImagePath = "CurrentDir";
        } else
            Utils.makeToast(this, "Please check the configuration.\n" + "<Error Code 00: Empty Fields>", R.drawable.ic_info_outline);
    }

    public void openFile(View view) {
        StorageChooser.Theme theme = new StorageChooser.Theme(getApplicationContext());
        // Keeps only the night-mode bits of uiMode. Undefined or any unlisted value takes the
        // light branch.
        int scheme = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (scheme) {
            default:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                theme.getDefaultScheme();
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                theme.getDefaultDarkScheme();
                break;
        }
        // File-picker mode with memory bar and custom path. The listener is attached after show(),
        // and the selection arrives later through the callback.
        final StorageChooser chooser = new StorageChooser.Builder()
                .withActivity(CreateConfigurationActivity.this)
                .withFragmentManager(getFragmentManager())
                .withMemoryBar(true)
                .allowCustomPath(true)
                .setType(StorageChooser.FILE_PICKER)
                .build();
        // show dialog
        chooser.show();
        // get path that the user has chosen
        chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
            @Override
            public void onSelect(String path) {
                // The same chooser serves both buttons, and the clicked view's id decides which
                // pair of static fields the path fills.
                if (view.getId() == R.id.fp_configuration_file) {
                    Constants.orgFilePath = path;
                    // Keeps the text after the last slash, so "/sdcard/cfg/a.ini" gives "a.ini". A
                    // path with no slash gives lastIndexOf -1, so the whole path is kept.
                    Constants.orgFileName = path.substring(path.lastIndexOf("/") + 1);
                    fp.setText(Constants.orgFileName);
                }
                if (view.getId() == R.id.fp_configuration_image) {
                    Constants.appImagePath = path;
                    Constants.appImageName = path.substring(path.lastIndexOf("/") + 1);
                    // Unlike the file button, this label shows the full path, which getBasicInfo
                    // later reads back as appImagePath.
                    fpImage.setText(Constants.appImagePath);
                }
                Log.d(TAG, "onSelect: Path:" + path + " File: " + path.substring(path.lastIndexOf("/") + 1));
            }
        });
    }

    /**
     * Re-finds every form view and copies its text into the matching static field of Constants. A
     * requireNonNull throws if any field's text is null.
     */
    void getBasicInfo() {
        fileName = findViewById(R.id.et_config_name);
        appName = findViewById(R.id.et_app_name);
        appPackage = findViewById(R.id.et_package_name);
        appVersion = findViewById(R.id.et_version);
        appStatus = findViewById(R.id.et_status);
        appDeveloper = findViewById(R.id.et_developer);
        configStart = findViewById(R.id.et_start_of_configuration);
        configEnd = findViewById(R.id.et_end_of_configuration);
        isRoot = findViewById(R.id.st_root);
        fpImage = findViewById(R.id.fp_configuration_image);


        Constants.fileName = Objects.requireNonNull(fileName.getText()).toString();
        Constants.appName = Objects.requireNonNull(appName.getText()).toString();
        Constants.appPackage = Objects.requireNonNull(appPackage.getText()).toString();
        Constants.appVersion = Objects.requireNonNull(appVersion.getText()).toString();
        Constants.appStatus = Objects.requireNonNull(appStatus.getText()).toString();
        Constants.appDeveloper = Objects.requireNonNull(appDeveloper.getText()).toString();
        Constants.configStart = Objects.requireNonNull(configStart.getText()).toString();
        Constants.configEnd = Objects.requireNonNull(configEnd.getText()).toString();
        // Before any image is picked, this is whatever label the image button shows. validateData
        // accepts only a path to a file.
        Constants.appImagePath = Objects.requireNonNull(fpImage.getText()).toString();
        // The root switch is stored as the string "True" or "False", not a boolean.
        if (isRoot.isChecked())
            Constants.isRoot = "True";
        else
            Constants.isRoot = "False";
    }

    /**
     * Every form field except configStart and configEnd must be non-empty, and so must
     * orgFilePath, which only the file picker sets. Whitespace-only text counts as filled. The
     * image path must name a file.
     */
    boolean validateData() {

        // The && chain stops at the first failure, so the file-system check runs only after every
        // text check passes. An empty image path makes File.isFile return false.
        if (!Constants.fileName.isEmpty()
                && !Constants.appName.isEmpty()
                && !Constants.appPackage.isEmpty()
                && !Constants.appVersion.isEmpty()
                && !Constants.appStatus.isEmpty()
                && !Constants.appDeveloper.isEmpty()
                && !Constants.orgFilePath.isEmpty()
                && new File(Constants.appImagePath).isFile())

            return true;
        else return false;
    }

    /**
     * Opens a fixed page in a Custom Tab with a white toolbar and a colorPrimaryDark secondary
     * toolbar.
     */
    public void webInfo() {
        String url = "https://appvendor.example/progamers-privacy.html";
        Uri uri = Uri.parse(url);
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, uri);
    }

    /**
     * Click handler that opens the docs page in a Custom Tab styled the same way as webInfo.
     */
    public void dialogInfo(View view) {
        String url = "https://appvendor.example/graphic-manager/docs";
        Uri uri = Uri.parse(url);
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, uri);
    }

    /**
     * Returns a new Dialog whose context wraps the style for THEME_CODE, using the same
     * code-to-style mapping as setAppTheme. Codes outside 1 to 8 get the first light style.
     */
    Dialog setDialogTheme(Dialog dialog, Context context) {
        switch (Constants.THEME_CODE) {
            case 1:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));
                break;
            case 2:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno_Dark));
                break;
            case 3:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia));
                break;
            case 4:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Nvidia_Dark));
                break;
            case 5:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali));
                break;
            case 6:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Mali_Dark));
                break;
            case 7:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr));
                break;
            case 8:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_PowerVr_Dark));
                break;
            default:
                dialog = new Dialog(new ContextThemeWrapper(context, R.style.AppTheme_Adreno));
                break;
        }
        return dialog;
    }

}
